/*
 * Shows a web page named by intent extras in a com.tencent.smtt WebView, with the toolbar title,
 * navigation icon and share button also set from extras. initView sets the views to a loading
 * state, configures the WebView, reads the extras, wires events and then loads the URL. The
 * loading view gives way to the page when progress reaches 100, while a main-frame error or a
 * missing network switches to a retry view. The page calls in through the "bb" bridge to open the
 * share dialog, and the activity calls page functions through javascript: URLs when closing or
 * when share is tapped.
 */
package com.quarador.android.ouc.plugins.publicWeb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.dialog.ShareDialog;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PubActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "PubActivity";


    private WebView webView;
    private Toolbar mToolbar;
    private WebSettings webSettings;
    private String mTitle;
    private String mFirstUrl;
    private String mUrl="";
    private View mShareView;
    /**
     * This default is overwritten in initData by the extra, which may be null; null behaves like
     * the arrow.
     */
    private String mBack_type = PublicWebActivity.BACK_ARROW;
    private View web_loading;
    private View web_loading_error;

    private boolean mLoadError = false;

    /**
     * loadError changes views only while this is true; close clears it before finishing.
     */
    private boolean mIsCurrentPage = true;

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webview);
        mIsCurrentPage = true;
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        this.web_loading=findViewById(R.id.web_loading);
        this.web_loading_error=findViewById(R.id.web_loading_error);
        // The page stays hidden until onProgressChanged reports 100 or an error shows the retry
        // view.
        web_loading.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        web_loading_error.setVisibility(View.GONE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // initWebView runs before the load so the clients and bridge are attached, and initData
        // must precede toLoadUrl because mUrl is "" until it sets it.
        initWebView();
        initData();
        initEvent();
        toLoadUrl(mUrl);
    }



    private void initData() {
        Intent it = getIntent();
        mTitle = it.getStringExtra(PublicWebActivity.TITLE);
        mFirstUrl=it.getStringExtra(PublicWebActivity.URL);
        mBack_type = (it.getStringExtra(PublicWebActivity.BACK_TYPE));

        mUrl=mFirstUrl;

        if (PublicWebActivity.BACK_FORK.equals(mBack_type)) {
            mToolbar.setNavigationIcon(R.drawable.modulebase_src_ic_close);
        } else {
            mToolbar.setNavigationIcon(R.drawable.modulebase_bb_titlebar_ic_back);
        }
        setWebTitle(mTitle);
        // The share button defaults to hidden; an ISREPORT extra of "1" shows it even when the
        // boolean extra is false.
        visiableShareView(it.getBooleanExtra(PublicWebActivity.IS_VISIABLE_SHARE,false));

        String isreport=it.getStringExtra(PublicWebActivity.ISREPORT);
        if(!TextUtils.isEmpty(isreport) && isreport.equals("1")){
            visiableShareView(true);
        }
        PrintLog.e(TAG,"PubActivity url = " +mUrl);
    }
    private void initEvent() {
        web_loading_error.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon always exits, while the arrow first steps back through the page
                // history.
                if (PublicWebActivity.BACK_FORK.equals(mBack_type)) {
                    close();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        close();
                    }
                }
            }
        });
    }

    /**
     * Both branches look up the same toolbar view and differ only in visibility and click wiring.
     */
    private void visiableShareView(boolean visiableShare) {
        if (visiableShare) {
            mShareView = findViewById(R.id.bb_toolbar_right_rl);
            mShareView.setVisibility(View.VISIBLE);
            mShareView.setOnClickListener(this);
        }else{
            mShareView = findViewById(R.id.bb_toolbar_right_rl);
            mShareView.setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        webSettings = webView.getSettings();

        webView.clearHistory();

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache, stored in the app's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new PublicWebClient());
        webView.setWebChromeClient(new PublicWebChromeClient());
        // The page reaches this object as "bb"; only methods marked @JavascriptInterface, here
        // share, are callable from script.
        webView.addJavascriptInterface(new PubJSCallback(),"bb");
    }


    public void setWebTitle(String webTitle) {
        mToolbar.setTitle(webTitle);
    }

    public void close() {
        mIsCurrentPage = false;
        // Asks the page to run its $_$.exitapp function, then finishes the activity.
        webView.loadUrl("javascript:$_$.exitapp('')");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bb_toolbar_right_rl:
                // The tap only calls the page's newsShare('2'); the native dialog opens only when
                // the page calls bb.share.
                webView.loadUrl("javascript:$_$.newsShare('2')");
                break;
            case R.id.web_loading_error:
                // Retry returns to the loading state; if the network is still down, checkNetwork
                // shows the error view again.
                web_loading_error.setVisibility(View.GONE);
                web_loading.setVisibility(View.VISIBLE);
                toLoadUrl(mUrl);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the toolbar arrow, the hardware back key always closes without stepping through
        // the page history.
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toLoadUrl(final String url) {
        // Without a network nothing is loaded, and loadError has already shown the retry view.
        if (checkNetwork()) {
            if (null != webView) {
                webView.loadUrl(url);
                webView.reload();
            }
        }
    }

    private void loadError() {
        if(mIsCurrentPage) {
            webView.setVisibility(View.GONE);
            web_loading_error.setVisibility(View.VISIBLE);
            mLoadError = true;
        }
    }

    //检测网络是否可用
    private boolean checkNetwork() {
        if (!NetUtil.isNetWorkEnable(mContext)) {
            loadError();
            showToast(mContext.getString(R.string.modulebase_string_network_error_text));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != webView) {
            webView.destroy();
        }
    }

    @Override
    public int getContentViewId(Bundle bundle) {
        return R.layout.activity_pub;
    }



    private class PublicWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            PrintLog.e("onPageFinished", "onPageFinished");
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Only main-frame failures swap views; failed images or scripts leave the page
            // visible.
            if (webResourceRequest.isForMainFrame()) {
                web_loading.setVisibility(View.GONE);
                PubActivity.this.webView.setVisibility(View.GONE);
                web_loading_error.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every navigation is loaded in this same WebView, and returning true stops the
            // default handling.
            webView.loadUrl(url);
            return true;
        }

    }

    private class PublicWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView webView, final int newProgress) {
            super.onProgressChanged(webView, newProgress);
            PrintLog.e("onProgressChanged", "onProgressChanged = " + newProgress);
            if(newProgress == 100) {
                web_loading.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

    }

    private class PubJSCallback {

        public PubJSCallback() {
        }

        @JavascriptInterface
        public void share(String shareurl,String sharetitle,String sharecontent,String imgurl) {
            // The URL, title and content must be non-empty, while the image URL may be empty or
            // null.
            if(!TextUtils.isEmpty(shareurl) && !TextUtils.isEmpty(sharetitle) && !TextUtils.isEmpty(sharecontent)) {
                // The page calls in on the script bridge thread; the dialog is shown on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareDialog shareDialog = new ShareDialog(mContext);
                        ShareParams shareParams = new ShareParams();
                        shareParams.mTitle = sharetitle;
                        shareParams.mContent = sharecontent;
                        shareParams.mHeadUrl = imgurl;
                        shareParams.mUrl = shareurl;
                        shareDialog.setShareParame(shareParams);
                        shareDialog.setShareFrom("PubActivity");
                        shareDialog.show();
                    }
                });
            }
        }

    }
}
