/*
 * Feedback form that checks the typed comment and phone number, then sends them with an identity
 * value to the bbt_user_iFeedback service and reports the answer in a toast. A submission disables
 * the button and shows a wait dialog; onFinished re-enables and dismisses them. A second button
 * asks for the phone permission through PermissionUtil and, once granted, places a call to the
 * number in R.string.callserver. Permission results are routed back to PermissionUtil so its
 * callback can fire.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.utils.PhoneUtils;

public class SuggestionLFView extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SuggestionLFView";
    private EditText mEdit_Sug;
    private EditText mEtphone;
    private Button mText_Commit,mText_CallSer;
    private Toolbar mTitle;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.lfview_suggesttion;
    }

    @Override
    public void initView() {
        mText_Commit = (Button) findViewById(R.id.text_com);
        mEdit_Sug = (EditText) findViewById(R.id.edit_sug);
        mText_CallSer = (Button) findViewById(R.id.text_call_server);
        mEtphone = (EditText) findViewById(R.id.edit_phonenum);
        // Listeners are attached before the stored phone is filled in.
        regEvent();
        String cellPhone = UserInfor.getInstance().getUserphone();
        if(!TextUtils.isEmpty(cellPhone)){
            mEtphone.setText(cellPhone);
            // Moves the cursor behind the prefilled number so typing continues at its end.
            mEtphone.setSelection(cellPhone.length());
        }
        initTitle();
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-咨询建议");
    }

    private void initTitle(){
        mTitle = (Toolbar)findViewById(R.id.bb_toolbar);
        mTitle.setTitle(getString(R.string.comment_title));
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes first, then hides the keyboard using the comment field's window token.
                finish();
                hideInputMegthod();
            }
        });
    }
    private void regEvent(){
        if(mText_Commit!=null){
            mText_Commit.setOnClickListener(this);
        }
        if(mText_CallSer != null){
            mText_CallSer.setOnClickListener(this);
        }
    }

    /**
     * 封装数据
     */
    private void packageData(){
        // Checks run in order (comment, phone present, phone format, network); each failure shows
        // its own toast and returns before the button is disabled or anything is sent.
        String comment = mEdit_Sug.getText().toString().trim();
        if(comment.equals("")){
            DZZWTools.showToast(this, getString(R.string.please_input_comment),0);
            return;
        }
        String cellPhone = mEtphone.getText().toString().trim();
        if(TextUtils.isEmpty(cellPhone)){
            DZZWTools.showToast(this, getString(R.string.please_input_phone),0);
            return;
        }
        if(!PhoneUtils.isPhoneNumber(cellPhone)){
            DZZWTools.showToast(this, getString(R.string.phone_type_error),0);
            return;
        }
        // A flag of "1" sends the stored card number; any other value sends the user name instead.
        String SFZH = UserInfor.getInstance().getIsRealCardNo().equals("1") ? UserInfor.getInstance().getUsersfzh():UserInfor.getInstance().getUserName();
        if(!NetUtil.isNetWorkEnable(this)){
            DZZWTools.showToast(this, getString(R.string.video_paly_network_loaded_out),0);
            return;
        }
        // The button stays disabled until onFinished, so repeated taps cannot send the same
        // feedback twice.
        switchButtonState(false);
        clientRequest(comment,cellPhone,SFZH);


    }

    /**
     * 是否允许button点击
     * @param isTrue
     */
    private void switchButtonState(boolean isTrue){
        // Both enabled and clickable are switched so the button neither looks active nor takes
        // taps.
        mText_Commit.setEnabled(isTrue);
        mText_Commit.setClickable(isTrue);
    }

    /**
     *  客户端请求
     * @param comment
     * @param cell
     * @param cardNO
     */
    private void clientRequest(String comment, String cell, String cardNO) {
        DZZWTools.showWaitDialog(this);
        //合法的客户端请求数据：Bean请求字串
        EntityBean bean = new EntityBean();
        bean.set("fdemail",cell);
        bean.set("content",comment);
        bean.set("cardno",cardNO);

        EntityBean entityBean = new EntityBean();
        entityBean.set("bean",bean);
        //回调监听函数返回请求数据：对应指定的服务
        LoadDataManager.getInstance(this).callService(null, UrlConstants.BaseUrl, "bbt_user_iFeedback", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String m, String pkn, Object result) {
                try {
                    // A parse failure is only printed, so the user sees no toast for it.
                    clientParse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished(String method, String packageName) {
                // Restores the button and closes the wait dialog opened at the start of
                // clientRequest.
                switchButtonState(true);
                DZZWTools.dismissDialog(null);
            }

            @Override
            public void onError(String m, String pkn, Throwable error, boolean ol) {
                // Only reports the error; resetting the button and dialog is left to onFinished.
                DZZWTools.showToast(SuggestionLFView.this, getResources().getString(R.string.modulebase_string_network_error),0);
            }
        });
    }

    /**
     * 客户端数据解析
     */
    private void clientParse(Object result) throws Exception {
        // resultstate 1 means success and clears the comment while keeping the phone; any other
        // state shows the server's resultdesc.
        EntityBean bean = (EntityBean) result;
        int state = bean.getInt("resultstate");
        if (state == 1){
            DZZWTools.showToast(this, getString(R.string.comment_commit_success),0);
            mEdit_Sug.setText("");
        }else {
            String resultdesc = bean.getString("resultdesc");
            DZZWTools.showToast(this,resultdesc,0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_com:
                packageData();
                break;
            case R.id.text_call_server:
                checkPhonePermission();
                break;
            default:
                break;
        }
    }

    /**
     * 检查电话权限 防止出现没有权限而点击客服拨打电话而崩溃
     */
    private void checkPhonePermission(){
        // Asks for the phone permission with an explanatory title and message; a grant dials the
        // service number and a denial does nothing.
        PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.PHONE,
                "电话权限",
                "电话权限必须的\n否者我们无法为您提供\n拨打电话功能",
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        call(getString(R.string.callserver));
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    /**
     * 拨打电话
     * @param tel 电话号码
     */
    private void call(String tel){
        // ACTION_CALL dials at once, so the CALL_PHONE grant is checked again and the call is
        // silently dropped without it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        if (ActivityCompat.checkSelfPermission(SuggestionLFView.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * 关闭输入键盘
     */
    private void hideInputMegthod(){
        try{
            InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard only if the input method reports itself active; any exception is
            // printed and ignored.
            if(manager.isActive()){
                manager.hideSoftInputFromWindow(mEdit_Sug.getWindowToken(),0);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionUtil match the result to the pending request and invoke its
        // callback.
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }
}
