/*
 * Exposes IjkVideoView as a Weex component. The host view is created with a WeexVideoController
 * attached, and the src property loads a path into it. An activity pause pauses playback, and an
 * activity destroy releases the view.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.weexvideo;

import android.content.Context;

import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WeexVideoPlayer extends WXComponent<IjkVideoView> {

    private IjkVideoView mPlayer;
    private WeexVideoController mVideoController;

    public WeexVideoPlayer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected IjkVideoView initComponentHostView(Context context) {
        mPlayer = new IjkVideoView(context);
        mVideoController = new WeexVideoController();
        mVideoController.addVideoController(mPlayer);
        return mPlayer;
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // Sets the path directly on the view; the controller's stored start position stays as it
        // is.
        getHostView().setVideoPath(url);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Goes through the controller, which does nothing when notNull() is false.
        mVideoController.pause();
    }

    @Override
    public void onActivityDestroy() {
        // Frees the player before the component's own teardown.
        getHostView().release(true);
        super.onActivityDestroy();
    }
}
