/*
 * Shows a confirmation screen for a scanned login code and, on confirm, sends that code to the
 * bbt_login_ensureLogin service. The code arrives in the qrCodeContent intent extra from
 * QRcodeActivity and stays in a field until confirmLogin reads it. The back and cancel views both
 * just finish, while confirm sends the code with the user id and card number from UserInfor. On
 * resultstate 1, QRloginsuccessActivity opens and this screen finishes. Otherwise the server's
 * resultdesc or a generic failure toast is shown, and confirm can be pressed again.
 */
package com.quarador.android.ouc.plugins.home.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;

public class QRconfirmActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvback;
    private TextView mTvcancel;
    private TextView mTvconfirm;
    private String qrCodeContent;

    @Override
    public void initView() {
        // Read once here; confirmLogin sends this value unchanged, and it is null if the activity
        // started without the extra.
        qrCodeContent = getIntent().getStringExtra("qrCodeContent");
        mTvback = (TextView)findViewById(R.id.qrconfirm_back);
        mTvconfirm = (TextView)findViewById(R.id.qrconfirm_confirm);
        mTvcancel = (TextView)findViewById(R.id.qrconfirm_cancel);
        initEvent();

    }

    private void initEvent() {
        mTvconfirm.setOnClickListener(this);
        mTvback.setOnClickListener(this);
        mTvcancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back and cancel behave the same: both close the screen without calling any service.
        switch (view.getId()){
            case R.id.qrconfirm_back:
                finish();
                break;
            case R.id.qrconfirm_confirm:
                confirmLogin();
                break;
            case R.id.qrconfirm_cancel:
                finish();
                break;
        }
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_qrconfirm;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void confirmLogin() {
        String userid = UserInfor.getInstance().getUserid();
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        EntityBean params = new EntityBean();
        params.set("qrCodeContent", qrCodeContent);
        params.set("userID", userid);
        params.set("cardno", usersfzh);

        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", params);

        DZZWTools.showWaitDialog(this);

        // The wait dialog opened above is closed only in onFinished, not in the success or error
        // handlers.
        LoadDataManager.getInstance(this).callService(null, UrlConstants.BaseUrl, "bbt_login_ensureLogin", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestName, String requestTag, Object data) {
                try {
                    EntityBean entityBean = (EntityBean) data;
                    int resultstate = entityBean.getInt("resultstate").intValue();
                    if (resultstate == 1) {
                        Intent intent = new Intent(QRconfirmActivity.this, QRloginsuccessActivity.class);
                        startActivity(intent);
                        // Finishing keeps the confirmation screen off the back stack once the
                        // login succeeds.
                        finish();
                    } else {
                        // Any resultstate other than 1 leaves this screen open, so the user can
                        // press confirm again.
                        String resultdesc = entityBean.getString("resultdesc");
                        DZZWTools.showToast(QRconfirmActivity.this, resultdesc, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {

                    DZZWTools.showToast(QRconfirmActivity.this, "登录失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String requestName, String requestTag, Throwable error, boolean isOnCallback) {

                DZZWTools.showToast(QRconfirmActivity.this, "登录失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished(String requestName, String requestTag) {
                DZZWTools.dismissDialog(null);
            }
        });

    }


}
