/*
 * Shows a preview page for a background skin in a WebView and lets the user apply or redeem that
 * skin with points. `initView` sets up the WebView, reads the intent extras and labels the bottom
 * button from the lock state, then starts a chain of calls: `request` fetches the entry path,
 * `getCardNumUrl` fetches the card number, and `getUrl` builds the full address and loads it.
 * WebView callbacks and network callbacks post codes to `mHandler`, which switches between the
 * loading, error and page views and, after a successful load, asks the page to preview
 * `mImageUrl`. The bottom button either calls the skin-change service directly or first checks the
 * user's points, confirms in a dialog and then redeems. `mUrl` is shared by all these steps: while
 * it is empty a retry starts the whole chain again, otherwise it reloads that address.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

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
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.IntegralExchangeRefreshEvent;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.event.MyIntegralEvent;
import com.quarador.android.ouc.event.PersonalExchibitionEvent;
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
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for clicks on the back image and the bottom button, and acts as the `BaseFrameView`
 * reload listener, so the retry action on the error frame lands in `onReload`.
 */
public class IntegralExchangeImageActivity extends BaseActivity implements View.OnClickListener, BaseFrameView.ReloadListener {

    /**
     * Keys for the intent extras read in `getIntentData`; the lock-state extra is expected to be
     * "0", "1" or "2", the values `showBtmBt` and `toBtmClick` switch on.
     */
    public static final String IMAGEURL_INTENT = "imageurl_intent";
    public static final String LOCKSTATE_INTENT = "lockstate_intent";
    public static final String NEEDSCORS_INTENT = "needscors_intent";
    public static final String DETAILPICURL_INTENT = "detailpicurl_intent";
    public static final String GOODSID_INTENT = "goodsid_intent";
    public static final String GOODSTYPE_INTENT = "goodstype_intent";
    //来源页面
    public static final String PAGE_FROM_FLAG = "page_from_flag";
    public static final String AREANAME_INTENT = "areaname_intent";
    //上个页面选择的背景皮肤序号
    public static final String CURRENT_BACK_POSTION = "current_back_position";

    /**
     * Source-page values for `PAGE_FROM_FLAG`; a missing extra defaults to `PAGE_FROM_MYINTEGRAL`,
     * and only `PAGE_FROM_PERSONALEX` makes a successful skin change open
     * `PersonalExhibitionActivity` and close this screen.
     */
    public static final int PAGE_FROM_PERSONALEX = 1;
    public static final int PAGE_FROM_MYINTEGRAL = 2;
    private int mFrompage;

    private boolean mIsBigPic = true;

    private ImageView mIvback;
    private TextView mBt;

    private BaseFrameView mBaseFrameView;

    private WebView mWebView;
    private WebSettings mWebSettings;
    /**
     * First holds the entry path from `request`, then the full address built in `getUrl`, then the
     * last finished page URL; it is set back to null when the card-number step fails so that
     * `onReload` restarts from `request`.
     */
    private String mUrl;
    private String mImageUrl;
    /**
     * "2" shows a non-clickable in-use label, "1" offers to apply the skin, and "0" offers to
     * redeem it for `mNeedScore` points; the service callbacks move it from "0" to "1" and from
     * "1" to "2".
     */
    private String mLockState;
    private String mNeedScore;
    private String mDetailpicurl;
    private String mGoodid;
    private String mGoodtype;
    /**
     * Value returned by `bbt_common_desData` for the user's `getUsersfzh`, appended to the page
     * address as the cardno parameter.
     */
    private String cardNum;
    private String areaName;
    private int mCurrentBackGroundPosition;

    /**
     * Set only after `super.onDestroy`; `mHandler` checks it so that messages arriving late do not
     * touch views that have been destroyed.
     */
    private boolean mDestory;

    /**
     * Message codes for `mHandler`; WebView and network callbacks send these codes instead of
     * changing views themselves, so every view change runs on the handler's thread.
     */
    private final int MSG_PAGE_START = 0;
    private final int MSG_PAGE_ERROR = 1;
    private final int MSG_PAGE_FINISH = 2;
    private final int MSG_CALL_OPTION = 3;

    /**
     * Raised by an error-like page title or a main-frame load error and read in `onPageFinished`
     * to choose between the error view and the page view; `load` and `MSG_PAGE_FINISH` clear it.
     */
    private boolean mLoadIsError;
    private boolean isFinish = false;

    /**
     * Built without a `Looper` argument, so it binds to the thread that constructs the activity,
     * which is the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // `release` destroys the WebView, so once the flag is set every message is dropped
            // instead of touching it.
            if (mDestory) return;
            switch (msg.what) {
                case MSG_PAGE_START://页面开始加载，显示加载页
                    mWebView.setVisibility(View.GONE);
                    mBaseFrameView.setVisibility(View.VISIBLE);
                    mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
                    break;
                case MSG_PAGE_ERROR://页面加载出错，显示重新加载页
                    isFinish = false;
                    mWebView.setVisibility(View.GONE);
                    mBaseFrameView.setVisibility(View.VISIBLE);
                    mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);

                    break;
                case MSG_PAGE_FINISH://页面加载成功，加载webView
                    mLoadIsError = false;
                    isFinish = true;
                    mBaseFrameView.setVisibility(View.GONE);
                    mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                    mWebView.setVisibility(View.VISIBLE);
                    // Waits two seconds, then calls the page's `$_$.BackgroundPreview` with the
                    // image URL from the intent; because it is posted on `mHandler`, `release`
                    // cancels it if the screen closes first.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:$_$.BackgroundPreview('" + mImageUrl + "')");
                        }
                    }, 2000);
                    break;
                case MSG_CALL_OPTION://拨打电话
                    // The number comes from the page through `PersonalJSCallback.call`, which has
                    // already dropped empty values.
                    final String phone = (String) msg.obj;
                    getPermission(phone);
                    break;
            }
        }
    };

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_integralexchangeimage;
    }

    @Override
    public void initView() {
        mIvback = (ImageView) findViewById(R.id.image_app_back);
        mBt = (TextView) findViewById(R.id.integral_exchange_image_tv);
        mBaseFrameView = (BaseFrameView) findViewById(R.id.personalexbittion_bv);
        mWebView = (WebView) findViewById(R.id.webview);
        // Order matters: the clients and JS bridge must be set before `init` loads anything, and
        // `getIntentData` must run after `mBt` is found because it sets the button label.
        setWebSetting();
        getIntentData();
        initEvent();

        init();

        Tracker_Google.getInstance().addGoogleScreenName("mine-积分兑换-背景预览");
    }

    /**
     * When offline, `checkNetwork` already shows the error view and a toast, so no request is made
     * and the user retries through `onReload`.
     */
    private void init() {
        if (checkNetwork()) {
            mHandler.sendEmptyMessage(MSG_PAGE_START);
            request();
        }
    }

    /***
     * 请求接口
     */
    public void request() {
        // First step of the load chain: asks `bbt_getAppEntryPath` for the entry path with urltype
        // "grfx". A resultstate of 1 passes the result bean to `parse`; any other state, or an
        // exception while reading the reply, shows the error view.
        EntityBean bean = new EntityBean();
        bean.set("devicetype", "android");
        bean.set("urltype","grfx");
        EntityBean head = new EntityBean();
        head.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_getAppEntryPath", head, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String method, String result, Object back) {
                try {
                    EntityBean beanresult = (EntityBean) back;
                    String resultdesc = beanresult.getString("resultdesc");
                    int states = (int) beanresult.get("resultstate");
                    if (states == 1) {
                        EntityBean entity = beanresult.getBean("result");
                        parse(entity);
                    } else {
                        showToast(resultdesc);
                        mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                }
            }

            @Override
            public void onError(String method, String result, Throwable ex, boolean isOnCallback) {
                mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            }

            @Override
            public void onFinished(String method, String result) {
            }
        });
    }

    /**
     * Opens the dialer only after the phone permission is granted; a denial does nothing.
     */
    private void getPermission(final String phone) {
        PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.PHONE,
                getString(R.string.call_permission), getString(R.string.call_permission_hint), new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        openActivity(Intent.ACTION_DIAL, phone);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    /**
     * Builds a tel: URI for `ACTION_DIAL` and an smsto: URI for any other action, for example
     * phone "123" with `ACTION_DIAL` gives "tel:123"; an empty phone starts nothing.
     */
    private void openActivity(String string, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Uri uri = Uri.parse(string.equals(Intent.ACTION_DIAL) ? "tel:" + phone : "smsto:" + phone);
            Intent intent = new Intent(string, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Stores the personalpage_share entry as the base address and continues with the card-number
     * request; `getUrl` later appends the query to this base.
     */
    private void parse(EntityBean entity) {
        mUrl = entity.getString("personalpage_share");
        getCardNumUrl();
    }

    /***
     * 调用bbt_common_desData接口，获取cardNum
     */
    private void getCardNumUrl() {
        // Second step of the chain: sends the user's `getUsersfzh` value to `bbt_common_desData`,
        // and the returned string becomes `cardNum` before `getUrl` runs.
        EntityBean bean = new EntityBean();
        bean.set("data", UserInfor.getInstance().getUsersfzh());
        EntityBean head = new EntityBean();
        head.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_common_desData", head, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String method, String result, Object back) {
                try {
                    EntityBean bean = (EntityBean) back;
                    String resultdesc = bean.getString("resultdesc");
                    int resultstate = (int) bean.get("resultstate");
                    if (resultstate == 1) {
                        cardNum = bean.getString("result");
                        getUrl();
                    } else {
                        showToast(resultdesc);
                        // Clearing the half-built base address makes `onReload` repeat the whole
                        // chain instead of loading an address with no query.
                        mUrl = null;
                        mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mUrl = null;
                    mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
                }
            }

            @Override
            public void onError(String method, String result, Throwable ex, boolean isOnCallback) {
                mUrl = null;
                mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            }

            @Override
            public void onFinished(String method, String result) {
            }
        });
    }

    /***
     * 拼接页面地址并加载
     */
    private void getUrl() {
        // Builds the address as base?cardno=…&userid=…&isview=true&screenwidth=N, where N is the
        // screen width converted from pixels to dip; for example 1080 px at density 3 gives 360.
        // If `ScreenUnit` throws, N stays 0.
        StringBuilder builder = new StringBuilder();
        builder.append(mUrl)
                .append("?cardno=")
                .append(cardNum)
                .append("&")
                .append("userid=")
                .append(UserInfor.getInstance().getUserid())
                .append("&")
                .append("isview=")
                .append(true)
                .append("&")
                .append("screenwidth=");
        int screenwith = 0;
        try {
            int width = ScreenUnit.getWidth(mContext);
            screenwith = ScreenUnit.px2dip(mContext, width);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append(screenwith);
        mUrl = builder.toString();
        load(mUrl);
    }

    /**
     * 加载Url
     */
    private void load(final String url) {
        // Clearing the flag first keeps an earlier failure from marking the new load as failed in
        // `onPageFinished`.
        mLoadIsError = false;
        mWebView.loadUrl(url);
    }

    /***
     * webview设置
     */
    private void setWebSetting() {
        // Turns on JavaScript and DOM storage for the page, skips the HTTP cache with
        // `LOAD_NO_CACHE`, sets the app cache path to the app's cache directory, and registers the
        // clients and the JS bridge. Pages reach the bridge as the object "bb", whose call method
        // dials a number.
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);// 这个很关键
        mWebSettings.setUseWideViewPort(true);// 这个很关键
        mWebSettings.setJavaScriptEnabled(true);// 设置支持JavaScript
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 使能dom storage API
        mWebSettings.setDomStorageEnabled(true);
        //设置H5Cache缓存
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(cacheDirPath);

        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.addJavascriptInterface(new PersonalJSCallback(), "bb");
    }

    /**
     * Leaves `obj` unset when it is null, so a message without data carries no object.
     */
    private Message getMessage(int code, Object obj) {
        Message msg = new Message();
        msg.what = code;
        if (obj != null) {
            msg.obj = obj;
        }
        return msg;
    }

    /**
     * Treats a page title that contains "error" in any case, such as "404 Error", as a failed
     * load; the flag is acted on when the page finishes.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                if (title.toLowerCase().contains("error")) {
                    mLoadIsError = true;
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        // Returns true after loading the URL itself, so every link the page follows stays inside
        // this WebView.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (checkNetwork()) {
                mHandler.sendEmptyMessage(MSG_PAGE_START);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Records the finished address so that a later retry reloads the page the user was on.
            mUrl = url;
            if (mLoadIsError) {
                mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            } else {
                mHandler.sendEmptyMessage(MSG_PAGE_FINISH);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failure of the main frame counts; errors in images, scripts or other
            // sub-resources leave the page shown.
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                mLoadIsError = true;
            }
        }
    };

    /**
     * Returns false when `NetUtil` reports no network, after posting the error view and a toast,
     * so callers only need to skip their work.
     */
    private boolean checkNetwork() {
        if (!NetUtil.isNetWorkEnable(this)) {
            mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            DZZWTools.showToast(this, getString(R.string.modulebase_string_network_error_text), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void initEvent() {
        mIvback.setOnClickListener(this);
        mBt.setOnClickListener(this);
    }

    /**
     * Missing string extras stay null, a missing source flag defaults to `PAGE_FROM_MYINTEGRAL`,
     * and a missing background position defaults to 0. `initData` runs last because it reads the
     * lock state set here.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mImageUrl = intent.getStringExtra(IMAGEURL_INTENT);
        mLockState = intent.getStringExtra(LOCKSTATE_INTENT);
        mNeedScore = intent.getStringExtra(NEEDSCORS_INTENT);
        mDetailpicurl = intent.getStringExtra(DETAILPICURL_INTENT);
        mGoodid = intent.getStringExtra(GOODSID_INTENT);
        mGoodtype = intent.getStringExtra(GOODSTYPE_INTENT);
        //页面来源
        mFrompage = intent.getIntExtra(PAGE_FROM_FLAG, PAGE_FROM_MYINTEGRAL);
        areaName = intent.getStringExtra(AREANAME_INTENT);
        //获取当前背景的位置
        mCurrentBackGroundPosition = intent.getIntExtra(CURRENT_BACK_POSTION, 0);
        initData();
    }

    private void initData() {
        showBtmBt(mLockState, mNeedScore);
    }

    /**
     * When no address is known yet, the whole load chain restarts from `request`; otherwise the
     * stored address is loaded again.
     */
    @Override
    public void onReload(View v) {
        //判断网络是否可用
        if (checkNetwork()) {
            if (TextUtils.isEmpty(mUrl)) {
                mHandler.sendEmptyMessage(MSG_PAGE_START);
                request();
            } else {
                load(mUrl);
            }
        }
    }

    /**
     * Sets the bottom label from the lock state; with lock state "0" and needScore "500" the label
     * reads "使用500积分兑换". Any value other than the three cases leaves the button's text and
     * clickability as they were.
     */
    private void showBtmBt(String lockstate, String needScore) {
        switch (lockstate) {
            case "2":
                mBt.setText("使用中");
                mBt.setClickable(false);
                break;
            case "1":
                mBt.setText("立即使用");
                mBt.setClickable(true);
                break;
            case "0":
                mBt.setText("使用" + needScore + "积分兑换");
                mBt.setClickable(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the back image closes the screen, and the bottom button goes to
        // `toBtmClick`.
        int id = v.getId();
        switch (id) {
            case R.id.image_app_back:
                finish();
                break;
            case R.id.integral_exchange_image_tv://立即使用或者积分兑换
                toBtmClick();
                break;
        }
    }

    /***
     * 底部按钮点击逻辑处理
     */
    public void toBtmClick() {
        if ("1".equals(mLockState)) {
            toChangeSkin(mGoodid);
            if (mFrompage == PAGE_FROM_PERSONALEX) {
                Tracker_Google.getInstance().addEvent("mine-积分兑换-背景预览-展业秀预览", "click-立即使用", areaName);
            } else {
                Tracker_Google.getInstance().addEvent("mine-积分兑换-背景预览", "click-立即使用", areaName);
            }

        } else if ("0".equals(mLockState)) {
            checkIsEnoughIntegral(mGoodid, mGoodtype, mNeedScore);
            if (mFrompage == PAGE_FROM_PERSONALEX) {
                Tracker_Google.getInstance().addEvent("mine-积分兑换-背景预览-展业秀预览", "click-积分兑换", areaName);
            } else {
                Tracker_Google.getInstance().addEvent("mine-积分兑换-背景预览", "click-积分兑换", areaName);
            }

        }
    }

    /***
     * 立即使用调用更换皮肤接口
     */
    private void toChangeSkin(String objectid) {
        // Calls `bbt_vip_uVIPstateBySkinid` with the user id, card number and skin id. On success
        // from the personal exhibition page it posts refresh events, opens that page and finishes;
        // from any other source it posts a refresh and switches the button to in-use. The loading
        // dialog shown here is dismissed in `onFinished`.
        EntityBean bean = new EntityBean();
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("skinid", objectid);
        EntityBean entity = new EntityBean();
        entity.set("bean", bean);
        showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_uVIPstateBySkinid", entity, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String method, String result, Object back) {
                try {
                    EntityBean beanresult = (EntityBean) back;
                    String resultdesc = beanresult.getString("resultdesc");
                    int states = (int) beanresult.get("resultstate");
                    if (states == 1) {
                        PrintLog.e("PAGE_FROM_PERSONALEX", "PAGE_FROM_PERSONALEX = " + PAGE_FROM_PERSONALEX);
                        PrintLog.e("mFrompage", "mFrompage = " + mFrompage);
                        if (mFrompage == PAGE_FROM_PERSONALEX) {
                            EventBus.getDefault().post(new PersonalExchibitionEvent(PersonalExchibitionEvent.PECategory.GHPF));
                            EventBus.getDefault().post(new IntegralExchangeRefreshEvent(true));
                            startActivity(PersonalExhibitionActivity.class);
                            finish();
                        } else {
                            EventBus.getDefault().post(new IntegralExchangeRefreshEvent(false));
                            mLockState = "2";
                            showBtmBt(mLockState, mNeedScore);
                        }
                    } else {
                        showToast(resultdesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String method, String result, Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished(String method, String result) {
                dismissLoadingDialog();
            }
        });
    }

    /***
     * 积分兑换调用积分兑换接口
     */
    private void checkIsEnoughIntegral(String objectid, String objecttype, String needscores) {
        // Only checks points with `bbt_vip_isEnoughCostgoods` and spends nothing. A resultstate of
        // 1 opens the confirmation dialog, whose callback goes on to `togetIntegralExchange`; 2
        // shows the not-enough-points dialog; any other state shows the service message.
        EntityBean bean = new EntityBean();
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("goodsid", objectid);
        bean.set("goodstype", objecttype);
        EntityBean entity = new EntityBean();
        entity.set("bean", bean);
        showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_isEnoughCostgoods", entity, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String method, String result, Object back) {
                try {
                    EntityBean beanresult = (EntityBean) back;
                    String resultdesc = beanresult.getString("resultdesc");
                    int states = (int) beanresult.get("resultstate");
                    if (states == 1) {
                        IntegralExchangeDialogHelper.toShowIntegralExchangeDialog(IntegralExchangeImageActivity.this, objectid,
                                objecttype, needscores, new IntegralExchangeDialogHelper.ToIntegralExchangeListener() {
                                    @Override
                                    public void toIntegralExchange(String objectid, String objecttype) {
                                        togetIntegralExchange(objectid, objecttype);
                                    }
                                });
                    } else if (states == 2) {
                        IntegralExchangeDialogHelper.showIntegralnotenoughtDialog(IntegralExchangeImageActivity.this);
                    } else {
                        showToast(resultdesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String method, String result, Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished(String method, String result) {
                dismissLoadingDialog();
            }
        });
    }

    /***
     * 积分兑换
     */
    private void togetIntegralExchange(String objectid, String objecttype) {
        // Performs the redemption through `bbt_vip_iScoresCostRecord`. On resultstate 1 the lock
        // state becomes "1", so the next tap applies the skin, and three events ask other screens
        // to refresh; 2 shows the not-enough-points dialog.
        EntityBean bean = new EntityBean();
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("goodsid", objectid);
        bean.set("goodstype", objecttype);
        EntityBean entity = new EntityBean();
        entity.set("bean", bean);
        showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_iScoresCostRecord", entity, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String method, String result, Object back) {
                try {
                    EntityBean beanresult = (EntityBean) back;
                    String resultdesc = beanresult.getString("resultdesc");
                    int states = (int) beanresult.get("resultstate");
                    if (states == 1) {
                        beanresult.getBean("result");
                        //积分兑换成功后变更状态为立即使用
                        mLockState = "1";
                        showBtmBt(mLockState, mNeedScore);
                        EventBus.getDefault().post(new IntegralExchangeRefreshEvent(false));
                        EventBus.getDefault().post(new MyIntegralEvent(true));
                        // The refresh event is built and flagged with `setBBye(true)` before it is
                        // posted.
                        MineRefreshEvent refreshEvent = new MineRefreshEvent();
                        refreshEvent.setBBye(true);
                        EventBus.getDefault().post(refreshEvent);
                        showToast(resultdesc);
                    } else if (states == 2) {
                        IntegralExchangeDialogHelper.showIntegralnotenoughtDialog(IntegralExchangeImageActivity.this);
                    } else {
                        showToast(resultdesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String method, String result, Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished(String method, String result) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * `release` runs before `super.onDestroy`, and the flag is set only afterwards, so the handler
     * ignores messages queued during teardown.
     */
    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();

        mDestory = true;
    }

    /**
     * Turns off JavaScript, clears the history and destroys the WebView, then removes every
     * pending handler message and runnable, including the delayed preview call.
     */
    private void release() {
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(false);
        }
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private class PersonalJSCallback {
        @JavascriptInterface
        public void call(String phone) {
            if (!TextUtils.isEmpty(phone))
                mHandler.sendMessage(getMessage(MSG_CALL_OPTION, phone));
        }
    }
}
