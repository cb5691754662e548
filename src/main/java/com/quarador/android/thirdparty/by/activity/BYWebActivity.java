/*
 * Hosts a WebView whose starting address is fetched by BYWebPresenter, and mType decides the
 * JavaScript bridge object, the analytics screen name, the share button's starting state and
 * whether the share tips can appear. initView sets up the views and settings, then creates the
 * presenter, whose init sets the title and requests the address. The presenter reports back
 * through the BYWebView methods load, onRequestStart and onRequestError. Those results, and the
 * page events from the WebViewClient, become mHandler messages that switch between the
 * BaseFrameView status overlay and the WebView. mType survives recreation through the
 * saved-instance bundle, and mDestory silences late messages after destruction.
 */
package com.quarador.android.thirdparty.by.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarador.android.dialog.ShareDialog;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.Share;
import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.login.TipsActivity;
import com.quarador.android.thirdparty.by.utils.BYUtil;

public class BYWebActivity extends BaseActivity implements BaseFrameView.ReloadListener , BYWebView , View.OnClickListener {

    private static final String TAG = "BYWebActivity";
    /**
     * Message codes for mHandler; each one sets the overlay status and chooses whether the overlay
     * or the WebView is shown.
     */
    private final int MSG_PAGE_START = 0;
    private final int MSG_PAGE_ERROR = 1;
    private final int MSG_PAGE_FINISH = 2;


    public WebView mWebView;

    private WebSettings mWebSettings;
    private BYWebPresenter mPresenter;

    private Toolbar mToolbar;
    public RelativeLayout mShare;
    private ImageView mImageShare;

    private String mTitle = "";
    private BaseFrameView mBaseView;
    private View mLoading;
    private String mUrl;
    /**
     * Set by onReceivedError for main-frame failures and cleared by load; onPageFinished reads it
     * to choose between the error message and the finish message.
     */
    private boolean mIsError;
    /**
     * Set in onDestroy so that queued handler messages are ignored and the tips screen is not
     * launched after destruction.
     */
    private boolean mDestory;
    /**
     * Cleared once the tips screen has been launched, so showTips opens it at most once for each
     * activity instance.
     */
    private boolean mFlag = true;

    /**
     * Page type; the code handles values 1 to 6 and falls back to 3 when the intent lacks the
     * extra.
     */
    private int mType = 3;


    /**
     * Uses the Looper of the thread that builds the activity. Each message sets both the overlay
     * status and the WebView visibility, so the last message handled decides what the user sees.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mDestory)
                return;
            switch (msg.what){
                case MSG_PAGE_START:
                    mBaseView.setVisibility(View.VISIBLE);
                    mBaseView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
                    mWebView.setVisibility(View.GONE);
                    break;
                case MSG_PAGE_ERROR:
                    mBaseView.setVisibility(View.VISIBLE);
                    mBaseView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
                    mWebView.setVisibility(View.GONE);
                    break;
                case MSG_PAGE_FINISH:
                    mBaseView.setVisibility(View.GONE);
                    mBaseView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                    mWebView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // On recreation the type comes from the bundle written by onSaveInstanceState, where
        // getInt gives 0 if the key is missing; on a first launch it comes from the intent.
        // initTitle, setWebSetting, addGoogleTrace and the presenter all read mType afterwards.
        if (savedInstanceState != null)
            mType = savedInstanceState.getInt("EXTRA_PARAMS_TYPE");
        else
            getExtraData();
        return R.layout.activity_productcom;
    }

    /**
     * Created last in initView, so the toolbar, overlay and WebView already exist when init calls
     * setTitle and then synchronously calls onRequestStart or onRequestError.
     */
    public void initPresenter() {
        mPresenter = new BYWebPresenter(this, mType);
        mPresenter.init();
    }

    @Override
    public void initView() {
        mBaseView = findViewById(R.id.bf_procom);
        mBaseView.setOnReloadListener(this);
        mWebView = findViewById(R.id.webview_procom);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mLoading = findViewById(R.id.byweb_load);
        // Hides the small loading view at start; shouldOverrideUrlLoading shows it again for
        // in-page navigation.
        isLoading(false);
        // initTitle must run before onEvent, which attaches a listener to mShare, and before
        // initPresenter, whose init calls setTitle on mToolbar.
        initTitle();
        onEvent();
        setWebSetting();
        addGoogleTrace();
        initPresenter();//初始化网址
    }

    public void isLoading(boolean isLoading) {
        mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void getExtraData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra("EXTRA_PARAMS_TYPE", 3);
    }

    private void initTitle() {
        mToolbar = findViewById(com.briremex.R.id.bb_toolbar);
        mToolbar.setNavigationIcon(com.briremex.R.drawable.modulebase_src_ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        mShare = findViewById(com.briremex.R.id.bb_toolbar_right_rl);
        mImageShare = findViewById(com.briremex.R.id.iv_toolbar_share);
        // Type 6 starts with the share button hidden, but onPageFinished may show it again
        // depending on the page title.
        if (mType == 6) {
            mShare.setVisibility(View.GONE);
        }
    }

    /**
     * WebView Setting
     */
    private void setWebSetting() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        // JavaScript is needed for the bridge object registered below under the global name bb,
        // and for the share script run in onClick.
        mWebSettings.setJavaScriptEnabled(true);
        // Pages always load from the network instead of the HTTP cache, while DOM storage stays on
        // and the application cache in the app's cache directory is capped at 8 MB (1024 * 1024 *
        // 8 bytes).
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        //注册到js的接口
        mWebView.addJavascriptInterface(BYWebCallback.getJavascriptInterface(mType, this), "bb");
    }

    private void onEvent() {
        // mShare is looked up in initTitle, so this only attaches the listener when that lookup
        // found the view.
        if (mShare != null)
            mShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.briremex.R.id.bb_toolbar_right_rl) {
            // Sharing starts inside the page: this runs the page's own $_$.shareurl() script
            // instead of building share data here.
            mWebView.loadUrl("javascript:$_$.shareurl()");
        }
    }

    @Override
    public void onReload(View reloadView) {
        // With no address (the first request failed, or onRequestError cleared it) the presenter
        // asks for a new one; otherwise the last address is reloaded.
        if (TextUtils.isEmpty(mUrl))
            mPresenter.request(BYWebActivity.this, mType);
        else
            load(mUrl);
    }

    @Override
    public void load(final String url) {
        // Keeping the URL lets onReload retry it, and clearing mIsError means a failure from an
        // earlier load does not count against this one.
        mUrl = url;
        mIsError = false;
        mWebView.loadUrl(url);
    }

    @Override
    public void setTitle(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void onRequestError() {
        // Clearing mUrl makes the next onReload request a fresh address instead of reloading the
        // old one.
        mUrl = "";
        mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
    }

    @Override
    public void onRequestStart() {
        mHandler.sendEmptyMessage(MSG_PAGE_START);
    }

    /**
     * 分享数据
     */
    public void showShareDialog(ShareParams share) {
        // Does nothing if the activity is already finishing, so no dialog is attached to a closing
        // window.
        if (isFinishing())
            return;
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareParame(share);
        shareDialog.show();
    }

    public void showShare(Share share) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(share.mTitle);
        oks.setTitleUrl(share.mUrl);
        // Text longer than 50 characters is cut to its first 50 before each &amp; becomes &. For
        // example, a 60-character text keeps 50 characters, and every &amp; among them then
        // shortens it by 4 more.
        if (share.mContent.length() > 50)
            oks.setText(share.mContent.substring(0, 50).replace("&amp;", "&"));
        else
            oks.setText(share.mContent.replace("&amp;", "&"));
        oks.setImageUrl(share.mIconUrl);
        oks.setUrl(share.mUrl);
        oks.setSiteUrl(share.mUrl);
        oks.show(BYWebActivity.this);
        Tracker_Google.getInstance().addEvent("insurance-assessment", "share", "分享需求测评");
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL is consumed and nothing is loaded.
            if (TextUtils.isEmpty(url))
                return true;
            // Only links ending in .pdf or .PDF are handed to another app through ACTION_VIEW.
            if (url != null && (url.endsWith(".pdf") || url.endsWith(".PDF"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Other links load in this same WebView with the small loading view shown. Returning
            // true tells the WebView the URL has already been dealt with here.
            isLoading(true);
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            try {
                // When onReceivedError flagged a main-frame failure during this load, the error
                // overlay appears. Otherwise the page is revealed after a 500 ms delay.
                if (mIsError) {
                    mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                } else {
                    mIsError = false;
                    mHandler.sendEmptyMessageDelayed(MSG_PAGE_FINISH, 500);
                }
                // Posted so that the title and share-button work runs after this callback returns,
                // on the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //设置标题
                        mTitle = view.getTitle();
                        // BYUtil decides from the page title whether sharing applies, and the
                        // button follows that result for every type.
                        boolean visiable = BYUtil.isVisiableShare(mTitle);
                        mShare.setVisibility(visiable ? View.VISIBLE:View.GONE);
                        if (!mDestory && visiable) {
                            // Tips appear only for types 1 and 2, and only while the share button
                            // is visible and the activity has not been destroyed.
                            if (mType == 1 || mType == 2) {
                                //显示提示
                                showTips();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of images, scripts and other subresources are ignored; only a failure of
            // the main document marks the page as failed.
            if (request.isForMainFrame()) {
                mIsError = true;
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(title))
                return;
            String trans = title.toLowerCase();
            if (trans.contains("error")) {
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A JavaScript alert() appears as a short toast instead of a dialog. confirm() lets
            // the page's script continue, and returning true marks the alert as handled.
            DZZWTools.showToast(BYWebActivity.this, message, Toast.LENGTH_SHORT);
            result.confirm();
            return true;
        }
    };

    /**
     * 分享前提示
     */
    private void showTips() {
        if (mFlag) {
            // Runs only for the page whose title equals this fixed string, and only while mFlag is
            // still set.
            if ("保易网需求分析测试".equals(mTitle)) {
                int[] location = new int[2];
                mImageShare.getLocationInWindow(location);
                int width = mImageShare.getWidth();
                int height = mImageShare.getHeight();
                int statusBarHeight = ScreenUnit.dip2px(this, 20f);
                int padding = ScreenUnit.dip2px(this, 8f);
                // Builds a left, top, right, bottom rectangle around the share icon, 8dp larger on
                // each side and moved up by a fixed 20dp status-bar allowance. For example, an
                // icon at (1000, 100) px sized 48x48 at density 3 (padding 24, status 60) gives
                // {976, 16, 1072, 112}.
                int[] rect = new int[]{location[0] - padding, location[1] - statusBarHeight - padding, location[0] + width + padding, location[1] + height - statusBarHeight + padding};
                Intent homeIntent = new Intent(this, TipsActivity.class);
                homeIntent.putExtra("type", 13);
                homeIntent.putExtra("location", rect);
                startActivity(homeIntent);
                mFlag = false;
            }
        }
    }

    private void close() {
        finish();
    }

    /**
     * 添加google-Analytics Trace
     */
    private void addGoogleTrace() {
        // Types 1 to 5 each log a screen name; type 6 and any other value log none.
        switch (mType) {
            case 1:
                Tracker_Google.getInstance().addGoogleScreenName("customer-management");
                break;
            case 2:
                Tracker_Google.getInstance().addGoogleScreenName("insurance-assessment");
                break;
            case 3:
                Tracker_Google.getInstance().addGoogleScreenName("产品点评");
                break;
            case 4:
                Tracker_Google.getInstance().addGoogleScreenName("公司点评");
                break;
            case 5:
                Tracker_Google.getInstance().addGoogleScreenName("保险案件");
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in getContentViewId when the activity is recreated.
        outState.putInt("EXTRA_PARAMS_TYPE", mType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before release so that any handler message still queued is dropped instead of
        // touching a destroyed WebView.
        mDestory = true;
        release();
    }

    /**
     * Child views are removed and JavaScript is switched off before destroy(). The null checks
     * cover a destroy that happens before initView has run.
     */
    private void release(){
        if(mWebView != null){
            mWebView.removeAllViews();
        }
        if(mWebSettings != null){
            mWebSettings.setJavaScriptEnabled(false);
        }
        if(mWebView != null){
            mWebView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also passed to the shared PermissionUtil, with no listener.
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }

}
