/*
 * Starts a video screen from script by sending an implicit intent with a fixed action string,
 * carrying the URL and title as extras; a null or empty URL starts nothing.
 */
package com.solmera.app.module;

import android.content.Intent;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 视频 模块
 */
public class VideoModule extends WXModule {

    /**
     * 播放视频
     *
     * @param url   网络视频路径
     * @param title 视频title
     */
    @JSMethod(uiThread = true)
    public void playeVideo(String url, String title) {
        if (url == null) {
            return;
        }
        if (url.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.quarador.weex.stander.videoActivity");
        intent.putExtra("videoUrlKey", url);
        // title may be null and is passed on as it is.
        intent.putExtra("videoTitleKey", title);
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
