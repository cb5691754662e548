/*
 * Shows the result screen after a confirmed QR login. It has a toolbar with no navigation icon,
 * the qrlogin_title text and a 16 dp start margin, plus one button that closes the screen. Each
 * onResume records the screen name success-login-QR with Tracker_Google.
 */
package com.quarador.android.ouc.plugins.home.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public class QRloginsuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvback;

    @Override
    public void initView() {

        Toolbar basetoolbar = (Toolbar)findViewById(R.id.bb_toolbar);
        // Removing the navigation icon leaves the button handled in onClick as the screen's own
        // control for leaving.
        basetoolbar.setNavigationIcon(null);
        basetoolbar.setTitle(AppUtil.getString(R.string.qrlogin_title));
        basetoolbar.setTitleMarginStart(ScreenUnit.dip2px(this, 16));
        setSupportActionBar(basetoolbar);
        mTvback = (TextView) findViewById(R.id.qrloginsuccess_bt);
        initData();
        initEvent();
    }

    private void initEvent() {
        mTvback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrloginsuccess_bt:
                finish();
                break;
        }
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_qrloginsuccess;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume, so the name is recorded each time the screen comes back to the
        // foreground, not only once.
        Tracker_Google.getInstance().addGoogleScreenName("success-login-QR");
    }

    private void initData() {

    }

}
