/*
 * Shows an advertisement page in a WebView, with a progress bar, a back button and an error layer.
 * onCreate calls the subclass init first, then binds the views, configures the WebView and loads
 * getUrl(), and finally attaches the listeners. Subclasses must make getUrl() valid inside init.
 * Each load goes through checkNetwork, which swaps in the error layer and shows a toast when the
 * device is offline. Tapping the error layer reloads the last finished page, or the original URL
 * if no page has finished.
 */
package com.quarador.android.ouc.advertisement.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

public abstract class BaseAdDetailActivity extends Activity implements View.OnClickListener, View.OnKeyListener {

    private static final String TAG = "BaseAdDetailActivity";
    private WebView mWv;
    private ProgressBar mPb;
    private RelativeLayout mRlback;
    /**
     * Set by onPageFinished to the last loaded URL. reload prefers it over getUrl() so the user
     * returns to the page they navigated to.
     */
    private String mUrl;
    /**
     * Used to delay resetting the progress bar after a page completes.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout mRlload_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addetail);

        // Must come before initData, which reads getUrl().
        init(savedInstanceState);

        initView();

        initData();

        initEvent();
    }


    private void initView() {
        mRlback = (RelativeLayout) findViewById(R.id.addetail_back);

        mWv = (WebView) findViewById(R.id.addetail_webview);

        mPb = (ProgressBar) findViewById(R.id.addetail_pb);

        mRlload_error = (RelativeLayout) findViewById(R.id.loading_error_rootview);

    }

    private void initData() {
        WebSettings webSettings = mWv.getSettings();

        // 设置与Js交互的权限
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);

        //首次进入强制使用网络数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);

        //使用 AppCache 时,必需要设置的属性。如果没有设置 setAppCachePath,CacheStorage 将找不到可用的数据库。
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        //设置 WebView 的 RenderPriority
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //默认显示图片
        webSettings.setLoadsImagesAutomatically(true);

        String url = getUrl();

        mWv.setWebViewClient(new BaseAdDetailClient());
        mWv.setWebChromeClient(new BaseAdDetailChromeClient());
        // When offline, nothing is loaded, and checkNetwork has already shown the error layer.
        if (checkNetwork()) {
            mWv.loadUrl(url);
        }
    }

    private void initEvent() {
        mRlback.setOnClickListener(this);
        mWv.setOnKeyListener(this);
        mRlload_error.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addetail_back:
                finish();
                break;
            case R.id.loading_error_rootview://重新加载数据
                reload();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //goback
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (mWv.canGoBack()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && checkNetwork())
                    mWv.goBack();
                return true;
            }

        }
        return false;
    }

    private class BaseAdDetailClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the page again in case an earlier error had hidden it.
            if (checkNetwork()) {
                mWv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            mUrl = url;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (checkNetwork()) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch to the error layer. Failed images or scripts leave
            // the page visible.
            if (request.isForMainFrame()) {
                loading_error();
            }
        }
    }

    private class BaseAdDetailChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            PrintLog.d(TAG, "newProgress:" + newProgress);
            mPb.setProgress(newProgress);
            // When loading reaches 100, the bar is emptied 200 ms later. It stays in the layout
            // but shows 0.
            if (newProgress == 100) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPb();
                    }
                }, 200);// 200ms后执行Runnable中的run方法
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Any title containing "error" in any letter case, such as "404 Error", is treated as
            // a failed load.
            if (!TextUtils.isEmpty(title)) {
                if (title.toLowerCase().contains("error")) {
                    loading_error();
                }
            }
        }
    }

    private void dismissPb() {
        mPb.setProgress(0);
    }

    /**
     * Returns false and shows the error UI when no network is available.
     */
    private boolean checkNetwork() {
        if (!NetUtil.isNetWorkEnable(this)) {
            loading_error();
            DZZWTools.showToast(this, getString(R.string.modulebase_string_network_error_text),
                    2000);
            return false;
        }
        return true;
    }

    private void reload() {
        if (checkNetwork()) {
            mRlload_error.setVisibility(View.GONE);
            mWv.setVisibility(View.VISIBLE);
            // For example, after navigating from getUrl() to a linked page, reload reopens the
            // linked page.
            mWv.loadUrl(TextUtils.isEmpty(mUrl) ? getUrl() : mUrl);
        }
    }

    /**
     * 加载出错
     */
    private void loading_error() {
        // The error layer and the WebView are swapped so only one of them is visible.
        mRlload_error.setVisibility(View.VISIBLE);
        mWv.setVisibility(View.GONE);
    }



    /**
     * Called first in onCreate, before any view exists. It should read the intent so that getUrl()
     * can answer.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * Called in initData and by reload when no page has finished loading yet.
     */
    protected abstract String getUrl();
}
