/*
 * Plays a course video in an IjkVideoView above a WebView page, with a controller bar that a tap
 * on the video shows or hides. The presenter drives the screen: initView calls reLoad, and the
 * presenter answers through parse with a video path, a web path, a start position and a drag flag,
 * and through the loading and error callbacks. A Handler refreshes the seek bar about once a
 * second while the controller is shown and the video plays, and hides the controller after a
 * timeout. Pause and resume record and restore position and playing state and start or stop the
 * presenter's study tracking; onDestroy releases the player and the WebView.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.webvideoedu;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.lifecycle.Lifecycle;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.presenter.WebVideoEduPresenter;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.WebVideoView;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.StateDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.quarador.android.ouc.adplugin.media.VideoDeathQueue;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WebVideoEduActivity extends BaseActivity<WebVideoEduPresenter> implements
        WebVideoView,
        BaseFrameView.ReloadListener,
        View.OnClickListener,
        View.OnTouchListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener{

    private final static String TAG = "WebVideoEduActivity";

    private TextView mTvTitle;
    private TextView mTvPosition;
    private TextView mTvDuration;
    private TextView mTvError;

    private ImageButton mBtnPause;

    private SeekBar mProgress;
    private StateDialog mCurrencyDialog;

    private View mBack;
    private View mControllerLayout;
    private View mTitleLayout;
    private View mHaze;

    private ProgressBar mPbLoading;
    private IjkVideoView mPlayer;
    private WebView mWebView;

    private BaseFrameView mBaseFrameView;
    private WebSettings mWebSettings;

    /**
     * The builder backs mFormatter and is emptied at the start of each stringForTime call, so each
     * call returns only its own text.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    /**
     * While true, onTouch consumes touches on the seek bar and shows a toast, so the user cannot
     * seek. It is set from parse's isadopt flag and cleared by setDrag.
     */
    private boolean mDrag;
    private boolean mPrepared;
    private boolean mWebLoadError;

    /**
     * Set when the user pauses with the button. It lets onInfo hide the buffering spinner at
     * buffering end even though the player is not playing.
     */
    private boolean mHandPause;
    private boolean mPauseBeforeState;

    /**
     * Start or resume offset in milliseconds, applied with seekTo in onPrepared.
     */
    private int mPosition;

    /**
     * Seek target computed while the thumb is dragged; it is applied only once, when the drag
     * stops.
     */
    private long mNewposition;

    private VideoParams mParams;

    /**
     * Controller auto-hide delay in milliseconds.
     */
    private final int mDefaultTimeOut = 3000;

    private final int UPDATE_PROGRESS_MSG = 0;
    private final int HIDE_MSG = 1;

    /**
     * Starts true, so the first tap on the video hides the controller rather than showing it.
     */
    private boolean mShow = true;

    /**
     * Created during field initialization, so this Handler uses the looper of the thread that
     * builds the activity, and every message is handled there.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS_MSG:
                    long position = setProgress();
                    // Rescheduling stops once the controller is hidden or playback stops; show()
                    // starts it again.
                    if (mShow && mPlayer.isPlaying()) {
                        msg = obtainMessage(UPDATE_PROGRESS_MSG);
                        // Aligns the next tick to the next whole second of playback: at position
                        // 12,345 ms the delay is 1000 - 345 = 655 ms, so the tick lands at 13,000.
                        sendMessageDelayed(msg, 1000 - (position % 1000));
                    }
                    break;
                case HIDE_MSG:
                    hide();
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A one-hour timeout keeps the controller up during the drag, and removing the
            // progress tick stops setProgress from moving the thumb under the finger.
            show(60 * 60 * 1000);
            mHandler.removeMessages(UPDATE_PROGRESS_MSG);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }
            long duration = mPlayer.getDuration();
            // The bar runs from 0 to 1000 (set in regEvent), so the value is a fraction of the
            // duration: 600,000 ms at progress 250 gives 150,000 ms. The long product avoids int
            // overflow.
            mNewposition = (duration * progress) / 1000;
            if (mTvPosition != null) {
                mTvPosition.setText(stringForTime((int) mNewposition));
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once on release, then restarts the normal three-second hide and the progress
            // tick.
            mPlayer.seekTo((int) mNewposition);
            setProgress();
            updatePausePlay();
            show(mDefaultTimeOut);
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
        }
    };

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
        // Keeps link navigation inside this WebView by loading the URL itself and returning true.
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url) {
            view.loadUrl(url);
            return true ;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // mWebLoadError is set only for main-frame failures, so a failed subresource still
            // ends in the success state. The flag is cleared here, so each page load is judged on
            // its own.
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
            if (request.isForMainFrame()) {
                mWebLoadError = true;
            }
        }
    };

    /**
     * Params come from the launching intent on first creation and from the saved bundle after
     * recreation; both use the key written in onSaveInstanceState.
     */
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulestudy_activity_webvideoedu;
    }

    /**
     * Player and controls are wired first, then the WebView. reLoad then asks the presenter for
     * data, which comes back through parse.
     */
    @Override public void initView() {
        initVideo();
        mBaseFrameView = (BaseFrameView) findViewById(R.id.bfv_webvideo);
        mBaseFrameView.setOnReloadListener(this);
        mWebView = (WebView) findViewById(R.id.wv_webvideo);
        initWebSetting();
        mPresenter.reLoad();
    }

    private void initVideo() {
        mPlayer = (IjkVideoView) findViewById(R.id.pv_video);
        // Sets the player's height to half of ScreenUnit.getWidth(), for example 1080 gives 540.
        // The cast needs the player's parent to be a FrameLayout, or it throws ClassCastException.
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
        openMedia(true);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    private void autoSize(IjkVideoView playerView) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.height = ScreenUnit.getWidth()/2;
        playerView.requestLayout();
    }

    private void startPlayer(String url) {
        PrintLog.e(TAG, "url: " + url);
        // An empty or null URL is ignored and leaves the player as it was.
        if (mPlayer == null || strIsEmpty(url)) {
            return;
        }
        mPlayer.setVideoPath(url);
    }

    /**
     * With false, the player's listeners are detached; release uses this on destroy.
     */
    private void openMedia(boolean open) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnPreparedListener(open ? this : null);
        mPlayer.setOnCompletionListener(open ? this : null);
        mPlayer.setOnErrorListener(open ? this : null);
        mPlayer.setOnInfoListener(open ? this : null);
    }

    /**
     * Registers or clears every control listener. It also sets the seek bar scale to 1000, which
     * setProgress and onProgressChanged both rely on.
     */
    private void regEvent(boolean reg) {
        if (mBtnPause != null) {
            mBtnPause.setOnClickListener(reg ? this : null);
        }
        if (mBack != null) {
            mBack.setOnClickListener(reg ? this : null);
        }
        if (mTvError != null) {
            mTvError.setOnClickListener(reg ? this : null);
        }
        if (mProgress != null) {
            mProgress.setOnTouchListener(reg ? this : null);
            mProgress.setOnSeekBarChangeListener(reg ? mSeekListener : null);
            mProgress.setMax(1000);
        }
        if (mControllerLayout != null) {
            mControllerLayout.setOnClickListener(reg ? this : null);
        }
        if (mTitleLayout != null) {
            mTitleLayout.setOnClickListener(reg ? this : null);
        }
        if (mPlayer != null) {
            mPlayer.setOnTouchListener(reg ? this : null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the controller and title layouts also arrive here but match no id, so they
        // only consume the click.
        int id = v.getId();
        if (id == R.id.btn_pause) {
            doPausePlay();
        } else if (id == R.id.modulestudy_ll_video_title_back) {
            finish();
        } else if (id == R.id.tv_showerror) {
            toErrorOption();
        }
    }

    private void doPausePlay() {
        if (mPlayer == null && mBtnPause != null) {
            return;
        }
        // The button shows the action the next tap will take: the play icon after pausing, the
        // pause icon after starting. mHandPause records which one the user chose.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mHandPause = true;
            mBtnPause.setBackground(getResources().getDrawable(android.R.drawable.ic_media_play));
        } else {
            mPlayer.start();
            mHandPause = false;
            mBtnPause.setBackground(getResources().getDrawable(android.R.drawable.ic_media_pause));
        }
    }

    /**
     * Reveals the bars only if they are hidden. It always restarts the progress tick, and for a
     * nonzero timeout replaces any pending hide. With timeout 0, a hide that is already queued
     * still fires.
     */
    private void show(int timeout) {
        if (!mShow && isAnchor()) {
            setProgress();
            mControllerLayout.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
            mShow = true;
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
        Message msg = mHandler.obtainMessage(HIDE_MSG);
        if (timeout != 0) {
            mHandler.removeMessages(HIDE_MSG);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    private void updatePausePlay() {
        if (mBtnPause == null || mPlayer == null) {
            return;
        }
        mBtnPause.setBackground((mPlayer.isPlaying() ? getResources().getDrawable(android.R.drawable.ic_media_pause) :
                getResources().getDrawable(android.R.drawable.ic_media_play)));
    }

    /**
     * Removing both message types stops the progress tick as well as any pending hide.
     */
    private void hide() {
        if (mShow && isAnchor()) {
            mControllerLayout.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.GONE);
            mShow = false;
        }
        mHandler.removeMessages(HIDE_MSG);
        mHandler.removeMessages(UPDATE_PROGRESS_MSG);
    }

    private boolean isAnchor() {
        return mControllerLayout != null && mTitleLayout != null;
    }

    private void buffering(boolean buffering) {
        if (mPbLoading == null) {
            return;
        }
        mPbLoading.setVisibility(buffering ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps position onto the 0 to 1000 scale: 30,000 ms of 120,000 gives 250. When duration is 0
     * or less, for example -1 with no player, the thumb is left alone. Buffer percent is scaled by
     * 10 to the same range, so 40% gives 400. Returns the position so the handler can align its
     * next tick.
     */
    private int setProgress() {
        int position = getCurrentPosition();
        int duration = getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            mProgress.setSecondaryProgress(percent * 10);
        }
        if (mTvDuration != null) {
            mTvDuration.setText(stringForTime(duration));
        }
        if (mTvPosition != null) {
            mTvPosition.setText(stringForTime(position));
        }

        return position;
    }

    /**
     * For 3,725,000 ms this gives 3725 s and "1:02:05"; for 125,000 ms it gives "02:05". A
     * duration of -1 truncates to 0 s and shows "00:00".
     */
    private String stringForTime(int ms) {
        int totalSeconds = ms / 1000;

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

    /**
     * Enables JavaScript and DOM storage, loads pages without the HTTP cache, and sets an 8 MB app
     * cache under the app's cache directory. The clients are attached last.
     */
    private void initWebSetting() {
        mWebSettings = mWebView.getSettings();
        //适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * Called from the BaseFrameView reload action. If the presenter already has a web path, only
     * the page is retried; otherwise the whole request is repeated.
     */
    @Override
    public void onReload(View v) {
        String url = mPresenter.webPath();
        if (!strIsEmpty(url)) {
            loadWeb(url);
        } else {
            mPresenter.reLoad();
        }
    }

    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_params_parcelable");
    }

    /**
     * Appends the marker to the course name when mHasqa is true; it does nothing until params and
     * the title view both exist.
     */
    @Override
    public void setTitle() {
        if (mParams == null || mTvTitle == null) {
            return;
        }
        boolean hasqa = mParams.mHasqa;
        String marker = "（课后习题）";
        mTvTitle.setText(mParams.mCwidName + (hasqa ? marker : ""));
    }

    /**
     * These status changes are posted to mBaseFrameView so they run on its UI thread, whether they
     * come from the presenter or from the WebViewClient.
     */
    @Override
    public void dismissLoadingDialog() {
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

    /**
     * Skipped while finishing, so no error overlay is queued on a closing screen.
     */
    @Override
    public void error() {
        if (isFinishing()) {
            return;
        }
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadErrorStatus();
            }
        });
    }

    @Override
    public VideoParams getVideoParams() {
        return mParams;
    }

    /**
     * Stores the position for onPrepared's seek and the drag lock, then starts the video and the
     * page.
     */
    @Override
    public void parse(String videopath, String webpath, int position, boolean isadopt) {
        if (isFinishing()) {
            return;
        }
        mPosition = position;
        setSeekBarDrag(isadopt);
        startPlayer(videopath);
        loadWeb(webpath);
    }

    /**
     * Without a web URL the loading overlay is dismissed and a placeholder image replaces the
     * WebView.
     */
    private void loadWeb(String url) {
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

    @Override public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    /**
     * The -1 without a player makes setProgress leave the thumb unchanged.
     */
    @Override public int getDuration() {
        return mPlayer == null ? -1 : mPlayer.getDuration();
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Always unlocks seeking; when flag is true it also shows the StateDialog.
     */
    @Override
    public void setDrag(boolean flag) {
        mDrag = false;
        if (flag && !isFinishing()) {
            createAdoptDialog();
        }
    }

    @Override
    public boolean actFinished() {
        return isFinishing();
    }

    public void setSeekBarDrag(boolean drag) {
        mDrag = drag;
    }

    /**
     * Hides the WebView and shows the placeholder drawable in iv_hint.
     */
    public void setWebImageView() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        ImageView ivHint = (ImageView) findViewById(R.id.iv_hint);
        ivHint.setImageDrawable(getResources().getDrawable(R.drawable.modulestudy_bg_error_3));
        ivHint.setVisibility(View.VISIBLE);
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

    /**
     * Restarts playback only if doPause recorded it as playing. Tracking and the controller are
     * brought back only once the video has been prepared.
     */
    private void doResume() {
        if (mPlayer != null && mPauseBeforeState) {
            mPlayer.start();
        }
        if (mPrepared) {
            mPresenter.startDefendStudy();
        }
        if (!mPlayer.isPlaying() && mPrepared) {
            show(mDefaultTimeOut);
        }
    }

    private void doPause() {
        if (mPlayer != null) {
            // The playing state and position are recorded so that onResume restarts only a video
            // that was playing (or that onPrepared found ready while away). mPosition is also the
            // seek target when the player next becomes prepared.
            mPauseBeforeState = mPlayer.isPlaying();
            // Before the video is prepared the player has no position, so parse()'s one stays.
            if (mPrepared) {
                mPosition = getCurrentPosition();
            }
            mPlayer.pause();
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one StateDialog is referenced.
     */
    private void createAdoptDialog() {
        dismissAdoptDialog();
        mCurrencyDialog = new StateDialog(this);
        mCurrencyDialog.show();
    }

    private void dismissAdoptDialog() {
        // The reference is kept when the dialog is not showing, so a later call can still reach
        // it.
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing()) {
            mCurrencyDialog.dismiss();
            mCurrencyDialog = null;
        }
    }

    @Override
    protected void onPause() {
        // State is captured before super.onPause, while the player still reports whether it was
        // playing.
        this.doPause();
        super.onPause();
    }

    /**
     * Hides the controller, which also stops the progress tick, and stops study tracking; doResume
     * restarts tracking once the video is prepared.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hide();
        mPresenter.stopDefendStudy();
    }

    @Override
    public void setScreenOrientation(int o) {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Uses the key that onRestoreState and getExtraData read.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("video_params_parcelable", mParams);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mParams = savedInstanceState.getParcelable("video_params_parcelable");
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (isFinishing()) {
            return;
        }
        if (mPlayer == null) {
            return;
        }
        // mPrepared gates position capture in doPause and tracking in doResume.
        mPrepared = true;
        mPlayer.seekTo(mPosition);
        // Prepared after the user left the screen: doResume starts the video and the tracking
        // when the screen comes back.
        boolean resumed = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (resumed) {
            mPlayer.start();
        } else {
            mPauseBeforeState = true;
        }
        // The presenter gets the video duration for tracking; when the screen is not resumed,
        // tracking is stopped right away.
        mPresenter.monitorDefendStudy(getDuration());
        if (!resumed) {
            mPresenter.stopDefendStudy();
        }
        // Clears the buffering spinner and shows the controller for the default three seconds.
        buffering(false);
        show(mDefaultTimeOut);
    }

    /**
     * On the end of the video, tracking stops and the presenter is asked for the exercise options.
     * If the presenter reports the video as not passed, it also opens the upload dialog with
     * argument 0.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        PrintLog.e(TAG, "onCompletion");
        if (mPresenter != null) {
            mPresenter.stopDefendStudy();
            mPresenter.exerciseOptions();
        }
        if (!mPresenter.isVideopass()) {
            mPresenter.grenatorUploadDialog(0);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // The spinner is hidden and the video is dimmed behind the error text.
        buffering(false);
        overshadow();
        return true;//true after OnError that OnCompletion not call.
    }

    /**
     * Hides the controller and removes the video's touch listener, so taps cannot bring the
     * controller back over the error. The clickable error text leads to toErrorOption.
     */
    private void overshadow() {
        hide();
        mPlayer.setOnTouchListener(null);
        showError(true);
        if (mHaze != null) {
            mHaze.setBackground(getResources().getDrawable(R.drawable.modulestudy_shape_video_background_shadow));
        }
    }

    /**
     * Reverses overshadow: clear overlay, no error text, and tap handling restored on the video.
     */
    private void transparent() {
        if (mHaze != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.modulestudy_shape_video_background_transparent);
            mHaze.setBackground(drawable);
        }
        showError(false);
        mPlayer.setOnTouchListener(this);
    }

    private void showError(boolean show) {
        if (mTvError != null) {
            mTvError.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing without a network. Otherwise it replays the presenter's stored video path, or
     * repeats the full request when there is none, and then restores the normal look. If the
     * player prepares again, onPrepared seeks back to mPosition.
     */
    private void toErrorOption() {
        if (!checkNetWorkEnable()) {
            return;
        }
        String url = mPresenter.videoPath();
        if (!strIsEmpty(url)) {
            startPlayer(url);
        } else {
            mPresenter.reLoad();
        }
        transparent();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            // Buffering start always shows the spinner.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                buffering(true);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // At buffering end the spinner is hidden only if the video plays or the user
                // paused it; otherwise it stays until another info event arrives.
                if (mPlayer.isPlaying() || mHandPause) {
                    buffering(false);
                }
                break;
            default:
                // Any other info code also hides the spinner.
                buffering(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.sb_progress) {
            // Returning mDrag consumes the touch when locked, so the seek bar never moves.
            if (mDrag) {
                showToast(getString(R.string.modulestudy_string_seekbar_dont_drive));
            }
            return mDrag;
        }
        // Only ACTION_DOWN toggles the controller. The false return lets the video view still
        // receive the touch.
        if (v.getId() == R.id.pv_video) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mShow) {
                    hide();
                } else {
                    show(mDefaultTimeOut);
                }
            }
        }
        return false;
    }

    /**
     * Hands the player to VideoDeathQueue, tears down the WebView, detaches all listeners and
     * drops the handler and clients.
     */
    private void release() {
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
            // The WebView is removed from its parent before destroy() is called on it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebSettings.setJavaScriptEnabled(false);
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that it is delivered to the caller.
        setResultToFinish();
        super.finish();
    }

    private void setResultToFinish() {
        boolean upload = mPresenter.isUpload();
        // Result code 102 with the boolean extra is set only when the presenter reports an upload;
        // otherwise the activity's default result stands.
        if (upload) {
            Intent data = new Intent();
            data.putExtra("result_code_activity", upload);
            setResult(102, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Resources are released before the presenter is marked finished and before
        // super.onDestroy.
        release();
        mPresenter.setFinished();
        super.onDestroy();
    }
}
