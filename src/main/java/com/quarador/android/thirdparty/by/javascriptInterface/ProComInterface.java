package com.quarador.android.thirdparty.by.javascriptInterface;

import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.thirdparty.by.activity.BYWebActivity;

/**
 * 保易网类型3、4、5（产品点评、公司点评、保险案件）页面注册到js的接口 "bb"。js在后台线程调用，这里都交给页面的 mHandler 在主线程执行
 */
public class ProComInterface {

    private final BYWebActivity mActivity;

    public ProComInterface(BYWebActivity activity) {
        mActivity = activity;
    }

    /**
     * 页面提供分享内容（点击分享按钮时页面执行 $_$.shareurl() 后回调）
     */
    @JavascriptInterface
    public void shareParams(String title, String content, String url, String headUrl) {
        final ShareParams shareParams = new ShareParams();
        shareParams.mTitle = title;
        shareParams.mContent = content;
        shareParams.mUrl = url;
        shareParams.mHeadUrl = headUrl;
        mActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                mActivity.showShareDialog(shareParams);
            }
        });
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
