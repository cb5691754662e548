/*
 * Hosts a web page whose address comes from the presenter. initView checks the network, shows the
 * loading state and calls mPresenter.request(); the presenter answers through setUrl or
 * requestStatus. Every switch between loading, error and page views goes through mHandler
 * messages, and those messages are dropped once onDestroy sets mDestroy. The page reaches native
 * code through the "bb" bridge. A photo taken for it comes back in onActivityResult and goes to
 * the presenter for upload, and picUploadSuccess hands the returned value to the page. mUrl also
 * acts as state: onReload uses it to decide between asking for the address again and reloading it.
 */
package com.quarador.android.thirdparty.kckp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;
import com.quarador.android.ouc.utils.StringUtils;
import com.quarador.android.thirdparty.by.utils.BYUtil;
import com.quarador.android.thirdparty.kckp.kckpinterface.DialogOnClickListener;
import com.quarador.android.thirdparty.kckp.presenter.KCKPPresenter;
import com.quarador.android.thirdparty.kckp.utils.PermissionHelper;
import com.quarador.android.thirdparty.kckp.view.KCKPView;
import com.quarador.android.thirdparty.kckp.view.MDAlertDialog;

public class KCKPActivity extends BaseActivity<KCKPPresenter> implements KCKPView, BaseFrameView.ReloadListener, DialogOnClickListener {

    private static final String TAG = KCKPActivity.class.getSimpleName();
    private BaseFrameView mBf;

    /**
     * Message codes read by the switch in mHandler's handleMessage to pick which of the loading,
     * error and page views is shown.
     */
    private final int MSG_ON_START = 0;
    private final int MSG_PAGE_ERROR = 1;
    private final int MSG_ON_FINISH = 2;
    private final int MSG_ON_SHARE = 3;
    private final int MSG_ON_SHARE_VISIABLE = 4;
    private final int MSG_GET_CONTACT = 5;
    private final int MSG_TO_CALL = 6;
    private final int MSG_LOADING_STATE = 7;
    private final int MSG_ON_LOADING = 8;

    private View mRlLoad;
    /**
     * Set by onReceivedError for a main-frame failure and read in onPageFinished to show the error
     * view instead of the page; only onReload clears it again.
     */
    private boolean mIsError = false;

    private WebView mWebView;

    /**
     * Empty means no usable address is known, either because the presenter has not answered yet or
     * because requestStatus reported failure; onReload then repeats the request instead of
     * reloading.
     */
    private String mUrl = "";
    private boolean mFlag;
    private MDAlertDialog mDialog;
    /**
     * Request code used when the dialog's right button opens the system location settings.
     */
    public static final int SETTING_LOCATION_WEBVIEW = 889;
    private Toolbar mTitles;
    private ImageView mRightShare;
    private RelativeLayout mRight;
    private WebSettings mWebSettings;
    private String mTitle;
    /**
     * Photo type from the latest kckphnphoto call, kept until the camera returns so that
     * onActivityResult uploads the image under that type.
     */
    private String mCurrentType;
    /**
     * Replaced in init by the intent's BACK_TYPE extra. When the extra is absent this becomes
     * null, which the navigation click treats like the arrow mode because BACK_FORK.equals(null)
     * is false.
     */
    private String mBack_type = PublicWebActivity.BACK_ARROW;
    /**
     * Set in onDestroy; mHandler and the bridge runnables check it, so work posted earlier does
     * nothing once the activity is gone.
     */
    private boolean mDestroy;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_kckp;
    }

    @Override
    public void initView() {
        // init must come first, because it finds mWebView and the frame views that MSG_ON_START
        // and a later setUrl touch. When offline, checkNetwork has already queued the error view
        // and a toast, so no request is made and onReload is the way back.
        init();
        if (checkNetwork()) {
            mHandler.sendEmptyMessage(MSG_ON_START);
            mPresenter.request();
        }
        mFlag = true;
        Tracker_Google.getInstance().addGoogleScreenName("快处快赔");
    }

    /**
     * Built lazily on the first location request made while the switch is off, then reused. This
     * activity is the listener, so the dialog's buttons land in clickLeftButton and
     * clickRightButton.
     */
    private void initDialog() {
        mDialog = new MDAlertDialog.Builder(this).
                setContentText(getResources().getString(R.string.kckp)).
                setOnclickListener(this).
                build();
    }

    @Override
    public void clickLeftButton(View view) {
        // Exceptions from dismissing, the toast or posting are printed and swallowed; the script
        // itself runs later on mWebView's thread.
        try {
            if (mDialog != null)
                mDialog.dismiss();
            showToast("定位失败，请开启位置信息开关。");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:kckphnlocation('-1')");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickRightButton(View view) {
        if (mDialog != null)
            mDialog.dismiss();
        // The page gets no answer on this path, since onActivityResult acts only on the camera
        // request 99.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), SETTING_LOCATION_WEBVIEW);
    }

    /**
     * 加载当前链接，链接为空时显示错误页
     */
    private void load() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
        }
    }

    /**
     * Stores url as the current address and returns true when it is non-empty. A null or empty
     * url becomes "" and shows the error page, so the caller skips loading.
     */
    private boolean checkUrl(String url) {
        mUrl = url;
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "";
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Must run before the first loadUrl. It turns on the JavaScript and DOM storage the page uses,
     * installs the two clients that feed mHandler, and registers the bridge object.
     */
    private void setWebSetting() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of reusing cached
        // responses.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        // Caps the application cache, kept under the app's cache directory, at 8 × 1024 × 1024
        // bytes, that is 8 MiB.
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCacheDir);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.addJavascriptInterface(new KCKPJSCallback(), "bb");
    }

    /**
     * Bridge exposed to the page as "bb". The page asks for a photo of a type, which is taken with
     * HeNanSurfaceViewCameraActivity (request 99) and uploaded; the page gets the upload result
     * through kckphnphoto. A location request with the location switch off shows the dialog, whose
     * left button answers kckphnlocation('-1'). Script calls arrive on a background thread.
     */
    private class KCKPJSCallback {

        @JavascriptInterface
        public void kckphnphoto(final String type, final String title, final String titleBottom) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A destroyed activity or a failed camera permission check drops the request,
                    // and the page gets no reply.
                    if (mDestroy || !PermissionHelper.checkCameraPermissions(KCKPActivity.this)) {
                        return;
                    }
                    // Stored before launching, so the result can be paired with this type when the
                    // camera returns.
                    mCurrentType = type;
                    Intent intent = new Intent(KCKPActivity.this, HeNanSurfaceViewCameraActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("titleBottom", titleBottom);
                    startActivityForResult(intent, 99);
                }
            });
        }

        @JavascriptInterface
        public void kckphnlocation() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDestroy || !PermissionHelper.checkLocPermissions(KCKPActivity.this)) {
                        return;
                    }
                    // If either the GPS or the network provider is on, the method returns without
                    // a reply. With a null manager the dialog is shown as if both were off.
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                        return;
                    }
                    if (mDialog == null) {
                        initDialog();
                    }
                    mDialog.show();
                }
            });
        }
    }

    @Override
    public void onReload(View view) {
        // Clearing mIsError first lets the next onPageFinished show the page. An empty mUrl means
        // the presenter never supplied a usable address, so the whole request is repeated rather
        // than reloading.
        if (checkNetwork()) {
            mIsError = false;
            if (TextUtils.isEmpty(mUrl)) {
                mHandler.sendEmptyMessage(MSG_ON_START);
                mPresenter.request();
            } else {
                load();
            }
        }
    }

    @Override
    public void picUploadSuccess(final String photo) {
        // Posted to mWebView so the script runs on the UI thread whichever thread the presenter
        // calls from; the page receives the value as the single string argument of kckphnphoto.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:kckphnphoto('" + photo + "')");

            }
        });
    }

    @Override
    public void requestStatus(boolean isSuccess) {
        // Only failure is acted on. Clearing mUrl makes onReload request again; on success nothing
        // is loaded until setUrl arrives.
        if (!isSuccess) {
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            mUrl = "";
        }
    }

    @Override
    public void setUrl(String url) {
        // checkUrl has already queued the error view for an empty address, so load runs only for a
        // non-empty one.
        if (checkUrl(url)) {
            load();
        }
    }


    private void init() {
        mWebView = (WebView) findViewById(R.id.webview_kckp);
        mBf = (BaseFrameView) findViewById(R.id.bv_kckp);
        mRlLoad = findViewById(R.id.web_loading);
        // Hides the spinner until MSG_ON_START or a page start shows it.
        isLoading(false);
        mBf.setOnReloadListener(this);
        setWebSetting();
        mBack_type = getIntent().getStringExtra(PublicWebActivity.BACK_TYPE);
        initTitle();
    }

    private void initTitle() {
        mTitles = (Toolbar) findViewById(com.briremex.R.id.bb_toolbar);
        mTitles.setTitle("河南省交通事故快处快赔");
        mTitles.setNavigationIcon(com.briremex.R.drawable.modulebase_src_ic_close);
        setSupportActionBar(mTitles);
        mTitles.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // BACK_FORK, which the guide's join button sets, closes the screen at once.
                // Otherwise the button walks back through the page history and finishes only when
                // no history remains.
                if (PublicWebActivity.BACK_FORK.equals(mBack_type)) {
                    finish();
                } else {
                    if (mWebView.canGoBack())
                        mWebView.goBack();
                    else
                        close();
                }
            }
        });
        mRight = (RelativeLayout) mTitles.findViewById(com.briremex.R.id.bb_toolbar_right_rl);
        mRight.setVisibility(View.INVISIBLE);
    }

    private boolean checkNetwork() {
        // Called before each request and on every page start, so each offline check shows the
        // error view and a toast.
        if (!NetUtil.isNetWorkEnable(this)) {
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            DZZWTools.showToast(this, getString(com.briremex.R.string.modulebase_string_network_error_text), 0);
            return false;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set right after super, so handler messages still queued and bridge runnables stop before
        // touching the destroyed WebView.
        mDestroy = true;
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera return is handled; a cancelled shot sends nothing to the page.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String image = data.getStringExtra("image");

            if (TextUtils.isEmpty(image)) {
                showToast("拍照图片有误，请重新拍照！");
                return;
            }
            // The "image" extra is read as a file path, converted to Base64 and uploaded with the
            // type saved when the page asked.
            String base64 = StringUtils.File2Base64(image);
            mPresenter.kckpUploadPhoto(base64, mCurrentType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history while any remains. With no history the key falls
        // through to super's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void close() {
        finish();
    }

    /**
     * Created during construction on the main thread, so it runs on the main looper. View changes
     * requested from WebView callbacks and from the bridge therefore run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mDestroy) return;
            switch (msg.what) {

                case MSG_ON_START:
                    mBf.setVisibility(View.GONE);
                    mBf.setLoadingViewVisiable(false);
                    updateLoadingStatus(true);
                    mWebView.setVisibility(View.GONE);
                    break;

                case MSG_PAGE_ERROR:
                    mBf.setVisibility(View.VISIBLE);
                    mRlLoad.setVisibility(View.GONE);
                    mBf.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
                    mWebView.setVisibility(View.GONE);
                    break;

                case MSG_ON_FINISH:
                    mBf.setVisibility(View.GONE);
                    updateLoadingStatus(false);
                    mBf.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                    mWebView.setVisibility(View.VISIBLE);
                    break;

                // Differs from MSG_ON_START only in keeping the WebView visible, so a page already
                // shown stays under the spinner while the next one loads.
                case MSG_ON_LOADING:
                    mBf.setVisibility(View.GONE);
                    mBf.setLoadingViewVisiable(false);
                    updateLoadingStatus(true);
                    mWebView.setVisibility(View.VISIBLE);
                    break;

                case MSG_LOADING_STATE:
                    try {
                        // msg.obj must be a Boolean; a null or another type throws, and the
                        // exception is printed and ignored.
                        boolean isLoading = (boolean) msg.obj;
                        isLoading(isLoading);
                        mBf.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each non-empty navigation is loaded in this same WebView; returning true tells the
            // WebView not to handle it itself.
            if (!TextUtils.isEmpty(url)) view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start rechecks the network, so going offline while browsing switches to
            // the error view.
            if (checkNetwork()) {
                mHandler.sendEmptyMessage(MSG_ON_LOADING);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (mIsError) {
                    mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                } else {
                    // The page view is revealed 500 ms after the finish callback; with mIsError
                    // set, the error view shows instead.
                    mHandler.sendEmptyMessageDelayed(MSG_ON_FINISH, 500);
                }
                mTitle = view.getTitle();
                Message obtain = new Message();
                obtain.obj = BYUtil.isVisiableShare(view.getTitle());
                obtain.what = MSG_ON_SHARE_VISIABLE;
                mHandler.sendMessage(obtain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed page (not a failed image or script in it) marks the page as failed until
            // onReload clears the flag.
            if (request.isForMainFrame()) {
                mIsError = true;
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                if (title.toLowerCase().contains("error")) {

                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            DZZWTools.showToast(KCKPActivity.this, message, 0);
            result.confirm();
            return true;
        }
    };

    /**
     * Same effect as updateLoadingStatus but without the null check, so it relies on init having
     * found mRlLoad first.
     */
    private void isLoading(boolean isLoading) {
        mRlLoad.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void updateLoadingStatus(boolean visiable) {
        if (mRlLoad != null)
            mRlLoad.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }
}
