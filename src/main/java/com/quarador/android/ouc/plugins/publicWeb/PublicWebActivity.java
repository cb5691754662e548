/*
 * Shows one web page in an X5 WebView, taking its title, starting URL, back style and share text
 * from the launching Intent. initView finds the views, configures the WebView, reads the extras
 * and loads the first URL, then registers for EventBus events, which onDestroy unregisters. A
 * shared mLoadError flag is set by main-frame errors, by page titles containing "error" or by a
 * failed network check. onPageFinished reads that flag to choose between the BaseFrameView status
 * overlay and the WebView. The presenter is exposed to page scripts as "bb", and the View contract
 * methods below retitle the page, close it, open native screens or push the app version into the
 * page.
 */
package com.quarador.android.ouc.plugins.publicWeb;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.dialog.ShareDialog;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.PublicWebEvent;
import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so the page can be opened by route as well as by an
 * explicit Intent.
 */
@Route(path = "/app/PublicWebActivity")
public class PublicWebActivity extends BaseActivity<PublicWebPresenter> implements BaseFrameView.ReloadListener, PublicWebContract.View, View.OnClickListener {
    /**
     * Intent extra keys and values; a BACK_TYPE of BACK_FORK gives a close icon that finishes at
     * once, and any other value, null included, gives the back arrow that walks page history
     * first.
     */
    public static String TITLE = "distext";
    public static String URL = "address";
    public static String BACK_TYPE = "backtype";
    public static String BACK_ARROW = "backarrow";
    public static String BACK_FORK = "fork";
    public static String PAGE_NAME = "PublicWebActivity";
    public static String FROM_PAGE = "from_page";
    public static String ISREPORT = "isreport";
    public static String IS_VISIABLE_SHARE = "is_visiable_share";
    public static String SHARETITLE = "sharetitle";
    public static String SHARECONTENT = "sharecontent";
    public static String SHAREPIC = "sharepic";
    private Toolbar mToolbar;
    private String mTitle;
    /**
     * Kept unchanged so a JFRW event can reload the very first page.
     */
    private String mFirstUrl;
    /**
     * Starts as the first URL and is replaced by each finished page's URL, so reload and share use
     * the latest page.
     */
    private String mUrl;
    /**
     * Overwritten by initData with the raw extra, which may be null; null behaves like BACK_ARROW.
     */
    private String mBack_type = BACK_ARROW;
    private BaseFrameView mBfv;
    private WebView mWv;
    private WebSettings webSettings;

    /**
     * Raised during a load and read in onPageFinished; cleared by onReload or by the delayed
     * success callback.
     */
    private boolean mLoadError = false;
    /**
     * Cleared by close() so late loadStart or loadError callbacks stop touching the overlay;
     * loadSuccess does not check it.
     */
    private boolean mIsCurrentPage = true;

    private static final String TAG = "PublicWebActivity";
    private View mShareView;
    private String shareTitle;
    private String shareContent;
    private String sharePic;

    @Override
    public void initView() {
        mIsCurrentPage = true;
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);
        mBfv = (BaseFrameView) findViewById(R.id.publicweb_bfv);
        mWv = (WebView) findViewById(R.id.publicweb_wv);
        // initWebView must run before initData, since initData loads the first URL and the clients
        // must already be attached to drive the overlay for that load.
        initWebView();
        initData();
        initEvent();
        // Paired with the unregister in onDestroy; toHandlePublicWebEvent receives events on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    private void initWebView() {
        webSettings = mWv.getSettings();
        mWv.clearHistory();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适应webview 的大小
        webSettings.setJavaScriptEnabled(true);// 设置 webview的 javascript权限 //js接口
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置 缓存模式,根据需求来决定 以什么模式加载
        webSettings.setDomStorageEnabled(true);//开启本地 DOM（document object model文档对象模型） storage。(html5中的webstorage功能的开关应该为true)//建议默认开启
        // 1024 * 1024 * 8 = 8,388,608 bytes, or 8 MiB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);//设置Application Caches缓存 大小
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();//获取本地 缓存的地址
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setAppCacheEnabled(true);//开启 Application Caches功能。
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //让webview 启动优先级尽量达到HIGH

        // Attached before any loadUrl, so the very first navigation already drives loadStart and
        // onPageFinished.
        mWv.setWebViewClient(new PublicWebClient());
        mWv.setWebChromeClient(new PublicWebChromeClient());
        // Page scripts reach the presenter's exposed methods through the object "bb", which needs
        // the JavaScript setting enabled above.
        mWv.addJavascriptInterface(mPresenter, "bb");


    }

    private void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(TITLE);
        mFirstUrl = intent.getStringExtra(URL);
        mBack_type = intent.getStringExtra(BACK_TYPE);
        // Reload before any page finishes retries this first URL.
        mUrl = mFirstUrl;
        if (BACK_FORK.equals(mBack_type)) {
            mToolbar.setNavigationIcon(R.drawable.modulebase_src_ic_close);
        } else {
            mToolbar.setNavigationIcon(R.drawable.modulebase_bb_titlebar_ic_back);
        }
        setWebTitle(mTitle);
        // When offline, this shows the error overlay and a toast instead of loading.
        toLoadUrl(mFirstUrl);
        shareTitle = intent.getStringExtra(SHARETITLE);
        shareContent = intent.getStringExtra(SHARECONTENT);
        sharePic = intent.getStringExtra(SHAREPIC);
        // Defaults to false, so the share entry stays hidden unless the caller asks for it.
        visiableShareView(intent.getBooleanExtra(IS_VISIABLE_SHARE, false));
        PrintLog.e(TAG, "mTitle: " + mTitle + " mFirstUrl: " + mFirstUrl + " mBack_type: " + mBack_type);
    }

    //初始化分享入口
    private void visiableShareView(boolean is_visiable) {
        if (is_visiable) {
            mShareView = findViewById(R.id.bb_toolbar_right_rl);
            mShareView.setVisibility(View.VISIBLE);
            mShareView.setOnClickListener(this);
        } else {
            mShareView = findViewById(R.id.bb_toolbar_right_rl);
            mShareView.setVisibility(View.GONE);
        }
    }

    //执行分享
    private void preformShare() {
        ShareDialog shareDialog = new ShareDialog(this);
        ShareParams mShare = new ShareParams();
        mShare.mTitle = shareTitle;
        mShare.mContent = shareContent;
        mShare.mHeadUrl = sharePic;
        mShare.mUrl = mUrl;
        shareDialog.setShareParame(mShare);
        shareDialog.show();
    }

    /**
     * With the fork style, the navigation icon calls finish() directly and leaves mIsCurrentPage
     * set; the arrow style steps back through history and only calls close() once history is
     * empty.
     */
    private void initEvent() {
        mBfv.setOnReloadListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BACK_FORK.equals(mBack_type)) {
                    finish();
                } else {
                    if (mWv.canGoBack()) {
                        mWv.goBack();
                    } else {
                        close();
                    }
                }
            }
        });
    }

    /**
     * The network check comes first and shows its own error, so callers need no separate handling
     * for the offline case.
     */
    private void toLoadUrl(String targetUrl) {
        if (checkNetwork()) {
            if (mWv != null) {
                mWv.loadUrl(targetUrl);
            }
        }
    }

    /**
     * Besides returning false when offline, this switches to the error overlay and shows the
     * network error toast.
     */
    private boolean checkNetwork() {
        if (!NetUtil.isNetWorkEnable(mContext)) {
            loadError();
            showToast(mContext.getString(R.string.modulebase_string_network_error_text));
            return false;
        }
        return true;
    }


    /**
     * Runs for every navigation, including links re-routed by shouldOverrideUrlLoading, and hides
     * the WebView behind the loading state.
     */
    private void loadStart() {
        if (mIsCurrentPage) {
            mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
            mBfv.setVisibility(View.VISIBLE);
            mWv.setVisibility(View.GONE);
        }
    }

    /**
     * Waits 200 ms on an io timer before switching back to the main thread to reveal the page; the
     * subscription is added to mRxmanager.
     */
    private void loadSuccess() {
        Disposable disposable = Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                        mBfv.setVisibility(View.GONE);
                        if (mWv != null) {
                            mWv.setVisibility(View.VISIBLE);
                        }
                        // Cleared only after the delay, so a new error raised within those 200 ms
                        // is overwritten.
                        mLoadError = false;
                    }
                });
        mRxmanager.addDisposable(disposable);
    }

    /**
     * Does nothing after close(); otherwise it keeps the flag raised so the next finished page
     * also shows the error.
     */
    private void loadError() {
        if (mIsCurrentPage) {
            mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
            mBfv.setVisibility(View.VISIBLE);
            mWv.setVisibility(View.GONE);
            mLoadError = true;
        }
    }

    @Override
    public void onReload(View v) {
        // Cleared first so the retried load is judged on its own errors and not on the earlier
        // failure.
        mLoadError = false;
        toLoadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when page history exists; otherwise super handles back as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWv.canGoBack()) {
            if (mWv.canGoBack()) {
                mWv.goBack();
            } else {
                close();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Turns WebView callbacks into overlay state changes through loadStart, loadSuccess and
     * loadError.
     */
    private class PublicWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mUrl = url;
            // The flag collected during the load decides the outcome, because an error page still
            // reaches onPageFinished.
            if (mLoadError) {
                loadError();
            } else {
                loadSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures mark the page as failed; a broken image or script on the
            // page does not.
            if (request.isForMainFrame()) {
                mLoadError = true;
            }
        }

        /**
         * Every link opens in this same WebView, and returning true tells the WebView the
         * navigation is already handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class PublicWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                // 标题含 error 时视为加载失败
                if (title.toLowerCase().contains("error")) {
                    // The flag is read when the page finishes, so a title arriving after
                    // onPageFinished only affects the next load.
                    mLoadError = true;
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * JavaScript is disabled and history cleared before destroy, and only when the WebView was
     * found.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWv != null) {
            webSettings.setJavaScriptEnabled(false);
            mWv.clearHistory();
            mWv.destroy();
        }
    }

    @Override
    public void setWebTitle(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void close() {
        mIsCurrentPage = false;
        this.finish();
    }

    @Override
    public void jumpToActivity(String pagetype, Bundle bundle) {
        PublicWebJumpUtil.jumpToActivity(this,pagetype,bundle);
    }

    /**
     * Posting to the WebView runs the load on its UI thread; it calls the page function
     * setDeviceInfoForGA with the version name wrapped in single quotes.
     */
    @Override
    public void googleTracker() {
        mWv.post(new Runnable() {
            @Override
            public void run() {
                mWv.loadUrl("javascript:setDeviceInfoForGA('" + ApkUtil.getVersionName() + "')");
            }
        });
    }

    /**
     * 执行分享
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bb_toolbar_right_rl) {
            preformShare();
        }
    }

    /**
     * A JFRW event reloads the first URL and not the current one; other categories are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toHandlePublicWebEvent(PublicWebEvent event) {
        PublicWebEvent.Category category = event.getCategory();
        switch (category) {
            case JFRW:
                toLoadUrl(mFirstUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_publicweb;
    }
}
