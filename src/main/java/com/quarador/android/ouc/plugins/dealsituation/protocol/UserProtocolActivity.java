/*
 * Shows an agreement web page whose URL, course id and title come from the intent or from saved
 * state. A BaseFrameView covers the page while it loads or after it fails. ProtocolClient and
 * PublicWebChromeClient share the mLoadError flag, which is set by a main-frame error or by an
 * error-like page title and checked when the page finishes. On success the page and a next button
 * appear, and the button can only be tapped after a six-second countdown. Tapping it opens course
 * detail, records the agreement as read and closes the screen. A reload from the frame view runs
 * the same load again.
 */
package com.quarador.android.ouc.plugins.dealsituation.protocol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;

public class UserProtocolActivity extends BaseActivity implements BaseFrameView.ReloadListener, View.OnClickListener {

    public final static String EXTRA_LOAD_URL = "extra_load_url";
    public final static String EXTRA_COURSE_ID = "extra_course_id";
    public final static String EXTRA_PROTOCOL_TITLE = "extra_protocol_title";

    private final static String TAG = "UserProtocolActivity";

    private WebView mWebView;
    private WebSettings mSetting;
    private BaseFrameView mBfv;
    private Toolbar mTitle;
    private TextView mTvCountDown;
    private LinearLayout mLlNext;

    private String mUrl;
    private String mId;
    /**
     * Written by both web clients, checked in onPageFinished, and cleared only by loadUrl, so once
     * set it stays set for later pages until the next reload.
     */
    private boolean mLoadError;
    private String mTitleText;

    private CountDownTimer mTimer;
    private StringBuilder mStr = new StringBuilder();

    private TextView mTvContent;

    /**
     * Reads the extras on first launch and the saved values after recreation. initTitle and
     * loadUrl depend on mTitleText and mUrl being filled here.
     */
    @Override
    public int getContentViewId(Bundle saveInstanceState) {
        if (saveInstanceState == null){
            getExtraData();
        }else{
            onRestoreState(saveInstanceState);
        }
        return R.layout.activity_userprotocol;
    }

    @Override
    public void initView() {
        initTitle();
        mWebView = (WebView) findViewById(R.id.wv_upa);
        mBfv = (BaseFrameView) findViewById(R.id.bfv_upa);
        mLlNext = (LinearLayout) findViewById(R.id.ll_next);
        // The next button starts with the disabled look, and the timer's onFinish swaps in the
        // clickable selector.
        mLlNext.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        mTvCountDown = (TextView) findViewById(R.id.tv_countdown);
        mTvContent = (TextView) findViewById(R.id.tv_content_upa);
        initWebView();
        regEvent(true);
        loadUrl();
    }

    private void setCountDownText(String text){
        try {
            if (null != mTvCountDown){
                mTvCountDown.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is created only once per activity. Later successful loads, after a reload or a
     * followed link, neither restart nor extend the countdown. The button is made unclickable
     * here, after regEvent has run, because setting a click listener makes an Android view
     * clickable again.
     */
    private void createAndStartTimer(){
        if (null == mTimer){
            if (null != mLlNext){
                mLlNext.setClickable(false);
            }
            createCountTimer();
            startCountTimer();
        }
    }

    private void createCountTimer(){
        // Counts down 6000 ms with a tick roughly every 1000 ms.
        mTimer = new CountDownTimer(6 * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so with 5400 ms left the label reads "（5s）".
                int time = (int) (millisUntilFinished / 1000);
                mStr.setLength(0);
                mStr.append("（").append(time).append("s）");
                setCountDownText(mStr.toString());
            }

            @Override
            public void onFinish() {
                setCountDownText("");
                if (null != mLlNext){
                    mLlNext.setClickable(true);
                    mLlNext.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
                }
            }
        };
    }

    private void startCountTimer(){
        if (null != mTimer){
            mTimer.start();
        }
    }

    private void stopCountTimer(){
        if (null != mTimer){
            mTimer.cancel();
        }
    }

    private void loadUrl(){
        // Clears any earlier error so that a reload can succeed.
        mLoadError = false;
        loadStart();
        if (null != mWebView){
            mWebView.loadUrl(mUrl);
        }
        PrintLog.e(TAG,"mUrl: " + mUrl);
    }

    private void initTitle() {
        mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
        mTitle.setTitle(mTitleText);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void regEvent(boolean reg) {
        if (null != mBfv){
            mBfv.setOnReloadListener(reg ? this : null);
        }
        if (null != mLlNext){
            mLlNext.setOnClickListener(reg ? this : null);
        }
    }

    private void initWebView() {
        mSetting = mWebView.getSettings();
        mWebView.clearHistory();
        mSetting.setLoadWithOverviewMode(true);
        mSetting.setUseWideViewPort(true);
        mSetting.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the page from the network rather than from the HTTP
        // cache.
        mSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置DOM 存储
        mSetting.setDomStorageEnabled(true);
        //设置应用缓存大小及路径
        mSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        mSetting.setAppCachePath(appCachePath);
        //允许访问文件
        mSetting.setAllowFileAccess(true);
        //开启应用程序Cache 缓存功能
        mSetting.setAppCacheEnabled(true);
        mSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebViewClient(new ProtocolClient());
        mWebView.setWebChromeClient(new PublicWebChromeClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_next:
                // Opens course detail and marks this course's agreement as read, then finishes so
                // that Back does not return to the agreement.
                UserProtocol.toJumpCourseDetail(this,mId,true);
                finish();
                break;
        }
    }

    private void loadStart(){
        if (null != mBfv){
            // Posting defers the visibility change to the frame view's message queue, so it runs
            // on the UI thread after the current callback returns.
            mBfv.post(new Runnable() {
                @Override
                public void run() {
                    visiableState(true,false,false);
                    mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
                }
            });
        }
    }

    private void loadError(){
        if (null != mBfv){
            mBfv.post(new Runnable() {
                @Override
                public void run() {
                    visiableState(true,false,false);
                    mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
                }
            });
        }
    }

    private void loadSuccess(){
        if (null != mBfv){
            mBfv.post(new Runnable() {
                @Override
                public void run() {
                    // On success the frame view is hidden and both the page and the next button
                    // are shown; loading and error states show only the frame.
                    visiableState(false,true,true);
                    mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                    createAndStartTimer();
                }
            });
        }
    }

    /**切换可见性*/
    private void visiableState(boolean baseFrame,boolean webview,boolean next){
        if (null != mBfv){
            mBfv.setVisibility(baseFrame ? View.VISIBLE : View.GONE);
        }
        if (null != mLlNext){
            mLlNext.setVisibility(next ? View.VISIBLE : View.GONE);
        }
        if (null != mWebView){
            mWebView.setVisibility(webview ? View.VISIBLE : View.GONE);
        }
    }

    private void getExtraData(){
        Intent intent = getIntent();
        mId = intent.getStringExtra(EXTRA_COURSE_ID);
        mUrl = intent.getStringExtra(EXTRA_LOAD_URL);
        mTitleText = intent.getStringExtra(EXTRA_PROTOCOL_TITLE);
    }

    private void onRestoreState(Bundle saveInstanceState){
        mId = saveInstanceState.getString(EXTRA_COURSE_ID);
        mUrl = saveInstanceState.getString(EXTRA_LOAD_URL);
        mTitleText = saveInstanceState.getString(EXTRA_PROTOCOL_TITLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the intent extras, so onRestoreState can read them back
        // with the same constants.
        outState.putString(EXTRA_COURSE_ID,mId);
        outState.putString(EXTRA_LOAD_URL,mUrl);
        outState.putString(EXTRA_PROTOCOL_TITLE,mTitleText);
    }

    @Override
    public void onReload(View view) {
        loadUrl();
    }

    private class ProtocolClient extends WebViewClient{

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count, so a failed image or script inside an otherwise
            // loaded page does not mark the load as failed.
            if (request.isForMainFrame()){
                mLoadError = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each navigation, including links followed through shouldOverrideUrlLoading, brings
            // the loading frame back.
            loadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A failed load is detected through a main-frame error or through the page title.
            if (mLoadError){
                loadError();
            }else {
                loadSuccess();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps every followed link inside this WebView. Returning true tells the WebView that
            // the URL has already been handled.
            view.loadUrl(url);
            return true;
        }
    }

    private class PublicWebChromeClient extends WebChromeClient{

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title such as "404 Error" lowercases to "404 error", which contains "error", so
            // the page counts as failed when onPageFinished checks the flag.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")){
                mLoadError = true;
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWebView){
            mWebView.clearHistory();
            mWebView.destroy();
        }
        // Cancelling the timer stops onFinish from later touching the views of the destroyed
        // activity.
        stopCountTimer();
    }
}
