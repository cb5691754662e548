/*
 * Shows a web page whose address comes from a service call, and links that page's JavaScript to
 * native sharing, contact import and phone dialing. initView sets up the views and WebView
 * settings, then calls request; its callback passes the result to clientParse, which stores mUrl,
 * mFirstUrl and mUserid and loads the page. The WebView clients and the "bb" JavaScript object
 * never change views themselves; they post messages to mHandler, which switches between the
 * loading, error and page views and drops every message once onDestroy has set mDestroy. Contact
 * and dial requests from the page run only while the shown page has the same host as the first
 * URL. An EventBus subscription reloads the first URL or closes the screen when contact import
 * reports back.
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.dialog.ShareDialog;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.model.Share;
import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.login.TipsActivity;
import com.quarador.android.thirdparty.by.activity.importcontacts.ContactsUpdateEvent;
import com.quarador.android.thirdparty.by.activity.importcontacts.ImportContactsActivity;
import com.quarador.android.thirdparty.by.utils.BYUtil;
import com.briremex.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ReloadListener so the error frame's retry reaches onReload, and OnClickListener for
 * the toolbar share icon.
 */
public class ClientManagerActivity extends BaseActivity implements BaseFrameView.ReloadListener, View.OnClickListener {

    private final static String TAG = "ClientManagerActivity";
    private WebView mWebView;
    private Toolbar mTitles;
    private WebSettings mWebSettings;

    /**
     * Message codes handled by mHandler; each one is a value of Message.what.
     */
    private final int MSG_ON_START = 0;
    private final int MSG_PAGE_ERROR = 1;
    private final int MSG_ON_FINISH = 2;
    private final int MSG_ON_SHARE = 3;
    private final int MSG_ON_SHARE_VISIABLE = 4;
    private final int MSG_GET_CONTACT = 5;
    private final int MSG_TO_CALL = 6;
    private final int MSG_LOADING_STATE = 7;
    private RelativeLayout mRight;
    private BaseFrameView mBf;
    /**
     * Set when a main-frame load fails and cleared when the next page starts; onPageFinished reads
     * it to pick between the error view and the page.
     */
    private boolean mIsError = false;
    private View mRlLoad;
    /**
     * An empty value means no page address is known yet; onReload then calls the service again
     * instead of reloading the page.
     */
    private String mUrl = "";
    /**
     * Address from the first successful service result; isFirstUrlHost compares hosts against it,
     * and toRefresh reloads it.
     */
    private String mFirstUrl;
    private ImageView mRightShare;
    private String mTitle;
    private String mUserid;

    /**
     * Set in initView and cleared after the tips screen opens, so that screen opens at most once
     * per activity instance.
     */
    private boolean mFlag;
    /**
     * Set in onDestroy so that messages still queued afterwards do nothing.
     */
    private boolean mDestroy;

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so every case runs on the UI thread, even for messages posted from JavaScript-bridge
     * threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mDestroy) {
                return;
            }
            switch (msg.what) {
                // Hides both the page and the error frame and shows the spinner until
                // MSG_ON_FINISH or MSG_PAGE_ERROR arrives.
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
                // Sent 500 ms after onPageFinished, so the spinner stays up briefly after the page
                // has loaded.
                case MSG_ON_FINISH:
                    mBf.setVisibility(View.GONE);
                    updateLoadingStatus(false);
                    mBf.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                    mWebView.setVisibility(View.VISIBLE);
                    break;
                case MSG_ON_SHARE:
                    try {
                        // A missing or wrong object makes the cast throw; the catch logs it and
                        // nothing is shown.
                        final Share share = (Share) msg.obj;
                        showShare(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_ON_SHARE_VISIABLE:
                    try {
                        // Unboxing a null or non-Boolean obj throws, and the catch skips both the
                        // icon update and the tips check.
                        boolean visiableShare = (boolean) msg.obj;
                        mRight.setVisibility(visiableShare ? View.VISIBLE : View.GONE);
                        if (!mDestroy) {
                            showTips();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_GET_CONTACT:
                    // Ignored unless the current page is on the first URL's host.
                    if (isFirstUrlHost()) {
                        toGetContact();
                    }
                    break;
                case MSG_TO_CALL:
                    if (isFirstUrlHost()) {
                        String phoneNum = (String) msg.obj;
                        toCallPhone(phoneNum);
                    }
                    break;
                case MSG_LOADING_STATE:
                    try {
                        // Sent by postGetContactState: true while a link is loading, false when
                        // the page calls loadFinish.
                        boolean isloading = (boolean) msg.obj;
                        isLoading(isloading);
                        mBf.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        init();
        // When offline, checkNetwork has already posted the error view and a toast, so no request
        // is made.
        if (checkNetwork()) {
            mHandler.sendEmptyMessage(MSG_ON_START);
            request();
        }
        mFlag = true;
        // Registered here and unregistered in onDestroy; toRefresh depends on this.
        EventBus.getDefault().register(this);
        Tracker_Google.getInstance().addGoogleScreenName("客户管理");
    }

    private void request() {

        // Stays 0 if measuring throws, so "screenheight" is then sent as -45.
        int tempHeight = 0;
        try {
            // Usable height in dp: screen height minus status bar height, converted from pixels. A
            // 1920 px screen with a 60 px status bar at density 3 gives 620 dp, so 575 is sent.
            tempHeight = ScreenUnit.px2dip(ClientManagerActivity.this, (ScreenUnit.getHeight(ClientManagerActivity.this)) - ScreenUnit.getStatusBarHeight(ClientManagerActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        EntityBean _first_param = new EntityBean();
        _first_param.set("userid", UserInfor.getInstance().getUserid());
        _first_param.set("cardno", UserInfor.getInstance().getUsersfzh());
        _first_param.set("mobilephone", UserInfor.getInstance().getUserphone());
        _first_param.set("loginbbusername ", UserInfor.getInstance().getUserName());
        _first_param.set("screenheight", tempHeight - 45);
        _first_param.set("page", 1);
        EntityBean param = new EntityBean();
        param.set("bean", _first_param);
        // Both failure paths clear mUrl, so a later retry from the error frame calls the service
        // again instead of loading an empty address.
        LoadDataManager.getInstance(this).callService(null, UrlConstants.BY_URL, "app_isauthorization", param, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String serviceName, String methodName, Object parse) {
                try {
                    EntityBean result = (EntityBean) parse;
                    clientParse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    mUrl = "";
                    mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                }
            }

            @Override
            public void onError(String serviceName, String methodName, Throwable error, boolean isOnCallback) {
                mUrl = "";
                mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            }

            @Override
            public void onFinished(String serviceName, String methodName) {

            }
        });
    }

    /**
     * Reads result.href and result.userid. An empty href shows the error view through checkUrl.
     */
    private void clientParse(EntityBean parse) {
        if (parse == null) {
            mUrl = "";
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            return;
        }
        // A missing "result" bean throws here, and the try in onSuccess catches it and shows the
        // error view.
        EntityBean result = parse.getBean("result");
        mUrl = result.getString("href");
        // Kept apart from mUrl as the fixed reference for host checks and for reloading after
        // contact import.
        mFirstUrl = mUrl;
        mUserid = result.getString("userid");
        // checkUrl returns true only when mUrl has text; when it is empty it has already posted
        // the error view.
        if (checkUrl()) {
            load();
        }
    }

    /**
     * Shows the error view instead of loading when no address is known.
     */
    private void load() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
        }
    }

    /**
     * Compares only hosts, ignoring case, so moving to another path on the same host still passes.
     * A page on another host, or a URL with no host, gives false. A null WebView, an empty first
     * URL or no current URL also gives false.
     */
    private boolean isFirstUrlHost() {
        if (TextUtils.isEmpty(mFirstUrl) || mWebView == null) {
            return false;
        }
        String current = mWebView.getUrl();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        String firstHost = Uri.parse(mFirstUrl).getHost();
        String currentHost = Uri.parse(current).getHost();
        return firstHost != null && currentHost != null && firstHost.equalsIgnoreCase(currentHost);
    }

    /**
     * Returns true only when mUrl has text; otherwise it normalises mUrl to "" and posts the error
     * view.
     */
    private boolean checkUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "";
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            return false;
        }
        return true;
    }

    private void setWebSetting() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true);
        //缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持DOM存储
        mWebSettings.setDomStorageEnabled(true);
        //设置缓存
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appPath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appPath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        //设置渲染优先级
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Both clients must be set before the first loadUrl, or the page's loading, error and
        // alert events are not routed to mHandler.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // Exposed to page scripts as the global object bb, so the page calls bb.getContact(),
        // bb.toCall(...) and so on.
        mWebView.addJavascriptInterface(new ClientManagerJSCallback(), "bb");
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        /**
         * 使请求仍然用当前的WebView
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView, and returning true stops the system from
            // opening it elsewhere.
            if (!TextUtils.isEmpty(url)) {
                view.loadUrl(url);
            }
            // Shows the spinner for each link the page follows; it is hidden again when the page
            // calls loadFinish.
            postGetContactState(true);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mIsError = false;

            // The return value is not used; when offline this only shows the error view and a
            // toast while the load goes on.
            checkNetwork();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // mIsError is set on a load error and reset when the next page starts, so only a
                // page whose load had an error shows the error view.
                if (mIsError) {
                    mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_ON_FINISH, 500);
                }
                mTitle = view.getTitle();
                Message message = new Message();
                // Whether the share icon shows depends on the page title, decided by
                // BYUtil.isVisiableShare.
                message.obj = BYUtil.isVisiableShare(view.getTitle());
                message.what = MSG_ON_SHARE_VISIABLE;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors from images, scripts and other subresources are ignored; only a failed main
            // document marks the page as an error.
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
            // Shows JavaScript alerts as toasts, and confirm lets the page's alert call return at
            // once.
            DZZWTools.showToast(ClientManagerActivity.this, message, Toast.LENGTH_SHORT);
            result.confirm();
            return true;
        }
    };

    /**
     * Methods called by page scripts through the bb object. WebView runs them off the UI thread,
     * so each one only posts work to mHandler.
     */
    private class ClientManagerJSCallback {
        @JavascriptInterface
        public void shareParams(String titile, String content, String url, String headurl) {
            // Builds the parameters on the bridge thread; the dialog itself is created on the UI
            // thread in the posted Runnable.
            final ShareParams shareParams = new ShareParams();
            shareParams.mTitle = titile;
            shareParams.mContent = content;
            shareParams.mUrl = url;
            shareParams.mHeadUrl = headurl;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the dialog when the activity is finishing, since showing it then would
                    // fail, or when the page is on another host.
                    if (!isFinishing() && isFirstUrlHost()) {
                        ShareDialog shareDialog = new ShareDialog(ClientManagerActivity.this);
                        shareDialog.setShareParame(shareParams);
                        shareDialog.show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getContact() {
            Message message = mHandler.obtainMessage();
            message.what = MSG_GET_CONTACT;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void toCall(String phoneNum) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_TO_CALL;
            message.obj = phoneNum;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void loadFinish() {
            PrintLog.e("loadFinish", "loadFinish");
            // Hides the spinner that shouldOverrideUrlLoading showed.
            postGetContactState(false);
        }
    }

    //布局id
    @Override
    public int getContentViewId(Bundle bundle) {
        return com.quarador.android.ouc.R.layout.activity_clientmanager;
    }

    private void init() {
        // init must run before any message reaches mHandler, because the handler cases use mBf,
        // mRlLoad and mWebView without null checks.
        mWebView = (WebView) findViewById(com.quarador.android.ouc.R.id.webview_actclientma);
        mBf = (BaseFrameView) findViewById(com.quarador.android.ouc.R.id.bv_clientman);
        mRlLoad = findViewById(com.quarador.android.ouc.R.id.web_loading);
        isLoading(false);
        mBf.setOnReloadListener(this);
        // Settings and clients are set here, before request can call load.
        setWebSetting();
        initTitle();
    }

    private void initTitle() {
        mTitles = findViewById(R.id.bb_toolbar);
        mTitles.setTitle("保易网");
        mTitles.setNavigationIcon(R.drawable.modulebase_src_ic_close);
        setSupportActionBar(mTitles);
        mTitles.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRight = mTitles.findViewById(R.id.bb_toolbar_right_rl);
        // Kept hidden, but still in the layout, until a finished page's title decides through
        // MSG_ON_SHARE_VISIABLE.
        mRight.setVisibility(View.INVISIBLE);
        mRightShare = (ImageView) mTitles.findViewById(R.id.iv_toolbar_share);
        mRightShare.setOnClickListener(this);

    }

    /**
     * Returns whether a network is available; when there is none it also posts the error view and
     * shows a toast.
     */
    private boolean checkNetwork() {
        boolean netWorkEnable = NetUtil.isNetWorkEnable(ClientManagerActivity.this);
        if (!netWorkEnable) {
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            String tip = getString(R.string.modulebase_string_network_error_text);
            DZZWTools.showToast(ClientManagerActivity.this, tip, Toast.LENGTH_SHORT);
        }
        return netWorkEnable;
    }

    /**
     * Called from the error frame's retry. It calls the service again if no address was obtained,
     * otherwise it reloads the known address.
     */
    @Override
    public void onReload(View view) {
        if (checkNetwork()) {
            if (TextUtils.isEmpty(mUrl)) {
                mHandler.sendEmptyMessage(MSG_ON_START);
                request();
            } else {
                load();
            }
        }
    }

    /**
     * Content longer than 50 characters is cut to its first 50 before each "&amp;" becomes "&", so
     * the text is at most 50 characters. A null mContent throws, and MSG_ON_SHARE's catch logs it.
     */
    private void showShare(Share share) throws Exception {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(share.mTitle);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(share.mUrl);
        // text是分享文本，所有平台都需要这个字段
        if (share.mContent.length() > 50) {
            oks.setText(share.mContent.substring(0, 50).replace("&amp;", "&"));
        } else {
            oks.setText(share.mContent.replace("&amp;", "&"));
        }
        // imageUrl是图片的网络地址
        oks.setImageUrl(share.mIconUrl);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(share.mUrl);
        // site是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(share.mUrl);

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_toolbar_share) {
            // The share icon calls $_$.shareurl() inside the page rather than sharing natively.
            mWebView.loadUrl("javascript:$_$.shareurl()");
        }
    }

    /**
     * 获取通讯录
     * */
    private void toGetContact() {
        // Asks for the contacts permission with an explanation, then opens ImportContactsActivity;
        // a denial does nothing.
        PermissionUtil.getInstance().requestPermission(
                ClientManagerActivity.this,
                PermissionUtil.Permission.CONTACTS,
                getString(R.string.contact_permission),
                getString(R.string.contact_permission_hint),
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(ClientManagerActivity.this, ImportContactsActivity.class);
                        // ImportContactsActivity gets the userid from the service result under
                        // "by_userid".
                        intent.putExtra("by_userid", mUserid);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                    }
                }
        );
    }

    /**
     * Runs on the main thread. An update reloads the first URL with the spinner showing; a close
     * event finishes this screen too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefresh(ContactsUpdateEvent event) {
        if (event.mType == ContactsUpdateEvent.UpdateType.update) {
            // Nothing happens when no first URL was obtained or the device is offline; in the
            // offline case the error view and a toast are shown.
            if (!TextUtils.isEmpty(mFirstUrl) && checkNetwork()) {
                mHandler.sendEmptyMessage(MSG_ON_START);
                mWebView.loadUrl(mFirstUrl);
            }
        } else if (event.mType == ContactsUpdateEvent.UpdateType.close) {
            finish();
        }
    }

    /**
     * Goes through mHandler so the spinner change happens on the UI thread, even when called from
     * the JavaScript bridge.
     */
    private void postGetContactState(boolean state) {
        final Message message = Message.obtain();
        message.what = MSG_LOADING_STATE;
        message.obj = state;
        mHandler.sendMessage(message);
    }

    /**
     * Has no null check, unlike updateLoadingStatus, so it may only run after init has set
     * mRlLoad.
     */
    private void isLoading(boolean isLoading) {
        mRlLoad.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void updateLoadingStatus(boolean isLoading) {
        if (mRlLoad != null) {
            mRlLoad.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 拨打电话
     * */
    private void toCallPhone(final String tel) {
        PermissionUtil.getInstance().requestPermission(
                this,
                PermissionUtil.Permission.PHONE,
                getString(R.string.call_permission),
                getString(R.string.call_permission_hint),
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                    }

                    @Override
                    public void onDenied() {
                    }
                }
        );
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 展示tips
     * */
    private void showTips() {
        // Runs after each page finishes, but opens the tips screen only once, and only for one
        // page title.
        if (!mFlag) {
            return;
        }
        if ("保易网需求分析测试".equals(mTitle)) {
                int[] location = new int[2];
                mRightShare.getLocationInWindow(location);
                int width = mRightShare.getWidth();
                int height = mRightShare.getHeight();
                int statusbar = ScreenUnit.dip2px(this, 20);
                int offset = ScreenUnit.dip2px(this, 8);
                int[] value = new int[4];
                // The rectangle is the share icon's bounds, widened by 8 dp on every side and
                // moved up by a fixed 20 dp. Icon at (900, 100), 96 px square, density 3:
                // statusbar 60, offset 24, giving [876, 16, 1020, 160].
                value[0] = location[0] - offset;
                value[1] = (location[1] - statusbar) - offset;
                value[2] = location[0] + width + offset;
                value[3] = (location[1] + height - statusbar) + offset;
                Intent intent = new Intent(this, TipsActivity.class);
                intent.putExtra("type", 13);
                intent.putExtra("location", value);
                startActivity(intent);
                mFlag = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; messages and delayed MSG_ON_FINISH arriving later return
        // early in handleMessage.
        mDestroy = true;
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            // Destroyed only after the flag is set, so handler cases that arrive later never touch
            // the destroyed WebView.
            mWebView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to PermissionUtil, which made the requests in toGetContact and
        // toCallPhone.
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }
}
