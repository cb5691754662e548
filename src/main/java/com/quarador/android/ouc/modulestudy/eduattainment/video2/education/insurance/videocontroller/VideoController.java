/*
 * Runs the on-screen overlay for an IjkVideoView: a title bar, a bottom bar with seek bar, times,
 * pause, speed and list buttons, a loading view, an info text with a reset button, and a dimming
 * haze. addVideoController inflates the layout, adds it to the video view and registers this
 * object as click, touch, seek bar, gesture and player listener. Player callbacks and user input
 * change which of these views are visible, and report to an OnProgressInterface. mHandler
 * refreshes progress about once per second while the overlay is shown and playing, and hides it
 * after a timeout. Drag limits come from a lazily built ConfigurationOptions that a callback fills
 * in, and release() undoes the registration.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller;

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

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoController extends BaseController implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener
{

    private static final String TAG = "VideoController";


    /**
     * Auto-hide delay in milliseconds, used by show() and after a seek bar drag ends.
     */
    private static final int DEFAULT_HIDE_CONTROLLER_TIMEOUT = 3000;

    /**
     * Message codes for mHandler: the first refreshes the seek bar and time texts, the second
     * hides the overlay.
     */
    private final int UPDATE_PROGRESS_MSG = 0;
    private final int HIDE_MSG = 1;

    private View mRootView;
    private View mTitleBar;
    private View mControllerBar;
    private View mHaze;
    private View mLoading;
    private View mUnableBack;

    private View mBack;
    private TextView mTvTitle;

    private SeekBar mProgress;
    private ImageView mPause;
    private TextView mEnd;
    private TextView mCurrent;
    private View mRecord;
    private TextView mSpeed;
    private TextView mTvReset;

    private TextView mTvInfor;

    private VideoListener mVideoListener;

    /**
     * Starts true, so the first single tap hides the overlay, and the first show() call skips the
     * fade and only schedules the refresh and auto-hide.
     */
    private boolean mShowing = true;
    private boolean mCompleted;
    /**
     * Set on manual pause, errors, completion and buffering start, and cleared on manual play;
     * onBufferingEnd uses it to drop the loading view even while the player is not playing.
     */
    private boolean mHandPause;
    /**
     * Playback position in ms to seek to once the player reports prepared.
     */
    private int mCurrentPosition = 0;
    /**
     * Drag target in ms computed while the user moves the seek bar, read when the drag stops.
     */
    private long mNewposition;
    /**
     * Reused for the "/duration" text so each refresh does not allocate a new builder.
     */
    private final StringBuilder mTime = new StringBuilder();
    private StringBuilder mFormatBuilder = new StringBuilder();
    /**
     * The Formatter appends into mFormatBuilder, which stringForTime empties before every call.
     */
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    private GestureDetector mGestureDetector;

    private OnProgressInterface mProgressListener;
    private OnConfigurationOptionsListener mOptionsCallback;
    private ConfigurationOptions mOptions;
    private OnSingleTouch mOnSingleTouch;


    /**
     * Posted 1000 ms after each prepare to return the overlay to its normal state.
     */
    private Runnable mInitRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            initPrepared();
        }
    };
    @Override
    public void addVideoController(IjkVideoView videoView)
    {
        // The base call comes first so get() returns the video view. The views must be inflated
        // before attaching and registering, because regEvent only wires views that are non-null.
        super.addVideoController(videoView);

        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        initControllerView(inflater);
        thisAttachToVideo();
        regEvent(true);
    }

    public void addProgressListener(OnProgressInterface interFace)
    {
        this.mProgressListener = interFace;
    }

    public void addOptionsCallback(OnConfigurationOptionsListener callback)
    {
        this.mOptionsCallback = callback;
    }

    public void addOnSingleTouch(OnSingleTouch touch)
    {
        this.mOnSingleTouch = touch;
    }

    protected View getControllerRootView()
    {
        return mRootView;
    }

    public boolean isShowing()
    {
        return mShowing;
    }

    /**
     * Returns false and does nothing when no video view is bound, and getters below return 0 or
     * false in that case.
     */
    public boolean seekTo(int pos)
    {
        if (notNull())
        {
            get().seekTo(pos);
            return true;
        }
        return false;
    }

    public int getCurrentPosition()
    {
        return notNull() ? get().getCurrentPosition() : 0;
    }

    public void setCurrentPosition(int position)
    {
        this.mCurrentPosition = position;
    }

    public int getDuration()
    {
        return notNull() ? get().getDuration() : 0;
    }

    public int getBufferPercentage()
    {
        return notNull() ? get().getBufferPercentage() : 0;
    }

    public boolean isPlaying()
    {
        return notNull() ? get().isPlaying() : false;
    }

    public boolean pause()
    {
        if (notNull())
        {
            get().pause();
            return true;
        }
        return false;
    }

    public boolean start()
    {
        if (notNull())
        {
            get().start();
            return true;
        }
        return false;
    }

    public void setTitle(String title)
    {
        if (mTvTitle != null)
            mTvTitle.setText(title);
    }

    public void setVideoPath(int position, String path)
    {
        if (notNull())
        {
            // Stored rather than applied now; onPrepared seeks to it once the new source is ready.
            this.mCurrentPosition = position;
            get().setVideoPath(path);
        }
    }

    public void setVideoPath(String path)
    {
        if (notNull())
            get().setVideoPath(path);
    }

    public void setVideoURI(int position, final Uri uri)
    {
        if (notNull())
        {
            this.mCurrentPosition = position;
            // The URI is set in a posted Runnable, so it runs on mHandler's thread after the
            // current work finishes, and any exception it throws is only logged.
            if (mHandler != null)
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            get().setVideoURI(uri);
                        }
                        catch (Exception e)
                        {
                            PrintLog.printStackTrace(e);
                        }

                    }
                });
            }
        }
    }

    public void buffering(boolean buffering)
    {
        // Buffering state always hides the info text and the reset button, whichever way the flag
        // goes.
        bufferState(buffering);
        inforState(false, "");
        resetState(false);
    }

    public void exception(boolean infor, String text)
    {
        // With infor true the controller is disabled and the full-screen back view is shown,
        // together with the reset button and the message. setHaze locks the controls and then this
        // call sets them again to !infor, so the later call wins.
        setControllerEnable(!infor);
        setHaze(true, false);
        this.hide();
        bufferState(false);
        resetState(infor);
        inforState(infor, text);
        mHandPause = true;
    }

    public void setControllerEnable(boolean enable)
    {
        // mUnableBack is the inverse of enable: it is visible only while the controller is
        // disabled, so the user can still go back.
        if (notNull())
            get().setEnabled(enable);

        if (mUnableBack != null)
            mUnableBack.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    public void complete(String text)
    {
        // Shows the text over an animated haze; setHaze(false, ...) leaves the controls enabled so
        // the user can seek back after the end.
        inforState(true, text);
        bufferState(false);
        resetState(false);
        setHaze(false, true);
        mHandPause = true;
    }

    public void initPrepared()
    {
        // Clears loading, info and reset views, fades the haze out and re-enables the controls; it
        // runs from mInitRunnable after each prepare.
        buffering(false);
        inforState(false, "");
        resetState(false);
        clearHaze(true);
        setControllerEnable(true);
    }

    public void show()
    {
        show(DEFAULT_HIDE_CONTROLLER_TIMEOUT);
    }

    public void hide()
    {
        // The fade only runs when the overlay is visible and both bars exist, but pending messages
        // are removed in every case, which also stops the once-per-second refresh loop.
        if (mShowing && isAnchor())
        {
            smoothTransition(false);
            smoothAlpha(false);
            mShowing = false;
        }
        if (mHandler != null)
        {
            mHandler.removeMessages(HIDE_MSG);
            mHandler.removeMessages(UPDATE_PROGRESS_MSG);
        }
    }

    public void setHaze(boolean lock, boolean animate)
    {
        // Hides the overlay and pauses playback before the haze appears, so nothing moves under
        // it.
        hide();
        pause();
        setControllerEnable(!lock);
        if (mHaze != null)
        {
            mHaze.setVisibility(View.VISIBLE);
            if (animate)
            {
                // The haze fades in with alphaTo(100, 0, 1), the mirror of clearHaze's
                // alphaTo(100, 1, 0).
                AlphaAnimation animation = alphaTo(100, 0, 1);
                mHaze.setAnimation(animation);
                animation.start();
            }
        }
    }

    public void clearHaze(boolean animate)
    {
        // Clearing the haze also hides any info message shown with it.
        inforState(false, "");
        if (mHaze != null)
        {
            mHaze.setVisibility(View.GONE);
            if (animate)
            {
                AlphaAnimation animation = alphaTo(100, 1, 0);
                mHaze.setAnimation(animation);
                animation.start();
            }
        }
    }

    public void setOptions()
    {
        // Drops the cached options, so the next getOptions() builds new ones and asks the callback
        // again.
        if (mOptions != null)
        {
            mOptions = null;
        }
    }

    private ConfigurationOptions getOptions()
    {
        // Built on first use; without a callback the defaults of ConfigurationOptions apply.
        if (mOptions == null)
        {
            mOptions = new ConfigurationOptions();
            if (mOptionsCallback != null)
                mOptionsCallback.onConfigurationControllerOptions(mOptions);
        }
        return mOptions;
    }

    public void setProgressEnable(boolean enable)
    {
        // The seek bar stays enabled when free dragging is allowed or once a maximum drag position
        // has been recorded.
        if (mProgress != null)
            mProgress.setEnabled(getOptions().mDragProgress || getOptions().mMaxDragPosition > 0);
    }

    private void bufferState(boolean buffer)
    {
        if (mLoading != null)
            mLoading.setVisibility(buffer ? View.VISIBLE : View.GONE);
    }

    private void inforState(boolean infor, String text)
    {
        if (mTvInfor != null)
        {
            mTvInfor.setVisibility(infor ? View.VISIBLE : View.GONE);
            mTvInfor.setText(text);
        }
    }

    private void resetState(boolean reset)
    {
        if (mTvReset != null)
            mTvReset.setVisibility(reset ? View.VISIBLE : View.GONE);
    }

    private boolean isAnchor()
    {
        // True only when both bars were found in the layout; show() and hide() animate and flip
        // mShowing only then.
        return mTitleBar != null && mControllerBar != null;
    }

    private void initTitleBar()
    {
        // Each init method looks its views up once; a second call keeps the views already found.
        if (mTitleBar == null)
        {
            mHaze = mRootView.findViewById(R.id.view_haze);
            mUnableBack = mRootView.findViewById(R.id.modulestudy_ll_video_back);
            mTitleBar = mRootView.findViewById(R.id.video_title_layout);
            mBack = mRootView.findViewById(R.id.modulestudy_ll_video_title_back);
            mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        }
    }

    private void initControllerBar()
    {
        if (mControllerBar == null)
        {
            mControllerBar = mRootView.findViewById(R.id.rl_video_progress);
            mProgress = (SeekBar) mRootView.findViewById(R.id.video_controller);
            mPause = (ImageView) mRootView.findViewById(R.id.iv_pause);
            mEnd = (TextView) mRootView.findViewById(R.id.end);
            mCurrent = (TextView) mRootView.findViewById(R.id.progress);
            mRecord = mRootView.findViewById(R.id.courselist);
            mSpeed = (TextView) mRootView.findViewById(R.id.speed);
        }
    }

    private void initLoadView()
    {
        if (mLoading == null)
        {
            mLoading = mRootView.findViewById(R.id.ll_loading);
            mTvInfor = (TextView) mRootView.findViewById(R.id.tv_infor);
            mTvReset = (TextView) mRootView.findViewById(R.id.tv_exception_btn);
        }
    }

    private void thisAttachToVideo()
    {
        // The overlay is added as a child of the video view, which is why the layout is inflated
        // without a parent.
        if (notNull())
            get().addView(mRootView);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Both back views report the same onBack() to the listener.
        if (id == R.id.modulestudy_ll_video_title_back)
        {
            if (mProgressListener != null)
            {
                mProgressListener.onBack();
            }

        }
        else if (id == R.id.modulestudy_ll_video_back)
        {
            if (mProgressListener != null)
            {
                mProgressListener.onBack();
            }
        }
        else if (id == R.id.iv_pause)
        {
            doPausePlay();
        }
        else if (id == R.id.courselist)
        {
            if (mProgressListener != null)
            {
                mProgressListener.onRecord();
            }
        }
        else if (id == R.id.speed)
        {
            if (mProgressListener != null)
            {
                mProgressListener.onSpeed();
            }
        }
        else if (id == R.id.tv_exception_btn)
        {
            if (mProgressListener != null)
            {
                mProgressListener.onReset();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Always returns true so the video view's touches are consumed, and the detector sees the
        // full down/up sequence it needs to recognise taps.
        if (mGestureDetector != null)
            mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer)
    {
        if (mProgressListener != null)
        {
            mProgressListener.onComplete();
        }
        mCompleted = true;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1)
    {
        // Returns true so the player treats the error as handled; what the user sees is left to
        // the listener.
        if (mProgressListener != null)
        {
            mProgressListener.onVideoError();
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer)
    {
        // Seeks to the stored position first, then refreshes a visible overlay, then asks the
        // listener whether to start playback.
        seekTo(mCurrentPosition);
        if (isShowing())
        {
            show();
        }
        if (mProgressListener != null)
        {
            if (mProgressListener.onPrepared())
            {
                start();
            }
        }
        // A pending initPrepared is removed first, so two prepares close together lead to one
        // reset 1000 ms after the last.
        if (mHandler != null)
        {
            mHandler.removeCallbacks(mInitRunnable);
            mHandler.postDelayed(mInitRunnable, 1000);
        }
        mCompleted = false;
    }

    private void onBufferingEnd(boolean connected)
    {
        // Connected and playing, or paused by hand, removes the loading view; otherwise it stays
        // until play resumes.
        if (connected)
        {
            if (isPlaying() || this.mHandPause)
            {
                this.buffering(false);
            }
        }
        else
        {
            // The disconnected branch shows the exception text with a reset button and reports a
            // video error to the listener.
            this.hide();
            this.exception(true, "\uD83D\uDE2D\uFE0F 当前无网络连接...");
            if (this.mProgressListener != null)
            {
                this.mProgressListener.onVideoError();
            }
        }
    }


    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1)
    {
        // Only buffering start and end are handled; other info codes are ignored but still
        // reported as handled by returning true.
        switch (i)
        {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                this.buffering(true);
                mHandPause = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                this.onBufferingEnd(true);
                break;
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser)
    {
        // Programmatic updates from setProgress are ignored so they do not overwrite mNewposition.
        if (!fromuser)
        {
            return;
        }
        // The seek bar works on a 0 to 1000 scale. Example: duration 120000 ms, progress 250 gives
        // 120000 * 250 / 1000 = 30000 ms. The long cast stops overflow: a three-hour video of
        // 10800000 ms times 1000 exceeds the int range.
        mNewposition = (long) this.getDuration() * progress / 1000L;
        if (mCurrent != null)
            mCurrent.setText(stringForTime((int) mNewposition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        ConfigurationOptions options = getOptions();
        // When free dragging is off, the furthest position reached so far becomes the drag limit.
        // Example: at 45000 ms with a limit of 30000, the limit rises to 45000.
        if (!options.mDragProgress)
        {
            int position = getCurrentPosition();
            if (position > options.mMaxDragPosition)
            {
                options.mMaxDragPosition = position;
            }
        }
        // A one-hour timeout keeps the overlay up during the drag, and stopping the refresh
        // messages keeps setProgress from moving the thumb under the user's finger.
        show(3600000);
        if (mHandler != null)
        {
            mHandler.removeMessages(UPDATE_PROGRESS_MSG);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        ConfigurationOptions options = getOptions();
        if (options.mDragProgress)
        {
            this.seekTo((int) mNewposition);
        }
        else
        {
            // Dragging beyond the limit is clamped to it. Example: limit 60000, drag to 90000
            // seeks to 60000. With free dragging off and a limit of 0 no seek happens, and
            // setProgress moves the thumb back.
            if (options.mMaxDragPosition > 0)
            {
                if (mNewposition <= options.mMaxDragPosition)
                {
                    this.seekTo((int) mNewposition);
                }
                else
                {
                    this.seekTo(options.mMaxDragPosition);
                }
            }
        }
        // Redraws the bar from the player's real position, then restarts the normal auto-hide and
        // refresh loop.
        setProgress();
        updatePausePlay();
        show(DEFAULT_HIDE_CONTROLLER_TIMEOUT);
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
        }
        mCompleted = false;
    }

    private void initControllerView(LayoutInflater inflater)
    {
        // Inflated without a parent; thisAttachToVideo adds it to the video view afterwards.
        mRootView = inflater.inflate(R.layout.modulestudy_layout_video_controller, null, false);
        initTitleBar();
        initControllerBar();
        initLoadView();

    }


    /**
     * true wires this object to every view found plus the player callbacks; false clears the same
     * listeners and drops the gesture detector.
     */
    private void regEvent(boolean set)
    {
        if (mTitleBar != null)
            mTitleBar.setOnClickListener(set ? this : null);

        if (mControllerBar != null)
            mControllerBar.setOnClickListener(set ? this : null);

        if (mBack != null)
            mBack.setOnClickListener(set ? this : null);

        if (mUnableBack != null)
            mUnableBack.setOnClickListener(set ? this : null);

        if (mRecord != null)
            mRecord.setOnClickListener(set ? this : null);

        if (mSpeed != null)
            mSpeed.setOnClickListener(set ? this : null);

        if (mPause != null)
            mPause.setOnClickListener(set ? this : null);

        if (notNull())
        {
            get().setOnPreparedListener(set ? this : null);
            get().setOnCompletionListener(set ? this : null);
            get().setOnInfoListener(set ? this : null);
            get().setOnErrorListener(set ? this : null);
            get().setOnTouchListener(set ? this : null);
        }

        if (mTvReset != null)
            mTvReset.setOnClickListener(set ? this : null);

        if (mProgress != null)
            mProgress.setOnSeekBarChangeListener(set ? this : null);

        if (set)
        {
            registerGesture();
        }
        else
        {
            mGestureDetector = null;
        }
    }

    private void registerGesture()
    {
        // The gesture listener is created once and reused if events are registered again.
        if (mVideoListener == null)
        {
            mVideoListener = new VideoListener(this);
        }
        mGestureDetector = new GestureDetector(this.getContext(), mVideoListener);
    }

    private void doPausePlay()
    {
        if (mPause == null)
            return;

        // Toggles on the player's actual state and records a manual pause, so buffering end will
        // hide the loading view while paused.
        if (isPlaying())
        {
            pause();
            mHandPause = true;
            setPlayBtnDrawable(android.R.drawable.ic_media_play);
        }
        else
        {
            start();
            mHandPause = false;
            setPlayBtnDrawable(android.R.drawable.ic_media_pause);
        }
        clearHaze(false);
        if (isShowing())
        {
            show();
        }

        mCompleted = false;
    }

    private void setPlayBtnDrawable(int drawable)
    {
        // Used to set the pause button icon right after a toggle, without waiting for the next
        // refresh.
        if (mPause != null)
            mPause.setImageDrawable(mPause.getResources().getDrawable(drawable));
    }

    public void show(int timeout)
    {
        // The listener and the fade run only on a hidden-to-shown change, while the refresh and
        // auto-hide are rescheduled on every call.
        if (!mShowing && isAnchor())
        {
            if (mOnSingleTouch != null)
            {
                mOnSingleTouch.onSingleTouch();
            }

            smoothTransition(true);
            smoothAlpha(true);
            mShowing = true;
        }
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
            Message msg = mHandler.obtainMessage(HIDE_MSG);
            // A timeout of 0 schedules no new auto-hide and leaves any hide already pending.
            if (timeout != 0)
            {
                mHandler.removeMessages(HIDE_MSG);
                mHandler.sendMessageDelayed(msg, timeout);
            }
        }
        updatePausePlay();
    }

    private void smoothTransition(boolean show)
    {
        if (mControllerBar != null && mTitleBar != null)
        {
            // Visibility is switched at once; smoothAlpha then animates both bars with one shared
            // animation.
            mControllerBar.setVisibility(show ? View.VISIBLE : View.GONE);
            mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void smoothAlpha(boolean show)
    {
        if (mControllerBar != null && mTitleBar != null)
        {
            AlphaAnimation animation = show ? alphaTo(300, 0, 1) : alphaTo(300, 1, 0);
            mControllerBar.setAnimation(animation);
            mTitleBar.setAnimation(animation);
            animation.start();
        }
    }

    private void updatePausePlay()
    {
        if (mPause == null)
        {
            return;
        }
        Resources resources = this.mPause.getResources();
        // The icon shows pause while playing and play otherwise.
        mPause.setImageDrawable(isPlaying() ? resources.getDrawable(android.R.drawable.ic_media_pause) :
                resources.getDrawable(android.R.drawable.ic_media_play));
    }

    private String stringForTime(int timeMs)
    {
        // Example: 3725000 ms gives 3725 s, hours 1, minutes 2, seconds 5, so "1:02:05"; 65000 ms
        // gives "01:05". Hours are not wrapped, and negative input gives negative fields.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0)
        {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else
        {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private int setProgress()
    {
        int duration = getDuration();
        int position = getCurrentPosition();

        // after completion, snap the last partial second to the end
        if (mCompleted)
        {
            // Example: duration 120000, position 119400 gives diff 600, so position becomes 120000
            // and the bar shows full.
            int diff = duration - position;
            if (diff > 0 && diff <= 1000)
            {
                position += diff;
            }
        }

        if (mProgress != null)
        {
            // A zero duration leaves the thumb where it is, which avoids division by zero; the
            // long multiplication avoids overflow as in onProgressChanged.
            if (duration > 0)
            {
                mProgress.setProgress((int) (position * 1000L / duration));
            }
            int percent = getBufferPercentage();
            // The buffer percent 0 to 100 is scaled to the same 0 to 1000 range, so 40 percent
            // gives 400.
            mProgress.setSecondaryProgress(percent * 10);
        }
        if (mEnd != null)
        {
            mTime.setLength(0);
            mTime.append("/").append(stringForTime(duration));
            mEnd.setText(mTime.toString());
        }
        if (mCurrent != null)
            mCurrent.setText(stringForTime(position));

        // The returned position lets mHandler align its next refresh to a whole second.
        return position;
    }


    public void setSpeedText(float speed)
    {
        // -1 means no speed chosen and shows the default label; other values use the default
        // locale's NumberFormat, so 1.5 shows "1.5X" and 2.0 shows "2X".
        if (speed == -1)
            this.mSpeed.setText("倍速");
        else
        {
            NumberFormat format = NumberFormat.getInstance();
            this.mSpeed.setText(new StringBuilder().append(format.format(speed)).append("X"));
        }
    }

    public void setSpeedVis(boolean show)
    {
        this.mSpeed.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Created with the default constructor, so it runs messages on the looper of the thread that
     * builds the controller; every timed action here goes through it.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            int pos;
            switch (msg.what)
            {
                case UPDATE_PROGRESS_MSG:
                    pos = setProgress();
                    // The loop keeps going only while the overlay is shown and playing; hide() and
                    // drags break it and show() restarts it.
                    if (mShowing && isPlaying())
                    {
                        msg = obtainMessage(UPDATE_PROGRESS_MSG);
                        // Waits until the next whole second of playback. Example: pos 30400 gives
                        // 1000 - 400 = 600 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case HIDE_MSG:
                    hide();
                    break;
            }
        }
    };

    public void release()
    {
        // Removing all messages and callbacks stops the refresh loop, auto-hide, pending URI and
        // prepare reset before listeners are cleared.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        regEvent(false);
    }

    private class VideoListener extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * Holds the controller weakly; its callbacks call the outer controller's methods directly.
         */
        private WeakReference<VideoController> mController;

        private VideoListener(VideoController controller)
        {
            mController = new WeakReference<>(controller);
        }

        @Override public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // A confirmed single tap toggles the overlay, and show() also fires the OnSingleTouch
            // callback when the overlay appears.
            if (isShowing())
            {
                hide();
            }
            else
            {
                show();
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            // Double tap toggles playback like the pause button and clears the haze.
            doPausePlay();
            return false;
        }
    }

    /**
     * Callbacks for user actions and player events; onPrepared() returns whether playback should
     * start at once.
     */
    public interface OnProgressInterface
    {
        boolean onPrepared();
        void onBack();
        void onComplete();
        void onRecord();
        void onSpeed();
        void onVideoError();
        void onReset();
    }

    /**
     * Called each time the overlay goes from hidden to shown.
     */
    public interface OnSingleTouch
    {
        void onSingleTouch();
    }
}
