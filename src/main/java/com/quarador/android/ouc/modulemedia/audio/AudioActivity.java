/*
 * Plays a course audio through a bound background service and shows its cover, title, progress,
 * speed and a web page of content. Study progress is reported to a presenter as playback goes.
 * getContentViewId2 loads mParams, then initView2 binds views, binds the service and asks the
 * presenter for data. parseAudioData either plays at once or stores the URL until
 * onServiceConnected plays it. Listeners attached to the binder drive the seek bar, time text and
 * completion handling. finish sends the pass result and may hand still-playing audio to a floating
 * player.
 */
package com.quarador.android.ouc.modulemedia.audio;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.InitedWebView;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioBufferListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioStateListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnPlayProgressListener;
import com.quarador.android.ouc.modulemedia.audio.service.AudioDelegate;
import com.quarador.android.ouc.modulemedia.audio.service.AudioHelper;
import com.quarador.android.ouc.modulemedia.audio.weight.AudioFloatManager;
import com.quarador.android.ouc.modulemedia.audio.weight.AudioSpeedDialog;
import com.quarador.android.ouc.modulemedia.cameragraph.PhotoGraph;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.UploadDialog;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.lzf.easyfloat.EasyFloat;
import com.solmera.app.module.UtilModule;

import java.text.NumberFormat;
import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is both the presenter's view and the listener for the upload, Q&A and speed
 * dialogs, so those callbacks all come back into this class.
 */
public class AudioActivity extends BaseActivity2<AudioPresenter> implements AudioViewp, View.OnClickListener, UploadDialog.DialogUploadInterface, HasqaDialog.OnHasqaListener, AudioSpeedDialog.OnItemClickListener {

    public static final String TAG = "AudioActivity";
    private TextView mTvMediaHint;
    private VideoParams mParams;
    private ImageView mAudioBg;
    private TextView mAudioTitle;
    private ImageView mAudioPlay;
    private SeekBar mAudioSeekBar;
    private TextView mProgress;
    private TextView mTvSpeed;

    /**
     * mTimes holds the "position/duration" text, and mFormatter writes into mFormatBuilder. Both
     * builders are cleared and reused on every progress tick instead of being reallocated.
     */
    private final StringBuilder mTimes = new StringBuilder();
    private final StringBuilder mFormatBuilder = new StringBuilder();
    private final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    /**
     * Read only from the intent, so after a state restore this stays false. When true, hasqa()
     * shows no Q&A dialog.
     */
    private boolean mFromAudioFloat;
    /**
     * Set on completion and cleared when the user restarts playback. onDestroy reads it to decide
     * whether to quit the service, and audioInBackgroundPlayer reads it to decide whether to hand
     * off to the floating player.
     */
    private boolean mCompleted = false;

    private HasqaDialog mHasqaDialog;
    private UploadDialog mUploadDialog;

    private BbWebView mWv;
    private PhotoGraph mCameraPreviewEx;

    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        // A saved instance state takes priority over the intent, and only mParams is restored from
        // it. mParams must be set here because initView2 reads it through setData and toRequest.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtraData();
        }

        return R.layout.modulemedia_activity_audio;
    }

    @Override
    public void initView2() {

        mTvMediaHint = findViewById(R.id.modulemedia_tv_hint);
        mAudioBg = findViewById(R.id.iv_audio_bg);
        mAudioTitle = findViewById(R.id.tv_autio_title);
        mAudioPlay = findViewById(R.id.iv_player_audio);
        mAudioSeekBar = findViewById(R.id.sk_audio_progress);
        mProgress = findViewById(R.id.tv_progress_audio);
        mTvSpeed = findViewById(R.id.tv_speed);

        mWv = findViewById(R.id.wv_audio);

        initWebView();

        setData();
        regEvent(true);

        // Binding is asynchronous, and mAudioBinder stays null until onServiceConnected runs.
        // parseAudioData therefore stores the URL and position when it is called first.
        AudioHelper.connectBackgroundAudioService(this, mAudioConnection);

        mPresenter.toRequest(mParams);

        // Registers a listener for the study-record update event; onDestroy unregisters everything
        // under TAG.
        initBackgroundUpdateStudyRecord();
    }

    @Override
    protected String hasTitle() {
        return mParams != null ? mParams.mCourseTitle : "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_player_audio) {
            if (mAudioBinder != null) {
                if (mAudioBinder.isPlaying()) {
                    mAudioBinder.pause();
                } else {
                    // Starting again after completion clears the flag, so onDestroy and finish
                    // treat the audio as live playback again.
                    if (mCompleted) {
                        mCompleted = false;
                    }
                    mAudioBinder.start();
                }
            }
        } else if (v.getId() == R.id.tv_speed) {
            createSpeedDialog();
        }
    }

    /**
     * Any earlier preview timer and floating window are removed first, so calling this twice never
     * stacks two previews.
     */
    private void setPicPreview() {

        if (mCameraPreviewEx != null)
            mCameraPreviewEx.timeCancel();

        EasyFloat.dismiss();

        if (!mParams.isgraphface) {
            return;
        }
        // Places the preview at 90% of the screen width minus 80dp, and 1/20 of the height down.
        // For example, with a width of 1080 and 80dp converting to 240px, x is 972 − 240 = 732.
        EasyFloat.with(this)
                .setLayout(R.layout.modulemedia_view_camera_preview)
                .setTag(TAG)
                .setAnimator(null)
                .setLocation(ScreenUnit.getWidth() * 9 / 10 - ScreenUnit.dip2px(80), ScreenUnit.getHeight() / 20)
                .show();
        setPicGraph();
    }


    private void setPicGraph() {
        // Looks up the floating view by the same TAG it was shown under, right after show().
        View floatView = EasyFloat.getFloatView(this, TAG);
        mCameraPreviewEx = (PhotoGraph) floatView.findViewById(R.id.camera_preview);
        if (mCameraPreviewEx == null) {
            return;
        }
        mCameraPreviewEx.setData(mParams);
        mCameraPreviewEx.startGraph();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraPreviewEx != null)
            mCameraPreviewEx.timeResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraPreviewEx != null)
            mCameraPreviewEx.timePause();
    }

    @Override
    protected void onDestroy() {
        if (mAudioBinder != null) {
            mAudioBinder.activityOnDestroy(this, mAudioConnection);
            // The service is quit only if the audio finished or is paused. Audio that is still
            // playing keeps running, since finish may have passed it to AudioFloatManager.
            if (mCompleted || !mAudioBinder.isPlaying()) {
                mAudioBinder.quitAudio();
            }
        }
        regEvent(false);
        Event.getDefault().unRegister(TAG);
        dismissSpeedDialog();
        AudioSpeedDialog.releaseReference();
        // Drops the delayed preview runnable from parseAudioData so no floating camera appears
        // after the activity is gone.
        mPreviewHandler.removeCallbacksAndMessages(null);
        EasyFloat.dismiss(AudioActivity.this, TAG);
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeCancel();
        }
        super.onDestroy();
    }

    private void getExtraData() {
        Intent intent = getIntent();
        mParams = intent.getParcelableExtra("video_extra_params");
        mFromAudioFloat = intent.getBooleanExtra("extra_audio_float", false);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("video_extra_params");
    }

    private void regEvent(boolean isReg) {
        if (mAudioPlay != null)
            mAudioPlay.setOnClickListener(isReg ? this : null);
        if (mTvSpeed != null)
            mTvSpeed.setOnClickListener(isReg ? this : null);

        // The seek bar listener is attached even when unregistering. The bar is always disabled
        // here and is enabled later by parseAudioData (when already passed), by defendSuccess or
        // by the record update event.
        if (mAudioSeekBar != null) {
            mAudioSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
            setSeekbarState(false);
        }
    }

    private AudioDelegate mAudioBinder;
    private final ServiceConnection mAudioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PrintLog.e(TAG, "onServiceConnected");
            // Plays any URL that parseAudioData stored before the binder existed, then attaches
            // the listeners. It then reads the service's current speed, so a speed chosen earlier
            // is shown again.
            mAudioBinder = ((AudioDelegate) service);
            if (!TextUtils.isEmpty(mCurrentAudioUrl)) {
                mAudioBinder.play(mCurrentAudioUrl, mCurrentPosition);
            }
            connectAudio(true);
            mSpeed = mAudioBinder.getSpeed();
            // -1 tells setSpeedText to show the plain label instead of a number when the speed is
            // normal.
            setSpeedText(mSpeed != 1f ? mSpeed : -1);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PrintLog.e(TAG, "onServiceDisconnected");
        }
    };

    private void connectAudio(boolean isReg) {
        if (mAudioBinder != null) {
            mAudioBinder.setOnPlayProgressListener(isReg ? mProgressListener : null);
            mAudioBinder.setOnAudioBufferListener(isReg ? mBufferListener : null);
            mAudioBinder.setOnAudioStateListener(isReg ? mAudioStateListener : null);
        }
    }

    /**
     * Target position in ms, computed from the 0–1000 seek bar scale. For example, duration 300000
     * and progress 250 give 75000, shown as 01:15/05:00.
     */
    private long mNewPosition;
    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            long duration = 0;
            // Without a binder the duration shows as 0, and mNewPosition keeps its previous value.
            if (mAudioBinder != null) {
                duration = mAudioBinder.getDuration();
                mNewPosition = (duration * progress) / 1000L;
            }

            setProgress(mNewPosition, duration);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mAudioBinder != null) {
                // Progress updates are paused during the drag so service ticks don't move the
                // thumb under the finger. They are re-added after the seek in onStopTrackingTouch.
                mAudioBinder.removeProgressListener();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mAudioBinder != null) {
                mAudioBinder.seekTo(mNewPosition);
            }

            if (mAudioBinder != null) {
                mAudioBinder.reAddProgressListener();
            }
        }
    };

    private final OnAudioBufferListener mBufferListener = new OnAudioBufferListener() {
        @Override
        public void onBuffering(boolean flag) {
            if (flag) {
                AlertUtil.showLoadingDialog(mContext);
            } else {
                AlertUtil.dismissLoadingDialog();
            }

            PrintLog.e(TAG, "onBuffering:" + flag);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            PrintLog.e(TAG, "onBufferingUpdate:" + percent);
        }
    };

    private final OnAudioStateListener mAudioStateListener = new OnAudioStateListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {

            // In pre-study mode no study monitoring is started.
            if (mParams.isprestudy) {
                return;
            }

            if (mPresenter != null) {
                // The duration in ms is narrowed to int for the presenter's monitoring.
                mPresenter.monitorDefendStudy((int) mp.getDuration());
            }
        }

        @Override
        public void onAudioState(boolean selected) {
            if (mAudioPlay != null)
                mAudioPlay.setImageResource(selected ? R.drawable.icon_state_play : R.drawable.icon_state_pause);
            PrintLog.e(TAG, "onAudioState: " + selected);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {

            if (mParams.isprestudy) {
                return;
            }

            // Marks completion and stops monitoring. If the courseware is not yet passed, the
            // upload dialog of type 0 is shown; otherwise the exercise options follow.
            mCompleted = true;

            mPresenter.stopDefendStudy();

            if (!mParams.mVideopass) {
                createUploadDialog(0);
                return;
            }
            mPresenter.exerciseOptions();
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            PrintLog.e(TAG, "onError");
            return true;
        }
    };

    private final OnPlayProgressListener mProgressListener = new OnPlayProgressListener() {
        @Override
        public void onPlayProgress(long currentPosition, long duration) {

            if (mAudioSeekBar != null) {
                // Maps the position onto the 0–1000 scale. For example, 90000 of 360000 ms gives
                // progress 250.
                int progress = (int) (1000L * currentPosition / duration);
                mAudioSeekBar.setProgress(progress);
            }
            setProgress(currentPosition, duration);
        }
    };

    private void setProgress(long position, long duration) {
        if (mProgress != null) {
            mTimes.setLength(0);
            mTimes.append(stringForTime(position))
                    .append("/")
                    .append(stringForTime(duration));
            mProgress.setText(mTimes.toString());
        }
    }

    /**
     * Whole seconds are split into h:mm:ss, with hours shown only when nonzero. For example,
     * 3725000 ms gives 3725 s, shown as "1:02:05", and 65000 ms gives "01:05".
     */
    private String stringForTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to mFormatBuilder, so the builder must be emptied before each call
        // or the old text would remain.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private void setData() {
        if (mParams != null) {
            Glide.with(this).load(mParams.mCourseIcon).error(R.drawable.modulebase_bg_default_banner).into(mAudioBg);
            mAudioTitle.setText(mParams.mCwidName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("video_extra_params", mParams);
    }

    private String mCurrentAudioUrl;
    private long mCurrentPosition;
    private final Handler mPreviewHandler = new Handler(Looper.getMainLooper());

    @Override
    public void parseAudioData(String audioUrl, String cwcontent, int defend) {
        // With a bound service the audio plays right away from position defend. The stored URL
        // ends up null, so a later onServiceConnected has nothing to replay.
        if (mAudioBinder != null) {
            mCurrentAudioUrl = audioUrl;
            mCurrentPosition = defend;
            mCurrentAudioUrl = null;
            mAudioBinder.play(audioUrl, mCurrentPosition);
        } else {
            mCurrentAudioUrl = audioUrl;
            mCurrentPosition = defend;
        }
        if (mWv != null) {
            mWv.loadUrl(cwcontent);
        }
        // Seeking is allowed from the start only for courseware already passed.
        if (mParams.mVideopass) {
            setSeekbarState(true);
        }

        // The old speed dialog is released so the next tap builds a new one with the current
        // mSpeed.
        if (mSpeedDialog != null) {
            AudioSpeedDialog.releaseReference();
            mSpeedDialog = null;
        }
        if (mSpeed != 1f)
            setSpeedText(mSpeed);
        else {
            setSpeedText(-1);
        }
        setSpeedVis(mParams.mIsSpeed);


        // The camera preview is shown 500 ms later on the main looper. onDestroy removes this
        // runnable.
        mPreviewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPicPreview();
            }
        }, 500);

        PrintLog.e(TAG, "audioUrl: " + audioUrl + " cwcontent: " + cwcontent);
    }

    @Override
    public void showStudyView(boolean hasPass, boolean hasqa) {

        // The hint is visible when either flag is set. Its text is the pass string when hasPass is
        // true, and otherwise the Q&A string.
        boolean isTrue = hasPass || hasqa;
        if (isTrue) {
            if (mTvMediaHint != null) {
                mTvMediaHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvMediaHint != null) {
                mTvMediaHint.setVisibility(View.GONE);
            }
        }

        if (mTvMediaHint != null) {
            mTvMediaHint.setText(isTrue ? AppUtil.getString(hasPass ? R.string.modulemedia_string_pdf_pass : R.string.modulemedia_string_pdf_pass_hasqa) : "");
        }
    }

    private void createSpeedDialog() {

        if (isWindowBadToken()) {
            // 防止窗口泄漏
            return;
        }
        // A dialog already on screen is closed before a new one opens with the current speed.
        dismissSpeedDialog();
        mSpeedDialog = new AudioSpeedDialog(this, mSpeed);

        mSpeedDialog.setmListener(this);
        mSpeedDialog.show();


    }

    private AudioSpeedDialog mSpeedDialog;

    private void dismissSpeedDialog() {
        // While finishing, nothing is dismissed and the reference is kept.
        if (isFinishing())
            return;
        if (mSpeedDialog != null && mSpeedDialog.isShowing()) {
            mSpeedDialog.dismiss();
            mSpeedDialog = null;
        }
    }

    @Override
    public void hasqa() {
        // When the screen was opened from the audio float, no Q&A dialog is shown.
        if (mFromAudioFloat) return;
        createHasqaDialog();
    }

    @Override
    public void defendSuccess() {
        if (isFinishing())
            return;
        // Passing the defend check unlocks seeking. If playback had already completed, the user is
        // told the courseware has passed and goes on to the exercise options.
        setSeekbarState(true);
        if (mCompleted) {
            AlertUtil.showToast("该课件已学习通过");
            mPresenter.exerciseOptions();
        }
    }

    @Override
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mAudioBinder != null) {
            currentPosition = (int) mAudioBinder.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // Returns -1 rather than 0 when no service is bound, so callers can tell "unknown" apart
        // from a real zero duration.
        int duration = -1;
        if (mAudioBinder != null) {
            duration = (int) mAudioBinder.getDuration();
        }
        return duration;
    }

    @Override
    public void createUploadDialog(int flag) {

        if (isWindowBadToken()) {
            // 防止窗口泄漏
            return;
        }
        dismissUploadDialog();
        mUploadDialog = new UploadDialog(this);
        // flag selects the dialog's type; onCompletion passes 0.
        mUploadDialog.setCurrentType(flag);
        mUploadDialog.setUploadInterface(this);
        mUploadDialog.show();
    }

    private void initWebView() {

        InitedWebView.init(mWv);
        // All links load inside this WebView through webViewClient instead of opening elsewhere.
        mWv.setWebViewClient(webViewClient);
    }

    private void dismissUploadDialog() {
        if (isFinishing())
            return;
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
    }

    private void setSeekbarState(boolean state) {
        if (mAudioSeekBar != null) {
            mAudioSeekBar.setClickable(state);
            mAudioSeekBar.setEnabled(state);
            mAudioSeekBar.setSelected(state);
        }
    }

    private void createHasqaDialog() {
        dismissHasqaDialog();
        mHasqaDialog = new HasqaDialog(this);
        mHasqaDialog.setFlag(mParams.mFinish);
        mHasqaDialog.setQaListener(this);
        mHasqaDialog.show();
    }

    private void dismissHasqaDialog() {
        if (mHasqaDialog != null && mHasqaDialog.isShowing()) {
            mHasqaDialog.dismiss();
            mHasqaDialog = null;
        }
    }

    @Override
    public void onUpload() {
        mPresenter.preformStart();
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void finish() {

        // The pass result is broadcast before the activity finishes. The background hand-off runs
        // after super.finish and only while audio is playing and not complete.
        setResultToFinish();

        super.finish();
        audioInBackgroundPlayer();
        PrintLog.e(TAG, "finish");
    }

    private void audioInBackgroundPlayer() {
        if (mAudioBinder != null && !mCompleted && mAudioBinder.isPlaying()) {
            // Keeps the same binder and params alive in a floating player after this screen
            // closes.
            AudioFloatManager.createBackgroundAudioMangaer(this, mAudioBinder, mParams);
        }
    }

    @Override
    public void toQa() {
        if (isFinishing())
            return;
        mPresenter.toQa();
        // Pausing before finish means isPlaying is false in audioInBackgroundPlayer, so no
        // floating player is created when the user leaves for Q&A.
        if (mAudioBinder.isPlaying())
            mAudioBinder.pause();
        finish();
    }

    private void setResultToFinish() {
        // The global "cwidStudyPass" message and the catalog refresh event are sent only when the
        // presenter's preform step completed and mNoPassSize is above 0.
        boolean buttonAble = mPresenter.mPreformCompleted && mPresenter.mNoPassSize > 0;
        if (buttonAble) {
            ArrayMap<String, Object> dataMap = new ArrayMap<>(4);
            dataMap.put("data", true);

            UtilModule.static_sendGlobalMessage("cwidStudyPass", dataMap);
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    private void initBackgroundUpdateStudyRecord() {
        // The event marks this courseware as passed: seeking is unlocked, the presenter is told
        // and mVideopass is set. mFinish is set as well only when there is no Q&A left.
        Event.getDefault().register(new NPNR(TAG, "updateCwidStudyRecord") {
            @Override
            public void function() {
                setSeekbarState(true);
                if (mPresenter != null) {
                    mPresenter.recordStateChange();
                }
                if (mParams != null) {
                    mParams.mVideopass = true;
                    if (!mParams.mHasqa)
                        mParams.mFinish = true;
                }
            }
        });
    }

    private void setSpeedVis(boolean visibility) {

        mTvSpeed.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setSpeedText(float speed) {
        // -1 shows the "倍速" label. Other speeds use the locale's NumberFormat followed by "X", so
        // 1.5 gives "1.5X" and 2.0 gives "2X".
        if (speed == -1) {
            mTvSpeed.setText("倍速");
        } else {
            NumberFormat numberFormat = NumberFormat.getInstance();
            StringBuilder stringBuilder = new StringBuilder();
            mTvSpeed.setText(stringBuilder.append(numberFormat.format(speed)).append("X"));
        }
    }

    /**
     * Normal speed is 1.0. Callers compare it exactly with 1f to choose between the label and a
     * number.
     */
    private float mSpeed = 1.0f;

    @Override
    public void onItemClick(float speed) {
        // The choice is stored for the next dialog, shown in the label and applied to the service.
        mSpeed = speed;
        setSpeedText(speed);
        mAudioBinder.setSpeed(speed);
    }
}
