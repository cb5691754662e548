/*
 * Loads and edits the user's delivery address, made up of receiver name, mobile and address.
 * initView wires three text fields and two buttons, then checkStatus queries "bbt_yhq_addressget".
 * A complete address fills the fields and shows the edit form; otherwise setDefault shows a create
 * panel whose button reveals the form. Save stays disabled until a field has gained focus and all
 * three fields are non-empty; it then checks the phone format and sends "bbt_yhq_addressput".
 * resultcode records the outcome and is handed to setResult when the toolbar's back arrow finishes
 * the activity.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.utils.PhoneUtils;

public class DeliveryAddressActivity extends BaseActivity implements View.OnClickListener ,TextWatcher ,View.OnFocusChangeListener {

    private LinearLayout ll_input_address;
    private Button btn_save;
    private Button btn_build;
    private EditText et_person;
    private EditText et_phone;
    private EditText et_address;
    private RelativeLayout rl_build;
    private Toolbar mTitle;
    /**
     * Starts at 1, which is what the caller gets if neither request has answered yet. It becomes
     * 1002 when an address is loaded or saved and 1003 when none exists or a save fails. Only the
     * navigation handler passes it to setResult.
     */
    private Integer resultcode=1;
    private TextView bb_toolbar_middle_title;
    /**
     * onFocusChange sets this when any field first gains focus, and it is never reset. Until then
     * afterTextChanged ignores edits, so text filled in by checkStatus before focus leaves the
     * save button as it is.
     */
    private boolean isFocus=false;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_delivery_address;
    }

    @Override
    public void initView() {
        initTitle();
        et_person = (EditText) findViewById(R.id.et_person);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_build = (Button) findViewById(R.id.btn_build);
        ll_input_address = (LinearLayout) findViewById(R.id.ll_input_address);
        rl_build = (RelativeLayout) findViewById(R.id.rl_build);
        // Save starts disabled with the greyed drawable; afterTextChanged enables it once
        // checkText passes.
        btn_save.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        btn_save.setClickable(false);
        btn_save.setOnClickListener(this);
        btn_build.setOnClickListener(this);
        et_person.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_address.addTextChangedListener(this);
        et_person.setOnFocusChangeListener(this);
        et_phone.setOnFocusChangeListener(this);
        et_address.setOnFocusChangeListener(this);
        btn_save.setClickable(false);
        // checkStatus runs last because its callback writes to the views found above.
        checkStatus();
    }

    private void initTitle() {

        mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
        bb_toolbar_middle_title = mTitle.findViewById(R.id.bb_toolbar_middle_title);
        bb_toolbar_middle_title.setVisibility(View.VISIBLE);
        mTitle.setTitle("");
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result goes back with an empty intent; resultcode is the only information
                // the caller receives.
                setResult(resultcode, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                checkData();
                break;
            case R.id.btn_build:
                // This swaps the create panel for the input form and leaves the fields as they
                // are.
                rl_build.setVisibility(View.GONE);
                ll_input_address.setVisibility(View.VISIBLE);
                bb_toolbar_middle_title.setText("编辑收货地址");
                break;
        }
    }

    /*保存地址时的判断条件*/

    private void checkData() {
        final String phone = et_phone.getText().toString();
        final String address = et_address.getText().toString();
        final String person = et_person.getText().toString();
        // Only the phone format is checked here. The name and address are covered by checkText,
        // which keeps the button disabled while either is empty.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            DZZWTools.showToast(DeliveryAddressActivity.this, "手机号码格式错误", 0);
            return;
        }
        EntityBean entityBean = new EntityBean();
        entityBean.set("userid", UserInfor.getInstance().getUserid());
        entityBean.set("cardno",UserInfor.getInstance().getUsersfzh());
        entityBean.set("receivername",person);
        entityBean.set("receivermobile",phone);
        entityBean.set("receiveraddress",address);

        EntityBean params = new EntityBean();
        params.set("bean", entityBean);
        // Unlike checkStatus, this request also sends the card number.
        LoadDataManager.getInstance(mContext).callService(null,UrlConstants.BaseUrl,
                "bbt_yhq_addressput", params, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String dataService, String whichInterface, Object resultObj) {

                        try {
                            EntityBean bean = (EntityBean) resultObj;
                            String desc = bean.getString("resultdesc");
                            // The cast needs "resultstate" to arrive as an Integer; any other type
                            // throws, and the exception is only printed below.
                            int value = (int) bean.get("resultstate");
                            PrintLog.e("checkData", "value = " + value);
                            switch (value) {
                                case 1:
                                    EntityBean resultbean = bean.getBean("result");
                                    PrintLog.e("resultbean", "checkData resultbean = " + resultbean);
                                        // A missing "bool" counts as false, which re-enables save
                                        // so the user can retry.
                                        boolean bool = resultbean.getBoolean("bool", false);
                                    if (bool) {
                                        showToast("保存成功");
                                        // After a successful save the button is disabled again
                                        // until the next edit makes checkText pass.
                                        btn_save.setClickable(false);
                                        btn_save.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
                                        resultcode = 1002;
                                        // Each branch only passes a field whose window token is
                                        // used to hide the keyboard. The fields share one window,
                                        // so any of them works.
                                        if (et_phone.isFocusable()) {
                                            clickKeyboard(et_phone);
                                        } else if (et_address.isFocusable()) {
                                            clickKeyboard(et_address);
                                        } else {
                                            clickKeyboard(et_person);
                                        }
                                    } else {
                                        btn_save.setClickable(true);
                                        btn_save.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
                                    }
                                    break;
                                // Any state other than 1 shows the server's "resultdesc", records
                                // 1003 and re-enables save.
                                default:
                                    showToast(desc);
                                    resultcode = 1003;
                                    btn_save.setClickable(true);
                                    btn_save.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Network errors are ignored: the button stays clickable and resultcode keeps
                    // its earlier value.
                    @Override
                    public void onError(String dataService, String whichInterface, Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onFinished(String dataService, String whichInterface) {

                    }

                });
    }

    private void clickKeyboard(EditText edittext) {
        InputMethodManager inputMethodManager =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports itself active.
        if(inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(),0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * All three fields share this watcher, so an edit in any one of them re-evaluates all three.
     */
    @Override
    public void afterTextChanged(Editable s) {
        PrintLog.e("afterTextChanged","afterTextChanged isFocus ="+isFocus);
        if (!isFocus) return;
        if (checkText()) {
            btn_save.setClickable(true);
            btn_save.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            btn_save.setClickable(false);
            btn_save.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    /**
     * Only emptiness is tested, so whitespace counts as content; for example, " " in every field
     * passes.
     */
    private boolean checkText() {
        String phone = et_phone.getText().toString();
        String address = et_address.getText().toString();
        String person = et_person.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (TextUtils.isEmpty(person)) {
            return false;
        }

        return true;
    }


    public void checkStatus(){
        EntityBean entityBean = new EntityBean();
        entityBean.set("userid", UserInfor.getInstance().getUserid());
        EntityBean params = new EntityBean();
        params.set("bean", entityBean);
        LoadDataManager.getInstance(mContext).callService(null,UrlConstants.BaseUrl,
                "bbt_yhq_addressget", params, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String dataService, String whichInterface, Object resultObj) {
                        try {
                            EntityBean bean = (EntityBean) resultObj;
                            bean.getString("resultdesc");
                            int value = (int) bean.get("resultstate");
                            PrintLog.e("checkStatus", "value = " + value);
                            switch (value) {
                                case 1:
                                    EntityBean resultbean = bean.getBean("result");
                                    PrintLog.e("resultbean", "resultbean = " + resultbean);
                                    String receivername = (String) resultbean.get("receivername");
                                    String receivermobile = (String) resultbean.get("receivermobile");
                                    String receiveraddress = (String) resultbean.get("receiveraddress");
                                    // A missing or empty value in any one of the three fields
                                    // falls back to the create panel, even when the other two are
                                    // present.
                                    if (TextUtils.isEmpty(receivername)||TextUtils.isEmpty(receivermobile)||TextUtils.isEmpty(receiveraddress)) {
                                        setDefault();
                                    } else {
                                        et_person.setText(receivername);
                                        // This puts the cursor at the end of the loaded name.
                                        et_person.setSelection(et_person.getText().length());
                                        et_address.setText(receiveraddress);
                                        et_phone.setText(receivermobile);
                                        ll_input_address.setVisibility(View.VISIBLE);
                                        rl_build.setVisibility(View.GONE);
                                        bb_toolbar_middle_title.setText("编辑收货地址");
                                        resultcode=1002;
                                    }
                                    break;
                                // Any state other than 1 is treated as "no address saved".
                                default:
                                  setDefault();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // On a network error nothing changes and resultcode stays at its initial 1.
                    @Override
                    public void onError(String dataService, String whichInterface, Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onFinished(String dataService, String whichInterface) {

                    }
                });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        PrintLog.e("onFocusChange","onFocusChange isFocus ="+isFocus);
        // Only gaining focus is recorded; losing focus never clears the flag.
        if(hasFocus){
            isFocus =true;
        }
    }

    /**
     * Shows the create panel in place of the form and marks the result as 1003.
     */
    private void setDefault() {
        ll_input_address.setVisibility(View.GONE);
        rl_build.setVisibility(View.VISIBLE);
        bb_toolbar_middle_title.setText("收货地址");
        resultcode=1003;
    }
}
