/*
 * Shows one task web page and swaps between a loading/error frame and the WebView as loads start,
 * fail and finish. initView reads the address and page marker from the arguments, sets up the
 * WebView with JavaScript and a bridge object named bb, starts the first load and registers for
 * EventBus refresh events, which onDestroyView undoes. The web and chrome clients feed page state
 * into the shared mLoadError flag, which onPageFinished reads to choose the error or success path.
 * The reload button retries the last finished address, and the daily page may show a dismissable
 * hint bar.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebBridge;
import com.quarador.android.ouc.event.IntegralTaskEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralTaskFragment extends BaseFragment implements BaseFrameView.ReloadListener , View.OnClickListener{

    /**
     * Set by a main-frame error, by a page title containing "error" or by loadError; cleared by
     * onReload and by the delayed success step, and read once per finished page.
     */
    private boolean mLoadError = false;//加载错误标志

    /**
     * Never changed from true, so loadStart and loadError always switch the views.
     */
    private boolean mIsCurrentPage = true;//是否是加载当前页面的Fragment标志

    private BaseFrameView mBfv;

    private BbWebView mWv;

    private WebSettings webSettings;

    private String mFirstUrl;

    /**
     * Address of the last finished page, or the first address before any page finishes; onReload
     * retries this one while a refresh event goes back to mFirstUrl.
     */
    private String mUrl;

    public static String URL = "url";

    /**
     * Overwritten in initData before initView's tracking branch reads it; a missing argument makes
     * it null, which sends tracking to the daily branch.
     */
    private String mCurrentPage = BASIC_TASK;

    public static String CURRENT_PAGE = "current_page";

    public static String DAILY_TASK = "daily_task";

    public static String BASIC_TASK = "basic_task";

    private RelativeLayout mRl1;
    
    private TextView mTv1;

    private ImageView mIv1;


    @Override
    protected int getLayoutResource(ViewGroup root, Bundle savedInstanceStat) {
        return R.layout.fragment_integraltask;
    }

    @Override
    public void initView() {
        mBfv = (BaseFrameView) mRootView.findViewById(R.id.fragment_integraltask_bfv);
        mWv = (BbWebView) mRootView.findViewById(R.id.fragment_integraltask_wv);
        mRl1 = (RelativeLayout)mRootView.findViewById(R.id.fragment_integraltask_rl1);
        mTv1 = (TextView)mRootView.findViewById(R.id.fragment_integraltask_tv1);
        mIv1 = (ImageView)mRootView.findViewById(R.id.fragment_integraltask_iv1);
        // initWebView must come before initData, because initData starts the load and the clients
        // set there must already be in place to report its progress.
        initWebView();
        initData();
        initEvent();
        EventBus.getDefault().register(this);
        if(BASIC_TASK.equals(mCurrentPage)){
            addScreenName("基本任务");
            addGoogleEvent("mine-积分任务", "click-基本任务","");
        }else {
            addScreenName("每日任务");
            addGoogleEvent("mine-积分任务","click-每日任务","");
        }
    }

    private void initWebView() {
        webSettings = mWv.getSettings();
        // 清除历史缓存
        mWv.clearHistory();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);//可以在webview中读取文件
        webSettings.setAppCacheEnabled(true);// 启用应用缓存
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 页面优先加载
        mWv.setWebViewClient(new PublicWebClient());
        mWv.setWebChromeClient(new PublicWebChromeClient());
        // Page JavaScript reaches this bridge under the name bb; the host activity must be a
        // BaseActivity or the cast throws.
        mWv.addJavascriptInterface(new BBWebBridge((BaseActivity) getActivity(), mRxmanager, mWv), "bb");

    }

    private void initEvent() {
        mBfv.setOnReloadListener(this);
        mIv1.setOnClickListener(this);
        mRl1.setOnClickListener(this);
    }

    private void initData() {
        // Needs the arguments that IntegralTaskAdapter.getItem sets; without them getArguments()
        // is null and this line throws.
        mFirstUrl = getArguments().getString(URL);
        mCurrentPage = getArguments().getString(CURRENT_PAGE);
        mUrl = mFirstUrl;
        toLoadUrl(mUrl);
    }

    private void toLoadUrl(String url) {
        // With no network, checkNetwork has already shown the error frame and a toast, so nothing
        // is loaded.
        if (checkNetwork()) {
            if (mWv != null) {
                mWv.loadUrl(url);
            }
        }
    }


    private class PublicWebClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of subresources such as images are ignored; only the main document marks
            // the load as failed.
            if (request.isForMainFrame()) {
                mLoadError = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Recorded even when the load failed, so the reload button retries the page that
            // failed rather than the first address.
            mUrl = url;
            if(mLoadError){
                loadError();
            }else{
                loadSuccess();
                // Checked on every successful finish, so the hint bar comes back after each load
                // while Control still allows it.
                initBtmTips();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only links on the task page's own host stay in this WebView with the bb bridge;
            // other sites open in the browser.
            String firstHost = Uri.parse(mFirstUrl).getHost();
            // Matching ignores letter case, and a link with no host goes to the ACTION_VIEW
            // branch; returning true in both branches means the WebView never navigates on its
            // own.
            if (firstHost != null && firstHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    }

    private class PublicWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                // A title containing "error" in any letter case, such as "Page Error", counts as a
                // failure just like a main-frame error; it only changes the outcome if the title
                // arrives before onPageFinished reads the flag.
                if (title.toLowerCase().contains("error")) {
                    mLoadError = true;
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    private boolean checkNetwork() {
        if (!NetUtil.isNetWorkEnable(mContext)) {
            loadError();
            showToast(mContext.getString(R.string.modulebase_string_network_error_text));
            return false;
        }
        return true;
    }

    private void loadError() {
        if (mIsCurrentPage) {
            mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
            mBfv.setVisibility(View.VISIBLE);
            mWv.setVisibility(View.GONE);
            // Set here too, so a failed network check also counts as an error until onReload
            // clears it.
            mLoadError = true;
        }
    }

    @Override
    public void onReload(View v) {
        // Clearing first is needed because only a success resets the flag otherwise, and a
        // leftover true would mark the retried page as failed again.
        mLoadError = false;
        toLoadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; taps on the bar itself fall through. Closing stores
        // false through Control, so later initBtmTips checks skip the bar while Control reports
        // false.
        switch (v.getId()) {
            case R.id.fragment_integraltask_iv1:
                mRl1.setVisibility(View.GONE);
                Control.setIsShowDailyTaskTips(false);
                addGoogleEvent("mine-积分任务", "click-关闭按钮","每日任务提示");
                break;
        }
    }

    private void loadStart() {
        if (mIsCurrentPage) {
            mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
            mBfv.setVisibility(View.VISIBLE);
            mWv.setVisibility(View.GONE);
        }
    }

    private void loadSuccess() {
        // The SUCCESS state and the WebView appear 200 ms after the page finishes, on the main
        // thread, and the Disposable is handed to mRxmanager.
        Disposable disposable = Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                mBfv.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                mBfv.setVisibility(View.GONE);
                if (mWv != null) {
                    mWv.setVisibility(View.VISIBLE);
                }
                mLoadError = false;
            }
        });
        mRxmanager.addDisposable(disposable);
    }

    private void initBtmTips(){
        // Shown only on the daily page and only while Control reports the hint as wanted; the HTML
        // markup gives the digit its own colour.
        if(Control.getIsShowDailyTaskTips() && DAILY_TASK.equals(mCurrentPage)){
            mRl1.setVisibility(View.VISIBLE);
            String tips = "<font color = #FFFFFF>每日任务仅限每日首次，每日可领</font>"+"<font color = #FFA200>1</font>"+"<font color = #FFFFFF>次</font>";
            mTv1.setText(Html.fromHtml(tips));
        }
    }

    /**
     * 收到刷新事件时重新加载首个页面
      * @param mEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toHandleIntegralTaskEvent(IntegralTaskEvent mEvent){
        // Non-refresh events are ignored; loadStart shows the loading frame at once, and if the
        // network check then fails, loadError replaces it with the error frame.
        if(mEvent.isRefresh()){
            loadStart();
            toLoadUrl(mFirstUrl);
        }
    }

    @Override
    public void onDestroyView() {
        // initView registers again when the view is made anew.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void addScreenName(String screenName){
        Tracker_Google.getInstance().addGoogleScreenName(screenName);
    }

    private void addGoogleEvent(String category,String action,String lable){
        Tracker_Google.getInstance().addEvent(category,action,lable);
    }
}
