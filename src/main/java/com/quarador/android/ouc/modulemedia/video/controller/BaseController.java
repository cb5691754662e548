/*
 * Base for video controllers that hold an IjkVideoView only through a weak reference, so the
 * controller does not keep the view alive; helpers resolve a Context, the hosting Activity's
 * window, and fade animations from it. addVideoController must be called before get().
 */
package com.quarador.android.ouc.modulemedia.video.controller;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

import java.lang.ref.WeakReference;

public abstract class BaseController{

    private WeakReference<IjkVideoView> mVideoView;
    public void addVideoController(IjkVideoView videoView){
        mVideoView = new WeakReference<>(videoView);
    }

    protected final boolean notNull(){
        if (mVideoView == null) return false;
        if (null != mVideoView.get())
            return true;
        return false;
    }

    protected final Context getContext(){
        if (notNull())
            return mVideoView.get().getContext();
        // When no view was set or it has been collected, the application context is used instead.
        return AppContext.get();
    }

    protected final Window getWindow(){
        Context context = getContext();
        if (context != null && context instanceof Activity){
            return ((Activity)context).getWindow();
        }
        // Null whenever the context is not an Activity, including the application-context
        // fallback.
        return null;
    }

    /**
     * Throws NullPointerException before addVideoController is called, and may return null after
     * collection.
     */
    protected final IjkVideoView get(){ return mVideoView.get();}

    // alphas[0] is the start alpha, alphas[1] the end alpha
    protected AlphaAnimation alphaTo(int duration,int... alphas){
        // Whole ints only, so alphaTo(300, 0, 1) fades in over 300 ms; fewer than two values
        // throws.
        AlphaAnimation animation = new AlphaAnimation(alphas[0],alphas[1]);
        animation.setDuration(duration);
        return animation;
    }

    // True when the video view is still alive and attached to a window
    protected boolean getWindowBadToken(){
        return notNull() && mVideoView.get().getWindowToken() != null;
    }
}
