/*
 * Plays a lesson video in an IjkVideoView above a web page, with both supplied by the presenter
 * through parse(). getContentViewId loads the VideoParams from the intent or the saved state.
 * initView then wires the player, the controller overlay and the WebView, and asks the presenter
 * to reLoad. The presenter answers with parse(), which starts the video, loads the page and, after
 * 500 ms, may open a floating camera preview, or with error(). A main-looper Handler refreshes the
 * seek bar and auto-hides the overlay. The lifecycle callbacks pause and resume playback and
 * switch the presenter's study monitoring on and off, except for prestudy lessons.
 */
package com.quarador.android.ouc.modulemedia.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.cameragraph.PhotoGraph;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.StateDialog;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.quarador.android.ouc.modulemedia.video.ijk.VideoDeathQueue;
import com.quarador.android.ouc.modulemedia.video.pv.WebVideoEduPresenter;
import com.quarador.android.ouc.modulemedia.video.pv.WebVideoView;
import com.lzf.easyfloat.EasyFloat;
import com.solmera.app.module.UtilModule;

import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements WebVideoView so the presenter can push results back. It also registers itself as the
 * reload, click and touch listener and as the four player listeners.
 */
public class VideoWebActivity extends BaseActivity<WebVideoEduPresenter> implements WebVideoView, BaseFrameView.ReloadListener, View.OnClickListener, View.OnTouchListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener {

    /**
     * Used for logging and also as the EasyFloat tag of the camera preview window, so showing it,
     * getFloatView and dismiss all address the same window.
     */
    private final static String TAG = "WebVideoEduActivity";

    private BaseFrameView mBaseFrameView;

    private WebView mWebView;
    private WebSettings mWebSettings;

    private IjkVideoView mPlayer;
    private View mTitleLayout;
    private View mBack;
    private TextView mTvTitle;
    private View mControllerLayout;

    private TextView mTvError;
    private ImageButton mBtnPause;
    private TextView mTvPosition;
    private TextView mTvDuration;
    private SeekBar mProgress;
    private ProgressBar mPbLoading;
    private View mHaze;

    /**
     * Start position in ms. parse() sets it, onPrepared seeks to it, and doPause overwrites it
     * with the live position once the video is prepared.
     */
    private int mPosition;

    /**
     * Set once in onPrepared and never cleared. It gates position capture in doPause and the
     * monitoring restart in doResume.
     */
    private boolean mPrepared;
    /**
     * True after the user paused with the button. onInfo uses it to hide the buffering spinner at
     * buffering end even though the video is not playing.
     */
    private boolean mHandPause;
    /**
     * Whether the video was playing when onPause ran, or became ready while the screen was away.
     * It decides whether onResume restarts it.
     */
    private boolean mPauseBeforeState;

    /**
     * Passed on touch and after a seek; other calls pass 3000 literally.
     */
    private final int mDefaultTimeOut = 3000;    //默认 3s 自动隐藏
    private final int UPDATE_PROGRESS_MSG = 0;
    private final int HIDE_MSG = 1;

    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    /**
     * Starts true, so the first hide() runs its visibility block while a first show() only
     * restarts the timers.
     */
    private boolean mShow = true;
    /**
     * Kept apart from mHandler so onDestroy can still drop the delayed preview runnable after
     * release() has nulled mHandler.
     */
    private final Handler mPreviewHandler = new Handler(Looper.getMainLooper());

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS_MSG:
                    // The display is refreshed even on the pass that ends the loop, so the last
                    // shown time is current.
                    int pos = setProgress();
                    if (!mShow || !mPlayer.isPlaying()) {
                        return;
                    }
                    // Waits until the next whole second of playback, e.g. a position of 2350 ms
                    // gives a 650 ms delay, so the position label ticks in step with the video.
                    sendMessageDelayed(obtainMessage(UPDATE_PROGRESS_MSG), 1000 - pos % 1000);
                    break;
                case HIDE_MSG:
                    hide();
                    break;
            }
        }

    };

    /**
     * Set from parse()'s drag argument; while true, onTouch swallows seek bar touches. setDrag()
     * always clears it.
     */
    private boolean mDrag; // 不允许拖动seekbar

    /**
     * Raised by onReceivedError for main-frame failures and consumed in onPageFinished of the same
     * load.
     */
    private boolean mWebLoadError;

    /**
     * Camera view inside the floating window; stays null until setPicGraph finds it.
     */
    private PhotoGraph mCameraPreviewEx;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // A fresh launch reads the intent extra, and a recreation reads the bundle written by
        // onSaveInstanceState under the same key. Because this runs before the layout is set,
        // mParams is ready by initView.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulemedia_activity_webvideoedu;
    }

    @Override
    public void initView() {
        initVideo();
        mBaseFrameView = (BaseFrameView) findViewById(R.id.bfv_webvideo);
        mBaseFrameView.setOnReloadListener(this);
        mWebView = (WebView) findViewById(R.id.wv_webvideo);
        initWebSetting();
        // The reply arrives later through parse() or error().
        mPresenter.reLoad();
    }

    private void initVideo() {
        mPlayer = (IjkVideoView) findViewById(R.id.pv_video);
        // Height becomes half the screen width, e.g. 1080 px wide gives a 540 px tall, 2:1 box.
        // The cast requires a FrameLayout parent.
        autoSize(mPlayer);
        mControllerLayout = findViewById(R.id.video_controller_layout);
        mTitleLayout = findViewById(R.id.video_title_layout);
        mBack = findViewById(R.id.modulestudy_ll_video_title_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnPause = (ImageButton) findViewById(R.id.btn_pause);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mProgress = (SeekBar) findViewById(R.id.sb_progress);
        mHaze = findViewById(R.id.video_haze);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mTvError = (TextView) findViewById(R.id.tv_showerror);
        regEvent(true);
        // The player listeners are attached before any path is set, since startPlayer only runs
        // later from parse().
        openMedia(true);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    private void autoSize(IjkVideoView video) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        params.height = ScreenUnit.getWidth() / 2;
        video.requestLayout();
    }

    private void startPlayer(String url) {
        PrintLog.e(TAG, "url: " + url);
        // An empty url leaves the player without a source, so onPrepared never fires.
        if (mPlayer != null && !strIsEmpty(url))
            mPlayer.setVideoPath(url);
    }

    /**
     * true makes this activity the prepared, completion, error and info listener; false detaches
     * all four and is used by release().
     */
    private void openMedia(boolean reg) {
        if (mPlayer == null) return;
        mPlayer.setOnPreparedListener(reg ? this : null);
        mPlayer.setOnCompletionListener(reg ? this : null);
        mPlayer.setOnErrorListener(reg ? this : null);
        mPlayer.setOnInfoListener(reg ? this : null);
    }

    private void regEvent(boolean reg) {
        if (mBtnPause != null) mBtnPause.setOnClickListener(reg ? this : null);
        if (mBack != null) mBack.setOnClickListener(reg ? this : null);
        if (mTvError != null) mTvError.setOnClickListener(reg ? this : null);
        if (mProgress != null) {
            mProgress.setOnTouchListener(reg ? this : null);
            mProgress.setOnSeekBarChangeListener(reg ? mSeekListener : null);
            // The bar works in thousandths of the duration; setProgress and onProgressChanged both
            // scale to 1000.
            mProgress.setMax(1000);
        }
        if (mControllerLayout != null) mControllerLayout.setOnClickListener(reg ? this : null);
        if (mTitleLayout != null) mTitleLayout.setOnClickListener(reg ? this : null);
        if (mPlayer != null) mPlayer.setOnTouchListener(reg ? this : null);
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // An hour-long timeout keeps the overlay up while dragging. The progress loop is
            // stopped so it does not move the thumb under the finger.
            show(3600000);

            mHandler.removeMessages(UPDATE_PROGRESS_MSG);
        }

        private long mNewposition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            long duration = mPlayer.getDuration();
            // Only user moves count, e.g. a duration of 600000 ms at progress 250 gives 150000 ms,
            // shown as 02:30.
            mNewposition = (duration * progress) / 1000L;
            if (mTvPosition != null) mTvPosition.setText(stringForTime((int) mNewposition));

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek happens only when the finger lifts. The 3 s hide timer and the progress
            // loop then restart.
            mPlayer.seekTo((int) mNewposition);
            setProgress();
            updatePausePlay();
            show(mDefaultTimeOut);
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
        }
    };

    @Override
    public void onClick(View view) {
        // Clicks on the controller and title layouts also arrive here and match no branch, so they
        // are consumed without effect.
        int id = view.getId();
        if (id == R.id.btn_pause) {
            doPausePlay();
        } else if (id == R.id.modulestudy_ll_video_title_back) {
            finish();
        } else if (id == R.id.tv_showerror) {
            toErrorOption();
        }
    }

    private void doPausePlay() {
        if (mPlayer == null || mBtnPause == null) return;
        Resources res = getResources();
        Drawable drawable = null;
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mHandPause = true;
            drawable = res.getDrawable(android.R.drawable.ic_media_play);
        } else {
            mPlayer.start();
            mHandPause = false;
            drawable = res.getDrawable(android.R.drawable.ic_media_pause);
        }
        // The icon shows the action the next tap will perform.
        mBtnPause.setBackground(drawable);
    }

    private void show(int timeout) {
        // Visibility changes only when hidden and when both layouts exist. The progress loop and
        // the hide timer restart on every call.
        if (!mShow && isAnchor()) {
            setProgress();
            mControllerLayout.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
            mShow = true;
        }
        updatePausePlay();

        mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);

        Message msg = mHandler.obtainMessage(HIDE_MSG);
        // A non-zero timeout replaces any queued hide so only the latest one counts. Zero leaves
        // an already queued hide in place.
        if (timeout != 0) {
            mHandler.removeMessages(HIDE_MSG);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    private void updatePausePlay() {
        if (mBtnPause == null || mPlayer == null) return;
        Resources res = getResources();
        Drawable drawable = mPlayer.isPlaying() ? res.getDrawable(android.R.drawable.ic_media_pause) : res.getDrawable(android.R.drawable.ic_media_play);
        mBtnPause.setBackground(drawable);
    }

    private void hide() {
        if (mShow && isAnchor()) {
            mControllerLayout.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.GONE);
            mShow = false;
        }
        // Both messages are dropped even when already hidden, which ends the progress loop.
        mHandler.removeMessages(HIDE_MSG);
        mHandler.removeMessages(UPDATE_PROGRESS_MSG);
    }

    private boolean isAnchor() {
        return (mControllerLayout != null && mTitleLayout != null);
    }

    private void buffering(boolean on) {
        if (mPbLoading != null) mPbLoading.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * Scales position over duration to 0..1000, e.g. 45000 of 180000 ms gives 250. The buffer
     * percentage (0..100) is multiplied by 10 to the same scale. A duration of zero or less, such
     * as getDuration's -1 without a player, leaves the primary progress unchanged. The position is
     * returned to time the next tick.
     */
    private int setProgress() {
        int position = getCurrentPosition();
        int duration = getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int bufferPercentage = mPlayer.getBufferPercentage();
            mProgress.setSecondaryProgress(bufferPercentage * 10);
        }
        if (mTvDuration != null) mTvDuration.setText(stringForTime(duration));
        if (mTvPosition != null) mTvPosition.setText(stringForTime(position));
        return position;
    }

    /**
     * Truncates to whole seconds: 3725000 ms gives "1:02:05" and 65000 ms gives "01:05". A value
     * of -1 gives "00:00". The shared builder is cleared first so the formatter output does not
     * accumulate.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private void initWebSetting() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true);
        // Page resources are always fetched from the network. JavaScript and DOM storage are
        // enabled for the page.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    @Override
    public void onReload(View v) {
        String path = mPresenter.webPath();
        if (strIsEmpty(path)) {
            mPresenter.reLoad();
        } else {
            loadWeb(path);
        }
    }

    private void getExtraData() {
        Intent data = getIntent();
        mParams = data.getParcelableExtra("video_extra_params");
    }

    @Override
    public void setTitle() {
        if (mParams != null && mTvTitle != null) {
            boolean hasqa = mParams.mHasqa;
            mTvTitle.setText(mParams.mCwidName + (hasqa ? "（课后习题）" : ""));
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Posting onto the view queue runs the status change on the UI thread whatever thread the
        // presenter calls from.
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadFinishStatus();
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadStartStatus();
            }
        });
    }

    @Override
    public void error() {
        // Unlike the loading calls, this one is skipped once the activity is finishing.
        if (actFinished()) return;
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadErrorStatus();
            }
        });
    }

    private VideoParams mParams;

    @Override
    public VideoParams getVideoParams() {
        return mParams;
    }

    @Override
    public void parse(String url, String webUrl, int position, boolean drag) {
        if (actFinished()) return;
        mPosition = position;
        setSeekBarDrag(drag);
        startPlayer(url);
        loadWeb(webUrl);

        // The preview opens 500 ms after the player and page have started.
        mPreviewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPicPreview();
            }
        }, 500);
    }

    /**
     * Without a page url, the loading overlay is cleared and a hint image takes the WebView's
     * place.
     */
    private void loadWeb(final String url) {
        if (!strIsEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            dismissLoadingDialog();
            setWebImageView();
        }
    }

    private boolean strIsEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // -1 without a player, which setProgress treats as an unknown duration.
        return mPlayer == null ? -1 : mPlayer.getDuration();
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void setDrag(boolean drag) {
        mDrag = false;
        if (drag && !actFinished()) {
            createAdoptDialog();
        }
    }

    @Override
    public boolean actFinished() {
        return isFinishing();
    }

    public void setSeekBarDrag(boolean drag) {
        this.mDrag = drag;
    }

    public void setWebImageView() {
        if (mWebView != null) mWebView.setVisibility(View.GONE);
        ImageView iv = (ImageView) findViewById(R.id.iv_hint);
        Drawable drawable = getResources().getDrawable(R.drawable.modulestudy_bg_error_3);
        iv.setImageDrawable(drawable);
        iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setScreenOrientation(int orientation) {

    }

    private void loadStartStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
        mBaseFrameView.setVisibility(View.VISIBLE);
    }

    private void loadFinishStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
        mBaseFrameView.setVisibility(View.GONE);
    }

    private void loadErrorStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
        mBaseFrameView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doResume();
    }

    private void doResume() {
        if (mCameraPreviewEx != null) mCameraPreviewEx.timeResume();
        // Only restarts playback that was running before onPause, or that became ready while the
        // screen was away. Video paused by the user stays paused.
        if (mPlayer != null && mPauseBeforeState) mPlayer.start();
        // Monitoring resumes only after preparation, since onPrepared is where it first starts;
        // prestudy lessons never run it.
        if (mPrepared && !mParams.isprestudy) {
            mPresenter.startDefendStudy();
        }
        // A video left paused, e.g. by the user, shows the overlay for 3 s so the play button can
        // be reached.
        if (mPlayer != null && !mPlayer.isPlaying() && mPrepared) {
            show(3000);
        }
    }

    private void doPause() {
        // Camera timing pauses together with the video.
        if (mCameraPreviewEx != null) mCameraPreviewEx.timePause();
        if (mPlayer != null) {
            mPauseBeforeState = mPlayer.isPlaying();
            // Before the video is prepared the player has no position, so parse()'s one stays.
            if (mPrepared) mPosition = getCurrentPosition();
            // Paused even when not playing; mPauseBeforeState already records whether to restart.
            mPlayer.pause();
        }
    }

    private StateDialog mCurrencyDialog;

    private void createAdoptDialog() {
        dismissAdoptDialog();
        mCurrencyDialog = new StateDialog(this);
        mCurrencyDialog.show();
    }

    private void dismissAdoptDialog() {
        // The reference is cleared only when the dialog was still showing.
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing()) {
            mCurrencyDialog.dismiss();
            mCurrencyDialog = null;
        }
    }

    @Override
    protected void onPause() {
        // doPause runs before super so playing state and position are read while still active.
        doPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding stops the progress loop while off screen. Monitoring stops for non-prestudy
        // lessons, matching its restart in doResume.
        hide();
        if (!mParams.isprestudy) {
            mPresenter.stopDefendStudy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key getExtraData reads, so getContentViewId restores it after
        // recreation.
        outState.putParcelable("video_extra_params", mParams);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mParams = savedInstanceState.getParcelable("video_extra_params");
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (actFinished() || mPlayer == null) return;
        mPrepared = true;
        // Seeks to the position from parse() or from the last doPause.
        mPlayer.seekTo(mPosition);
        // Prepared after the user left the screen: doResume starts the video and the heartbeat
        // when the screen comes back.
        boolean resumed = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (resumed) mPlayer.start();
        else mPauseBeforeState = true;
        if (!mParams.isprestudy) {
            // Monitoring is set up with the duration. If the screen is not resumed it is stopped
            // at once, and doResume restarts it later.
            mPresenter.monitorDefendStudy(getDuration());
            if (!resumed) mPresenter.stopDefendStudy();
        }
        // Clears the spinner and shows the overlay for 3 s.
        buffering(false);
        show(3000);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        PrintLog.e(TAG, "onCompletion");

        // Only prestudy lessons act on completion: monitoring stops, exercise options open, and
        // the upload dialog opens if the video has not passed.
        if (mPresenter != null && mParams.isprestudy) {
            mPresenter.stopDefendStudy();
            mPresenter.exerciseOptions();
            if (!mPresenter.isVideopass()) {
                mPresenter.grenatorUploadDialog(0);
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        buffering(false);
        overshadow();
        // Returning true marks the error handled. overshadow dims the video, shows the tappable
        // error text and detaches touch so the overlay cannot be toggled over it.
        return true;
    }

    private void overshadow() {
        hide();
        mPlayer.setOnTouchListener(null);
        showError(true);
        if (mHaze != null)
            mHaze.setBackground(getResources().getDrawable(R.drawable.modulestudy_shape_video_background_shadow));
    }

    private void transparent() {
        if (mHaze != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.modulestudy_shape_video_background_transparent);
            mHaze.setBackground(drawable);
        }
        showError(false);
        mPlayer.setOnTouchListener(this);
    }

    private void showError(boolean show) {
        if (mTvError != null) mTvError.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void toErrorOption() {
        // When the network check fails nothing happens and the error stays shown.
        if (!checkNetWorkEnable()) {
            return;
        }
        // A known video path is replayed directly; otherwise the presenter reloads everything and
        // answers through parse(). The error layer is cleared in both cases.
        String url = mPresenter.videoPath();
        if (!strIsEmpty(url)) {
            startPlayer(url);
        } else {
            mPresenter.reLoad();
        }
        transparent();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                buffering(true);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // At buffering end the spinner is hidden only when playing or paused by the user.
                // Otherwise it stays until another info event reaches the default branch, or until
                // prepare or error.
                if (mPlayer.isPlaying() || mHandPause) {
                    buffering(false);
                }
                break;
            default:
                buffering(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        // Returning mDrag consumes the event, so a locked SeekBar never receives it. On the video,
        // only ACTION_DOWN toggles the overlay, and false lets the view still get the event.
        if (view.getId() == R.id.sb_progress) {
            if (mDrag) {
                showToast(getString(R.string.modulemedia_string_seekbar_dont_drive));
            }
            result = mDrag;
        } else if (view.getId() == R.id.pv_video && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (mShow) {
                hide();
            } else {
                show(mDefaultTimeOut);
            }
        }
        return result;
    }

    private void release() {
        // Runs first in onDestroy. The player goes to VideoDeathQueue, the WebView is destroyed,
        // all listeners are detached and the handler and clients are nulled.
        if (mPlayer != null) {
            VideoDeathQueue.get().release(mPlayer);
        }
        detachWebView();
        openMedia(false);
        regEvent(false);
        mHandler = null;
        mSeekListener = null;
        mWebChromeClient = null;
        mWebViewClient = null;
    }

    private void detachWebView() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // The WebView is removed from its parent before it is destroyed.
            if (parent != null) ((ViewGroup) parent).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebSettings.setJavaScriptEnabled(false);
        }
    }

    @Override
    public void finish() {
        // Runs on every finish(), including the back button and onBack. When the presenter reports
        // isUpload, a global "cwidStudyPass" message with data true goes out, plus an event asking
        // the catalog screen to refresh.
        setResultToFinish();
        super.finish();
    }

    private void setResultToFinish() {
        if (mPresenter.isUpload()) {
            ArrayMap<String, Object> map = new ArrayMap<String, Object>();
            map.put("data", true);
            UtilModule.static_sendGlobalMessage("cwidStudyPass", map);
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity",
                    "refush_catalog_detail"));
        }
    }

    /**
     * Both overrides only delegate to the default behaviour.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true marks the navigation
            // as handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面开始加载
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {// 页面完成加载
            super.onPageFinished(view, url);
            // The flag from onReceivedError decides between the error and success overlay for this
            // load. It is reset either way so the next load starts clean.
            if (mWebLoadError) {
                mWebLoadError = false;
                error();
            } else {
                mWebLoadError = false;
                dismissLoadingDialog();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count; failed sub-resources do not mark the page as broken.
            if (request.isForMainFrame()) {
                mWebLoadError = true;
            }
        }
    };

    private void setPicPreview() {
        // The old camera timer and any floating window are cleared first so repeated parse() calls
        // do not stack windows. Nothing is shown unless isgraphface is set.
        if (mCameraPreviewEx != null) mCameraPreviewEx.timeCancel();
        EasyFloat.dismiss();
        if (!mParams.isgraphface) return;
        EasyFloat.with(this)
                .setLayout(R.layout.modulemedia_view_camera_preview)
                .setTag(TAG)
                .setAnimator(null)
                .setLocation(ScreenUnit.getWidth() * 9 / 10 - ScreenUnit.dip2px(80), ScreenUnit.getHeight() / 20)
                .show();

        setPicGraph();
    }

    private void setPicGraph() {
        // Looks up the window just shown by TAG; if it has no camera_preview view, no capture
        // starts.
        mCameraPreviewEx = EasyFloat.getFloatView(this, TAG).findViewById(R.id.camera_preview);
        if (mCameraPreviewEx == null) return;
        mCameraPreviewEx.setData(mParams);
        mCameraPreviewEx.startGraph();
    }

    @Override
    protected void onDestroy() {
        release();
        mPresenter.setFinished();
        // Drops a preview runnable still pending from parse() so it cannot open a window after
        // destruction.
        mPreviewHandler.removeCallbacksAndMessages(null);
        EasyFloat.dismiss(this, TAG);
        if (mCameraPreviewEx != null) mCameraPreviewEx.timeCancel();
        super.onDestroy();
    }
}
