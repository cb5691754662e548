/*
 * Hosts the H5 payment page in a web view and reports its outcome to the Weex side. The URL and
 * pay type come from the launching intent, or from saved state after recreation, and are written
 * back in onSaveInstanceState. The page reports its trade number through the "native" JavaScript
 * interface, and the back key opens a confirmation dialog whose choice sets the success flag.
 * finish then hands the flag, trade number and pay type to PayDelegate.notifyJsResult.
 */
package com.quarador.android.splatweex.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseWebViewClient;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

public class WebPayActivity extends BaseWebActivity {

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // A fresh launch reads the intent extras; a recreated activity reads the values saved in
        // onSaveInstanceState instead.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreData(savedInstanceState);
        }
        return R.layout.activity_wxpay_splat;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(com.briremex.R.id.wv_web_pay);
    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void performLoadWeb() {
        loadUrl(mPayUrl);

        // The bridge is registered under the name "native", which is the name the page script uses
        // to reach payResult.
        mWebView.addJavascriptInterface(new WebPayBridge(this), "native");
    }

    @Override
    protected BaseBridge getWebBridge() {
        return null;
    }

    @Override
    public BaseWebViewClient getWebViewClient() {
        WebPayClient webClient = new WebPayClient(this);
        // The client needs the pay type so its load-failure toast names the right payment app.
        webClient.setPayType(mWechatPay);
        return webClient;
    }

    private void getExtraData() {
        Intent intent = getIntent();
        mPayUrl = intent.getStringExtra(PayConts.EXTRA_PAY_URL);
        // mWechatPay is true only for the exact string "wxh5"; "alih5", any other value or a
        // missing extra all give false.
        mWechatPay = TextUtils.equals(
                intent.getStringExtra(PayConts.EXTRA_PAY_TYPE), "wxh5");
    }

    private void onRestoreData(Bundle state) {
        mPayUrl = state.getString(PayConts.EXTRA_PAY_URL);
        mWechatPay = state.getBoolean(PayConts.EXTRA_PAY_TYPE);
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void finish() {
        super.finish();
        // This runs on every finish. mCurrentPayResultState stays false unless the dialog's
        // confirm button set it, and mOutTradeNo stays null if the page never called payResult.
        PayDelegate.notifyJsResult(mCurrentPayResultState, mOutTradeNo, mWechatPay);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PayConts.EXTRA_PAY_URL , mPayUrl);
        outState.putBoolean(PayConts.EXTRA_PAY_TYPE, mWechatPay);
    }

    @Override
    protected boolean beforeOnKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so leaving the page always goes through the payment confirmation
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            createWxPay();
            return true;
        }

        return false;
    }

    private void createWxPay() {
        WxPayDialog.createWxDialog(this, new WxPayDialog.WxPayResultListener() {
            @Override
            public void onPayment() {
                // Confirm sets success before finish, because finish reads this flag when it
                // notifies JS; cancel finishes with the flag still false.
                mCurrentPayResultState = true;
                finish();
            }

            @Override
            public void onCancle() {
                finish();
            }
        });
    }

    void notiyPayCompleted(String out_trade_no) {
        mOutTradeNo = out_trade_no;
    }

    private static class WebPayBridge extends BaseBridge<WebPayActivity> {

        private static final String TAG = "WebPayBridge";

        WebPayBridge(WebPayActivity target) {
            super(target);
        }

        /**
         * Called from page script off the UI thread. It only stores the trade number, and nothing
         * is stored if isBadToken reports the target unusable.
         */
        @JavascriptInterface
        public void payResult(String out_trade_no) {
            Log.e(TAG, "out_trade_no: " + out_trade_no);
            if (isBadToken()) {
                return;
            }

            getTarget().notiyPayCompleted(out_trade_no);
        }
    }

    private static class WebPayClient extends BaseWebViewClient {

        private static final String TAG = "WebPayClient";

        WebPayClient(BaseWebActivity target) {
            super(target);
        }

        @Override
        protected void beforeUrlLoadingException(Exception e) {
            // Shown when URL loading throws, asking the user to check that the WeChat or Alipay
            // client is installed, depending on mWxPay.
            if (mWxPay) {
                AlertUtil.showToast("请检查是否已经安装微信客户端", Toast.LENGTH_SHORT);
            } else {
                AlertUtil.showToast("请检查是否已经安装支付宝客户端", Toast.LENGTH_SHORT);
            }
        }

        public void setPayType(boolean wxPay) {
            mWxPay = wxPay;
        }

        private boolean mWxPay;
    }

    private String mPayUrl;
    private BbWebView mWebView;
    private boolean mWechatPay;
    private boolean mCurrentPayResultState;
    private String mOutTradeNo;

}
