/*
 * Base for video controllers, holding a weak reference to the video view so the controller does
 * not keep it alive. Its helpers resolve a context, fall back to the application context once the
 * view is gone, and return the window only when that context is an Activity.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

import java.lang.ref.WeakReference;

/**
 * 视频播放控制器父控制器
 */
public abstract class BaseController {

    private WeakReference<IjkVideoView> mVideoView;


    public void addVideoController(IjkVideoView ijkVideoView){
        mVideoView=new WeakReference<>(ijkVideoView);
    }

    protected final boolean notNull(){
        // False both before addVideoController is called and after the view has been collected.
        return mVideoView==null ? false : mVideoView.get()!=null;
    }

    protected final Context getContext(){
        return notNull() ? mVideoView.get().getContext() : AppContext.get();
    }

    protected final Window getWindow(){
        Context context=getContext();
        // Returns null for a non-Activity context, such as the application fallback.
        return context!=null && (context instanceof Activity) ? ((Activity)context).getWindow() : null;
    }

    protected final IjkVideoView get(){
        return mVideoView.get();
    }

    /**
     * 创建一个透明度渐变动画
     * @param duration 持续时间
     * @param alphas 透明渐变
     * @return AlphaAnimation
     */
    protected AlphaAnimation alphaTo(int duration, int... alphas){
        // Only the first two values are used, as start and end alpha; alphaTo(100, 0, 1) fades in
        // over 100 ms.
        AlphaAnimation alphaAnimation=new AlphaAnimation(alphas[0],alphas[1]);
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    protected boolean getWindowBadToken(){
        // True only while the view still exists and holds a window token, that is, while it is
        // attached to a window.
        return notNull() && mVideoView.get().getWindowToken()!=null;
    }
}
