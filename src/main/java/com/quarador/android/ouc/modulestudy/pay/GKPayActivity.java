/*
 * Web payment screen. It loads a page from WebParams taken from the intent or from saved state. It
 * also exposes a bridge that the page calls when payment completes. After that call, setUpBack()
 * reports false for the rest of the screen's life, whatever the base class would return.
 */
package com.quarador.android.ouc.modulestudy.pay;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulestudy.R;

/**
 * 网页支付页
 */
public class GKPayActivity extends BaseWebActivity {
    private static final String TAG = "GKPayActivity";

    /**
     * Starts true, so setUpBack defers to the base class. Only gkPayComplete clears it, and
     * nothing sets it back.
     */
    private boolean mSetUpBack = true;
    private BbWebView mWebView;

    private WebParams mParams;

    @Override
    protected boolean hasFileChooser() {
        return true;
    }

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // mParams must be filled here, before performLoadWeb passes it to loadUrl; restored state
        // takes precedence after recreation.
        if (savedInstanceState == null)
            getExtraData();
        else
            onRestoreData(savedInstanceState);
        return R.layout.modulestudy_activity_gkpay;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.wv_gk_pay_activity);
    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected boolean setUpBack() {
        // The && short-circuits: once mSetUpBack is false, super.setUpBack() is not called at all.
        return mSetUpBack && super.setUpBack();
    }

    @Override
    protected void performLoadWeb() {
        loadUrl(mParams);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected BaseBridge getWebBridge() {
        return new GkPayBridge(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the intent extra, so onRestoreData reads it back the same
        // way.
        outState.putParcelable("to_extra_params", mParams);
    }

    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("to_extra_params");
    }

    private void onRestoreData(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("to_extra_params");
    }

    /**
     * Being static, it holds no implicit reference to the activity and reaches it only through
     * getTarget().
     */
    private static class GkPayBridge extends BaseBridge<GKPayActivity> {

        GkPayBridge(GKPayActivity target) {
            super(target);
        }

        @JavascriptInterface
        public void gkPayComplete() {
            if (isBadToken())
                return;
            if (getTarget() == null)
                return;
            // The nested class can write the private field directly; this is what switches
            // setUpBack off.
            getTarget().mSetUpBack = false;
        }
    }
}
