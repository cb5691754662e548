package com.quarador.android.thirdparty.by.javascriptInterface;

import android.webkit.JavascriptInterface;

import com.quarador.android.thirdparty.by.activity.BYWebActivity;

/**
 * 保易网类型6页面（不分享）注册到js的接口 "bb"。js在后台线程调用，这里都交给页面的 mHandler 在主线程执行
 */
public class PlanConInterface {

    private final BYWebActivity mActivity;

    public PlanConInterface(BYWebActivity activity) {
        mActivity = activity;
    }

    /**
     * 页面加载完成，关闭加载框
     */
    @JavascriptInterface
    public void loadFinish() {
        mActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                mActivity.isLoading(false);
            }
        });
    }
}
