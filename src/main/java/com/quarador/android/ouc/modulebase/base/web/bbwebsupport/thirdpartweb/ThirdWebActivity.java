/*
 * Activity that shows a third-party URL in a BbWebView with no JavaScript bridge. Its WebParams
 * come from the launching intent or, after recreation, from saved state, both under the key
 * "to_extra_params", which onSaveInstanceState also writes. getLayoutResourceId fills mWebParams
 * before returning the layout, initView reads its title for screen tracking, and performLoadWeb
 * loads it.
 */
package com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

/**
 * 第三方访问URL
 *
 */
public class ThirdWebActivity extends BaseWebActivity<ThirdPresenter> implements ThirdView {

    private static final String TAG = "ThirdWebActivity";

    protected BbWebView mWebView;
    protected WebParams mWebParams;

    /**
     * Launching goes through JumpRouter2 rather than building the intent here.
     */
    public static void entry(Context context, WebParams webParams) {
        JumpRouter2.jumpThirdWeb(context, webParams);
    }

    @Override
    protected BaseBridge getWebBridge() {
        // Null means no bridge object is supplied to the page.
        return null;
    }

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so the saved params take
        // precedence over the original intent extra.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtraData();
        }
        return R.layout.modulebase_activity_third_web;
    }

    @Override
    protected void initView() {
        mWebView = (BbWebView)findViewById(R.id.wv_third_web_activity_modulebase);
        // Dereferences mWebParams, so the intent or saved state must have carried the params.
        Tracker_Google.getInstance().addGoogleScreenName(mWebParams.mTitle);
    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void performLoadWeb() {
        loadUrl(mWebParams);
    }

    @Override protected boolean hasFileChooser() {
        return true;
    }

    @Override public void onClick(View v) {}

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("to_extra_params", mWebParams);
    }

    private void getExtraData() {
        mWebParams = getIntent().getParcelableExtra("to_extra_params");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mWebParams = savedInstanceState.getParcelable("to_extra_params");
    }

}
