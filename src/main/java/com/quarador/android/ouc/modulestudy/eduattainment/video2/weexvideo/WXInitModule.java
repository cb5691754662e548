/*
 * Registers the WeexVideoPlayer component with the Weex engine under the tag name "videoijk" when
 * initVideo runs. The ARouter @Route path lets other modules obtain this IVideoInit implementation
 * by its path.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.weexvideo;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarador.android.ouc.modulebase.weex.impl.IVideoInit;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * 视频初始化
 */
@Route(path = "/modulestudy/WXInitModule")
public class WXInitModule implements IVideoInit {

    @Override
    public void initVideo() {
        // A WXException from registration is printed and swallowed, so initVideo never throws it
        // and the component stays unregistered.
        try {
            WXSDKEngine.registerComponent("videoijk", WeexVideoPlayer.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
    }

}
