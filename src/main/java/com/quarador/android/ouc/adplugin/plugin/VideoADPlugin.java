/*
 * Plays a video ad in the layout supplied by the ADPlugin base and drives a per-second countdown.
 * onPluginBegin() hides any leftover image ad and countdown, attaches player listeners, sets the
 * video path and registers clicks. When the player is prepared, it rejects videos over 90 s,
 * starts playback only if the host is resumed, and starts the Handler tick. On error it shows a
 * black mask and falls back to the image ad; on completion it stops ticking and calls
 * revealUnBindADPlugin(). onPluginEnd() stops the tick, hands the player to VideoDeathQueue and
 * detaches the listeners. mPrepared and mResume together decide when the player may start or
 * pause.
 */
package com.quarador.android.ouc.adplugin.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.adplugin.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.quarador.android.ouc.adplugin.media.VideoDeathQueue;
import com.quarador.android.ouc.adplugin.plugin.base.ADPlugin;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoADPlugin extends ADPlugin
{
    private static final String TAG = "VideoADPlugin";
    
    /**
     * Found in initAdController(). It is never destroyed directly; destroyPlayer() hands it to
     * VideoDeathQueue.
     */
    private IjkVideoView mPlayer;
    
    private static final int UPDATE_PROGRESS_MSG = 0;
    
    private View mImageAdLayout;
    private ImageView mIvAd;
    private View mAdControllerView;
    private View mLoadView;
    private View mBackView;
    private View mTimerLayout;
    
    private TextView mTvTimer2;
    private View mLineView2;
    private View mSkipView2;
    
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    
    /**
     * False from setVideoPath until onPrepared. Resume and pause touch the player only when this
     * is true.
     */
    private boolean mPrepared;
    /**
     * Tracks whether the host is resumed. onPrepared starts playback only when this is true;
     * otherwise onPluginResumed() starts it later.
     */
    private boolean mResume = true;
    
    /**
     * Stays -1 until a prepared duration passes checkAdDuration(); setProgress() subtracts the
     * position from it.
     */
    private int mDuration = -1;
    
    private VideoADPlugin(Activity activity)
    {
        super(activity);
        mFormatBuilder = new StringBuilder();
        // The formatter writes into mFormatBuilder, so stringForTime() must reset the builder
        // before each use.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }
    
    @Override
    protected void onPluginResumed()
    {
        // Before preparation nothing is started here; onPrepared covers that case through mResume.
        if (mPlayer != null && mPrepared)
            mPlayer.start();
        mResume = true;
        PrintLog.e(TAG, "onResumed");
        
    }
    
    @Override
    protected void onPluginPaused()
    {
        if (mPlayer != null && mPrepared)
            mPlayer.pause();
        mResume = false;
        PrintLog.e(TAG, "onPaused");
    }
    
    @Override
    protected int getADPluginLayoutId()
    {
        return R.layout.adplugin_video_ad;
    }
    
    @Override
    protected void initPluginView()
    {
        initAdController();
    }
    
    @Override
    protected void onPluginBegin()
    {
        // 回显广告图片隐藏下
        if (mImageAdLayout != null)
            mImageAdLayout.setVisibility(View.GONE);
        // 隐藏倒计时
        countdownState(false);
        
        // Loading comes after hiding stale views, so a previous run's image or timer never shows
        // over the new video.
        startLoadADUrl();
        
        regEvent(true);
    }
    
    @Override
    protected void onPluginEnd()
    {
        // Resets the flag so the next begin starts playback as soon as it is prepared, even if
        // this run ended while paused.
        mResume = true;
        
        // The countdown is stopped and the player queued for teardown, then its listeners are
        // detached so no late callback reaches this plugin.
        destroyPlayer();
        initAdPlayer(false);
        regEvent(false);
    }
    
    private void startLoadADUrl()
    {
        initAdPlayer(true);
        if (mPlayer != null)
        {
            // Cleared before the new path is set, so a pause or resume during loading does not
            // touch an unprepared player.
            mPrepared = false;
            mPlayer.setVideoPath(mParams.mAdVideoPath);
        }
    }
    
    private void initAdPlayer(boolean initState)
    {
        if (mPlayer != null)
        {
            // With false, every listener is set to null, which detaches them.
            mPlayer.setOnPreparedListener(initState ? mPrepareListener : null);
            mPlayer.setOnErrorListener(initState ? mErrorListener : null);
            mPlayer.setOnCompletionListener(initState ? mCompletionListener : null);
            mPlayer.setOnInfoListener(initState ? mOnInforListener : null);
        }
    }
    
    private void initAdController()
    {
        // The timer and image views live in ViewStubs and are inflated on demand, not here.
        mPlayer = (IjkVideoView) findViewById(R.id.adplugin_videoview_ad);
        
        mAdControllerView = findViewById(R.id.plugin_video_controller);
        mBackView = findViewById(R.id.ll_back_video_ad_plugin);
        mLoadView = findViewById(R.id.adplugin_ll_loading_ad);
    }
    
    private void regEvent(boolean regState)
    {
        // 添加点击事件
        if (mBackView != null)
            mBackView.setOnClickListener(regState ? this : null);
        if (mAdControllerView != null)
            mAdControllerView.setOnClickListener(regState ? this : null);
    }
    
    private void adjustLayout()
    {
        boolean isAllowSkip = mParams.mSkip;
        
        // 广告跳过
        if (mSkipView2 != null)
            mSkipView2.setVisibility(isAllowSkip ? View.VISIBLE : View.GONE);
        
        if (mLineView2 != null)
            mLineView2.setVisibility(isAllowSkip ? View.VISIBLE : View.GONE);
        
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.plugin_video_controller)
        {
            // Clicks are unregistered first, so further taps on the controller or back view do
            // nothing while the jump runs.
            regEvent(false);
            jumpAd();
            
        }
        else if (id == R.id.ll_back_video_ad_plugin)
        {
            if (mParams.mListener != null)
                mParams.mListener.onPluginBack();
        }
        else if (id == R.id.adplugin_tv_video_ad_skip)
        {
            // 跳过广告
            revealUnBindADPlugin();
        }
        else if (id == R.id.adplugin_tv_image_ad)
        {
            // The image ad's own button ends the ad the same way as skip.
            revealUnBindADPlugin();
        }
        
    }
    
    private void initImageAdvert()
    {
        // 关闭倒计时
        countdownState(false);
        
        // A ViewStub can be inflated only once, so the inflated layout is cached and reused on
        // later errors.
        if (mImageAdLayout == null)
        {
            mImageAdLayout = ((ViewStub) findViewById(R.id.adplugin_vs_image_ad)).inflate();
            mIvAd = mImageAdLayout.findViewById(R.id.adplugin_image_video_ad);
            mImageAdLayout.findViewById(R.id.adplugin_tv_image_ad).setOnClickListener(this);
        }
        
        // The placeholder is shown until the image at mAdImagePath is loaded.
        Glide.with(mIvAd.getContext())
                .load(mParams.mAdImagePath)
                .placeholder(R.drawable.adplugin_default_ad_image)
                .into(mIvAd);
    }
    
    // 初始化广告计时器
    private void initCountTimerView()
    {
        // Same one-time stub inflation as the image ad.
        if (mTimerLayout == null)
        {
            mTimerLayout = ((ViewStub) findViewById(R.id.adplugin_vs_down_timer)).inflate();
            mTvTimer2 = mTimerLayout.findViewById(R.id.adplugin_tv_video_ad_count_down);
            mLineView2 = mTimerLayout.findViewById(R.id.adplugin_view_line);
            mSkipView2 = mTimerLayout.findViewById(R.id.adplugin_tv_video_ad_skip);
            mSkipView2.setOnClickListener(this);
        }
        // The skip visibility is reapplied on every prepare from mParams.mSkip.
        adjustLayout();
    }
    
    /**
     * Gives the whole seconds as at least two digits, e.g. 42500 ms -> 42 -> "42". The
     * builder is cleared first because Formatter appends.
     */
    private String stringForTime(int timeMs)
    {
        mFormatBuilder.setLength(0);
        int ms = timeMs / 1000;
        return mFormatter.format("%02d", ms).toString();
    }
    
    private int getPosition()
    {
        // Returns -1 when there is no player, which setProgress() then subtracts like any
        // position.
        return mPlayer != null ? mPlayer.getCurrentPosition() : -1;
    }
    
    private int setProgress()
    {
        int position = getPosition();
        if (mTvTimer2 != null)
        {
            // Shows the remaining seconds: mDuration 30000 and position 12400 give 17600 ms, shown
            // as "17".
            mTvTimer2.setText(stringForTime(mDuration - position));
        }
        return position;
    }
    
    private IMediaPlayer.OnPreparedListener mPrepareListener = new IMediaPlayer.OnPreparedListener()
    {
        
        @Override
        public void onPrepared(IMediaPlayer mp)
        {
            if (isFinish()) return;
            mPrepared = true;
            // 初始化计时器
            initCountTimerView();
            if (mPlayer != null)
            {
                // A video over the limit unbinds the plugin and returns before the mask, loader
                // and countdown are changed.
                if (!checkAdDuration(mPlayer.getDuration()))
                    return;
                // A video prepared while the host is paused stays stopped; onPluginResumed()
                // starts it.
                if (mResume)
                    mPlayer.start();
                
            }
            // 关闭蒙层
            hazeState(false);
            // 关闭加载
            bufferState(false);
            // Sends the first tick with no delay; handleMessage() schedules the rest.
            startCountdown();
            // 开启倒计时
            countdownState(true);
        }
    };
    
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra)
        {
            if (isFinish()) return true;
            
            // 开启蒙层
            hazeState(true);
            // 关闭加载
            bufferState(false);
            stopCountdown();
            
            // 加载广告图片
            initImageAdvert();
            // Returns true to report the error as handled by this listener.
            return true;
        }
    };
    
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(IMediaPlayer mp)
        {
            if (isFinish()) return;
            
            // The tick loop is stopped before unbinding, so no update is posted afterwards.
            stopCountdown();
            revealUnBindADPlugin();
        }
    };
    
    private IMediaPlayer.OnInfoListener mOnInforListener = new IMediaPlayer.OnInfoListener()
    {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra)
        {
            switch (what)
            {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    bufferState(true);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    bufferState(false);
                    break;
                default:
                    break;
                
            }
            // Every info code is reported as handled, including those not switched on.
            return true;
        }
    };
    
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == UPDATE_PROGRESS_MSG)
            {
                int position = setProgress();
                msg = obtainMessage(UPDATE_PROGRESS_MSG);
                // The delay lines the next tick up with the next whole second of playback. For
                // example, position 12400 gives 1000 - 400 = 600 ms, and position -1 gives 1000 -
                // (-1) = 1001 ms.
                sendMessageDelayed(msg, 1000 - (position % 1000));
            }
        }
    };
    
    private void startCountdown()
    {
        Message msg = mHandler.obtainMessage(UPDATE_PROGRESS_MSG);
        mHandler.sendMessage(msg);
    }
    
    private void stopCountdown()
    {
        // Removing every message also drops the pending tick, which ends the self-rescheduling
        // loop.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
    
    private void destroyPlayer()
    {
        stopCountdown();
        if (mPlayer != null)
        {
            // The queue holds the player while it is still preparing and destroys it later.
            VideoDeathQueue.get().release(mPlayer);
        }
    }
    
    /**
     * 加载状态
     *
     * @param open 打开、关闭
     */
    private void bufferState(boolean open)
    {
        if (mLoadView != null)
            mLoadView.setVisibility(open ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 蒙层
     *
     * @param open 打开、关闭
     */
    private void hazeState(boolean open)
    {
        // The mask is black after an error and transparent once the video is prepared.
        if (mAdControllerView != null)
            mAdControllerView.setBackgroundColor(open ? Color.parseColor("#000000") : Color.TRANSPARENT);
    }
    
    /**
     * 广告倒计时
     *
     * @param open 打开、关闭
     */
    private void countdownState(boolean open)
    {
        if (mTimerLayout != null)
            mTimerLayout.setVisibility(open ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 检查广告视频时长，大于90s的不予以展示
     *
     * @param duration 视频时长
     * @return true 在合法时长
     */
    private boolean checkAdDuration(int duration)
    {
        // The limit is 90000 ms, so a 95000 ms video is unbound while a 90000 ms one plays.
        if (duration > 90000)
        {
            unBindADPlugin();
            return false;
        }
        // The duration is stored only when accepted, so a rejected video leaves the previous value
        // in place.
        mDuration = duration;
        return true;
    }
}
