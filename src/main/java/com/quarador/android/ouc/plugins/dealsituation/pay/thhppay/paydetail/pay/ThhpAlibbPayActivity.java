package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback.BbDialogCancleListener;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback.BbDialogClickListener;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.CheckInstallAlibb;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.ThhpHelper;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.presenter.ThhpAlibbPresenter;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview.ThhpAlibbView;

@Route(path = "/app/ThhpAlibbPayActivity")
public class ThhpAlibbPayActivity extends BaseActivity<ThhpAlibbPresenter> implements ThhpAlibbView, BaseFrameView.ReloadListener, View.OnClickListener {
    private static final String TAG = "ThhpAlibbPayActivity";

    /**
     * Message codes handled by mHandler: the first three come from page-load callbacks, and the
     * last two come from shouldOverrideUrlLoading.
     */
    private final int MSG_PAGE_START = 0;
    private final int MSG_PAGE_ERROR = 1;
    private final int MSG_PAGE_FINISH = 2;
    private final int MSG_SHOW_UNINSTALL_ALBB = 3;
    private final int MSG_OPEN_ALIBB_PAY = 4;

    /**
     * Page loaded by loadUrl at start and again by onReload; it is overwritten from the intent or
     * the saved bundle before use.
     */
    private String mPayUrl = "";
    /**
     * This id and mId are passed unchanged to the presenter's queryPayState and are kept across
     * recreation.
     */
    private String mPayid;
    private String mId;

    /**
     * Returned to the caller under "thhp_pay_result_key"; it is set from the presenter result or
     * forced to 3 by dialogBack, and it starts at 0 on a fresh launch because only the restore
     * path reads it.
     */
    private int mPayState;

    private Toolbar mTitle;
    private View mTitleBottomLine;

    private WebView mWebView;
    private WebSettings mWebSettings;

    private BaseFrameView mLoadView;
    /**
     * Set only by main-frame load errors; onPageFinished reads it to choose between posting
     * MSG_PAGE_ERROR and MSG_PAGE_FINISH.
     */
    private boolean mLoadIsError;

    private TextView mTvQuery;
    /**
     * True while the back confirmation dialog is up, so mHandler ignores queued Alipay launches
     * and not-installed dialogs until a dialog button clears it.
     */
    private boolean mOpenBackDialog;

    /**
     * The value "page_flag_pay" switches the query button text, the dialog content and every
     * tracker label; any other value, including null, selects the exam wording.
     */
    private String pageFrom;//区分页面
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // A recreated activity takes its values from the bundle and ignores the intent extras; a
        // fresh launch reads only the intent.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else getExtraData();
        return R.layout.activity_alibabapay;
    }

    private void getExtraData() {
        Intent intent = getIntent();
        mPayUrl = intent.getStringExtra("thhp_alibb_pay_url");
        mPayid = intent.getStringExtra("thhp_wechat_pay_params_id");
        mId = intent.getStringExtra("thhp_detail_pay_id");
        pageFrom = intent.getStringExtra("page_flag");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mPayUrl = savedInstanceState.getString("thhp_alibb_pay_url");
        mPayState = savedInstanceState.getInt("thhp_alibb_pay_state");
        mPayid = savedInstanceState.getString("thhp_wechat_pay_params_id");
        mId = savedInstanceState.getString("thhp_detail_pay_id");
        pageFrom = savedInstanceState.getString("page_flag");
    }

    @Override
    public void initView() {
        initTitle();
        mWebView = findViewById(R.id.wv_alibbpay);
        mLoadView = findViewById(R.id.bfv_alibbpay);
        mTvQuery = findViewById(R.id.tv_alipay_query);
        // The isEmpty check comes first so a null flag falls through to the exam-info label
        // instead of throwing.
        if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay")){
            mTvQuery.setText("已付款，查看报名信息");
        }else {
            mTvQuery.setText("已缴费，查看考试信息");
        }
        // The settings and both clients are installed before loadUrl, so the first page's
        // callbacks already reach mWebViewClient.
        setWebSetting();
        regEvent(true);
        loadUrl();
        Tracker_Google.getInstance().addGoogleScreenName("测评支付宝支付");
    }

    @Override
    public void resetStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.thhp_blue_alibbpay));
        }
    }

    /**
     * Passing true attaches this activity as the reload and click listener; onDestroy passes false
     * to detach both listeners.
     */
    private void regEvent(boolean isReg) {
        if (mLoadView != null) {
            mLoadView.setOnReloadListener(isReg ? this : null);
        }
        if (mTvQuery != null) {
            mTvQuery.setOnClickListener(isReg ? this : null);
        }
    }

    /**
     * An empty URL is ignored. Request code 100 is what onActivityResult matches to recognise the
     * return from this launch.
     */
    private void openAlibbPayClient(String payUrl) {
        if (TextUtils.isEmpty(payUrl)) return;
        Uri alibbPayUri = Uri.parse(payUrl);
        //支付宝返回页面产生后续后，这里调用特殊返回处理机制
        Intent intent = new Intent(Intent.ACTION_VIEW, alibbPayUri);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the Alipay launch, whatever its result code, fakes a back press, so the
        // user is asked whether the payment finished.
        if (requestCode == 100) {
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
            PrintLog.e(TAG, "data: " + data);
        }
    }

    private void setWebSetting() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        // The app cache is capped at 8 MiB (8 × 1024 × 1024 bytes) and stored in the app's cache
        // directory. Page loads themselves bypass the HTTP cache because of LOAD_NO_CACHE.
        mWebSettings.setAppCacheMaxSize(8388608L);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_alipay_query) {
            // The state query runs only with a network connection, but the tracker event below is
            // logged either way.
            if (checkNetWorkEnable()) {
                mPresenter.queryPayState(mPayid, mId,pageFrom);
            }
            if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay")){
                Tracker_Google.getInstance().addEvent("homepage-线下培训详情-场次选择-确认支付-支付宝支付","click-已缴费，查看报名信息","");
            }else {
                Tracker_Google.getInstance().addEvent("支付宝支付", "已缴费", "");
            }
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Alipay-scheme URLs are never loaded in the WebView. Returning true consumes them,
            // and the launch or the dialog is posted to mHandler instead of running inside the
            // callback.
            if (url.contains("alipays://platformapi/startApp")) {
                // Once the activity is finishing, the URL is swallowed with no launch and no
                // dialog.
                if (isFinishing()) return true;
                if (CheckInstallAlibb.checkAliPayInstalled(ThhpAlibbPayActivity.this)) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = url;
                        msg.what = MSG_OPEN_ALIBB_PAY;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_SHOW_UNINSTALL_ALBB);
                    }
                }
                return true;
            }
            // Every other URL is loaded explicitly into the same WebView, so navigation never
            // leaves the activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The error flag is cleared for each new page. MSG_PAGE_START is posted only when the
            // network check passes.
            mLoadIsError = false;
            if (checkNetWorkEnable()) {
                mHandler.sendEmptyMessage(MSG_PAGE_START);
            }
            PrintLog.e(TAG, "onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // mLoadIsError is set by onReceivedError and cleared when a page starts loading or
            // when MSG_PAGE_FINISH is handled.
            if (mLoadIsError) {
                mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
            } else {
                // A successful finish is reported after 500 ms, while an error is reported at
                // once; release removes this delayed message if the activity is destroyed first.
                mHandler.sendEmptyMessageDelayed(MSG_PAGE_FINISH, 500);
            }
            PrintLog.e(TAG, "onPageFinished");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only failures of the main document mark the page as failed; failed sub-resources
            // such as images or scripts are ignored.
            if (request.isForMainFrame()) {
                mLoadIsError = true;
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every page-status case sets the BaseFrameView status and then leaves the view hidden
            // (GONE).
            switch (msg.what) {
                case MSG_PAGE_START: {
                    if (mLoadView != null) {
                        mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
                        mLoadView.setVisibility(View.GONE);
                    }
                }
                break;

                case MSG_PAGE_ERROR: {
                    if (mLoadView != null) {
                        mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
                        mLoadView.setVisibility(View.GONE);
                    }
                }
                break;

                case MSG_PAGE_FINISH: {
                    if (mLoadView != null) {
                        mLoadIsError = false;
                        mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                        mLoadView.setVisibility(View.GONE);
                    }
                }
                break;

                case MSG_SHOW_UNINSTALL_ALBB: {
                    // This uses return rather than break, so the message is dropped while the
                    // confirmation dialog is showing.
                    if (mOpenBackDialog) return;
                    CheckInstallAlibb.showUnInstalledAlibbDialog(ThhpAlibbPayActivity.this, new BbDialogCancleListener() {
                        @Override
                        public void cancle() {
                            // Dismissing the not-installed dialog ends the screen the same way the
                            // confirmation dialog does: pay state 3, then close.
                            dialogBack();
                        }
                    });
                }
                break;

                case MSG_OPEN_ALIBB_PAY: {
                    if (mOpenBackDialog) return;
                    // The catch absorbs a failed cast of msg.obj and any exception thrown by
                    // startActivityForResult, such as no app being able to handle the URI.
                    try {
                        String payUrl = (String) msg.obj;
                        openAlibbPayClient(payUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    };

    @Override
    public void queryPayStateResult(int payState) {
        // Results that arrive after the screen started finishing are dropped, so close cannot run
        // twice.
        if (isFinishing()) return;
        mPayState = payState;
        close();
    }

    @Override
    public void queryBtnState(boolean btnState, String btnInfo) {
        // The presenter can relabel the query button and turn its clickability on or off; these
        // calls are ignored once the activity is finishing.
        if (isFinishing()) return;
        if (mTvQuery != null) {
            mTvQuery.setText(btnInfo);
            mTvQuery.setClickable(btnState);
        }
    }

    private void initTitle() {
        mTitle = findViewById(R.id.bb_toolbar);
        mTitleBottomLine = findViewById(R.id.bb_toolbar_bottom_line);
        // false selects the Alipay-blue toolbar, bottom line and status bar with the alternate
        // back icon; true would select the primary colour scheme.
        setTitlebarColor(false);
        mTitle.setTitle(getString(R.string.thhp_alipay_title));
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button goes through onKeyDown, so it shows the same
                // confirmation dialog as the hardware back key.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                Tracker_Google.getInstance().addEvent("支付宝支付", "返回", "");
            }
        });
    }

    private void setTitlebarColor(boolean check) {
        mTitle.setBackgroundColor(check ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.thhp_blue_alibbpay));
        mTitleBottomLine.setBackgroundColor(check ? getResources().getColor(R.color.title_bottom_line) : getResources().getColor(R.color.thhp_blue_alibbpay));
        mTitle.setTitleTextColor(getResources().getColor(check ? R.color.toolbar_title : R.color.home_rcv_bg));
        mTitle.setNavigationIcon(check ? R.drawable.modulebase_bb_titlebar_ic_back : R.drawable.modulebase_ic_back_second);
        resetStatusBarColor();
    }

    private void loadUrl() {
        if (mWebView != null) {
            mWebView.loadUrl(mPayUrl);
        }
    }

    @Override
    public void onReload(View view) {
        // This reloads the original payment URL, not whatever page the WebView last reached.
        loadUrl();
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(title)) return;
            if (title.toLowerCase().contains("error")) {

            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onRestoreState; pay state is included so a recreated
        // screen keeps the last queried value.
        outState.putString("thhp_alibb_pay_url", mPayUrl);
        outState.putInt("thhp_alibb_pay_state", mPayState);
        outState.putString("thhp_wechat_pay_params_id", mPayid);
        outState.putString("thhp_detail_pay_id", mId);
        outState.putString("page_flag", pageFrom);
    }

    private void release() {
        if (mHandler != null) {
            // Clearing the queue stops a pending delayed MSG_PAGE_FINISH or a queued Alipay launch
            // from running after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        mPresenter.setFinised();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void close() {
        Intent intent = new Intent();
        intent.putExtra("thhp_pay_result_key", mPayState);
        // The caller receives result code 100, not RESULT_OK, with the pay state in the extra
        // "thhp_pay_result_key".
        setResult(100, intent);
        finish();
    }

    private void confirmPayDialog() {
        // Both dialog buttons clear the flag and call dialogBack, so either choice closes with
        // state 3; they differ only in the tracker label they log.
        mOpenBackDialog = true;
        ThhpHelper.ThhpParams mParams = new ThhpHelper.ThhpParams();
        mParams.mTitle = getString(R.string.thhp_dialog_paytitle);
        mParams.mContent = getString(!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay") ? R.string.xxpx_pay_dialog_content : R.string.thhp_pay_dialog_content);
        mParams.mLeftText = getString(R.string.thhp_pay_dialog_cancle_btn);
        mParams.mRightText = getString(R.string.thhp_pay_dialog_confirm_btn);

        ThhpHelper.createPayDialog(this, mParams, new BbDialogClickListener() {
            @Override
            public void cancle() {
                mOpenBackDialog = false;
                dialogBack();
                if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay")){
                    Tracker_Google.getInstance().addEvent("homepage-线下培训详情-场次选择-确认支付-支付宝支付", "click-是否已完成缴费", "否");
                }else {
                    Tracker_Google.getInstance().addEvent("支付宝返回弹窗", "否", "");
                }
            }

            @Override
            public void confrim() {
                mOpenBackDialog = false;
                dialogBack();
                if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay")){
                    Tracker_Google.getInstance().addEvent("homepage-线下培训详情-场次选择-确认支付-支付宝支付", "click-是否已完成缴费", "是");
                }else {
                    Tracker_Google.getInstance().addEvent("支付宝返回弹窗", "是", "");
                }
            }
        });
    }

    private void dialogBack() {
        DialogUtil.getInstance().dismiss();
        // State 3 is returned whether the user confirmed or denied payment, and whether this ran
        // from the confirmation dialog or the not-installed dialog.
        mPayState = 3;
        close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and always opens the confirmation dialog; every other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmPayDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached and handler messages cleared before the WebView is stopped and
        // destroyed, so no callback touches a destroyed view.
        regEvent(false);
        release();
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
    }
}
