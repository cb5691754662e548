/*
 * Hosts a page in a BbWebView. onCreate wraps the subclass layout in a WebTitleDelegate view,
 * attaches a presenter found from the type parameter, then runs title setup, initView, web view
 * wiring and performLoadWeb in that order. The bridge, WebViewClient and WebChromeClient report
 * back through the Callback listener methods here, which drive the title bar's progress, title and
 * error state. The back key either walks the web history or hands the decision to a page JS
 * function. The network listener, registered only between onResume and onPause, switches cache
 * mode and reloads after an error. finish and onDestroy both release the bridge and notify the
 * presenter.
 */
package com.quarador.android.ouc.modulebase.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quarador.android.ouc.modulebase.base.delegate.WebTitleDelegate;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.InitedWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseFileChooser;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseWebChromeClient;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseWebViewClient;
import com.quarador.android.ouc.modulebase.base.web.jspreform.PerformJsMethod;
import com.quarador.android.ouc.modulebase.base.web.webcallback.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.GenericUtil;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.MonitorNetState;
import com.quarador.android.ouc.modulebase.utils.net.NetCallback;

/**
 * ------------------------------------------------------------------------------
 * 注意：
 * 此类（BaseWebActivity）不处理项目相关的JS事件，JS事件取决于项目
 * -------------------------------------------------------------------------------
 * 1. 注入Bridge事件监听
 * 2. 网页加载响应的事件方法，请参考Callback.WebViewClientListener
 * 3. 网页加载进度监听，请参考Callback.WebChromeListener
 * 4. 执行WebView的JS事件，参考（PerformJsMethod.jsMethod）
 * 5. ☆☆☆☆☆ 调用了BbWebView的onResume（）和onPause（）方法
 * -------------------------------------------------------------------------------
 *
 * @see Callback.WebViewClientListener
 * @see Callback.WebChromeListener
 */

public abstract class BaseWebActivity<P extends BasePresenter> extends BaseSuperActivity
        implements View.OnClickListener, NetCallback.NetStateChangeListener,
                   Callback.WebChromeListener, Callback.WebViewClientListener,
                   WebTitleDelegate.WebTitleListener {
    private static final String TAG = "BaseWebActivity";
    /**
     * 45 dp converted to pixels once, when the class is loaded.
     */
    public static final int TITLE_BAR_MARGIN_TOP = ScreenUnit.dip2px(45);// 导航栏高度
    /**
     * onProgressChanged treats progress at or above this value as finished.
     */
    private static final int LOADING_ROGRESS_FINISH = 100;
    /**
     * Bound to the main looper. All its pending messages are removed in beforeOnDestroyRecycle.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null when GenericUtil finds no presenter. Every later use checks for null.
     */
    public P mPresenter;            // Presenter
    public Context mContext;        // 上下文
    public RxManager mRxmanager;    // RxJava
    private BbWebView mWebView;            // Web
    private BaseBridge mBridge;         // 注入事件监听
    private WebTitleDelegate mTitleDelegate; // Title
    private BaseFileChooser mFileChooser; // FileChooser
    /**
     * Set by every loadUrl(String) call. When setUpBack() is false, the back key only reaches the
     * JS checkBack path after this is set.
     */
    private boolean mRestrain;
    private boolean mRecycle;
    /**
     * Settings returned by InitedWebView.init. They are null until initBridgeAndWebSetting runs;
     * the network callbacks change their cache mode.
     */
    private WebSettings mWebSetting;

    /*                                                          WebView                                                      */

    protected abstract BaseBridge getWebBridge(); // 获取Bridge

    /**
     * Called once in init, after initView. It must return a non-null view, because
     * addJavascriptInterface is called on it directly.
     */
    public abstract BbWebView getWebView(); // 获取WebView

    /**
     * The returned layout goes into the title delegate's view in requestWindowFeature2, not into
     * setContentView.
     */
    protected abstract int getLayoutResourceId(Bundle savedInstanceState); // 获取Web layoutResId

    /**
     * Runs last in init, once the bridge and both clients are attached, so the first load is
     * already observed by them.
     */
    protected abstract void performLoadWeb();// 加载Web 资源

    protected abstract void initView(); // init

    protected void loadingFinish() {}

    protected void loadingProgress(int progress) {}

    /**
     * Also sets the title bar's visibility in initTitle.
     */
    public boolean hasTitleBar() {
        return true;
    }

    protected void setTitleBarBackgroundColor(int color) {
        // The colour is applied only when the title bar is enabled and the delegate exists.
        if (hasTitleBar()) {
            if (mTitleDelegate != null){
                mTitleDelegate.setTitleBackgroundColor(color);
            }
        } else {
            illegalStateException();
        }
    }

    /**
     * when you wang to customized WebViewClient
     *
     * 无特殊要求默认响应Web 事件
     */
    protected BaseWebViewClient getWebViewClient() {return null;}

    /**
     * when you wang to customized WebChromeClient
     *
     * 无特殊要求默认响应Web 事件
     */
    protected BaseWebChromeClient getWebChromeClient() {return null;}

    @Deprecated
    protected String getWebTitle() {
        return "";
    }

    protected int overrideRightImageBtn() {
        return -1;
    }

    protected String overrideRightTextBtn() {
        return null;
    }

    @Override
    public void clickRightTvBtn() {}

    @Override
    public void clickRightIvBtn() {
        // The right image button calls the page's JS function "newsShare" with an empty argument.
        PerformJsMethod.jsMethod(mWebView,"newsShare","",null);
    }

    @Override
    public void clickTitleOnBack() {
        // 模拟返回键，event 为 null 时无法回退则直接关闭
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    @Override
    public void clickForceClose() {
        // Force close finishes at once, without consulting web history or JS.
        finish();
    }

    /**
     * true: back steps through web history. false: back goes to the page's JS checkBack once a URL
     * has been loaded.
     */
    protected boolean setUpBack() {
        return true;
    }

    /* ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate applies the theme and no-title feature first, because
        // requestWindowFeature2 adds views and features cannot be requested after that.
        super.onCreate(savedInstanceState);
        requestWindowFeature2(savedInstanceState);
        mContext = this;
        mPresenter = GenericUtil.getT(this, 0);
        mRxmanager = new RxManager();
        // The presenter is wired only when this activity also implements BaseView. Otherwise it is
        // neither attached nor initialised.
        if (mPresenter != null && this instanceof BaseView) {
            mPresenter.mContext = this;
            mPresenter.attachV(this);
            mPresenter.setRxManager(mRxmanager);
        }
        // init runs before mPresenter.init(), so the view, bridge and clients exist when the
        // presenter starts.
        init();
        if (mPresenter != null && this instanceof BaseView) {
            mPresenter.init();
        }
    }

    public final Handler getUIHandler() {
        return mUIHandler;
    }

    /* ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    protected final void reloadTitleBar(boolean which) {
        if (mTitleDelegate != null) {
            mTitleDelegate.setVisibleTitleBar(which);
        }
    }

    protected void loadUrl(WebParams webParams) {
        if (webParams != null) {
            loadUrl(webParams.mWebUrl);
        }
    }

    protected void loadUrl(String data) {
        // Set before the null/empty check, so even a load that is skipped enables the checkBack
        // path.
        mRestrain = true;
        if (mWebView != null && !TextUtils.isEmpty(data)) {
            mWebView.loadUrl(data);
        } else {
            PrintLog.e(TAG, "mWebView = " + mWebView + " path = " + data);
        }
        PrintLog.e(TAG, "url: " + data);
    }

    protected void onRefresh() {
        AlertUtil.showToast("please Override onRefresh() method");
    }

    /**
     * Example: setUpBack() true and history A→B on B: webViewGoBack returns to A and the key is
     * consumed. With no history, the key falls through to super, or to finish() when called from
     * the title back button with a null event.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (beforeOnKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (setUpBack()) {
                // 优先回退页面
                if (webViewGoBack()) {
                    return true;
                }
            } else {
                // HOOK WebViewPage
                if (mRestrain) {
                    if (checkBack()) {
                        return true;
                    }
                }
            }
        }
        // A null event only comes from clickTitleOnBack. Anything not handled above closes the
        // page, since super.onKeyDown is given a real event only.
        if (event == null) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean beforeOnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    // 检测网页回退
    protected boolean checkBack() {
        // Returns true whenever a web view exists. The key is always consumed, the page's JS
        // decides whether to navigate, and the force-close button appears so the user can still
        // leave.
        if (mWebView != null) {
            PerformJsMethod.jsMethod(mWebView, checkBackName(), "", null);
            // 显示 forceCloseTextView
            if (mTitleDelegate != null) {
                mTitleDelegate.visibleForceClose();
            }
            return true;
        }
        return false;
    }

    protected String checkBackName() {
        return "checkBack";
    }

    // 网页回退一页
    protected boolean webViewGoBack() {
        // Example: history A, about:blank, B while on B. goBack lands on the blank page, the
        // recursion steps on to A, and the result is true. If the blank page is the first entry,
        // the recursion finds nothing earlier and returns false after already stepping back once.
        if (mWebView != null && mWebView.canGoBack() && mWebView.canGoBackOrForward(-1)) {
            mWebView.goBack();
            // 跳过空白页
            if ("about:blank".equalsIgnoreCase(mWebView.getOriginalUrl())) {
                return webViewGoBack();
            }
            // 显示 forceCloseTextView
            if (mTitleDelegate != null) {
                mTitleDelegate.visibleForceClose();
            }
            return true;
        }
        return false;
    }

    /* ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */

    @Override
    public void loadingError() {
        // Puts the title delegate into its error state. errorReload later checks this through
        // checkLoadErrorState.
        if (mTitleDelegate != null) {
            mTitleDelegate.loadingWebError();
        }
        PrintLog.e(TAG, "loadingError");
    }

    @Override
    public void loadingStart() {
        if (mTitleDelegate != null) {
            mTitleDelegate.loadingWebNormal();
        }
        PrintLog.e(TAG, "loadingStart");
    }


    /* ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */

    @Override
    public void startIntent(Intent execIntent) {
        // startActivity goes through BaseSuperActivity's startActivityForResult override, so the
        // intent is checked and its bundle recycled.
        startActivity(execIntent);
    }

    @Override
    public void onReceivedTitle(String title) {
        if (mTitleDelegate != null) {
            mTitleDelegate.setTitle(title);
        }
    }

    /**
     * An overload with String, separate from Activity.setTitle(CharSequence). It only updates the
     * delegate's title.
     */
    public void setTitle(String title) {
        if (mTitleDelegate != null) {
            mTitleDelegate.setTitle(title);
        }
    }

    @Override
    public void webPageCannotOpen() {
        // A page that cannot be opened is shown the same way as a load error.
        loadingError();
    }

    @Override
    public void onProgressChanged(int progress, int max) {
        if (mTitleDelegate != null) {
            mTitleDelegate.setProgress(progress, max);
        }
        // Example: progress 60 calls loadingProgress(60), and progress 100 calls loadingFinish().
        // max is passed only to the title delegate.
        if (progress >= LOADING_ROGRESS_FINISH) {
            loadingFinish();
        } else {
            loadingProgress(progress);
        }
    }

    /* ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */

    private void illegalStateException() {
    }

    protected BaseFileChooser getFileChooser() {
        return null;
    }

    /**
     * initView must bind the views before getWebView() is read on the next line, and
     * performLoadWeb must come after the clients are set.
     */
    private void init() {
        initTitle();
        initView();
        initBridgeAndWebSetting(getWebView());
        performLoadWeb();
    }

    private void initTitle() {
        if (mTitleDelegate != null) {
            // Everything is applied only if requestWindowFeature2 has created the delegate, which
            // it does on the first onCreate.
            mTitleDelegate.setVisibleTitleBar(hasTitleBar());
            mTitleDelegate.setRightIvResource(overrideRightImageBtn());
            mTitleDelegate.setRightTvText(overrideRightTextBtn());
            mTitleDelegate.setWebTitleListener(this);
            mTitleDelegate.setTitle(getWebTitle());
        }
    }


    // 不可耗时过久
    private void initBridgeAndWebSetting(BbWebView bbWebView) {
        mWebView = bbWebView;
        mWebSetting = InitedWebView.init(bbWebView);
        mBridge = getWebBridge();
        // Falls back to BaseBridge when the subclass provides none, so JS always has an interface
        // under getBridgeName().
        if (mBridge == null) {
            mBridge = new BaseBridge(this);
        }
        bbWebView.addJavascriptInterface(mBridge, mBridge.getBridgeName());
        BaseWebViewClient webViewClient = getWebViewClient();
        // A null from getWebViewClient or getWebChromeClient means the default client, wired to
        // this activity's callbacks.
        bbWebView.setWebViewClient(webViewClient == null ? new BaseWebViewClient(this) : webViewClient);
        BaseWebChromeClient webChromeClient = getWebChromeClient();
        bbWebView.setWebChromeClient(webChromeClient == null ? new BaseWebChromeClient(this) : webChromeClient);
    }

    private void requestWindowFeature2(Bundle savedInstanceState) {
        // The delegate's view, which holds the subclass layout, is added directly under
        // android.R.id.content.
        ViewGroup contentParent = (ViewGroup) getWindow().findViewById(android.R.id.content);
        if (mTitleDelegate == null) {
            mTitleDelegate = WebTitleDelegate.getWebDelegate();
            mTitleDelegate.addContentView(getLayoutResourceId(savedInstanceState));
            View virtualView = mTitleDelegate.getWebDelegateView();
            contentParent.addView(virtualView);
        }
    }

    protected boolean hasFileChooser() {
        return false;
    }

    public final BaseFileChooser createFileChooser() {
        // Created lazily and at most once, and only when hasFileChooser() is true. Otherwise this
        // returns null.
        if (mFileChooser == null && hasFileChooser()) {
            mFileChooser = new BaseFileChooser(this);
        }
        return mFileChooser;
    }

    @Override
    public void onNetConnectioned() {
        // 页面重新加载
        errorReload();
        // 恢复默认设置
        if (mWebSetting != null) {
            // Back online: a page that failed reloads first, then normal network-or-cache loading
            // is restored.
            mWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    @Override
    public void onNetDisConnectioned() {
        // 无网络时仅使用缓存
        if (mWebSetting != null) {
            // Offline, pages are served only from the WebView cache.
            mWebSetting.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Registration here is paired with unRegister in onPause, so network callbacks only arrive
        // while the page is in the foreground.
        MonitorNetState.monitor().register(this);
        // Retries on every resume if the page was left in an error state.
        errorReload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
        MonitorNetState.monitor().unRegister(this);
    }

    @Override
    public void clickErrorReload() {
        // A manual retry shows the no-network toast and does nothing when offline.
        if (checkNetWorkEnable()) {
            errorReload();
        }
    }

    private void errorReload() {
        // Reloads only when the delegate reports the error state. Otherwise a healthy page is left
        // as it is.
        if (mTitleDelegate != null && mTitleDelegate.checkLoadErrorState()) {
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the file chooser only if createFileChooser made one.
        if (mFileChooser != null) {
            mFileChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty array takes the denied branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mFileChooser != null) {
                mFileChooser.openCameraActivity();
            }
        } else {
            if (mFileChooser != null) {
                mFileChooser.performEnd();
            }
            // A denied request ends the chooser flow and is passed to PermissionUtil without a
            // callback.
            PermissionUtil.getInstance()
                          .onRequestPermissionsResult(BaseWebActivity.this, requestCode, permissions, grantResults, null);
        }
    }

    @Override
    public void finish() {
        // finish and beforeOnDestroyRecycle both destroy the bridge and notify the presenter, so
        // both steps can run twice on one page.
        if (mBridge != null) {
            mBridge.destory();
        }
        notifyPresenterFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Web-specific cleanup runs before super.onDestroy, which unregisters the activity and
        // hands it to AppLeakCanary.
        beforeOnDestroyRecycle();
        super.onDestroy();
    }

    private void notifyPresenterFinish() {
        if (mPresenter != null) {
            // Skips the notification when the presenter already reports that it has finished.
            if (!mPresenter.isFinish()) {
                mPresenter.notifyFinish();
            }
        }
    }

    private void beforeOnDestroyRecycle() {
        // The web view and the title delegate are released first, then the bridge, presenter, file
        // chooser and RxManager. A null argument removes every pending handler message.
        InitedWebView.release(mWebView);
        WebTitleDelegate.recycleWebDelegate(mTitleDelegate);
        notifyPresenterFinish();
        if (mBridge != null) {
            mBridge.destory();
        }
        if (mPresenter != null) {
            mPresenter.detachV();
        }
        if (mFileChooser != null) {
            mFileChooser.onDestroy();
        }
        if (mRxmanager != null) {
            mRxmanager.clear();
        }
        mUIHandler.removeCallbacksAndMessages(null);
    }

    private boolean isHitResult(WebView view) {
        // Returns true only for a hit of UNKNOWN_TYPE with no extra, i.e. not on a link. Returns
        // false when there is no hit result.
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        if (hitTestResult != null) {
            String extra = hitTestResult.getExtra();
            int type = hitTestResult.getType();
            PrintLog.e(TAG, "extra: " + extra + " type: " + type);
            // 点击的不是超链接
            return type == WebView.HitTestResult.UNKNOWN_TYPE && extra == null;
        }
        return false;
    }

    /**
     * Turns off the base empty-data state for web pages.
     */
    @Override
    public void showLoadingEmpty() {}
}
