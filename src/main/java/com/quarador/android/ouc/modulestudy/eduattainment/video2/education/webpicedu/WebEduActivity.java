/*
 * Shows one course item as a web page in a WebView alongside a picture, with a loading overlay
 * that can report failure and offer a reload. Parameters come from the intent or from saved state.
 * initView sets up the toolbar, the picture size, the overlay and the WebView clients, then asks
 * the presenter to load, and the presenter answers through loadWeb, loadPic, setTitle and the
 * loading, dismiss and error callbacks. The WebViewClient hides the overlay when the page
 * finishes, or switches it to error if the main page failed, and onReload uses that same flag to
 * choose between reloading the WebView and asking the presenter again. On destroy the WebView is
 * detached and destroyed before the presenter is marked finished.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.webpicedu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.presenter.WebEduPresenter;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.WebEduView;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class WebEduActivity extends BaseActivity<WebEduPresenter> implements WebEduView, BaseFrameView.ReloadListener {

    private static final String TAG = "WebEduActivity";
    private WebView mWebView;
    private ImageView mIv;
    private VideoParams mParams;
    private Toolbar mToolbar;
    private WebSettings mWebSettings;
    private BaseFrameView mBaseFrameView;
    /**
     * Set by onReceivedError when the page itself fails, not a subresource. It is cleared only in
     * onReload, before the WebView reloads.
     */
    private boolean mWebLoadError;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Both branches read mParams under the key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            onResInstance(savedInstanceState);
        } else {
            getExtraData();
        }
        return R.layout.modulestudy_activity_webedu;
    }

    /**
     * 加载数据
     */
    private void preformLoad() {
        mPresenter.reLoad();
    }

    public void loadWebResource(String url) {
        // Presenter callbacks can arrive while the activity is closing; such loads are dropped, as
        // are any made before initView has found the WebView.
        if (isFinishing()) {
            return;
        }
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void loadPicResource(String url) {
        if (isFinishing()) {
            return;
        }
        // An empty URL leaves the image unchanged; otherwise the placeholder shows until Glide
        // delivers the picture.
        if (mIv != null && !strIsEmpty(url)) {
            Glide.with(this)
                    .load(url).placeholder(R.drawable.modulestudy_bg_error_4)
                    .into(mIv);
        }
    }

    @Override
    public void initView() {
        initTitle();
        mWebView = findViewById(R.id.wv_webedu);
        mIv = findViewById(R.id.iv_webedu);
        autoSize(mIv);
        mBaseFrameView = findViewById(R.id.bfv_webedu);
        // The overlay must be found here, before preformLoad, because the presenter's loading
        // callbacks post to it.
        mBaseFrameView.setOnReloadListener(this);


        // The clients are attached before the first load so that onPageFinished and
        // onReceivedError see it; without them, the end of the page would not reach the overlay.
        initWebSetting();
        preformLoad();
    }

    private void autoSize(ImageView iv) {
        int width = ScreenUnit.getWidth();
        // Height is half the screen width, rounded down: a width of 1080 gives 540, and 1081 also
        // gives 540. The width is left as the layout set it.
        int height = width / 2;
        // The cast requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.height = height;
        iv.requestLayout();
    }

    private boolean strIsEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    private void initTitle() {
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置WebSettings
     */
    private void initWebSetting() {
        mWebSettings = mWebView.getSettings();
        //设置页面自适应屏幕大小
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        //开启JavaScript
        mWebSettings.setJavaScriptEnabled(true);

        //设置Cache
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes of application cache, stored in the app's cache
        // directory set below.
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);

        //设置渲染优先级
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * 获取数据
     */
    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_params_parcelable");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("video_params_parcelable", mParams);
    }

    /**
     * 获取数据
     */
    private void onResInstance(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("video_params_parcelable");
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView, and
            // the overlay logic in onPageFinished applies to each page.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page error seen at any point during the load turns the overlay to its error state
            // instead of hiding it when the page ends.
            if (mWebLoadError) {
                error();
            } else {
                mWebLoadError = false;
                dismissLoadingDialog();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource failures, such as a missing image, are ignored; only a failure of the
            // page itself marks the load as failed.
            if (request.isForMainFrame()) {
                mWebLoadError = true;
            }
        }
    };

    @Override
    public void showLoadingDialog() {
        // Posting to the overlay view makes the status change run on the UI thread, whatever
        // thread the caller is on.
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadStartStatus();
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadFinishStatus();
            }
        });
    }

    @Override
    public void error() {
        if (isFinishing()) {
            return;
        }
        // Reached both from the presenter and from onPageFinished after a main-page failure.
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadErrorStatus();
            }
        });
    }

    private void loadStartStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
        mBaseFrameView.setVisibility(View.VISIBLE);
    }

    private void loadFinishStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
        mBaseFrameView.setVisibility(View.GONE);
    }

    private void loadErrorStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
        mBaseFrameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadPic(String url) {
        loadPicResource(url);
    }

    @Override
    public void loadWeb(String url) {
        loadWebResource(url);
    }

    @Override
    public void setTitle() {
        if (mParams != null) {
            // The toolbar title comes from mParams.mCwidName; without params it keeps the empty
            // title set in initTitle.
            mToolbar.setTitle(mParams.mCwidName);
        }
    }

    @Override
    public VideoParams getVideoParams() {
        return mParams;
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * 释放资源
     */
    private void release() {
        // Failures while tearing down the WebView are printed and swallowed, so onDestroy still
        // goes on to mark the presenter finished and call super.
        try {
            //先从父视图中移除WebView，再销毁
            detachWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * detach WebView
     */
    private void detachWebView() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(mWebView);
            }
            //移除所有子视图
            mWebView.removeAllViews();
            //销毁Webview本身
            mWebView.destroy();
            //关闭JavaScript
            mWebSettings.setJavaScriptEnabled(false);
        }
    }


    @Override
    public void onReload(View v) {
        // A set flag means the overlay error came from the page load. Only the WebView is
        // reloaded, without asking the presenter again, and the overlay returns to loading until
        // onPageFinished decides the next state.
        if (mWebLoadError) {
            mWebLoadError = false;
            loadStartStatus();
            mWebView.reload();
        } else {
            // Otherwise the error arrived through error() from the presenter side, so the data is
            // fetched again through the presenter.
            mPresenter.reLoad();
        }
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish for the caller to receive it.
        setResultToFinish();
        super.finish();
    }

    /**
     * 设置返回数据
     */
    private void setResultToFinish() {
        boolean isUpdate = mPresenter.isUploaded();
        // When nothing was uploaded no result is set, and the caller gets the default cancelled
        // result.
        if (isUpdate) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", isUpdate);
            setResult(102, intent);
        }
    }

    @Override
    public void onDestroy() {
        release();
        //设置已销毁
        mPresenter.setFinished();
        super.onDestroy();
    }
}
