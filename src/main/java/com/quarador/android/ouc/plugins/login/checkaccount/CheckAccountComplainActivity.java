/*
 * Entry screen where the user types an ID card number to look up an account appeal. Input is
 * limited to digits and x/X. The confirm button's look and clickability follow whether the field
 * is empty. On confirm, the number is checked with CheckIdCardUtils and then sent to the
 * presenter. showAccount either opens AccountComplainStatusActivity or shows a no-record toast.
 * The screen closes when the status screen reports ACCCOMSTARESULT or passes on
 * ACCBINFINISHRESULT.
 */
package com.quarador.android.ouc.plugins.login.checkaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.utils.CheckIdCardUtils;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.plugins.login.AccountBindActivity;
import com.quarador.android.ouc.plugins.login.accountcomstatus.AccountComplainStatusActivity;
import com.quarador.android.ouc.widget.view.ImputBoxView;

public class CheckAccountComplainActivity extends BaseActivity2<CheckAccountComplainPresenter> implements ICheckAccountComplainView, View.OnClickListener {

    /**
     * Request code for the status-screen launch, matched in onActivityResult.
     */
    public static final int CHECKACCCOMREQUEST = 10;

    private ImputBoxView mEtIdCard;
    private Button mConfirmBtn;


    @Override
    public void initView2() {
        mEtIdCard = (ImputBoxView) findViewById(R.id.et_id_card);
        // The key listener accepts only the characters 0-9, x and X.
        mEtIdCard.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
        mEtIdCard.setRightClickMode(4);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mConfirmBtn.setClickable(false);

        initListener();
    }

    private void initListener() {
        mConfirmBtn.setOnClickListener(this);
        mEtIdCard.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. A non-empty field gets the clickable yellow selector, and
                // an empty one gets the un-clickable shape.
                if (checkText()) {
                    mConfirmBtn.setClickable(true);
                    mConfirmBtn.setBackground(getResources().getDrawable(R.drawable.modulebase_selector_yellow_btn));
                } else {
                    mConfirmBtn.setClickable(false);
                    mConfirmBtn.setBackground(getResources().getDrawable(R.drawable.modulebase_shape_yellow_btn_un_clickable));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:

                // An empty field does nothing. This check is still needed because registering the
                // click listener in initListener makes the button clickable again, even before any
                // text is typed.
                if (TextUtils.isEmpty(mEtIdCard.getText().toString()))
                    break;

                // X is first turned into x. The number counts as valid only when
                // validate_effective returns that same string. Any other return value is treated
                // as an error message and shown as a toast.
                if (!(mEtIdCard.getText().toString().replace("X", "x").equals(CheckIdCardUtils.validate_effective
                        (mEtIdCard.getText().toString().replace("X", "x"))))) {
                    AlertUtil.showToast(CheckIdCardUtils.validate_effective(mEtIdCard.getText().toString()));
                } else {
                    mPresenter.checkAccount(mEtIdCard.getText());
                }
                break;
        }
    }

    private boolean checkText() {
        // Returns true exactly when the field holds at least one character.
        return TextUtils.isEmpty(mEtIdCard.getText()) ? false : true;
    }

    @Override
    protected String hasTitle() {
        return "输入身份证号码";
    }

    @Override
    public void showAccount(EntityBean bean) {
        // A null bean means the server's resultstate was not 1, which this screen treats as "no
        // appeal record".
        if (null != bean) {
            Intent intent = new Intent(mContext, AccountComplainStatusActivity.class);
            // Passes the typed number as "cardno", the extra that AccountComplainStatusActivity
            // reads in getExtra.
            intent.putExtra("cardno", mEtIdCard.getText());
            startActivityForResult(intent, CHECKACCCOMREQUEST);
        } else {
            AlertUtil.showToast("您输入的身份证号暂无账号申诉记录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHECKACCCOMREQUEST) {
            // Closes when the status screen reports ACCCOMSTARESULT or passes on
            // ACCBINFINISHRESULT from binding.
            if (resultCode == AccountComplainStatusActivity.ACCCOMSTARESULT || resultCode == AccountBindActivity.ACCBINFINISHRESULT) {
                finish();
            }
        }
    }

    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        return R.layout.activity_check_account_complain;
    }
}
