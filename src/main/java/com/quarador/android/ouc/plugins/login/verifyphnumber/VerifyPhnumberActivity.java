/*
 * Screen where the user enters a phone number to verify. It shows the ID number stored in
 * UserInfor, passes the entry to the presenter, and opens ChangePasswordActivity on success. While
 * a check runs, the confirm button is disabled and a loading dialog is shown. onComplete undoes
 * both, and onOnFail calls it, so local validation failures that never reach the network still
 * re-enable the button.
 */
package com.quarador.android.ouc.plugins.login.verifyphnumber;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.plugins.login.ChangePasswordActivity;
import com.quarador.android.ouc.widget.view.ImputBoxView;

public class VerifyPhnumberActivity extends BaseActivity<VerifyPhnumberPresenter> implements VerifyPhnumberContract.View {

    private TextView mTvzh;
    private TextView mTvtitle;
    private RelativeLayout mRlback;
    private ImputBoxView mIbvPn;
    private Button mBtcfm;


    /**
     * The views must be bound before initData and initEvent run, since both use these fields.
     */
    @Override
    public void initView() {
        mRlback = (RelativeLayout) findViewById(R.id.relapp_back);
        mTvtitle = (TextView) findViewById(R.id.app_title);
        mTvzh = (TextView) findViewById(R.id.vfphnum_zh);
        mIbvPn = (ImputBoxView) findViewById(R.id.verifyphonenumber_phone_num);
        mBtcfm = (Button) findViewById(R.id.verifyphonenumber_confirm);
        initData();
        initEvent();
    }


    private void initData() {
        mTvtitle.setText("验证手机号");
        // The account line shows the user's ID number, not a login name.
        String zh = UserInfor.getInstance().getUsersfzh();
        mTvzh.setText(zh);
    }

    private void initEvent() {
        mRlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtcfm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toConfirm();
            }
        });
    }

    /**
     * Disabling the button blocks repeated submits until onComplete runs.
     */
    public void toConfirm() {
        showLoadingDialog();
        mBtcfm.setClickable(false);
        mPresenter.toConfirm(mIbvPn.getText());
    }

    @Override
    public void onOnFail(String message) {
        onComplete();
        showToast(message);
    }

    @Override
    public void onSuccess() {
        // No cleanup is done here, because after a request the presenter's onFinished calls
        // onComplete.
        startActivity(ChangePasswordActivity.class);
    }

    @Override
    public void onComplete() {
        dismissLoadingDialog();
        mBtcfm.setClickable(true);
    }


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_verifyphnumber;
    }

}
