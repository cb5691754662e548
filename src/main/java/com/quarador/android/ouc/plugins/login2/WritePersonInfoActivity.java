/*
 * Collects a real name, ID card number and phone number and submits them as the signed-in user's
 * profile, then opens MainActivity in place of this screen. Input filters limit each field as the
 * user types, and every text change re-runs an emptiness check that turns the submit button on or
 * off. Moving focus off the ID field runs a local format check and then asks the server whether
 * that number is already registered. On submit the fields are checked again in the order ID, name,
 * phone, and the request runs behind a wait dialog. On success the values are copied into the
 * UserInfor singleton.
 */
package com.quarador.android.ouc.plugins.login2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.utils.CheckCard;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView3;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click, text and focus listener, so one afterTextChanged serves both the
 * name and phone fields.
 */
public class WritePersonInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private TextView    mTvJump;
    private ImputBoxView3 mEtTrueName;
    private ImputBoxView3 mEtIdCard;
    private ImputBoxView3 mEtPhone;
    private Button      mBtnToHome;
    /**
     * Values last read from the fields, written by checkText and toWritePersonInfo and read by the
     * network callbacks; checkText stops at the first empty field, so later ones can keep older
     * values.
     */
    private String      mUserIdCard;
    private String      mTrueName;
    private String      mPhone;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_write_person_info;
    }

    @Override
    public void initView() {
        mTvJump = (TextView) findViewById(R.id.tv_jump);
        mEtTrueName = (ImputBoxView3) findViewById(R.id.et_true_name);
        // The shared watcher only refreshes the submit button; the name's content rules live in
        // initNameEt.
        mEtTrueName.getEditText().addTextChangedListener(this);
        initNameEt(mEtTrueName.getEditText());
        mEtIdCard = (ImputBoxView3) findViewById(R.id.et_id_card);
        mEtPhone = (ImputBoxView3) findViewById(R.id.et_phoneNumber);
        mEtPhone.getEditText().addTextChangedListener(this);
        // Phone input gets a numeric keyboard and an 11-character cap; the format itself is
        // checked only on submit.
        mEtPhone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtPhone.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mBtnToHome = (Button) findViewById(R.id.btn_to_home);

        initListener();
        // Runs once here because no text change has fired yet, so with empty fields the button
        // starts disabled.
        setConfrimBtStatus();
    }

    private void initListener() {
        if (mEtIdCard != null) {
            mEtIdCard.setRightClickMode(4);
        }
        mTvJump.setOnClickListener(this);
        mBtnToHome.setOnClickListener(this);
        // Losing focus on the ID field triggers toCheckCard.
        mEtIdCard.getEditText().setOnFocusChangeListener(this);
        mEtIdCard.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mEtIdCard.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        mEtIdCard.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 只输入X和数字
                String str = mEtIdCard.getEditText().getText().toString();
                // Strips every character except digits and x/X, so typing "11a0X" leaves "110X".
                Pattern pattern = Pattern.compile("[^xX0-9]");
                Matcher matcher = pattern.matcher(str);
                String str2 = matcher.replaceAll("").trim();
                // setText fires this watcher again, but the second pass finds the text unchanged,
                // which stops the recursion.
                if (!str.equals(str2)) {
                    mEtIdCard.getEditText().setText(str2);
                    // Puts the cursor at the end, since setText would otherwise move it.
                    mEtIdCard.getEditText().setSelection(str2.length());
                }
                setConfrimBtStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                // Skipping opens the main screen without saving any profile data.
                startActivity(new Intent(WritePersonInfoActivity.this, MainActivity.class));
                WritePersonInfoActivity.this.finish();
                break;
            case R.id.btn_to_home:
                toWritePersonInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Limits the name to Chinese characters and the middle dot, at most 15 characters in all;
     * setFilters replaces any filters already on the field.
     */
    private void initNameEt(EditText e) {
        e.setInputType(InputType.TYPE_CLASS_TEXT);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Matches one or more characters from U+4E00 to U+9FA5 or the middle dot; an empty
                // source never matches.
                String speChat = "[\u4e00-\u9fa5·]+";
                String dest1 = dest.toString();
                // This counts the existing text that remains outside the range being replaced.
                int dest2 = 0;
                // With an empty field dest2 stays 0.
                if(!TextUtils.isEmpty(dest1))
                    dest2 = dest1.length() - (dend - dstart);
                // The text as it would read if the edit were accepted.
                String last = dest1.substring(0, dstart) + source + dest1.substring(dend);
                // A field already holding 15 kept characters rejects all new input.
                if(dest2 >= 15){
                    return "";
                }else if(last.length() <= 15 && source.toString().matches(speChat)) {
                    // Accepted only when the whole source consists of allowed characters; one
                    // disallowed character rejects the entire insertion or paste.
                    return source;
                }else{
                    // Cuts an over-long paste down to the remaining room: with 13 kept characters
                    // and 5 pasted, dest2 is 13 and only the first 2 are kept; because dest2 plus
                    // the source length exceeds 15, the substring end is always within the source.
                    // A deletion has an empty source and returns "", which leaves the deletion in
                    // place.
                    if(!TextUtils.isEmpty(source) && source.toString().matches(speChat))
                        return source.toString().substring(0, 15 - dest2);
                    else
                        return "";
                }
            }
        };
        e.setFilters(new InputFilter[]{filter});
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fired for both the name and phone fields.
        setConfrimBtStatus();
    }

    /**
     * Switches the clickable flag and the background together, so the button looks disabled
     * whenever it won't respond.
     */
    private void setConfrimBtStatus() {
        if (checkText()) {
            mBtnToHome.setClickable(true);
            mBtnToHome.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            mBtnToHome.setClickable(false);
            mBtnToHome.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    /**
     * Only checks that all three fields are non-empty; format checks happen in toCheckCard and on
     * submit.
     */
    private boolean checkText() {
        mTrueName = mEtTrueName.getText();
        if (TextUtils.isEmpty(mTrueName)) return false;
        mPhone = mEtPhone.getText();
        if (TextUtils.isEmpty(mPhone)) return false;
        mUserIdCard = mEtIdCard.getText();
        if (TextUtils.isEmpty((mUserIdCard))) return false;
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when focus leaves the field, not when it arrives.
        if (!hasFocus) {
            if (mEtIdCard != null) toCheckCard(mEtIdCard.getText());
        }
    }

    private void toCheckCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            AlertUtil.showToast("证件号码不能为空");
            return;
        }
        try {
            // If the validator throws, the stack trace is printed and the server lookup still
            // runs.
            if (!CheckCard.IDCardValidate(idCard)) {
                AlertUtil.showToast("证件号码格式错误");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request body nests the ID under "bean", the same wrapping the submit request uses.
        EntityBean paneEb = new EntityBean();
        paneEb.set("usersfzh", idCard);
        EntityBean eb = new EntityBean();
        eb.set("bean", paneEb);
        LoadDataManager.getInstance(WritePersonInfoActivity.this).callService("", UrlConstants.BaseUrl, "bbt_login_isUserCardExit", eb, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String objectindex, String message, Object obj) {
                try {
                    EntityBean result = (EntityBean) obj;
                    String log = (String) result.get("resultdesc");
                    int state = (int) result.get("resultstate");
                    // Any resultstate other than 1 is treated as the number already being
                    // registered.
                    if (state != 1) {
                        showToast("证件号码已存在，请退出使用证件号码和对应密码登录");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String objectindex, String message, Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished(String objectindex, String message) {
            }
        });
    }

    /**
     * 完善个人资料
     */
    private void toWritePersonInfo() {
        // Checks run in the order ID, name, phone, and the first failure shows a toast and stops
        // the submit.
        mUserIdCard = mEtIdCard.getText();
        if (mUserIdCard == null || mUserIdCard.equals("")) {
            AlertUtil.showToast("证件号码不能为空");
            return;
        }
        //身份证验证
        try {
            if (!CheckCard.IDCardValidate(mUserIdCard)) {
                AlertUtil.showToast("证件号码格式错误");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            AlertUtil.showToast("证件号码格式错误");
            return;
        }
        mTrueName = mEtTrueName.getText();
        if (mTrueName == null || mTrueName.equals("")) {
            AlertUtil.showToast("姓名不能为空");
            return;
        }
        String phone = mEtPhone.getText();
        if (phone == null || phone.equals("")) {
            AlertUtil.showToast("手机号码不能为空");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            AlertUtil.showToast("手机号码格式错误");
            return;
        }
        // The wait dialog and the disabled button stop repeat submits until onFinished restores
        // the button.
        DZZWTools.showWaitDialog(this);
        mBtnToHome.setClickable(false);
        EntityBean userEb = new EntityBean();
        // The user id and login name come from the UserInfor singleton; the entered name, ID and
        // phone fill in the rest.
        userEb.set("userid", UserInfor.getInstance().getUserid());
        userEb.set("precardno", UserInfor.getInstance().getUserName());
        userEb.set("personname", mTrueName);
        userEb.set("cardno", mUserIdCard);
        userEb.set("mobile", mPhone);
        userEb.set("appname", "bb_android");

        EntityBean eb = new EntityBean();
        eb.set("bean", userEb);
        LoadDataManager.getInstance(WritePersonInfoActivity.this).callService("", UrlConstants.BaseUrl, "bbt_user_uPersonInfo", eb, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String objectindex, String message, Object obj) {
                try {
                    EntityBean result = (EntityBean) obj;
                    String log = (String) result.get("resultdesc");
                    int state = (int) result.get("resultstate");
                    // On resultstate 1 the accepted values are copied into UserInfor before this
                    // screen is replaced.
                    if (state == 1) {
                        UserInfor.getInstance().setUsersfzh(mUserIdCard);
                        UserInfor.getInstance().setCardtype("0");
                        UserInfor.getInstance().setIsRealCardNo("1");
                        UserInfor.getInstance().setPersonname(mTrueName);
                        UserInfor.getInstance().setUserphone(mPhone);
                        startActivity(new Intent(WritePersonInfoActivity.this, MainActivity.class));
                        WritePersonInfoActivity.this.finish();
                    } else {
                        // On any other state the server's resultdesc is shown as the message.
                        showToast(log);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String objectindex, String message, Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished(String objectindex, String message) {
                DZZWTools.dismissDialog(null);
                // Null-checked because this callback can run after onDestroy has started clearing
                // fields.
                if (mBtnToHome != null) mBtnToHome.setClickable(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the watchers before the views are released.
        mEtTrueName.getEditText().removeTextChangedListener(this);
        mEtIdCard.getEditText().removeTextChangedListener(this);
        mEtPhone.getEditText().removeTextChangedListener(this);
        mEtTrueName = null;
        mEtIdCard = null;
        mEtPhone = null;
        super.onDestroy();
    }
}
