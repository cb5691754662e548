/*
 * Shows the app's about screen. initView writes "保险学院" followed by the version name from ApkUtil
 * into the version label, gives the toolbar its title and a back action, and reports a screen name
 * to the Google tracker.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;

/**
 * @description 关于页面
 */
public class AboutBBTActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Layout resource used for this screen's content.
        return R.layout.lfview_aboutbbt;
    }

    @Override
    public void initView() {
        //设置版本号
        ((TextView) findViewById(R.id.text_version)).setText("保险学院 " + ApkUtil.getVersionName());
        // Title setup runs after the version text is filled in, and neither step depends on the
        // other.
        initTitle();
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-关于保险学院");
    }

    private void initTitle() {
        Toolbar mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("关于保险学院");
        // Tapping the toolbar's navigation icon only finishes this activity, which returns to
        // whatever screen opened it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置版权
     *
     * @param copyright
     */
    private void setCopyright(TextView copyright) {
        copyright.setText("技术支持：示例工作室");
    }

    @Override
    public void onClick(View v) {

    }
}
