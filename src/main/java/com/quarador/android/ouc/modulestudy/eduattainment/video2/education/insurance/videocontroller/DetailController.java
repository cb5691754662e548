/*
 * Adds gesture control of screen brightness to a video controller. When attached to a video view,
 * it records the screen size and the music stream volume and adds its overlay to the controller's
 * root view. Mostly vertical drags on the left half change the window brightness and show the
 * level on the overlay, while drags on the right half go to changeVolume. Lifting the finger hides
 * the overlay, and every event is passed on to the parent's onTouch.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

/**
 * 手势调节亮度与音量的视频控制器
 */
public class DetailController extends VideoController{

    private View mDetailView;
    private SeekBar mProgress;
    private ImageView mIv;
    /**
     * Tracks whether the overlay is shown, so the fade in and fade out each run only once per
     * gesture.
     */
    private boolean mVisiable;
    private float lastX;
    private float lastY;
    private int mScreenWidth;
    private int mScreenHeight;
    private AudioManager mAudioManager;
    private int mCurVolume;
    private int mMaxVolume;
    /**
     * Distance in pixels a move must exceed on an axis before it counts as a swipe in that
     * direction.
     */
    private boolean isFirst=true;
    private int threshold;
    /**
     * Chosen on each move and kept when neither rule below applies, such as when both deltas stay
     * within threshold.
     */
    private boolean isAdjust=false;


    @Override
    public void addVideoController(IjkVideoView ijkVideoView) {
        super.addVideoController(ijkVideoView);

        // Screen size and volume are read first, since both the touch handling and the overlay
        // depend on them.
        initScreen();
        initVolume();

        ViewGroup root=(ViewGroup)getControllerRootView();

        initVolumeAndBrighView(LayoutInflater.from(getContext()));

        thisAttachToRootView(root);
    }

    private void initVolumeAndBrighView(LayoutInflater inflater){

        if(mDetailView!=null){

        }
    }

    private void initVolume(){
        mAudioManager=(AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurVolume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void initScreen(){
        mScreenWidth=getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight=getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private void thisAttachToRootView(ViewGroup mVideoViewControllerRootView){
        if(mDetailView!=null)
            mVideoViewControllerRootView.addView(mDetailView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Coordinates are relative to the touched view, and deltas are taken against the previous
        // move, not the down point.
        float rawX=event.getX();
        float rawY=event.getY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX=rawX;
                lastY=rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX=rawX-lastX;
                float deltaY=rawY-lastY;
                float absDeltaX=Math.abs(deltaX);
                float absDeltaY=Math.abs(deltaY);

                // When both axes pass the threshold the larger one wins: dx 12 and dy 30 is
                // vertical, so it adjusts. Only Y past the threshold adjusts, and only X past it
                // does not.
                if(absDeltaX>threshold && absDeltaY>threshold)
                if(absDeltaY>absDeltaX){
                    isAdjust=true;
                }else
                    isAdjust=false;
                else if(absDeltaX<threshold && absDeltaY>threshold)
                    isAdjust=true;
                else if(absDeltaX>threshold && absDeltaY<threshold)
                    isAdjust=false;

                // Left of the screen's midpoint changes brightness, right of it changes volume.
                // deltaY is negated so that dragging up, for example from y 500 to 308, passes
                // +192.
                if(isAdjust)
                if(rawX<mScreenWidth/2)
                    changeBrightness(-deltaY);
                else
                    changeVolume(-deltaY);

                lastX=rawX;
                lastY=rawY;

                break;
            case MotionEvent.ACTION_UP:
                // Resets the reference point and hides the overlay when the finger lifts.
                lastX=0;
                lastY=0;
                gone();
                break;
        }
        return super.onTouch(v,event);
    }

    private void changeVolume(float deltaY){

    }

    private void changeBrightness(float deltaY){
        float curBrightness;
        WindowManager.LayoutParams params=getWindow().getAttributes();
        // Scaling by screen height means a full-height drag changes brightness by 1.0. For
        // example, 192 px up on a 1920 px screen adds 0.1. The window default of -1 (no override)
        // is first replaced by the current system brightness.
        float baseBrightness=params.screenBrightness;
        if(baseBrightness<0)
            baseBrightness=Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255)/255f;
        float curval=baseBrightness+deltaY/mScreenHeight;
        // Clamped to the 0.0 to 1.0 window brightness range before it is applied.
        params.screenBrightness=Math.min(1.0f,Math.max(curval,0.0f));
        getWindow().setAttributes(params);
        curBrightness=params.screenBrightness;
        visiable(0);
        // Shown as a percentage: a brightness of 0.55 sets the progress to 55.
        int curint= (int) (100 * curBrightness);
        setProgress(curint);
    }

    private void visiable(int resid){
        // Fades in only on the first change of a gesture; the icon is updated every time.
        if(!mVisiable && isAnor()){
            mDetailView.setVisibility(View.VISIBLE);
            AlphaAnimation alphaTo = getAlphaToVisiable();
            mDetailView.setAnimation(alphaTo);
            alphaTo.start();
            mVisiable=true;
        }
        setOptionsImageView(resid);
    }

    private void gone(){
        // Runs only when the overlay is showing, so lifting after a horizontal swipe does nothing.
        if(mVisiable && isAnor()) {
            mDetailView.setVisibility(View.GONE);
            AlphaAnimation togone = getAlphaToGone();
            mDetailView.setAnimation(togone);
            togone.start();
            mVisiable = false;
        }
    }

    private AlphaAnimation getAlphaToGone(){
        AlphaAnimation alphaTo = new AlphaAnimation(1.0f, 0.0f);
        alphaTo.setDuration(100);
        return alphaTo;
    }

    private AlphaAnimation getAlphaToVisiable(){
        AlphaAnimation alphaTo = new AlphaAnimation(0.0f, 1.0f);
        alphaTo.setDuration(100);
        return alphaTo;
    }

    /**
     * Every overlay operation checks this first, so the overlay methods do nothing while there is
     * no detail view.
     */
    private boolean isAnor(){
        return mDetailView!=null;
    }

    private void setOptionsImageView(int resid){
        if(mIv!=null){
            mIv.setImageResource(resid);
        }
    }

    private void setProgress(int progress){
        if(mProgress!=null){
            mProgress.setProgress(progress);
        }
    }
}
