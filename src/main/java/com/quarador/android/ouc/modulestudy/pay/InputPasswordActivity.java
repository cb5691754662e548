/*
 * Balance-payment screen that shows the amount passed in the intent and asks for the login
 * password. On confirm it deserializes the cookie bean from Control into a RequsetInfo and reads
 * the stored password from its nested bean. It compares that password with the trimmed input. A
 * match sends the YEPAY_SUCCESS broadcast and closes the screen, while empty or wrong input shows
 * a toast and keeps the screen open. The toolbar's navigation button hides the keyboard before
 * finishing.
 */
package com.quarador.android.ouc.modulestudy.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.RequsetInfo;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.R;

/**
 * 余额支付
 */
public class InputPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InputPasswordActivity";

    private TextView mTvmoney;
    private EditText mEtpassword;
    private Button mBtconfirm;

    private double mMoney;//价格

    private Toolbar mToolbar;


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.modulestudy_activity_input_password;
    }

    @Override
    public void initView() {
        // Falls back to 0.00 when the caller supplies no "money" extra.
        mMoney = getIntent().getDoubleExtra("money", 0.00);

        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.modulestudy_string_pay));
        setSupportActionBar(mToolbar);

        mTvmoney = findViewById(R.id.inputpassword_money);
        mEtpassword = findViewById(R.id.inputpassword_password);
        mBtconfirm = findViewById(R.id.inputpassword_bt);

        // Both helpers use the views bound just above, so they must run after the findViewById
        // calls.
        initData();
        initEvent();

        Tracker_Google.getInstance().addGoogleScreenName("余额支付");
    }


    private void initData() {
        // The double is formatted with Double.toString, so 12.5 shows as ￥12.5 and 10 shows as
        // ￥10.0.
        mTvmoney.setText("￥" + mMoney);
    }

    private void initEvent() {
        mBtconfirm.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mEtpassword);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.inputpassword_bt) {
            checkPassword();
        }
    }

    private void checkPassword() {
        String bean1 = Control.getCookieBean();
        // The stored password sits two levels down: the request's bean holds a nested "bean" entry
        // whose "password" value is compared below.
        RequsetInfo requsetInfo = (RequsetInfo) JSONSerializer.getInstance().DeSerialize(bean1, RequsetInfo.class);
        EntityBean bean = requsetInfo.getBean().getBean("bean");
        String password = bean.getString("password");//登录密码

        // The input is trimmed, so input of only spaces counts as empty, and leading or trailing
        // spaces are not compared.
        String input_password = mEtpassword.getText().toString().trim();//输入的密码
        if (TextUtils.isEmpty(input_password)) {
            DZZWTools.showToast(this, "请输入登录密码", Toast.LENGTH_SHORT);
            return;
        }
        // The comparison is exact and case-sensitive; if the stored password is null, equals
        // returns false and the mismatch toast is shown.
        if (input_password.equals(password)) {
            // Delivered by action name alone, to any receiver registered for "YEPAY_SUCCESS".
            Intent intent = new Intent("YEPAY_SUCCESS");
            sendBroadcast(intent);
            finish();
        } else {
            DZZWTools.showToast(this, "您输入的密码不正确", Toast.LENGTH_SHORT);
            return;
        }

    }

    private void hideKeyboard(View etpassword) {
        InputMethodManager methodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether the input method is active at all; the
        // keyboard is then hidden using the password field's window token.
        if (methodManager.isActive()) {
            methodManager.hideSoftInputFromWindow(etpassword.getApplicationWindowToken(), 0);
        }
    }
}
