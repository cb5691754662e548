/*
 * Shows a payment URL in a web view and reports the outcome to Weex through PayDelegate when it
 * closes. The URL and pay type come from the launching Intent or, after recreation, from the saved
 * state. The pay type is kept as a boolean that is true only for "wxh5". The page talks back
 * through the "bb" JavaScript interface: payResult records the trade number and finishWeb closes
 * the activity. finish always sends whatever result state and trade number have been recorded by
 * then.
 */
package com.quarador.android.ouc.modulebase.weex.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseWebViewClient;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;

public class WebPayActivity extends BaseWebActivity {

    private String mPayUrl;
    private BbWebView mWebView;
    private boolean mWechatPay;
    private String mOutTradeNo;
    private boolean mCurrentPayResultState;

    /**
     * Also loads mPayUrl and mWechatPay: from the Intent on a fresh start, or from the saved
     * Bundle on recreation.
     */
    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreData(savedInstanceState);
        }

        return R.layout.activity_wxpay_weex;
    }

    @Override
    protected void initView() {

        mWebView = (BbWebView) findViewById(R.id.wv_web_pay);
    }

    @Override
    public BbWebView getWebView() {

        return mWebView;
    }

    @Override
    public void onClick(View v) {


    }



    @Override
    protected void performLoadWeb() {

        loadUrl(mPayUrl);

        // Exposed to page scripts as "bb". The bridge calls back into this activity through
        // getTarget().
        mWebView.addJavascriptInterface(new WebPayBridge(WebPayActivity.this), "bb");

    }

    @Override
    protected BaseBridge getWebBridge() {
        return null;
    }

    @Override
    public BaseWebViewClient getWebViewClient() {

        // The client receives the pay type after construction, through setPayType.
        WebPayClient webPayClient = new WebPayClient(this);

        webPayClient.setPayType(mWechatPay);

        return webPayClient;
    }

    private void getExtraData() {

        Intent intent = getIntent();

        mPayUrl = intent.getStringExtra(PayConts.EXTRA_PAY_URL);

        String payType = intent.getStringExtra(PayConts.EXTRA_PAY_TYPE);
        // Any pay type other than "wxh5", including null, is treated as the other type and later
        // reported as "alih5".
        mWechatPay = TextUtils.equals("wxh5", payType);
    }


    private void onRestoreData(Bundle savedInstanceState) {

        mPayUrl = savedInstanceState.getString(PayConts.EXTRA_PAY_URL);
        // Under this key the saved Bundle holds the boolean, while the Intent holds the original
        // string.
        mWechatPay = savedInstanceState.getBoolean(PayConts.EXTRA_PAY_TYPE);
    }


    /**
     * The parent finish runs first, then the result is reported. mCurrentPayResultState stays
     * false unless the confirm button in createWxPay's dialog sets it. mOutTradeNo stays null
     * unless the page called payResult. Reporting here covers closing from the bridge, from the
     * dialog or from any other finish call.
     */
    @Override
    public void finish() {

        super.finish();

        PayDelegate.notifyJsResult(mCurrentPayResultState, mOutTradeNo, mWechatPay);

    }

    /**
     * Only the URL and pay type are saved, so the trade number and result state start over after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(PayConts.EXTRA_PAY_URL, mPayUrl);
        outState.putBoolean(PayConts.EXTRA_PAY_TYPE, mWechatPay);
    }

    private static class WebPayBridge extends BaseBridge<WebPayActivity> {

        private static final String TAG = "WebPayBridge";

        WebPayBridge(WebPayActivity webPayActivity) {
            super(webPayActivity);
        }

        /**
         * Called from page JavaScript on a WebView thread rather than the UI thread. It does
         * nothing when isBadToken is true. It only stores the trade number; it neither closes the
         * page nor marks success.
         */
        @JavascriptInterface
        public void payResult(String out_trade_no) {

            Log.e(TAG, "out_trade_no: " + out_trade_no);
            if (isBadToken()) {
                return;
            }

            getTarget().notiyPayCompleted(out_trade_no);

        }

        /**
         * Closing here triggers the overridden finish, which reports the result to JavaScript.
         */
        @JavascriptInterface
        public void finishWeb() {

            if (isBadToken()) {
                return;
            }

            getTarget().finish();

        }

    }

    /**
     * Asks the user to confirm the payment. "已完成支付" sets the success state before closing; "取消"
     * closes with the state unchanged. Both paths go through finish, so JavaScript gets a result
     * either way.
     */
    private void createWxPay() {

        new BbBuild()
                .makeClickListener(new Callback.BbDialogClickListener() {
                    @Override
                    public void cancle() {

                        finish();
                    }

                    @Override
                    public void confrim() {

                        mCurrentPayResultState = true;

                        finish();
                    }
                })
                .makeTitle("支付提示")
                .makeContent("请确认是否已完成支付")
                .makeLeftBtnText("取消")
                .makeRightBtnText("已完成支付")
                .build(mContext)
                .show();
    }

    /**
     * Only records the number; it is sent when finish runs.
     */
    void notiyPayCompleted(String out_trade_no) {
        mOutTradeNo = out_trade_no;
    }

    private static class WebPayClient extends BaseWebViewClient {

        private static final String TAG = "WebPayClient";
        private boolean mWxPay;

        WebPayClient(BaseWebActivity webActivity) {
            super(webActivity);
        }

        public void setPayType(boolean wxPay) {
            mWxPay = wxPay;
        }

    }
}
