/*
 * Second step of a password reset: it takes a phone number from the launching intent, collects a
 * new password and its confirmation, and submits them to the bbt_login_uResetPWD service. initView
 * wires the views and then calls initData and regEvent. After that, both password fields report
 * each edit to afterTextChanged, which enables the confirm button only while the phone and both
 * fields are non-empty. Tapping confirm runs toConfirm, which checks the phone and the password
 * rule before sending the request and, on success, opens LoginActivity2.
 */
package com.quarador.android.ouc.plugins.login2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView3;

/**
 * Function:忘记密码输入新密码
 */
public class ForgetPswTwoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "ForgetPasswordActivity";
    private ImputBoxView3 mBvpassword,mBvpassword_cf;
    private Button mBt_confirm;
    private String mSignphone = "";

    @Override
    public int getContentViewId(Bundle bundle) {
        return R.layout.activity_forgetpassword_step_two;
    }

    @Override
    public void initView() {
        mBt_confirm = (Button) findViewById(R.id.forgetpassword_confirm);
        mBt_confirm.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable );

        mBvpassword = (ImputBoxView3)findViewById(R.id.forgetpassword_newpw);
        SpannableString ss = new SpannableString(AppUtil.getString(R.string.string_register_password_hint));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);
        // The hint is drawn at 12 dip from character 2 to its end, while the first two characters
        // keep the field's normal size; the SpannedString copy is what the hint receives.
        ss.setSpan(ass,2,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString spannedString = new SpannedString(ss);
        mBvpassword.getEditText().setHint(spannedString);

        mBvpassword_cf = (ImputBoxView3)findViewById(R.id.forgetpassword_cfpw);
        initData();
        regEvent();
        Tracker_Google.getInstance().addGoogleScreenName("App-忘记密码");
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, replacing the "" default;
            // checkText uses TextUtils.isEmpty, which treats null and "" alike, so the button
            // stays off in both cases.
            mSignphone = intent.getStringExtra("phone");

        }
        mBvpassword.setRightClickMode(1);
        mBvpassword.setTextMode(1);
        // Typing is capped at 18 characters, the upper bound of the password rule in toConfirm;
        // the lower bound of 8 is checked only on submit.
        mBvpassword.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        mBvpassword_cf.setRightClickMode(1);
        mBvpassword_cf.setTextMode(1);
        mBvpassword_cf.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }


    public void regEvent(){
        findViewById(R.id.forget_psw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        mBt_confirm.setOnClickListener(this);

        mBvpassword.getEditText().addTextChangedListener(this);
        mBvpassword_cf.getEditText().addTextChangedListener(this);
        // In Android, setOnClickListener makes a view clickable again, so this call must come
        // after the listener is set for the button to start disabled until afterTextChanged
        // enables it.
        mBt_confirm.setClickable(false);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetpassword_confirm:
                Tracker_Google.getInstance().addEvent("App-忘记密码", "click-确定", "提交修改");
                toConfirm();
                break;
        }
    }

    private void toConfirm() {
        String username= CacheUtils.getString("username",null);
        // The phone is checked first, so with an invalid phone neither password field is examined.
        if (PhoneUtils.isPhoneNumber(mSignphone)==false){
            DZZWTools.showToast(this,getString(R.string.txzqsjh), Toast.LENGTH_SHORT);
            return;
        }



        final String pw = mBvpassword.getText();
        // The rule accepts 8 to 18 digits, letters or underscores that are not all digits, not all
        // letters and not all underscores: "abc12345" passes, while "12345678", "abcdefgh" and the
        // 7-character "abc1234" fail.
        if (pw.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$") == false) {
            DZZWTools.showToast(this, AppUtil.getString(R.string.changeps_tips), Toast.LENGTH_SHORT);
            return;
        }
        final String pwc = mBvpassword_cf.getText();

        // The fields are nested under "bean" in fbean, with step "2". The username comes from the
        // cached login name and is null if none was stored.
        EntityBean bean = new EntityBean();
        bean.set("step", "2");
        bean.set("username", username);
        bean.set("newpwd", pw);
        bean.set("confirmpwd", pwc);
        bean.set("mobile", mSignphone);

        EntityBean fbean = new EntityBean();
        fbean.set("bean", bean);

        // The button and the wait dialog are restored in onFinished below.
        mBt_confirm.setClickable(false);
        DZZWTools.showWaitDialog(this);
        LoadDataManager.getInstance(this).callService("", UrlConstants.BaseUrl, "bbt_login_uResetPWD", fbean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String loadid, String svr_id, Object object) {
                try {
                    EntityBean bean = (EntityBean) object;
                    String msg = (String) bean.get("resultdesc");
                    // resultstate is unboxed straight from the response. A missing or non-integer
                    // value throws, the empty catch swallows it, and no toast is shown.
                    int type = (int) bean.get("resultstate");
                    if (type == 1) {
                        Tracker_Google.getInstance().addEvent("App-忘记密码", "click-确定", "重置密码成功");
                        // After a successful reset the cookie bean is cleared and the username is
                        // cached again, so LoginActivity2 can prefill it through initNameEt.
                        Control.setCookieBean(null);
                        CacheUtils.setString("username",username);
                        startActivity(LoginActivity2.class);


                    } else {
                        Tracker_Google.getInstance().addEvent("App-忘记密码", "click-确定", msg);
                    }
                    // The server's description is shown for both success and failure.
                    DZZWTools.showToast(ForgetPswTwoActivity.this, msg, Toast.LENGTH_SHORT);
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(String loadid, String svr_id, Throwable ex, boolean isOnCallback) {
                DZZWTools.showToast(ForgetPswTwoActivity.this, getResources().getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished(String loadid, String svr_id) {
                mBt_confirm.setClickable(true);
                DZZWTools.dismissDialog(null);
            }
        });
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void afterTextChanged(Editable editable) {


        // Both password fields share this listener, so every edit in either field re-evaluates all
        // three conditions and sets clickability and background together.
        if (checkText()) {
            mBt_confirm.setClickable(true);
            mBt_confirm.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            mBt_confirm.setClickable(false);
            mBt_confirm.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable );
        }
    }
    /**
     * Only non-emptiness is checked here; the phone format and the password rule are left to
     * toConfirm.
     */
    private boolean checkText() {
        String str;
        //手机号
        str=mSignphone;
        if (TextUtils.isEmpty(str)){
            return false;
        }
        //密码
        str = mBvpassword.getText();
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        //确认密码
        str = mBvpassword_cf.getText();
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return true;
    }


}
