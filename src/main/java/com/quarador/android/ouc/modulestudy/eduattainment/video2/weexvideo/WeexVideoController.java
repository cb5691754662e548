/*
 * Builds a playback control overlay on top of an IjkVideoView. It inflates one layout and adds it
 * to the view. It registers itself as the view's prepared, completion, info, error and touch
 * listener, and as the click and seek bar listener of its widgets. A main-thread Handler drives
 * two loops: a progress message that refreshes the seek bar and time labels about once per second
 * while the bars are shown and playing, and a hide message that fades the bars out after a
 * timeout. Player events become UI states (buffering, error, complete, prepared) and are forwarded
 * to an OnProgressInterface. The view fields stay null until addVideoController runs, so most UI
 * calls before it do nothing.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.weexvideo;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.BaseController;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WeexVideoController extends BaseController implements
        View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener {
    private static final String TAG = "VideoController";

    /**
     * Handler message codes: UPDATE_PROGRESS_MSG reschedules itself, and HIDE_MSG fires once after
     * the timeout given to show.
     */
    private final int UPDATE_PROGRESS_MSG = 0;               //更新进度/时间
    private final int HIDE_MSG = 1;                          //更新控制器隐藏

    private static final int DEFAULT_HIDE_CONTROLLER_TIMEOUT = 3000;  //控制器显示时长/毫秒

    /**
     * show and hide only animate when this flag differs from the target state, so starting at true
     * makes the first show skip its animation.
     */
    private boolean mShowing = true; //是否显示
    /**
     * Set on completion and cleared by prepare, seek and play/pause; while it is set, setProgress
     * snaps a position within one second of the end to the full duration.
     */
    private boolean mCompleted;      //是否播放完成

    private ImageView mPause;        // 播放 / 暂停
    private TextView  mEnd;          // 总时长
    private TextView  mCurrent;      // 当前进度
    private View mRecord;            // 记录
    private SeekBar   mProgress;     // 进度条
    private TextView  mTvInfor;      // 信息显示
    private TextView  mTvReset;      // 重置按钮

    private View mRootView;          // 完整的根视图
    private View mLoading;           // 加载视图
    private View mUnableBack;        // 顶部返回，用于控制器(不可用)隐藏时
    /**
     * Set after a manual pause, an error, completion or a buffering start, and cleared by a manual
     * play; onBufferingEnd hides the loading view only when playback runs or this flag is set.
     */
    private boolean mHandPause;

    /**
     * Seek target in milliseconds, computed while the user drags the bar and applied in
     * onStopTrackingTouch.
     */
    private long  mNewposition;

    /**
     * Position in milliseconds to seek to in onPrepared; it is set by setCurrentPosition or by the
     * setVideo methods that take a position.
     */
    private int mCurrentPosition = 0;

    private VideoListener mVideoListener;            //手势监听
    private GestureDetector mGestureDetector;        //手势探测

    private OnProgressInterface mProgressListener;
    //上下两个布局
    private View mTitleBar;
    private View mControllerBar;  //rl_video_progress控制器布局
    private View mBack; //返回
    private TextView mTvTitle;
    private View mHaze;

    /**
     * Reused buffer for the "/total" label.
     */
    private final StringBuilder mTime = new StringBuilder();
    /**
     * Writes into mFormatBuilder, which stringForTime empties before each use because Formatter
     * appends.
     */
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;

    /**
     * Posted one second after each prepare to reset the UI; onPrepared removes any pending copy
     * first, so repeated prepares leave only one.
     */
    private Runnable mInitRunnable = new Runnable() {
        @Override public void run() {
            initPrepared();
        }
    };

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS_MSG:
                    // setProgress returns the playback position in ms.
                    int pos = setProgress(); //更新进度
                    // The loop stops by itself once the bars are hidden or playback stops; show
                    // and onStopTrackingTouch restart it.
                    if (mShowing && isPlaying()) {
                        msg = obtainMessage(UPDATE_PROGRESS_MSG);
                        // The delay lands on the next whole second of playback, so the seconds
                        // label changes on time; e.g. position 12345 ms gives 1000 - 345 = 655 ms.
                        int delayed = 1000 - (pos % 1000);
                        sendMessageDelayed(msg, delayed);
                    }
                    break;
                case HIDE_MSG:
                    hide();
                    break;
            }
        }
    };

    public WeexVideoController() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    @Override
    public void addVideoController(IjkVideoView T) {
        // The layout is inflated before it is attached and before regEvent puts listeners on its
        // child views, so this order must stay.
        super.addVideoController(T);
        initControllerView(LayoutInflater.from(getContext()));
        thisAttachToVideo();
        regEvent(true);
    }

    public void addProgressListener(OnProgressInterface h) {
        this.mProgressListener = h;
    }

    protected View getControllerRootView() {
        return mRootView;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean seekTo(int pos) {
        if (notNull()) {
            get().seekTo(pos);
            return true;
        }
        return false;
    }

    /**
     * Like the other player wrappers here, this returns 0 or false without calling through when
     * notNull() is false.
     */
    public int getCurrentPosition() {
        if (notNull()) {
            return get().getCurrentPosition();
        }
        return 0;
    }

    /**
     * Only stored; it takes effect at the next onPrepared.
     */
    public void setCurrentPosition(int seekWhenPrepared) {
        this.mCurrentPosition = seekWhenPrepared;
    }

    public int getDuration() {
        if (notNull()) {
            return get().getDuration();
        }
        return 0;
    }

    public int getBufferPercentage() {
        if (notNull()) {
            return get().getBufferPercentage();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (notNull()) {
            return get().isPlaying();
        }
        return false;
    }

    public boolean pause() {
        if (notNull()) {
            get().pause();
            return true;
        }
        return false;
    }

    public boolean start() {
        if (notNull()) {
            get().start();
            return true;
        }
        return false;
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * @param position 记录
     * @param path     路径
     */
    public void setVideoPath(int position, String path) {
        if (notNull()) {
            // The position is stored only when notNull() holds.
            mCurrentPosition = position;
            get().setVideoPath(path);
        }
    }

    /**
     * @param path     路径
     */
    public void setVideoPath(String path) {
        if (notNull()) {
            get().setVideoPath(path);
        }
    }

    /**
     * @param uri 路径
     */
    public void setVideoURI(int position, final Uri uri) {
        // The URI is set from a posted Runnable, so this returns before the view has it;
        // exceptions from setVideoURI are logged and dropped.
        if (notNull()) {
            this.mCurrentPosition = position;
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override public void run() {
                        try {
                            get().setVideoURI(uri);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows or hides the loading view and always clears the info text and the retry button.
     */
    public void buffering(boolean is) {
        bufferState(is);
        inforState(false, "");
        resetState(false);
    }

//========================================================================
    //播放错误UI
    public void exception(boolean is, String msg) {
        // Error state: disables the player view and shows the fallback back view, pauses behind
        // the haze, and shows msg with the retry button when is is true.
        setControllerEnable(!is);
        setHaze(true, false);
        hide();
        bufferState(false);
        resetState(is);
        inforState(is, msg);
        mHandPause = true;
    }

    //设置是否可点击，用于解决播放错误时的控制器显示
    public void setControllerEnable(boolean is) {
        if (notNull()) {
            get().setEnabled(is);
        }
        // The fallback back view is shown only while controls are disabled, so the user can still
        // leave.
        if (mUnableBack != null) {
            mUnableBack.setVisibility(is ? View.GONE : View.VISIBLE);
        }
    }

    //播放完成UI
    public void complete(String msg) {
        // Completion state: shows msg, pauses, and fades the haze in while leaving the player
        // enabled (disableKey is false).
        inforState(true, msg);
        bufferState(false);
        resetState(false);
        setHaze(false, true);
        mHandPause = true;
    }

    //初始化UI，播放加载成功
    public void initPrepared() {
        // Returns to a playable state: no loading, info or retry view, haze faded out, player
        // enabled again.
        buffering(false);
        inforState(false, "");
        resetState(false);
        clearHaze(true);
        setControllerEnable(true);
    }

    //显示控制条
    public void show() {
        show(DEFAULT_HIDE_CONTROLLER_TIMEOUT);
    }

    //隐藏控制条
    public void hide() {
        // Animates only when visible and both bars were found, but the queued hide and progress
        // messages are always removed, which also stops the progress loop.
        if (mShowing && isAnchor()) {
            smoothTransition(false);
            smoothAlpha(false);
            mShowing = false;
        }
        if(mHandler != null){
            mHandler.removeMessages(HIDE_MSG);
            mHandler.removeMessages(UPDATE_PROGRESS_MSG);
        }
    }

    /**
     * 控制整个播放界面时候显示
     *
     * @param disableKey    控制是否可以操作
     * @param isHidePlayer   是否使用渐变动画
     */
    public void setHaze(boolean disableKey, boolean isHidePlayer) {
        // Always hides the bars and pauses before covering the player.
        hide();
        pause();
        setControllerEnable(!disableKey);
        if (mHaze != null) {
            mHaze.setVisibility(View.VISIBLE);
            // The haze becomes visible either way; isHidePlayer only adds the fade.
            if (isHidePlayer) {
                AlphaAnimation alphaAnimation = alphaTo(100, 0, 1);
                mHaze.setAnimation(alphaAnimation);
                alphaAnimation.start();
            }
        }
    }

    /**
     * @param isShow 是否使用渐变动画
     */
    public void clearHaze(boolean isShow) {
        // Also hides the info text; the haze goes away either way, and isShow only adds the fade.
        inforState(false, "");
        if (mHaze != null) {
            mHaze.setVisibility(View.GONE);
            if (isShow) {
                AlphaAnimation alphaAnimation = alphaTo(100, 1, 0);
                mHaze.setAnimation(alphaAnimation);
                alphaAnimation.start();
            }
        }
    }

    //设置进度是否可以点击
    public void setProgressEnable(boolean is) {
        if (mProgress != null) {
            mProgress.setEnabled(is);
        }
    }
//========================================================================
    private void bufferState(boolean is) {
        if (mLoading != null) {
            mLoading.setVisibility(is ? View.VISIBLE : View.GONE);
        }
    }

    private void inforState(boolean is, String msg) {
        if (mTvInfor != null) {
            mTvInfor.setVisibility(is ? View.VISIBLE : View.GONE);
            mTvInfor.setText(msg);
        }
    }

    private void resetState(boolean is) {
        if (mTvReset != null) {
            mTvReset.setVisibility(is ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isAnchor() {
        // Both bars exist only after initTitleBar and initControllerBar have run.
        return mTitleBar != null && mControllerBar != null;
    }

    //初始化标题栏
    private void initTitleBar() {
        // Each init step runs once, guarded by its first field being null.
        if (mTitleBar == null) {

            mHaze = mRootView.findViewById(R.id.view_haze);

            mUnableBack = mRootView.findViewById(R.id.modulestudy_ll_video_back);

            mTitleBar = mRootView.findViewById(R.id.video_title_layout);
            mBack = mRootView.findViewById(R.id.modulestudy_ll_video_title_back);
            mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
            mBack.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
        }
    }

    //控制条进度的显示
    private void initControllerBar() {
        if (mControllerBar == null) {
            mControllerBar = mRootView.findViewById(R.id.rl_video_progress);
            mProgress = (SeekBar) mRootView.findViewById(R.id.video_controller);
            mPause = (ImageView) mRootView.findViewById(R.id.iv_pause); //暂停/播放
            mEnd = (TextView) mRootView.findViewById(R.id.end);
            mCurrent = (TextView) mRootView.findViewById(R.id.progress);
            mRecord = mRootView.findViewById(R.id.courselist);
            mRecord.setVisibility(View.GONE);

            // The speed control in the shared layout is hidden and never wired here.
            mRootView.findViewById(R.id.speed).setVisibility(View.GONE);
        }
    }



    private void initLoadView() {
        if (mLoading == null) {
            mLoading = mRootView.findViewById(R.id.ll_loading);
            mTvInfor = (TextView) mRootView.findViewById(R.id.tv_infor);
            mTvReset = (TextView) mRootView.findViewById(R.id.tv_exception_btn);
        }
    }


    private void thisAttachToVideo() {
        if (notNull()) {
            get().addView(mRootView);
        }
    }

    /**
     * ViewID 绑定事件
     */
    @Override public void onClick(View v) {
        int i = v.getId();
        // Both back views lead to onBack; the listener is optional, so each branch checks it.
        if (i == R.id.modulestudy_ll_video_title_back) {
            if (mProgressListener != null) {
                mProgressListener.onBack();
            }

        } else if (i == R.id.modulestudy_ll_video_back) {
            if (mProgressListener != null) {
                mProgressListener.onBack();
            }

        } else if (i == R.id.iv_pause) {
            doPausePlay();

        } else if (i == R.id.courselist) {
            if (mProgressListener != null) {
                mProgressListener.onRecord();
            }

        } else if (i == R.id.tv_exception_btn) {
            if (mProgressListener != null) {
                mProgressListener.onReset();
            }
        }
    }


    @Override public boolean onTouch(View v, MotionEvent event) {
        // Returns true, so every touch on the player view is consumed; the detector turns taps
        // into bar toggles or play/pause.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override public void onCompletion(IMediaPlayer mp) {
        if (mProgressListener != null) {
            mProgressListener.onComplete();
        }
        // Lets setProgress snap the last second to the end.
        mCompleted = true;
    }

    @Override public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mProgressListener != null) {
            mProgressListener.onVideoError();
        }
        // Returning true marks the error as handled.
        return true;
    }

    @Override public void onPrepared(IMediaPlayer mp) {
        // Seeks to the stored start position, which is 0 unless set.
        seekTo(mCurrentPosition);
        if (isShowing()) {
            show();
        }

        if (mProgressListener != null) {
            // The listener decides whether playback starts here; with no listener it does not
            // start.
            boolean is = mProgressListener.onPrepared();
            if (is) {
                start();
            }
        }

        //控制条
        if (mHandler != null) {
            mHandler.removeCallbacks(mInitRunnable);
            mHandler.postDelayed(mInitRunnable, 1000);
        }
        // Cleared after a new prepare so snapping to the end no longer applies.
        mCompleted = false;
    }

    /**
     * 加载中完成
     *
     * @param conn true直接播放
     */
    private void onBufferingEnd(boolean conn) {
        if (conn) {
            // When the connection is up, the loading view hides only if playback runs or
            // mHandPause is set.
            if (isPlaying() || mHandPause) {
                buffering(false);
            }
        } else {
            //没网络时
            hide();
            String msg = "\uD83D\uDE2D\uFE0F 当前无网络连接...";
            exception(true, msg);
            if(mProgressListener != null){
                mProgressListener.onVideoError();
            }
        }
    }

    /**
     * 播放缓冲情况
     */
    @Override public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // Any info codes other than the two buffering ones are ignored, and true is returned
            // for all of them.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                //加载中
                buffering(true);
                mHandPause = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                //加载完成
                onBufferingEnd(true);
                break;
        }
        return true;
    }

    /**
     * 进度监听，取消自动跳动，导致的进度变化监听
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress are ignored, so only drags update the preview label.
        if (!fromUser){
            return;
        }
        long duration = getDuration();
        // Uses the same 0-1000 scale as setProgress; e.g. duration 200000 ms and progress 250 give
        // 50000 ms.
        mNewposition = (duration * progress) / 1000L;
        if (mCurrent != null){
            mCurrent.setText(stringForTime((int)mNewposition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //取消隐藏显示
        show(3600000);
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_PROGRESS_MSG);
        }
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the drag target, then refreshes the bar and the icon at once instead of waiting
        // for the next tick.
        seekTo((int) mNewposition);
        setProgress();
        updatePausePlay();
        //设置延时重新隐藏显示
        show(DEFAULT_HIDE_CONTROLLER_TIMEOUT);
        //进度重新更新
        if (mHandler != null) {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
        }
        mCompleted = false;
    }

    private void initControllerView(LayoutInflater inflater) {
        // Inflated with no parent; thisAttachToVideo adds it to the player afterwards.
        mRootView = inflater.inflate(R.layout.modulestudy_layout_video_controller, null, false);
        initTitleBar();
        initControllerBar();
        initLoadView();
    }


    private void regEvent(boolean is) {
        if (mTitleBar != null){
            // The same method registers this object when is is true and clears every listener with
            // null when it is false, so release undoes the wiring.
            mTitleBar.setOnClickListener(is? this : null);
        }
        if (mControllerBar != null){
            mControllerBar.setOnClickListener(is? this : null);
        }
        if (mBack != null) {
            mBack.setOnClickListener(is? this : null);
        }
        if (mUnableBack != null) {
            mUnableBack.setOnClickListener(is? this:null);
        }
        if (mRecord != null) {
            mRecord.setOnClickListener(is? this:null);
        }
        if (mPause != null) {
            mPause.setOnClickListener(is? this:null);
        }
        if (notNull()) {
            get().setOnPreparedListener(is? this:null);
            get().setOnCompletionListener(is? this:null);
            get().setOnInfoListener(is? this:null);
            get().setOnErrorListener(is? this:null);
            get().setOnTouchListener(is? this:null);
        }
        //加载错误使用
        if (mTvReset != null){
            mTvReset.setOnClickListener(is? this:null);
        }
        if (mProgress != null) {
            mProgress.setOnSeekBarChangeListener(is? this:null);
        }
        if (is){
            registerGesture();
        } else {
            // With the detector cleared, onTouch passes nothing on.
            mGestureDetector = null;
        }
    }

    private void registerGesture(){
        // The gesture listener is kept across registrations; only the detector is rebuilt.
        if (mVideoListener == null) {
            mVideoListener = new VideoListener(this);
        }
        mGestureDetector = new GestureDetector(getContext(), mVideoListener);
    }
    /**
     * 暂停/开始
     */
    private void doPausePlay() {
        if (mPause == null) {
            return;
        }
        // Toggles by the player's real state, not by the icon, and records whether the pause was
        // manual.
        if (isPlaying()) {
            pause();
            mHandPause = true;
            setPlayBtnDrawable(android.R.drawable.ic_media_play);
        } else {
            start();
            mHandPause = false;
            setPlayBtnDrawable(android.R.drawable.ic_media_pause);
        }
        // Removes the haze without a fade, so a play or pause after an error or completion
        // uncovers the player.
        clearHaze(false);
        //显示提示
        if (isShowing()) {
            show();
        }
        mCompleted = false;
    }

    private void setPlayBtnDrawable(int drawableID) {
        if (mPause != null){
            mPause.setImageDrawable(mPause.getResources().getDrawable(drawableID));
        }
    }

    /**
     * A timeout of 0 schedules no new hide and leaves an earlier one in place; every call also
     * kicks the progress loop and syncs the icon.
     */
    public void show(int timeout) {
        if (!mShowing && isAnchor()) {
            smoothTransition(true);
            smoothAlpha(true);
            mShowing = true;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
            Message message = mHandler.obtainMessage(HIDE_MSG);
            if (timeout != 0) {
                mHandler.removeMessages(HIDE_MSG);
                mHandler.sendMessageDelayed(message, timeout);
            }
        }
        updatePausePlay();
    }

    private void smoothTransition(boolean is) {
        if (mControllerBar != null && mTitleBar != null) {
            // Only the bottom bar changes visibility; the title bar only receives the fade
            // animation.
            mControllerBar.setVisibility(is ? View.VISIBLE : View.GONE);
        }
    }

    private void smoothAlpha(boolean isOut) {
        if (mControllerBar != null && mTitleBar != null) {
            AlphaAnimation alphaAnimation;
            // Fade length passed to alphaTo.
            int duration = 300;
            if (isOut) {
                alphaAnimation = alphaTo(duration, 0, 1);
            } else {
                alphaAnimation = alphaTo(duration, 1, 0);
            }
            mControllerBar.setAnimation(alphaAnimation);
            mTitleBar.setAnimation(alphaAnimation);
            alphaAnimation.start();
        }
    }


    private void updatePausePlay() {
        if (mPause == null) {
            return;
        }
        if (isPlaying()) {
            mPause.setImageDrawable(mPause.getResources().getDrawable(android.R.drawable.ic_media_pause));
        } else {
            mPause.setImageDrawable(mPause.getResources().getDrawable(android.R.drawable.ic_media_play));
        }
    }


    private String stringForTime(int timeMs) {
        // E.g. 3725000 ms gives 1:02:05 and 125000 ms gives 02:05; hours do not wrap.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private int setProgress() {
        // The bar uses a 0-1000 scale: 50000 of 200000 ms gives 250, and the buffer percent is
        // scaled by ten, so 45% gives 450.
        long duration = getDuration();
        long position = getCurrentPosition();

        if (mCompleted) {
            // E.g. duration 60000 and position 59400 give a diff of 600, which is within one
            // second, so both the bar and the label show the end.
            long diff = duration - position;
            if (diff > 0 && diff <= 1000) {
                position += diff;
            }
        }
        if (mProgress != null) {
            // Skipped while the duration is 0, which avoids division by zero.
            if (duration > 0) {
                long pos = 1000 * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = getBufferPercentage();
            mProgress.setSecondaryProgress(percent * 10);
        }

        if (mEnd != null) {
            mTime.setLength(0);
            mTime.append("/").append(stringForTime((int) duration));
            mEnd.setText(mTime.toString());
        }
        if (mCurrent != null) {
            mCurrent.setText(stringForTime((int) position));
        }
        return (int) position;
    }



    /**
     * Gesture callbacks for onTouch: a single tap toggles the bars and a double tap toggles
     * play/pause, and both return false.
     */
    private class VideoListener extends GestureDetector.SimpleOnGestureListener{
        private WeakReference<WeexVideoController> mController;

        //防止内存泄漏
        private VideoListener(WeexVideoController controller){
            mController = new WeakReference<>(controller);
        }
        //单击事件
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isShowing()){
                hide();
            }else {
                show();
            }
            return false;
        }

        /**
         * 双击事件
         */
        @Override public boolean onDoubleTap(MotionEvent e) {
            doPausePlay();
            return false;
        }
    }

    /**
     * Callbacks to the host; the return value of onPrepared decides whether playback starts.
     */
    public interface OnProgressInterface{
        void onBack();
        void onRecord();
        void onReset();
        void onVideoError();
        boolean onPrepared();
        void onComplete();
    }

    public void release(){
        // Removes every queued message and runnable, including a pending initPrepared or queued
        // URI setter, before dropping the listeners.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        regEvent(false);
    }

}
