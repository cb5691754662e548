/*
 * Screen that shows the user's account name and bound phone number, and lets the user bind a new
 * phone or change the existing one. On entry with no phone bound, it shows a privacy prompt, and
 * declining that prompt closes the screen. Tapping the bind/change text either goes straight to a
 * server check (no phone) or first shows a privacy prompt whose consent starts that check. The
 * server reply, checked together with the mobile-login flag and the person name held in UserInfor,
 * either opens a bind or change screen with request code 100 or asks the user to complete personal
 * details. Whether a child screen reported a change is kept in mIsChange, survives recreation, and
 * is returned by close with result code -10.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.change;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalInfoActivity;

public class  BundlePhoneActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    private static final String TAG = "BundlePhoneActivity";
    private Toolbar mTitle;
    private ImageView mIVPhoneIcon;
    private TextView mTVPhone;
    private TextView mTVChange, mTVRunLogin;
    private View mLoading;
    private TextView mTVZH;

    /**
     * Bundle key for mIsChange in onSaveInstanceState, read back in getContentViewId.
     */
    private final String SAVE_IS_CHANGE = "SAVE_IS_CHANGE";
    /**
     * Set in onDestroy; the network callbacks check it so they do not touch views after the
     * activity is gone.
     */
    private boolean mFinished;
    /**
     * True once a child screen returns "key" as true; sent back to the caller by close.
     */
    private boolean mIsChange = false;
    public static final String EXTRA_IS_FROM = "EXTRA_IS_FROM";
    /**
     * Chooses what the "complete now" button does: open PersonalInfoActivity when true, otherwise
     * finish.
     */
    private boolean mIsFromSecurity = false;

    @Override
    public int getContentViewId(Bundle arg0) {
        // Restores state before the layout is set; getExtraData later overrides mIsFromSecurity
        // when the intent carries the extra.
        if (arg0 != null) {
            mIsChange = arg0.getBoolean(SAVE_IS_CHANGE);
            mIsFromSecurity = arg0.getBoolean(EXTRA_IS_FROM);
        }
        return R.layout.activity_bundlephone;
    }


    @Override
    public void initView() {
        mIVPhoneIcon = (ImageView)findViewById(R.id.iv_bp_phoneicon);
        mTVPhone = (TextView)findViewById(R.id.tv_bp_phoneno);
        mTVZH = (TextView)findViewById(R.id.tv_bp_zh);
        mTVChange = (TextView)findViewById(R.id.tv_bp_change);
        mTVRunLogin = (TextView)findViewById(R.id.tv_runlogin_bundle);
        mLoading = findViewById(R.id.bb_loading_view);
        // The loading view starts hidden and is shown only while a server check is running.
        showLoading(false);
        getExtraData();
        initTitle();
        onEvent();
        setData();
    }

    private void getExtraData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_IS_FROM)) {
            mIsFromSecurity = intent.getBooleanExtra(EXTRA_IS_FROM, false);
        }

    }

    private void initTitle() {
        mTitle = (Toolbar)findViewById(R.id.bb_toolbar);
        mTitle.setTitle(getString(R.string.bundlephone));
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar navigation goes through close so the change flag is returned like it is
                // on the back key.
                close();
            }
        });

    }

    private void onEvent() {
        mTVChange.setOnClickListener(this);
    }

    private void showLoading(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setData() {
        String phone = UserInfor.getInstance().getUserphone();
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        String userzh = getString(R.string.userzh) + "：";
        // The ID number is shown when present; otherwise the user name is shown after the same
        // label.
        mTVZH.setText(TextUtils.isEmpty(usersfzh) ? userzh
                + UserInfor.getInstance().getUserName() : userzh + usersfzh);
        if (TextUtils.isEmpty(phone)) {
            mIVPhoneIcon.setImageResource(R.drawable.nobundleiv);
            mTVPhone.setText(getString(R.string.bundle_phone_hint));
            mTVChange.setText(getString(R.string.bundlephone));
            // Type 1 prompt: "不同意" finishes the screen, and "同意" only closes the prompt.
            showPrivacyDialog(1);
        }
        else {
            mIVPhoneIcon.setImageResource(R.drawable.bundleiv);
            mTVPhone.setText(getString(R.string.bundlephone) + "：" + phone);
            mTVChange.setText(getString(R.string.changephone));
        }
        String isopenmobilelogin = UserInfor.getInstance()
                .getIsopenmobilelogin();
        // Only the exact string "1" counts as mobile login enabled; null or any other value hides
        // the notice.
        if (isopenmobilelogin != null && isopenmobilelogin.equals("1")) {
            mTVRunLogin.setText(R.string.openmoblicloginsuccess);
            mTVRunLogin.setVisibility(View.VISIBLE);
        }
        else {
            mTVRunLogin.setVisibility(View.GONE);
        }
    }

    /**
     * type 1 is the entry prompt when no phone is bound, where cancel finishes the screen; type 2
     * is the change prompt, where confirm starts the server check.
     */
    private void showPrivacyDialog(final int type){
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                if(type == 1){
                    finish();
                }
            }
            @Override
            public void confrim() {
                if(type == 2){
                    requestCheckSFZH();
                }

            }
        }).makeTitle("安全提示").makeContent(AppUtil.getString(R.string.string_privacy_phone_tips)).makeLeftBtnText("不同意").makeRightBtnText("同意").makeVisibleLeftBtn(true).makeContentGravity(Gravity.CENTER).makeCanceledOnTouchOutside(false).build(BundlePhoneActivity.this).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bp_change) {
            String phone = UserInfor.getInstance().getUserphone();
            // With no phone there is nothing to protect, so the server check starts at once;
            // changing an existing phone needs consent first.
            if(TextUtils.isEmpty(phone)){
                requestCheckSFZH();
            }else{
                showPrivacyDialog(2);
            }
        }
    }

    /**
     * 判断用户是否认证身份证号
     */
    private boolean checkSFZH() {
        // True only when an ID number is stored and its real-name flag is exactly "1".
        boolean result = false;
        boolean cardno = TextUtils.isEmpty(UserInfor.getInstance().getUsersfzh());
        String isrealcardno = UserInfor.getInstance().getIsRealCardNo();
        boolean isreal = isrealcardno != null && isrealcardno.equals("1") ? true
                : false;
        if (!cardno && isreal) {
            result = true;
        }
        return result;
    }

    /**
     * 网络调用判断用户是否可以修改手机号
     */
    private void requestCheckSFZH() {
        // The button stays disabled and the loading view shown until onFinished resets both, which
        // blocks duplicate requests.
        mTVChange.setClickable(false);
        showLoading(true);
        EntityBean bean = new EntityBean();
        // The server expects the ID number wrapped in an inner bean stored under the key "bean".
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean bb = new EntityBean();
        bb.set("bean", bean);
        commit("bbt_user_isAbleToModifyMobile", bb);
    }

    /**
     * 网络调用(用户是否可以修改手机号码)
     */
    private void commit(final String methodName, final EntityBean bb) {
        LoadDataManager.getInstance(this).callService(null,
                UrlConstants.BaseUrl, methodName, bb,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String method, Object o) {
                        // A wrong response type or a failure while parsing is caught here, so it
                        // ends without opening any screen.
                        try {
                            if (mFinished) {
                                return;
                            }
                            EntityBean bb = (EntityBean)o;
                            parseCheckSFZH(bb);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String url, String method, Throwable t,
                            boolean b) {
                        if (mFinished) {
                            return;
                        }
                        // Only a toast is shown here; the button and loading view are reset in
                        // onFinished.
                        showToast(getString(R.string.modulebase_string_network_error_text));
                    }

                    @Override
                    public void onFinished(String url, String method) {
                        if (mFinished) {
                            return;
                        }

                        mTVChange.setClickable(true);
                        showLoading(false);

                    }
                });
    }

    /**
     * 解析判断用户是否可以修改手机号
     */
    private void parseCheckSFZH(EntityBean bbs) {
        Integer resultstate = bbs.getInt("resultstate");
        // Any resultstate other than 1 leaves the screen unchanged.
        if (resultstate == 1) {
            EntityBean bean = bbs.getBean("result");
            String ismodify = bean.getString("isabletomodify");
            String isopenmobilelogin = UserInfor.getInstance()
                    .getIsopenmobilelogin();
            String personname = UserInfor.getInstance().getPersonname();
            // When mobile login is on, a missing person name or isabletomodify "0" leads to the
            // completion prompt; in every other case the bind/change screen opens.
            if ("1".equals(isopenmobilelogin)) {
                if (TextUtils.isEmpty(personname) || ismodify.equals("0")) {
                    showCompleteData();
                }
                else {
                    openChangeAct();
                }
            }
            else {
                openChangeAct();
            }
        }
    }

    /**
     * 打开修改手机号界面
     */
    private void openChangeAct() {
        String phone = UserInfor.getInstance().getUserphone();
        // No phone bound opens ChangeInfoActivity in mode 4 to bind one; otherwise
        // ChangePhoneActivity. Both use request code 100, which onActivityResult matches.
        if (TextUtils.isEmpty(phone)) {
            Tracker_Google.getInstance().addGoogleScreenName(
                    "mine-设置-账号与安全-绑定手机号-绑定手机号");
            Intent intent = new Intent(BundlePhoneActivity.this,
                    ChangeInfoActivity.class);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 100);
        }
        else {
            Intent intent = new Intent(BundlePhoneActivity.this,
                    ChangePhoneActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 弹出完善个人信息提窗口
     */
    private void showCompleteData() {
        View root = View.inflate(this, R.layout.dialog_completedata, null);
        TextView content = (TextView)root
                .findViewById(R.id.tv_content_completedata);
        content.setText("请先完善姓名和身份证号");
        content.setTextColor(Color.parseColor("#ff9900"));
        TextView cancle = (TextView)root
                .findViewById(R.id.tv_cancle_completedata);
        cancle.setText("以后再说");
        TextView confrim = (TextView)root
                .findViewById(R.id.tv_confrim_completedata);
        confrim.setText("立即完善");
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
                // Both buttons dismiss the dialog; only the confirm button goes on to act.
                if (v.getId() == R.id.tv_confrim_completedata) {
                   if(mIsFromSecurity){
                       startActivity(new Intent(BundlePhoneActivity.this, PersonalInfoActivity.class));
                   }else{
                       finish();
                   }
                }
            }
        };
        cancle.setOnClickListener(listener);
        confrim.setOnClickListener(listener);
        DialogUtil.getInstance().creatAlertDialog(this, root, 266, 171);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only results for request code 100 with data are handled; a true "key" extra shows a
        // success toast and redraws the phone details from UserInfor.
        if (arg0 == 100) {
            if (arg2 != null) {
                mIsChange = arg2.getBooleanExtra("key", false);
                if (mIsChange) {
                    showToast(getString(R.string.bundlemobliesuccess));
                    try {
                        setData();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void close() {
        Intent intent = new Intent();
        intent.putExtra("key", mIsChange);
        // Result code -10 together with the "key" extra tells the caller whether the phone was
        // bound or changed.
        setResult(-10, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that it also returns the change flag instead of finishing without a
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_IS_CHANGE, mIsChange);
        // Both flags are restored in getContentViewId when the activity is recreated.
        outState.putBoolean(EXTRA_IS_FROM, mIsFromSecurity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so that any later network callback returns early.
        mFinished = true;
    }

}
