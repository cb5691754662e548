/*
 * Holds the protocol screen's logic: it configures the screen's WebView, runs a six-second
 * countdown that drives the countdown text and the next button, and sends the user's agreement to
 * the server. The activity calls setWebSetting in initView, createAndStartTimer after a successful
 * page load, toRequest on next, and stopCountTimer when finishing. mTimer is created once and then
 * kept, so later calls to createAndStartTimer are ignored.
 */
package com.quarador.android.ouc.modulestudy.protocol;

import android.os.CountDownTimer;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;

/**
 * 协议界面的Presenter
 */
public class ProtocolPresneter extends BasePresenter<ProtocolView> {

    private CountDownTimer mTimer;
    /**
     * A single buffer reused for the countdown text and cleared on every tick.
     */
    private final StringBuilder mStr = new StringBuilder();

    @Override
    protected void init() {

    }


    public void setWebSetting(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings mSettings = webView.getSettings();
        // Clears the back history before the activity's first load.
        webView.clearHistory();
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setUseWideViewPort(true);// 设置webview推荐使用的窗口
        mSettings.setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        // Always fetches the page from the network rather than from any cache.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        mSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
        // 1024 * 1024 * 8 = 8,388,608 bytes, that is 8 MB.
        mSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓存大小，8M
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        mSettings.setAppCachePath(appCachePath);// 设置缓存路径
        mSettings.setAllowFileAccess(true);// 是否允许访问文件
        mSettings.setAppCacheEnabled(true);// 是否使用缓存
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
    }


    /**
     * 点击下一步后，提交用户已同意学习协议的状态
     */
    public void toRequest() {
        final EntityBean bean = new EntityBean();
        // The request body is nested: params holds bean, which holds the userid from the shared
        // UserInfor instance.
        bean.set("userid", UserInfor.getInstance().getUserid());
        EntityBean params = new EntityBean();
        params.set("bean", bean);
        // All three callbacks are empty, so success or failure of the submission has no effect on
        // the screen, which finishes right after this call.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_uCourseAgreementState",
                params, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onFinished(String klassService, String klassMethod) {

                    }

                    @Override
                    public void onError(String klassService, String klassMethod, Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onSuccess(String klassService, String klassMethod, Object obj) {

                    }
                });
    }

    /**
     * 停止计时计时器
     */
    public void stopCountTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 创建定时器，完成后，把可点击的设置置为false，并且开启创建定时器，开启定时器
     */
    public void createAndStartTimer() {
        // mTimer stays non-null after the first call, even after cancel, so the countdown runs at
        // most once per presenter.
        if (mTimer == null) {
            mView.setNextBtnClickAble(false);
            createCountTimer();
            startCountTimer();
        }
    }

    private void createCountTimer() {
        // Runs for six seconds and ticks every second; onTick rounds the remaining time down to
        // whole seconds, so 5400 ms gives 5 and the text （5s）.
        mTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int times = (int) (millisUntilFinished / 1000);
                mStr.setLength(0);
                mStr.append("（").append(times).append("s）");
                mView.setCountDownText(mStr.toString());
            }

            @Override
            public void onFinish() {
                // The text is cleared and the button is enabled together once the six seconds have
                // passed.
                mView.setCountDownText("");
                mView.setNextBtnClickAble(true);
            }
        };
    }

    private void startCountTimer() {
        if (mTimer != null) {
            mTimer.start();
        }
    }
}
