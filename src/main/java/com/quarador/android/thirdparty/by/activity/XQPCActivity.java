/*
 * Fetches a page address from a backend service, sending the user's identity and usable screen
 * height, then shows that page in a WebView behind a loading and error frame. The WebViewClient
 * callbacks, the JavaScript bridge and the network checks do not change views directly; they send
 * messages to mHandler, which switches between the loading frame, the error frame and the web
 * view, toggles the share button and opens links. mUrl is the shared state: while it is empty a
 * reload repeats the service call, once set a reload only loads the page again, and the bridge and
 * link handling act only while the shown page's host matches it. initView must run init first so
 * the views and web settings exist before any message arrives. onDestroy releases the WebView and
 * sets mDestroy, after which every queued message is ignored.
 */
package com.quarador.android.thirdparty.by.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.login.TipsActivity;
import com.quarador.android.thirdparty.by.utils.BYUtil;

public class XQPCActivity extends BaseActivity implements BaseFrameView.ReloadListener, View.OnClickListener
{
    /**
     * Message codes for mHandler; each one selects a single branch of handleMessage.
     */
    private final int MSG_ON_START = 0;
    private final int MSG_PAGE_ERROR = 1;
    private final int MSG_ON_FINISH = 2;
    private final int MSG_ON_SHARE = 3;
    private final int MSG_ON_SHARE_VISIABLE = 4;
    private final int MSG_ON_LINKE = 5;
    private WebView mWebView;
    private BaseFrameView mBf;
    private Toolbar mTitle;
    private WebSettings mWebSettings;
    /**
     * Set by onReceivedError for main-frame failures only, cleared at each onPageStarted, and read
     * in onPageFinished to choose between the error and finish states.
     */
    private boolean mIsError = false;
    /**
     * Set by release; once true, handleMessage drops every message, including the 500 ms delayed
     * finish, so destroyed views are never touched.
     */
    private boolean mDestroy;
    private View mLoading;
    /**
     * Address returned by the service; the empty string means it is not known yet or the last
     * request failed.
     */
    private String mUrl = "";
    private RelativeLayout mRight;
    private ImageView mRightShare;
    private static final String TAG = "XQPCActivity";
    /**
     * True after initView; showTips clears it after launching the tips screen, so the tip appears
     * at most once per activity instance.
     */
    private boolean mFlag;
    /**
     * Title captured in onPageFinished and compared later in showTips.
     */
    private String title;
    /**
     * Built without an explicit Looper, so it binds to the thread that creates the activity, the
     * main thread, and all view changes run there even when the bridge methods are called from the
     * WebView's background thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (mDestroy)
            {
                return;
            }
            switch (msg.what)
            {
                // The three load states keep mBf and mWebView exclusive: one is visible while the
                // other is gone.
                case MSG_ON_START:
                    mBf.setVisibility(View.VISIBLE);
                    mBf.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
                    mWebView.setVisibility(View.GONE);
                    break;
                case MSG_PAGE_ERROR:
                    mBf.setVisibility(View.VISIBLE);
                    mBf.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
                    mWebView.setVisibility(View.GONE);
                    break;
                case MSG_ON_FINISH:
                    mBf.setVisibility(View.GONE);
                    mBf.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                    mWebView.setVisibility(View.VISIBLE);
                    break;
                case MSG_ON_SHARE:
                    try
                    {
                        Share s = (Share) msg.obj;
                        showShare(s);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case MSG_ON_SHARE_VISIABLE:
                    try
                    {
                        // A non-Boolean obj throws here and is caught below, leaving the button
                        // and tips unchanged.
                        boolean visiable = (Boolean) msg.obj;
                        mRight.setVisibility(visiable ? View.VISIBLE : View.GONE);
                        if (!mDestroy)
                        {
                            showTips();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case MSG_ON_LINKE:
                    String url = (String) msg.obj;
                    // The link opens only while the page on screen has the same host as mUrl;
                    // otherwise the message is dropped.
                    if (isFromLoadedOrigin())
                    {
                        linkTo(url);
                    }
                    break;
            }
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient()
    {
        // Every navigation is loaded inside this WebView, and returning true stops the system from
        // handing it elsewhere; the overlay loader stays visible until the page calls loadFinish
        // through the bridge.
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (!TextUtils.isEmpty(url))
            {
                view.loadUrl(url);
            }
            isLoading(true);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // Clearing the flag here keeps an error from the previous page from carrying into this
            // one; when offline, checkNetwork shows the error frame and a toast.
            mIsError = false;
            checkNetwork();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            try
            {
                if (mIsError)
                {
                    mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                }
                else
                {
                    mIsError = false;
                    // The error frame is shown at once, but the success state is posted with a 500
                    // ms delay.
                    mHandler.sendEmptyMessageDelayed(MSG_ON_FINISH, 500);
                }
                // The share button's visibility depends only on what BYUtil.isVisiableShare
                // returns for the title; the Boolean travels as msg.obj to the handler, which may
                // then launch the tips screen.
                title = view.getTitle();
                Message msg = new Message();
                msg.obj = BYUtil.isVisiableShare(title);
                msg.what = MSG_ON_SHARE_VISIABLE;
                mHandler.sendMessage(msg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
            // Failed subresources such as images or scripts do not mark the page as failed; only
            // the main document does.
            if (request.isForMainFrame())
            {
                mIsError = true;
            }
        }
    };

    /**
     * Bridge object exposed to page scripts in setWebSetting; its methods run off the main thread,
     * so each one hands its work to mHandler.
     */
    private class XQPCJSCallback
    {
        @JavascriptInterface
        public void shareParams(String title, String content, String url, String headUrl)
        {
            final ShareParams shareParams = new ShareParams();
            shareParams.mTitle = title;
            shareParams.mContent = content;
            shareParams.mUrl = url;
            shareParams.mHeadUrl = headUrl;
            // Both the liveness and the host checks run on the main thread when the runnable
            // executes, not when the page calls in.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isFinishing() && isFromLoadedOrigin())
                    {
                        ShareDialog dialog = new ShareDialog(XQPCActivity.this);
                        dialog.setShareParame(shareParams);
                        dialog.show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void confirm(String url)
        {
            // Empty urls are ignored; others go to the MSG_ON_LINKE branch, where the host check
            // decides whether they open.
            if (!TextUtils.isEmpty(url))
            {
                Message msg = Message.obtain();
                msg.what = MSG_ON_LINKE;
                msg.obj = url;
                mHandler.sendMessage(msg);
            }

        }

        @JavascriptInterface
        public void loadFinish()
        {
            // Hides the overlay loader that shouldOverrideUrlLoading showed.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    isLoading(false);

                }
            });
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient()
    {
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title))
            {
                title = title.toLowerCase();
                if (title.contains("error"))
                {

                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    public int getContentViewId(Bundle savedInstanceState)
    {
        return R.layout.activity_xqpc;
    }

    @Override
    public void initView()
    {
        init();
        // When offline, checkNetwork has already shown the error frame and a toast; no request is
        // made, and onReload can retry later.
        if (checkNetwork())
        {
            mHandler.sendEmptyMessage(MSG_ON_START);
            request();
        }

        mFlag = true;
        Tracker_Google.getInstance().addGoogleScreenName("保易智评");

    }

    private void init()
    {
        mWebView = (WebView) findViewById(R.id.activity_xqpc_webview);
        mBf = (BaseFrameView) findViewById(R.id.activity_xqpc_bv);
        mBf.setOnReloadListener(this);
        mLoading = findViewById(R.id.xupc_load);
        // The overlay starts hidden; the first load shows progress through mBf instead.
        isLoading(false);
        setWebSetting();
        initTitle();
    }


    private void request()
    {
        // Usable height in dp minus 45. Example: a 2000 px screen with an 80 px status bar leaves
        // 1920 px; at density 2.75 that is about 698 dp, so about 653 is sent. If any step throws,
        // screenheight is 0 and -45 is sent.
        int screenheight = 0;
        try
        {
            int statusHeight = ScreenUnit.getStatusBarHeight(this);
            screenheight = ScreenUnit.getHeight(this);
            screenheight = screenheight - statusHeight;
            screenheight = ScreenUnit.px2dip(this, screenheight);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            screenheight = 0;
        }
        EntityBean bean = new EntityBean();
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("mobilephone", UserInfor.getInstance().getUserphone());
        bean.set("loginbbusername ", UserInfor.getInstance().getUserName());
        screenheight = screenheight - 45;
        bean.set("screenheight", screenheight);
        bean.set("page", 2);
        EntityBean postentity = new EntityBean();
        postentity.set("bean", bean);
        // If the result cannot be cast or parsed, mUrl is cleared and the error state is shown.
        // onError clears mUrl too, so a reload runs the whole request again.
        LoadDataManager.getInstance(this).callService(null, UrlConstants.BY_URL, "app_isauthorization", postentity, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String serletName, String method, Object Result)
            {
                try
                {
                    EntityBean outdata = (EntityBean) Result;
                    clientParse(outdata);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mUrl = "";
                    mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                }
            }

            @Override
            public void onError(String serletName, String method, Throwable e, boolean network)
            {
                mUrl = "";
                mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            }

            @Override
            public void onFinished(String serletName, String method)
            {
            }

        });


    }


    private void clientParse(EntityBean result)
    {
        if (result == null)
        {
            mUrl = "";
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            return;
        }
        // Any exception thrown by these lookups propagates to the catch in onSuccess, which clears
        // mUrl and shows the error frame.
        EntityBean bean = result.getBean("result");
        mUrl = bean.getString("href");
        // When href is empty, checkUrl has already shown the error state, so nothing is loaded.
        if (checkUrl())
        {
            load();
        }
        PrintLog.e(TAG, "mUrl: " + mUrl);
    }

    /**
     * Returns true when mUrl is non-empty. When mUrl is empty, it sends the error state itself and
     * returns false.
     */
    private boolean checkUrl()
    {
        if (TextUtils.isEmpty(mUrl))
        {
            mUrl = "";
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            return false;
        }
        return true;
    }

    @SuppressLint("JavascriptInterface")
    private void setWebSetting()
    {
        // Kept in a field so release can turn JavaScript off before the WebView is destroyed.
        mWebSettings = mWebView.getSettings();
        //缩放至屏幕的大小
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        // 文件具有JavaScript能力
        mWebSettings.setJavaScriptEnabled(true);
        // 不使用缓存，只从网络获取数据
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        // 设置缓存大小，设置HTML5缓存的上限
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // 设置缓存路径
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(cacheDirPath);
        // 设置允许读取文件
        mWebSettings.setAllowFileAccess(true);
        // 开启应用缓存
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // Page scripts reach the XQPCJSCallback methods through this name.
        mWebView.addJavascriptInterface(new XQPCJSCallback(), "bb");
    }


    @Override
    public void onReload(View view)
    {
        // When offline, checkNetwork shows the error frame and toast and nothing else happens.
        if (checkNetwork())
        {
            // An empty mUrl means the service call failed or returned no address, so the whole
            // request is repeated; otherwise only the page is loaded again.
            if (TextUtils.isEmpty(mUrl))
            {
                mHandler.sendEmptyMessage(MSG_ON_START);
                request();
            }
            else
            {
                load();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == com.briremex.R.id.iv_toolbar_share)
        {
            // The tap runs a function defined by the loaded page's script; no native share code
            // runs here.
            mWebView.loadUrl("javascript:$_$.shareurl()");
        }
    }

    private void isLoading(boolean flag)
    {
        mLoading.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private boolean isFromLoadedOrigin()
    {
        if (mWebView == null || TextUtils.isEmpty(mUrl))
        {
            return false;
        }
        String current = mWebView.getUrl();
        if (TextUtils.isEmpty(current))
        {
            return false;
        }
        String baseHost = Uri.parse(mUrl).getHost();
        String pageHost = Uri.parse(current).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
    }

    private void linkTo(String url)
    {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW with no target component lets the system choose the app that opens the url.
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void initTitle()
    {
        mTitle = (Toolbar) findViewById(com.briremex.R.id.bb_toolbar);
        mTitle.setTitle("保易网");
        mTitle.setNavigationIcon(com.briremex.R.drawable.modulebase_src_ic_close);
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mRight = (RelativeLayout) mTitle.findViewById(com.briremex.R.id.bb_toolbar_right_rl);
        // INVISIBLE keeps the share area's space until the first page finishes; from then on the
        // handler switches it between VISIBLE and GONE.
        mRight.setVisibility(View.INVISIBLE);
        mRightShare = (ImageView) mTitle.findViewById(com.briremex.R.id.iv_toolbar_share);
        mRightShare.setOnClickListener(this);
    }

    private boolean checkNetwork()
    {
        // Besides returning the result, an offline check shows the error frame and a toast, so
        // callers only need to skip their work.
        boolean connected = NetUtil.isNetWorkEnable(this);
        if (!connected)
        {
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            DZZWTools.showToast(this, getString(com.briremex.R.string.modulebase_string_network_error_text), Toast.LENGTH_SHORT);
        }
        return connected;
    }

    private void load()
    {
        // Loads only a non-empty mUrl; an empty one shows the error frame instead.
        if (!TextUtils.isEmpty(mUrl))
        {
            mWebView.loadUrl(mUrl);
        }
        else
        {
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
        }
    }

    @SuppressLint("NewApi")
    private void release()
    {
        // JavaScript is disabled before the WebView is destroyed, and mDestroy is set last so the
        // handler stops touching views.
        if (mWebView != null)
        {
            mWebView.removeAllViews();
        }

        if (mWebSettings != null)
        {
            mWebSettings.setJavaScriptEnabled(false);
        }
        if (mWebView != null)
        {
            mWebView.destroy();
        }
        mDestroy = true;
    }

    private void showShare(Share s) throws Exception
    {
        Tracker_Google.getInstance().addEvent("insurance-assessment", "share", "分享需求测评");
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(s.mTitle);
        oks.setTitleUrl(s.mUrl);
        // Truncation happens before "&amp;" is unescaped, so the text can end up shorter than 50
        // chars. A null field throws here, and the handler's catch drops the share.
        if (s.mContent.length() > 50)
        {
            oks.setText(s.mContent.substring(0, 50).replace("&amp;", "&"));
        }
        else
        {
            oks.setText(s.mContent.replace("&amp;", "&"));
        }

        oks.setImageUrl(s.mIconUrl);
        oks.setUrl(s.mUrl);
        oks.setSiteUrl(s.mUrl);

        oks.show(this);
    }

    private class Share
    {
        private String mTitle;
        private String mContent;
        private String mIconUrl;
        private String mUrl;

    }

    private void showTips()
    {
        if (!mFlag)
        {
            return;
        }
        // The tip shows only for a page whose title equals this exact string; any other title
        // leaves mFlag set for a later page.
        if ("保易网需求分析测试".equals(title))
        {
            int[] loc = new int[2];
            mRightShare.getLocationInWindow(loc);
            int width = mRightShare.getWidth();
            int height = mRightShare.getHeight();
            // The status bar is taken as a fixed 20 dp, and the icon's rectangle grows by 8 dp on
            // each side. Example at density 3: an icon at (900, 100) px sized 120 by 120 gives
            // status 60 and gap 24, so location is [876, 16, 1044, 184].
            int statusHeight = ScreenUnit.dip2px(this, 20);
            int gap = ScreenUnit.dip2px(this, 8);
            int[] location = new int[]{loc[0] - gap, loc[1] - statusHeight - gap, loc[0] + width + gap,
                    loc[1] + height - statusHeight + gap};
            Intent intent = new Intent(this, TipsActivity.class);
            intent.putExtra("type", 13);
            intent.putExtra("location", location);
            startActivity(intent);
            // Clearing the flag stops later page loads from opening the tips screen again.
            mFlag = false;
            return;
        }
    }

    @Override
    protected void onDestroy()
    {
        // The base class runs its teardown first; release then destroys the WebView and blocks any
        // messages still queued.
        super.onDestroy();
        release();
    }

}
