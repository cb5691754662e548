/*
 * Drives the on-screen playback overlay for an IjkVideoView. It inflates a controller layout and
 * attaches it to the video view. Clicks, touches, seek-bar drags and player callbacks (prepared,
 * info, completion, error) become overlay state changes and calls to the OnProgressInterface
 * listener. One Handler carries two messages: a progress refresh that reschedules itself to the
 * next whole second while the bars are shown and playing or clock-in tracking is open, and a
 * delayed hide. addVideoController must run first so views exist and listeners are bound; release
 * drops pending messages and unbinds them.
 */
package com.quarador.android.ouc.modulemedia.video.controller;

import android.content.res.Resources;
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

import com.quarador.android.clockin.OnClockDialogListener;
import com.quarador.android.clockin.OnProgressListener;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.ConfigurationOptions;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.OnConfigurationOptionsListener;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放器控制器
 */
public class VideoController extends BaseController implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {

    private static final String TAG = "VideoController";

    /**
     * Auto-hide delay in milliseconds, used by show() and again after a seek-bar drag ends.
     */
    private static final int DEFAULT_HIDE_CONTROLLER_TIMEOUT = 3000;

    /**
     * Seek target in milliseconds, computed while the user drags and applied only when the drag
     * stops.
     */
    private long mNewposition;
    /**
     * Set by buffering start, errors, completion and a manual pause, and cleared only when
     * doPausePlay starts playback; at buffering end it lets the spinner be hidden even though the
     * player is not playing.
     */
    private boolean mHandPause;
    private View mRootView;
    private View mUnableBack;
    private View mTitleBar;
    private View mControllerBar;
    private View mLoading;
    private View mBack;
    private View mHaze;
    private View mRecord;
    private TextView mTvTitle;
    private TextView mEnd;
    private TextView mCurrent;
    private TextView mTvInfor;
    private TextView mTvReset;
    private TextView mSpeed;
    private ImageView mPause;
    private SeekBar mProgress;

    /**
     * Message codes for mHandler: this one refreshes progress, HIDE_MSG collapses the bars.
     */
    private final int UPDATE_PROGRESS_MSG = 0;
    private final int HIDE_MSG = 1;
    /**
     * Starts true because the inflated bars are visible; show() and hide() animate only when this
     * differs from the requested state.
     */
    private boolean mShowing = true;

    /**
     * Resume position in milliseconds, applied by onPrepared through seekTo; set by the positioned
     * setVideoPath and setVideoURI overloads or by setCurrentPosition.
     */
    private int mCurrentPosition = 0;

    /**
     * Reused buffer for the "/total" text, cleared on each progress refresh.
     */
    private final StringBuilder mTime = new StringBuilder();

    private VideoListener mVideoListener;
    private GestureDetector mGestureDetector;

    /**
     * Backing buffer of mFormatter; stringForTime empties it before each format, so every result
     * must be turned into a String at once.
     */
    private StringBuilder mFormatBuilder = new StringBuilder();
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    /**
     * True from onCompletion until the next prepare, drag end or play toggle; while set,
     * setProgress may snap the bar to the end.
     */
    private boolean mCompleted;
    private OnProgressInterface mProgressListener;
    private OnProgressInterface.OnSingleTouch mOnSingleTouch;
    private OnConfigurationOptionsListener mOptionsCallback;
    private ConfigurationOptions mOptions;
    private OnClockDialogListener mClockDialogListener;

    /**
     * Order matters: the views must be inflated before the root is attached and before regEvent
     * binds listeners, since regEvent skips any view that is still null.
     */
    @Override
    public void addVideoController(IjkVideoView video) {
        super.addVideoController(video);
        initControllerView(LayoutInflater.from(getContext()));
        thisAttachToVideo();
        regEvent(true);
    }

    public void addProgressListener(OnProgressInterface progressListener) {
        this.mProgressListener = progressListener;
    }

    public void addOptionsCallback(OnConfigurationOptionsListener callback) {
        this.mOptionsCallback = callback;
    }

    public void addOnSingleTouch(OnProgressInterface.OnSingleTouch single) {
        mOnSingleTouch = single;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * seek to the point
     *
     * @param msec to
     * @return true or false
     */
    public boolean seekTo(int msec) {
        // Every player call here first checks notNull(); with no bound video view, commands do
        // nothing and return false, and accessors return 0.
        if (notNull()) {
            get().seekTo(msec);
            return true;
        }
        return false;
    }

    public int getCurrentPosition() {
        if (notNull()) {
            return get().getCurrentPosition();
        }
        return 0;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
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
        return notNull() && get().isPlaying();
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

    /**
     * set video title
     *
     * @param title title
     */
    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * The position is stored only when a view is bound, so onPrepared resumes there once the new
     * path is prepared.
     */
    public void setVideoPath(int position, final String path) {
        if (notNull()) {
            mCurrentPosition = position;
            get().setVideoPath(path);
        }
    }

    public void setVideoPath(String path) {
        if (notNull()) get().setVideoPath(path);
    }

    /**
     * Unlike setVideoPath, the load is posted to mHandler and runs on a later turn of its looper,
     * and any exception it throws is logged and swallowed. The position is stored at once, before
     * the post runs.
     */
    public void setVideoURI(int position, final Uri uri) {
        if (notNull()) {
            mCurrentPosition = position;
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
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
     * 缓冲 - 加载
     *
     * @param buffer buffer
     */
    public void buffering(boolean buffer) {
        // Toggles only the loading spinner, and always hides the info text and the retry button.
        bufferState(buffer);
        inforState(false, "");
        resetState(false);
    }

    /**
     * 异常
     */
    public void exception(boolean isReset, String infor) {
        // setHaze(true, ...) below hides the bars, pauses playback and calls
        // setControllerEnable(false) after this call. With isReset true, the retry button and the
        // message are shown.
        setControllerEnable(!isReset);
        setHaze(true, false);
        hide();
        bufferState(false);
        resetState(isReset);
        inforState(isReset, infor);
        mHandPause = true;
    }

    /**
     * When disabled, the separate mUnableBack view is made visible so a back action stays
     * reachable; enabling hides it again.
     */
    public void setControllerEnable(boolean enable) {
        if (notNull()) {
            get().setEnabled(enable);
        }
        if (mUnableBack != null) {
            mUnableBack.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 播放结束动作
     */
    public void complete(String infor) {
        // Shows the end message and fades the haze in over 100 ms; setHaze(false, true) also
        // pauses playback and keeps the controller enabled.
        inforState(true, infor);
        bufferState(false);
        resetState(false);
        setHaze(false, true);
        mHandPause = true;
    }

    /**
     * 初始化
     */
    public void initPrepared() {
        // Runs one second after onPrepared through mInitRunnable. It hides the spinner, info text,
        // retry button and haze (with a fade-out) and re-enables the controller.
        buffering(false);
        inforState(false, "");
        resetState(false);
        clearHaze(true);
        setControllerEnable(true);
    }

    /**
     * show the controller on screen. it will go away
     * automatically after 3 seconds of inactivity.
     */
    public void show() {
        show(DEFAULT_HIDE_CONTROLLER_TIMEOUT);
    }

    /**
     * show the controller on screen. it will go away
     * automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    public void show(int timeout) {
        // The bars animate in only when hidden and both bars are bound. The progress message is
        // sent on every call, which restarts the refresh loop.
        if (!mShowing && isAnchor()) {
            smoothTransition(true);
            smoothAlpha(true);
            mShowing = true;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
            Message msg = mHandler.obtainMessage(HIDE_MSG);
            // With a timeout of 0, no hide is scheduled and a hide that is already pending is left
            // as it is.
            if (timeout != 0) {
                mHandler.removeMessages(HIDE_MSG);
                mHandler.sendMessageDelayed(msg, timeout);
            }
        }
        updatePausePlay();
    }

    /**
     * Remove the controller from the screen.
     */
    public void hide() {
        // The progress loop is stopped here unless clock-in tracking is open, because setProgress
        // also feeds the clock-in listener.
        if (mShowing && isAnchor()) {
            smoothTransition(false);
            smoothAlpha(false);
            mShowing = false;
        }
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_MSG);
            if (!mOpenClockIn)
                mHandler.removeMessages(UPDATE_PROGRESS_MSG);
        }
    }

    /**
     * haze view
     */
    public void setHaze(boolean isHaze, boolean transition) {
        // isHaze only decides the enabled state; the haze view is made visible in both cases. With
        // transition, it fades from 0 to 1 over 100 ms.
        hide();
        pause();
        setControllerEnable(!isHaze);
        if (mHaze != null) {
            mHaze.setVisibility(View.VISIBLE);
            if (transition) {
                AlphaAnimation alpha = alphaTo(100, 0, 1);
                mHaze.setAnimation(alpha);
                alpha.start();
            }
        }
    }

    /**
     * Also clears the info text before hiding the haze; with transition, it fades from 1 to 0 over
     * 100 ms.
     */
    public void clearHaze(boolean transition) {
        inforState(false, "");
        if (mHaze != null) {
            mHaze.setVisibility(View.GONE);
            if (transition) {
                AlphaAnimation alpha = alphaTo(100, 1, 0);
                mHaze.setAnimation(alpha);
                alpha.start();
            }
        }
    }

    /**
     * Drops the cached options, so the next getOptions builds a new instance and asks the callback
     * again.
     */
    public void setOptions() {
        if (mOptions != null) mOptions = null;
    }

    /**
     * Built lazily and filled by the callback once per instance. The same object also carries
     * mMaxDragPosition, which is raised during drags.
     */
    private ConfigurationOptions getOptions() {
        if (mOptions == null) {
            mOptions = new ConfigurationOptions();
            if (mOptionsCallback != null) mOptionsCallback.onConfigurationControllerOptions(mOptions);
        }
        return mOptions;
    }

    /**
     * 设置拖动条可用 - 外部接口
     *
     * @param enabled enabled
     */
    public void setProgressEnable(boolean enabled) {
        // The bar is enabled when free dragging is allowed or a furthest-watched position has been
        // recorded.
        if (mProgress != null) {
            mProgress.setEnabled(getOptions().mDragProgress || getOptions().mMaxDragPosition > 0);
        }
    }

    /**
     * buffer
     *
     * @param isLoading loading
     */
    private void bufferState(boolean isLoading) {
        if (mLoading != null) {
            mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    private void inforState(boolean visible, String infor) {
        if (mTvInfor != null) {
            mTvInfor.setVisibility(visible ? View.VISIBLE : View.GONE);
            mTvInfor.setText(infor);
        }
    }

    private void resetState(boolean reset) {
        if (mTvReset != null) {
            mTvReset.setVisibility(reset ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * whether title bar and controller bar are bound
     **/
    private boolean isAnchor() {
        return mTitleBar != null && mControllerBar != null;
    }

    /**
     * Guarded by a null check so repeated calls skip the lookups; mRootView must already be
     * inflated.
     */
    private void initTitleBar() {
        if (mTitleBar == null) {
            mHaze = mRootView.findViewById(R.id.view_haze);
            mUnableBack = mRootView.findViewById(R.id.modulestudy_ll_video_back);
            mTitleBar = mRootView.findViewById(R.id.video_title_layout);
            mBack = mRootView.findViewById(R.id.modulestudy_ll_video_title_back);
            mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        }
    }

    private void initControllerBar() {
        if (mControllerBar == null) {
            mControllerBar = mRootView.findViewById(R.id.rl_video_progress);
            mProgress = (SeekBar) mRootView.findViewById(R.id.video_controller);
            mPause = (ImageView) mRootView.findViewById(R.id.iv_pause);
            mEnd = (TextView) mRootView.findViewById(R.id.end);
            mCurrent = (TextView) mRootView.findViewById(R.id.progress);
            mRecord = mRootView.findViewById(R.id.courselist);
            mSpeed = (TextView) mRootView.findViewById(R.id.speed);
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
        if (notNull()) get().addView(mRootView);
    }

    @Override
    public void onClick(View v) {
        // Both back views map to onBack. The play button is handled here; the other ids are
        // forwarded to the listener when one is set.
        int id = v.getId();
        if (id == R.id.modulestudy_ll_video_title_back) {
            if (mProgressListener != null) mProgressListener.onBack();
        } else if (id == R.id.modulestudy_ll_video_back) {
            if (mProgressListener != null) mProgressListener.onBack();
        } else if (id == R.id.iv_pause) {
            doPausePlay();
        } else if (id == R.id.courselist) {
            if (mProgressListener != null) mProgressListener.onRecord();
        } else if (id == R.id.speed) {
            if (mProgressListener != null) mProgressListener.onSpeed();
        } else if (id == R.id.tv_exception_btn) {
            if (mProgressListener != null) mProgressListener.onReset();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the whole touch sequence, so the gesture detector receives the
        // later events it needs to recognise taps and double taps.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Marking completion lets the next setProgress snap the bar to the end. Closing clock-in
        // lets the refresh loop stop once the bars hide.
        if (mProgressListener != null) mProgressListener.onComplete();
        mCompleted = true;
        closeClockIn();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returns true, reporting the error to the player as handled after notifying the listener.
        if (mProgressListener != null) mProgressListener.onVideoError();
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Resumes at the stored position first. The listener's return value decides whether
        // playback starts automatically, and false without a listener.
        seekTo(mCurrentPosition);
        if (isShowing()) show();
        boolean complete = false;
        if (mProgressListener != null) {
            complete = mProgressListener.onPrepared();
        }
        if (complete) {
            start();
        }
        if (mHandler != null) {
            // Removing the runnable before posting it keeps one pending overlay reset even if
            // prepare fires twice within a second.
            mHandler.removeCallbacks(mInitRunnable);
            mHandler.postDelayed(mInitRunnable, 1000);
        }
        mCompleted = false;
    }

    private Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            initPrepared();
        }
    };

    /**
     * Called here only with true. The false branch hides the bars, shows a no-network message with
     * the retry button and reports a video error.
     */
    private void onBufferingEnd(boolean isNetworkConnected) {
        if (isNetworkConnected) {
            // The spinner stays up while the player is neither playing nor marked as paused.
            if (isPlaying() || mHandPause) {
                buffering(false);
            }
        } else {
            hide();
            String infor = "😭️ 当前无网络连接...";
            exception(true, infor);
            if (mProgressListener != null) mProgressListener.onVideoError();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                buffering(true);
                // Setting the flag here makes the later buffering-end event hide the spinner even
                // if isPlaying() is still false.
                mHandPause = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                onBufferingEnd(true);
                break;
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }
        // The bar works on a 0 to 1000 scale. Example: duration 200000 ms and progress 250 give
        // 50000 ms, shown as 00:50.
        mNewposition = (long) getDuration() * progress / 1000L;
        if (mCurrent != null)
            mCurrent.setText(stringForTime((int) mNewposition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // When dragging is restricted, the furthest position reached so far becomes the ceiling.
        // Example: at 90000 ms with a stored 60000, the ceiling rises to 90000.
        ConfigurationOptions options = getOptions();
        if (!options.mDragProgress) {
            int currentPosition = getCurrentPosition();
            if (currentPosition > options.mMaxDragPosition) {
                options.mMaxDragPosition = currentPosition;
            }
        }
        // A one-hour timeout keeps the bars up during the drag, and stopping the loop keeps
        // refreshes from moving the thumb under the finger.
        show(3600000);
        if (mHandler != null)
            mHandler.removeMessages(UPDATE_PROGRESS_MSG);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        ConfigurationOptions options = getOptions();
        // Restricted mode: with no ceiling recorded, no seek happens; otherwise the target is
        // clamped. Example: ceiling 90000 and a drag to 120000 seek to 90000.
        if (!options.mDragProgress) {
            if (options.mMaxDragPosition > 0) {
                if (mNewposition <= options.mMaxDragPosition) {
                    seekTo((int) mNewposition);
                } else {
                    seekTo(options.mMaxDragPosition);
                }
            }
        } else {
            seekTo((int) mNewposition);
        }
        // Redraws at once and then restarts the refresh loop, which onStartTrackingTouch stopped.
        setProgress();
        updatePausePlay();
        show(DEFAULT_HIDE_CONTROLLER_TIMEOUT);
        if (mHandler != null)
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
        mCompleted = false;
    }

    private void initControllerView(LayoutInflater inflater) {
        // Inflated with no parent; thisAttachToVideo adds it to the video view afterwards.
        mRootView = inflater.inflate(R.layout.modulemedia_layout_video_controller, null, false);
        // 初始化标题 - 控制
        initTitleBar();
        // 初始化Controller
        initControllerBar();
        // init loading status
        initLoadView();
    }

    /**
     * The same method binds (true) and unbinds (false); release uses false, which also drops the
     * gesture detector.
     */
    private void regEvent(boolean isBind) {
        if (mTitleBar != null) mTitleBar.setOnClickListener(isBind ? this : null);
        if (mControllerBar != null) mControllerBar.setOnClickListener(isBind ? this : null);
        if (mBack != null) mBack.setOnClickListener(isBind ? this : null);
        if (mUnableBack != null) mUnableBack.setOnClickListener(isBind ? this : null);
        if (mRecord != null) mRecord.setOnClickListener(isBind ? this : null);
        if (mSpeed != null) mSpeed.setOnClickListener(isBind ? this : null);
        if (mPause != null) mPause.setOnClickListener(isBind ? this : null);
        if (notNull()) {
            get().setOnPreparedListener(isBind ? this : null);
            get().setOnCompletionListener(isBind ? this : null);
            get().setOnInfoListener(isBind ? this : null);
            get().setOnErrorListener(isBind ? this : null);
            get().setOnTouchListener(isBind ? this : null);
        }
        if (mTvReset != null) mTvReset.setOnClickListener(isBind ? this : null);
        if (mProgress != null) mProgress.setOnSeekBarChangeListener(isBind ? this : null);
        if (isBind) {
            registerGesture();
        } else mGestureDetector = null;
    }

    /**
     * The VideoListener is kept across rebinds; only the GestureDetector is recreated.
     */
    private void registerGesture() {
        if (mVideoListener == null)
            mVideoListener = new VideoListener(this);
        mGestureDetector = new GestureDetector(getContext(), mVideoListener);
    }

    /**
     * Starting is refused while the clock dialog reports clocking, and the early return also skips
     * clearing the haze and refreshing the bars.
     */
    private void doPausePlay() {
        if (mPause == null) return;
        if (isPlaying()) {
            pause();
            mHandPause = true;
            setPlayBtnDrawable(android.R.drawable.ic_media_play);
        } else {
            boolean isClocking = mClockDialogListener != null && mClockDialogListener.isClocking();
            if (!isClocking) {
                start();
                mHandPause = false;
                setPlayBtnDrawable(android.R.drawable.ic_media_pause);
            } else {
                return;
            }
        }
        clearHaze(false);
        if (isShowing()) show();
        mCompleted = false;
    }

    private void setPlayBtnDrawable(int id) {
        if (mPause != null) {
            mPause.setImageDrawable(mPause.getResources().getDrawable(id));
        }
    }

    /**
     * set title bar and controller bar visibility
     *
     * @param isShow show
     */
    private void smoothTransition(boolean isShow) {
        if (mControllerBar != null && mTitleBar != null) {
            mControllerBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mTitleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * alpha transition
     *
     * @param isShow show
     */
    private void smoothAlpha(boolean isShow) {
        if (mControllerBar != null && mTitleBar != null) {
            AlphaAnimation alpha;
            // Both bars share one 300 ms animation so they fade in step.
            alpha = isShow ? alphaTo(300, 0, 1) : alphaTo(300, 1, 0);
            mControllerBar.setAnimation(alpha);
            mTitleBar.setAnimation(alpha);
            alpha.start();
        }
    }

    /**
     * 更新 - pause/play 图标
     */
    private void updatePausePlay() {
        if (mPause == null) return;
        mPause.setImageDrawable(isPlaying() ? mPause.getResources().getDrawable(android.R.drawable.ic_media_pause)
                : mPause.getResources().getDrawable(android.R.drawable.ic_media_play));
    }

    /**
     * time format
     *
     * @param timeMs time
     * @return format
     */
    private String stringForTime(int timeMs) {
        // Partial seconds are dropped. Examples: 3725000 ms gives 1:02:05, and 65000 ms gives
        // 01:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 更新动作
     * update progress/buffering to UI
     */
    private int setProgress() {
        // 获取视频播放状态
        int duration = getDuration();
        // The clock-in listener sees each polled position; a false return ends tracking.
        int position = getCurrentPosition();

        // clock in
        if (mClockInListener != null && !mClockInListener.onClockIning(position))
            closeClockIn();

        // After completion, a position within the last second is snapped to the duration. Example:
        // duration 120000 and position 119400 give dx 600, so the bar shows 120000.
        if (mCompleted) {
            int dx = duration - position;
            if (dx > 0 && dx <= 1000) {
                position = position + dx;
            }
        }
        // update progress UI
        if (mProgress != null) {
            if (duration > 0) {
                // The long multiply keeps long videos from overflowing int; for example 3000000 ms
                // times 1000 exceeds int range. The buffer percentage (0 to 100) is scaled by 10
                // to match.
                mProgress.setProgress((int) (1000L * position / duration));
            }
            int percent = getBufferPercentage();
            mProgress.setSecondaryProgress(percent * 10);
        }
        // update end/total time
        if (mEnd != null) {
            mTime.setLength(0);
            mTime.append("/").append(stringForTime(duration));
            mEnd.setText(mTime.toString());
        }
        // update progress/current time
        if (mCurrent != null)
            mCurrent.setText(stringForTime(position));
        // 返回当前播放的位置
        return position;
    }

    /**
     * Starts the refresh loop if none is pending, so positions reach the clock-in listener even
     * while the bars are hidden.
     */
    public void openProgressListener(OnProgressListener progressListener) {
        mOpenClockIn = true;
        mClockInListener = progressListener;
        if (!mHandler.hasMessages(UPDATE_PROGRESS_MSG)) {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
        }
    }

    public void openClockDialogListener(OnClockDialogListener progressListener) {
        this.mClockDialogListener = progressListener;
    }

    /**
     * Once this is cleared, the loop stops at its next tick unless the bars are shown and playing.
     */
    public void closeClockIn() {
        if (mOpenClockIn)
            mOpenClockIn = false;
    }

    /**
     * 设置 -倍速 字样
     */
    public void setSpeedText(float speed) {
        // -1 restores the default label; any other value is formatted by the default locale's
        // NumberFormat with an X suffix, for example 1.5 becomes "1.5X".
        if (speed == -1) {
            mSpeed.setText("倍速");
        } else {
            NumberFormat format = NumberFormat.getInstance();
            mSpeed.setText(new StringBuilder().append(format.format(speed)).append("X"));
        }
    }

    public void setSpeedVis(boolean visibility) {
        mSpeed.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears every pending hide, refresh and init message or callback before unbinding the
     * listeners.
     */
    public void release() {
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        regEvent(false);
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the controller, so the
     * messages run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_MSG:
                    hide();
                    break;
                case UPDATE_PROGRESS_MSG:
                    int progress = setProgress();
                    if ((mShowing && isPlaying()) || mOpenClockIn) {
                        // The delay lands the next tick on a whole second of playback. Example:
                        // position 12345 ms gives 1000 - 345 = 655 ms.
                        sendMessageDelayed(obtainMessage(UPDATE_PROGRESS_MSG), 1000 - (progress % 1000));
                    }
                    break;
            }
        }
    };

    /**
     * Receives positions from setProgress while mOpenClockIn is set.
     */
    private OnProgressListener mClockInListener;
    private boolean mOpenClockIn;

    /**
     * Video播放器互动操作
     */
    public interface OnProgressInterface {

        void onBack();

        boolean onPrepared();

        void onRecord();

        void onSpeed();

        void onReset();

        void onVideoError();

        void onComplete();

        interface OnSingleTouch {

            void onSingleTouch();

        }
    }

    /**
     * 视频播放界面手势点击、滑动动作
     */
    private class VideoListener extends GestureDetector.SimpleOnGestureListener {

        private WeakReference<VideoController> mController;

        private VideoListener(VideoController controller) {
            mController = new WeakReference<>(controller);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isShowing()) {
                hide();
            } else {
                show();
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doPausePlay();
            return false;
        }

    }

}
