/*
 * Shows the study agreement as a web page and lets the user continue only after the page has
 * loaded and a countdown has ended. initView configures the WebView through the presenter and
 * loads the page. The WebView callbacks switch between the loading, error and content views, and a
 * successful load asks the presenter to start the countdown. The presenter then calls back through
 * ProtocolView to update the countdown text and enable the next button. Clicking next records
 * agreement, asks the presenter to submit it and finishes, and finish returns the directory ID and
 * name to the caller with result code 104.
 */
package com.quarador.android.ouc.modulestudy.protocol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.modulestudy.R;

/**
 * 学习许可协议界面
 */
public class ProtocolActivity extends BaseActivity<ProtocolPresneter>
        implements ProtocolView, View.OnClickListener, BaseFrameView.ReloadListener {

    /**
     * 数据保存之 是否已同意许可协议
     */
    private static final String SAVE_AGREE = "save_agree";
    private static final String TAG = "ProtocolActivity";

    private WebView mWebView;
    private BaseFrameView mLoadView;
    private Toolbar mTitle;
    private LinearLayout mLlNext;
    private TextView mTvCountDown;

    /**
     * 该学习目录ID
     */
    private String mDirid;
    /**
     * 该学习目录名称
     */
    private String mDiridName;
    /**
     * 是否已经同意学习许可协议
     */
    private boolean mAgree;
    /**
     * web加载是否访问错误
     */
    private boolean mLoadError;

    /**
     * Bound to the thread that constructs the activity, the main thread, so the Runnables posted
     * by loadStart, loadError and loadFinish run there; onStop empties its queue when the activity
     * is finishing.
     */
    private final Handler mHandler = new Handler();

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so the IDs and the agreed flag
        // come from onSaveInstanceState instead of the intent; both branches fill the fields
        // before the layout ID is returned.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);  // 重新创建时
        } else {
            getExtraData();
        }
        return R.layout.modulestudy_activity_protocol;
    }

    /**
     * 获取intent传递过来的数据参数
     */
    private void getExtraData() {
        Intent intent = getIntent();
        // Either extra may be absent and leave the field null; these values are never used to load
        // the page, only echoed back in the result and in saved state.
        mDirid = intent.getStringExtra("course_protocol_dirid");
        mDiridName = intent.getStringExtra("course_protocol_dirid_name");
    }

    /**
     * 重新创建时，恢复状态
     */
    private void onRestoreState(Bundle savedInstanceState) {
        // Keys match those written in onSaveInstanceState; a missing boolean reads as false, so a
        // recreated activity counts as not yet agreed unless the flag was saved as true.
        mAgree = savedInstanceState.getBoolean(SAVE_AGREE);
        mDirid = savedInstanceState.getString("course_protocol_dirid");
        mDiridName = savedInstanceState.getString("course_protocol_dirid_name");
    }

    @Override
    public void initView() {
        initTitle();
        mLlNext = (LinearLayout) findViewById(R.id.modulestudy_ll_next_protocol);
        // Starts with the disabled-looking background; setNextBtnClickAble(true) swaps in the
        // normal selector when the countdown ends.
        mLlNext.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        mTvCountDown = (TextView) findViewById(R.id.modulestudy_tv_countdown_protocol);
        mWebView = (WebView) findViewById(R.id.modulestudy_webview_protocol_activity);
        mLoadView = (BaseFrameView) findViewById(R.id.modulestudy_bfv_protocol);
        // Applied before the first loadUrl, so the first page already runs with JavaScript on and
        // caching off.
        mPresenter.setWebSetting(mWebView);
        mWebView.setWebChromeClient(new PublicWebChromeClient());
        mWebView.setWebViewClient(new ProtocolClient());
        // In Android, attaching a click listener also makes the view clickable, so
        // createAndStartTimer explicitly turns clicking off again until the countdown finishes.
        regEvent(true);
        loadUrl();
    }

    /**
     * 加载协议页面
     */
    private void loadUrl() {
        // The address is fixed as the base URL plus a path; the directory ID is not sent to the
        // page.
        String mUrl = UrlConstants.BB_BASE + "/LEAP/html/studyAgreement.html";
        mWebView.loadUrl(mUrl);
    }

    private void initTitle() {
        mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
        mTitle.setTitle(getString(R.string.modulestudy_string_course_study_protocol));
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * true registers this activity as the click and reload listener; false, passed from onStop
     * while finishing, detaches both.
     */
    private void regEvent(boolean flag) {
        if (mLlNext != null) {
            mLlNext.setOnClickListener(flag ? this : null);
        }
        if (mLoadView != null) {
            mLoadView.setOnReloadListener(flag ? this : null);
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is set before finish so that setResultToFinish sends the result and the closing
        // animation plays; the presenter's request is not awaited before the activity closes.
        if (v.getId() == R.id.modulestudy_ll_next_protocol) {
            mAgree = true;
            mPresenter.toRequest();
            finish();
        }
    }

    /**
     * 已同意协议时，设置返回结果
     */
    private void setResultToFinish() {
        // Without agreement setResult is never called, so the caller receives the default
        // cancelled result.
        if (mAgree) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", mAgree);
            intent.putExtra("course_protocol_dirid", mDirid);
            intent.putExtra("course_protocol_dirid_name", mDiridName);
            // Result code 104 carries the agreed flag plus the directory ID and name taken from
            // the intent or from restored state.
            setResult(104, intent);
        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish, because a result set after finishing is not
        // delivered; overriding finish covers every exit, including the toolbar's navigation
        // arrow.
        setResultToFinish();
        super.finish();
        if (mAgree) {
            overridePendingTransition(R.anim.modulebase_anim_activity_stay, R.anim.modulebase_anim_activity_up_down_close);
        }
    }

    /**
     * 倒计时完成，设置下一步按钮的可点击状态
     *
     * @param flag 按钮的可点击状态
     */
    @Override
    public void setNextBtnClickAble(boolean flag) {
        if (mLlNext != null) {
            mLlNext.setClickable(flag);
        }
        // Only the enabling case changes the background; passing false leaves the current one,
        // which is the unclickable shape set in initView.
        if (flag) {
            mLlNext.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        }
    }

    /**
     * 设置显示倒计时
     */
    @Override
    public void setCountDownText(String time) {
        if (mTvCountDown != null) {
            mTvCountDown.setText(time);
        }
    }

    @Override
    public void onReload(View v) {
        // 加载错误页面点击时的回调接口
        mLoadError = false;
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public class PublicWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String webPageTitle) {
            super.onReceivedTitle(view, webPageTitle);
            // Errors are detected from the page title: any non-empty title containing "error" in
            // any letter case, for example "404 Error", marks the load as failed for
            // onPageFinished.
            if (!TextUtils.isEmpty(webPageTitle) && webPageTitle.toLowerCase().contains("error") ) {
                mLoadError = true;
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    public class ProtocolClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // mLoadError comes from onReceivedTitle; when it is set, the reload view replaces the
            // content and no countdown starts.
            if (mLoadError) {
                loadError();
            } else {
                loadFinish(); // 页面加载完成后，设置加载完成界面，显示下一步视图
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在WebView中而不是默认浏览器中显示页面
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 加载页面失败之后，显示错误界面
     */
    private void loadError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The error and loading states both show only the load view and hide the page and
                // the next button.
                changeVisiableState(true, false, false);
                mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
            }
        });
    }

    /**
     * 开始加载页面，显示加载界面
     */
    private void loadStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                changeVisiableState(true, false, false);
                mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
            }
        });
    }

    /**
     * 加载完成之后，显示下一步视图
     */
    private void loadFinish() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                changeVisiableState(false, true, true);
                mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                // 这里开计时器
                mPresenter.createAndStartTimer();
            }
        });
    }

    /**
     * 切换界面按状态显示或隐藏
     *
     * @param load    是否显示加载视图
     * @param webView 是否显示网页
     * @param next    是否显示下一步按钮
     */
    private void changeVisiableState(boolean load, boolean webView, boolean next) {
        // Views are hidden with GONE, not INVISIBLE, so hidden views take up no layout space.
        if (mLoadView != null) {
            mLoadView.setVisibility(load ? View.VISIBLE : View.GONE);
        }
        if (mLlNext != null) {
            mLlNext.setVisibility(next ? View.VISIBLE : View.GONE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(webView ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onRestoreState reads, so a recreated activity keeps the agreed
        // flag and the directory data.
        super.onSaveInstanceState(outState);
        // 保存数据
        outState.putBoolean(SAVE_AGREE, mAgree);
        outState.putString("course_protocol_dirid", mDirid);
        outState.putString("course_protocol_dirid_name", mDiridName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup runs only when the activity is really finishing: the countdown is cancelled,
        // listeners are detached and pending view updates are dropped; a stop without finishing
        // leaves the timer running.
        if (isFinishing()) {
            mPresenter.stopCountTimer();
            regEvent(false);
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
