/*
 * Plays a course video full-screen: an IjkVideoView is wrapped by a VideoController, and network
 * requests and study-time checks go to the presenter. getContentViewId loads VideoParams, either
 * from saved state or from the intent. initView then builds the controller, registers this
 * activity for its callbacks and asks the presenter for the video. The presenter answers through
 * parseVideoInfor, or through parseVideoInfor2, which first attaches an ad plugin. startPlayer
 * then prefers a downloaded copy over the remote path. Several boolean flags (prepared, resumed,
 * ad finished, paused-while-playing, error, completed) are shared by the lifecycle and player
 * callbacks and decide when playback starts or resumes. Seeking is limited to the furthest point
 * reached unless the item is finished or passed.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.adplugin.params.AdParams;
import com.quarador.android.ouc.adplugin.plugin.IOnPluginListener;
import com.quarador.android.ouc.adplugin.plugin.VideoADPlugin;
import com.quarador.android.ouc.adplugin.plugin.base.ADPlugin;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.db.DBDAO;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.MonitorNetState;
import com.quarador.android.ouc.modulebase.utils.net.NetCallback;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseHelper;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.Flag;
import com.quarador.android.ouc.modulestudy.eduattainment.presenter.InsurancePresenter;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.InsuranceView;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.StateDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.UploadDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.ConfigurationOptions;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.OnConfigurationOptionsListener;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.VideoController;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.quarador.android.ouc.adplugin.media.VideoDeathQueue;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;
import com.quarador.android.ouc.modulestudy.video.CataLogDialog2;
import com.quarador.android.ouc.modulestudy.video.SpeedDialog;

import java.text.NumberFormat;

public class InsuranceActivity extends BaseActivity<InsurancePresenter> implements InsuranceView, CataLogDialog2.OnItemClickListener, VideoController.OnProgressInterface, HasqaDialog.OnHasqaListener, UploadDialog.DialogUploadInterface, NetCallback.NetTypeChangeListener, SpeedDialog.OnItemClickListener, OnConfigurationOptionsListener {
    private static final int CWID_EDU_STUDY = 19;
    private static final String TAG = "InsuranceActivity";
    /**
     * netWorkState compares this value with Control.getAllowDataNetStudy(); when they match,
     * mobile-data playback continues with no prompt.
     */
    private static final String mAllowDataNet = "1";
    private CataLogDialog2 mCatalogDialog;
    private boolean mCompleted;
    private StateDialog mCurrencyDialog;
    /**
     * Set to true only in defendSuccess and reset to false when a new catalog item is chosen; its
     * value goes to options.mDragProgress.
     */
    private boolean mDrag;
    private boolean mError;
    private HasqaDialog mHasqaDialog;
    private VideoParams mParams;
    /**
     * Set in doPause: true if the pause came before preparation or while the player was playing.
     * doResume restarts playback only when it is true.
     */
    private boolean mPauseBeforeState;
    private IjkVideoView mPlayer;
    /**
     * Stays false while an ad plugin is attached; onPrepared returns mResume && mPlayerComp, so a
     * prepared video does not auto-start under the ad.
     */
    private boolean mPlayerComp;
    private boolean mPrepared;
    private SpeedDialog mSpeedDialog;
    private UploadDialog mUploadDialog;
    private VideoController mVideoController;
    private String mVideoPath;
    /**
     * Starts as true because the activity is being started; doPause clears it and doResume sets it
     * again.
     */
    private boolean mResume = true;
    private float mSpeed = 1.0f;
    /**
     * Furthest playback position seen at a single touch, in the units of getCurrentPosition. Its
     * start value of 1 keeps the first drag limit at the very beginning.
     */
    private int mClickPosition = 1;
    private IOnPluginListener mAdPluginListener = new IOnPluginListener() {
        @Override
        public void onDetachedADPlugin() {
            // The ad is finished, so playback is allowed. If the player is already prepared and
            // the activity is in the foreground, start now; otherwise onPrepared's return value
            // lets playback start later.
            InsuranceActivity.this.mPlayerComp = true;
            if (InsuranceActivity.this.mPrepared && InsuranceActivity.this.mResume && InsuranceActivity.this.mPlayer != null) {
                InsuranceActivity.this.mPlayer.start();
            }
            // Exercise handling is deferred until after the ad, so the ad is not interrupted by
            // it.
            if (InsuranceActivity.this.mPresenter != null) {
                InsuranceActivity.this.mPresenter.exerciseOptions(InsuranceActivity.this.mParams);
            }
        }

        @Override
        public void onPluginBack() {
            InsuranceActivity.this.finish();
        }

        @Override
        public void jumpTarget(String url, String ExtraData, String target) {
            AdJumpHelper.jumpAd(InsuranceActivity.this, url);
            Tracker_Google.getInstance().addEvent("课程播放插件广告", "click-了解详情", target + ExtraData);
        }
    };

    private boolean enableDrag() {
        return this.mDrag;
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Saved params win over the intent extra because onItemClick may have replaced mParams,
        // and a recreated activity must keep the item that is currently shown.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtraData();
        }
        return R.layout.modulestudy_activity_insurance_video;
    }

    @Override
    public void beforeSetContentView() {
        initTheme();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView() {
        this.mPlayer = (IjkVideoView) findViewById(R.id.video_insuranceact);
        this.mVideoController = new VideoController();
        this.mVideoController.addVideoController(this.mPlayer);
        // Listeners are registered before the request, so controller callbacks are already wired
        // when the presenter responds.
        regEvent(true);
        toRequestVideo();
    }

    private void toRequestVideo() {
        if (this.mParams != null) {
            this.mPresenter.toRequest(this.mParams);
        }
    }

    /**
     * Passing true registers this activity as progress and options listener; passing false hands
     * null to the controller, which release uses to detach.
     */
    private void regEvent(boolean isRemeber) {
        if (this.mVideoController != null) {
            this.mVideoController.addProgressListener(isRemeber ? this : null);
        }
        if (this.mVideoController != null) {
            this.mVideoController.addOptionsCallback(isRemeber ? this : null);
        }
    }

    private void getExtraData() {
        // May be null; toRequestVideo and isWindowBadToken both treat null params as nothing to
        // play.
        this.mParams = (VideoParams) getIntent().getParcelableExtra("video_params_parcelable");
        setVideoTitle();
    }

    private void startPlayer(String path) {
        if (this.mVideoController != null && this.mParams != null) {
            // mResumePos, held by the presenter, is handed to the controller together with the
            // video URI.
            this.mVideoController.setVideoURI(this.mPresenter.mResumePos, checkPath(path));
            // The progress bar is enabled only for finished or passed items; otherwise
            // defendSuccess enables it later.
            this.mVideoController.setProgressEnable(this.mParams.mFinish || this.mParams.mVideopass);
            // Each new source restarts at normal speed. The cached speed dialog is released so the
            // next one opens at 1.0 rather than at the old speed.
            this.mSpeed = 1.0f;
            this.mVideoController.setSpeedText(-1.0f);
            this.mVideoController.setSpeedVis(this.mParams.mIsSpeed);
            if (this.mSpeedDialog != null) {
                SpeedDialog.releaseReference();
                this.mSpeedDialog = null;
            }
            // The original path is kept, not the cache path, so onReset can run startPlayer again
            // with the same input.
            this.mVideoPath = path;
            setVideoTitle();
            Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-目录页-课程播放页");
        }
    }

    private Uri checkPath(String path) {
        return Uri.parse(videoLocation(path));
    }

    /**
     * Returns the local cache path only when the course item is marked downloaded, a database
     * record exists and its cachepath is non-empty. For example, a downloaded item whose record
     * has an empty cachepath falls back to the remote path.
     */
    private String videoLocation(String path) {
        if (!FileUtil.isHasDownloaded(this, UserInfor.getInstance().getUserid(), this.mParams.mCwid)) {
            return path;
        }
        EntityBean data = DBDAO.getInstance().getLocalVideoCachePath(this.mParams.mCourseId, this.mParams.mCwid);
        if (data == null) {
            return path;
        }
        String cachepath = data.getString("cachepath", "");
        PrintLog.e(TAG, "cachepath: " + cachepath);
        return strIsEmpty(cachepath) ? path : cachepath;
    }

    private void setVideoTitle() {
        if (!(this.mParams == null || this.mVideoController == null)) {
            // A suffix is added to the title when the item has after-class exercises (mHasqa).
            this.mVideoController.setTitle(this.mParams.mCwidName + (this.mParams.mHasqa ? "（课后习题）" : ""));
        }
    }

    private void createCatalogDialog() {
        // isWindowBadToken is also true when mParams is null, so each create*Dialog method here is
        // skipped without params.
        if (!isWindowBadToken()) {
            // Any dialog still showing is closed before a new one is created, so at most one
            // catalog dialog is on screen.
            dismissCataLogDialog();
            this.mCatalogDialog = new CataLogDialog2(this);
            this.mCatalogDialog.setParams(this.mParams);
            this.mCatalogDialog.setOnItemClick(this);
            this.mCatalogDialog.show();
            hideVideoController();
        }
    }

    private void createSpeedDialog() {
        if (!isWindowBadToken()) {
            dismissSpeedDialog();
            this.mSpeedDialog = new SpeedDialog(this, this.mSpeed);
            this.mSpeedDialog.setmListener(this);
            this.mSpeedDialog.show();
            hideVideoController();
        }
    }

    private void createHasqaDialog() {
        if (!isWindowBadToken()) {
            dismissHasqaDialog();
            this.mHasqaDialog = new HasqaDialog(this);
            // The dialog is told whether the item is already finished.
            this.mHasqaDialog.setFlag(this.mParams.mFinish);
            this.mHasqaDialog.setQaListener(this);
            this.mHasqaDialog.show();
        }
    }

    @Override
    protected boolean isWindowBadToken() {
        return this.mParams == null || super.isWindowBadToken();
    }

    private void createUploadDialog(int progress) {
        if (!isWindowBadToken()) {
            dismissUploadDialog();
            this.mUploadDialog = new UploadDialog(this);
            this.mUploadDialog.setCurrentType(progress);
            this.mUploadDialog.setUploadInterface(this);
            this.mUploadDialog.show();
        }
    }

    private void createCurrencyDialog() {
        if (!isWindowBadToken()) {
            dismissCurrencyDialog();
            this.mCurrencyDialog = new StateDialog(this);
            this.mCurrencyDialog.show();
        }
    }

    private void dismissHasqaDialog() {
        if (this.mHasqaDialog != null && this.mHasqaDialog.isShowing()) {
            this.mHasqaDialog.dismiss();
            this.mHasqaDialog = null;
        }
    }

    private void dismissCataLogDialog() {
        // Catalog and speed dialogs are not dismissed while finishing; release clears their static
        // references instead.
        if (!isFinishing() && this.mCatalogDialog != null && this.mCatalogDialog.isShowing()) {
            this.mCatalogDialog.dismiss();
            this.mCatalogDialog = null;
        }
    }

    private void dismissSpeedDialog() {
        if (!isFinishing() && this.mSpeedDialog != null && this.mSpeedDialog.isShowing()) {
            this.mSpeedDialog.dismiss();
            this.mSpeedDialog = null;
        }
    }

    private void dismissUploadDialog() {
        if (this.mUploadDialog != null && this.mUploadDialog.isShowing()) {
            this.mUploadDialog.dismiss();
            this.mUploadDialog = null;
        }
    }

    private void dismissCurrencyDialog() {
        if (this.mCurrencyDialog != null && this.mCurrencyDialog.isShowing()) {
            this.mCurrencyDialog.dismiss();
            this.mCurrencyDialog = null;
        }
    }

    private void hideVideoController() {
        if (this.mVideoController != null) {
            this.mVideoController.hide();
        }
    }

    private boolean strIsEmpty(String theStr) {
        return TextUtils.isEmpty(theStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doResume();
        MonitorNetState.monitor().register(this);
    }

    private void doResume() {
        this.mResume = true;
        // Playback resumes only if it was playing, or not yet prepared, at the last pause. A
        // paused, error-free video just shows its controls.
        if (this.mPauseBeforeState && this.mPrepared && this.mVideoController != null) {
            this.mVideoController.start();
        }
        if (!this.mPauseBeforeState && this.mPrepared && !this.mError && this.mVideoController != null) {
            this.mVideoController.show();
        }
        // Paired with stopDefendStudy in doPause, so study monitoring runs only while the activity
        // is in the foreground.
        this.mPresenter.startDefendStudy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        doPause();
        MonitorNetState.monitor().unRegister(this);
    }

    private void doPause() {
        this.mResume = false;
        // A pause before preparation counts as playing, so the next resume starts the video once
        // it is ready.
        if (!this.mPrepared) {
            this.mPauseBeforeState = true;
        } else if (this.mVideoController != null) {
            this.mPauseBeforeState = this.mVideoController.isPlaying();
        }
        if (this.mVideoController != null) {
            this.mVideoController.pause();
        }
        this.mPresenter.stopDefendStudy();
    }

    @Override
    public void parseVideoInfor(String videoPath) {
        // The presenter may respond after finish; ignoring the response then keeps the player from
        // starting on a closing activity.
        if (!isFinishing()) {
            // No ad is attached on this path, so onPrepared may let the player start.
            this.mPlayerComp = true;
            startPlayer(videoPath);
            PrintLog.e(TAG, "videoPath: " + videoPath);
        }
    }

    @Override
    public void parseVideoInfor2(EntityBean bean, String videoPath) {
        if (!isFinishing()) {
            // The ad overlays the window's decor view and holds playback through mPlayerComp until
            // onDetachedADPlugin runs.
            this.mPlayerComp = false;
            ADPlugin.attachAdPlugin(VideoADPlugin.class, this, AdParams.createAdParams((ViewGroup) getWindow().getDecorView(), this.mAdPluginListener, bean));
            startPlayer(videoPath);
        }
    }

    private void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.mParams = (VideoParams) savedInstanceState.getParcelable("video_params_parcelable");
        }
    }

    private void initState() {
        // Clearing the path makes onReset request the new item instead of replaying the old one.
        this.mPrepared = false;
        this.mVideoPath = null;
    }

    private void initPrepared() {
        this.mPrepared = true;
        this.mError = false;
        this.mCompleted = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("video_params_parcelable", this.mParams);
    }

    @Override
    public void onItemClick(VideoParams params) {
        // A new item resets the controller options, moves the drag limit back to 1 and disables
        // dragging until the next defendSuccess.
        this.mVideoController.setOptions();
        this.mClickPosition = 1;
        this.mDrag = false;
        // Items that are not videos are handed to the presenter, and this screen closes.
        if (!"video".equals(params.mCwidStyle)) {
            this.mPresenter.toStudyStart(params);
            finish();
            return;
        }
        // Monitoring of the current item stops before its state is cleared and the next video is
        // requested.
        this.mPresenter.stopDefendStudy();
        initState();
        this.mParams = params;
        toRequestVideo();
    }

    @Override
    public void onItemClick(float speed) {
        // NumberFormat drops trailing zeros, so 2.0 is shown as "2" and 1.25 as "1.25".
        AlertUtil.showToast("当前已切换为 " + NumberFormat.getInstance().format(speed) + "X 倍速播放");
        this.mSpeed = speed;
        this.mVideoController.setSpeedText(speed);
        this.mPlayer.adjustSpeedForVideo(this.mPlayer.getmMediaPlayer(), speed);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void hasqa() {
        createHasqaDialog();
    }

    @Override
    public boolean isPrepared() {
        return this.mPrepared;
    }

    @Override
    public void defendError(int progress) {
        if (!isFinishing()) {
            if (this.mVideoController != null) {
                this.mVideoController.pause();
            }
            createUploadDialog(progress);
        }
    }

    @Override
    public void defendSuccess() {
        if (!isFinishing()) {
            if (this.mVideoController != null) {
                this.mVideoController.setProgressEnable(true);
            }
            if (this.mCompleted) {
                completeOptions();
            }
            this.mDrag = true;
            otherOption();
        }
    }

    private void otherOption() {
        // Only items with group type 19 that are not yet passed get the state dialog.
        if (this.mParams != null && !isFinishing() && this.mParams.mGroupType == 19 && !this.mParams.mVideopass) {
            createCurrencyDialog();
        }
    }

    @Override
    public int getCurrentPosition() {
        return this.mPlayer == null ? 0 : this.mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return this.mPlayer == null ? 0 : this.mPlayer.getDuration();
    }

    @Override
    public void onRecord() {
        createCatalogDialog();
        Tracker_Google.getInstance().addEvent("study-课程详情页-目录页-课程播放页", "click-目录", "");
    }

    @Override
    public void onSpeed() {
        createSpeedDialog();
    }

    @Override
    public void onComplete() {
        completeOptions();
        PrintLog.e(TAG, "播放完成");
    }

    @Override
    public void onVideoError() {
        this.mError = true;
        if (this.mVideoController != null) {
            this.mVideoController.exception(true, "播放出错了，请稍后再试...");
        }
    }

    @Override
    public boolean onPrepared() {
        // Flags are reset and monitoring is sized to the duration. The return value tells the
        // controller whether to start now: only when the activity is resumed and no ad is pending.
        initPrepared();
        this.mPresenter.monitorDefendStudy(getDuration());
        return this.mResume && this.mPlayerComp;
    }

    @Override
    public void onReset() {
        // Retries only while the network is usable: it replays the stored path if there is one, or
        // requests the video again.
        if (checkNetWorkEnable()) {
            if (this.mVideoController != null) {
                this.mVideoController.buffering(true);
            }
            if (!strIsEmpty(this.mVideoPath)) {
                startPlayer(this.mVideoPath);
            } else {
                toRequestVideo();
            }
        }
    }

    @Override
    public void onError() {
        dismissLoadingDialog();
        if (this.mVideoController != null) {
            this.mVideoController.exception(true, "请求出错了，请稍后再试...");
        }
        // Clearing the path makes the next onReset re-request the video rather than replay a
        // failed source.
        this.mVideoPath = null;
        this.mError = true;
    }

    @Override
    public void showLoadingDialog() {
        if (this.mVideoController != null) {
            this.mVideoController.setHaze(true, false);
        }
        if (this.mVideoController != null) {
            this.mVideoController.buffering(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (this.mVideoController != null) {
            this.mVideoController.buffering(false);
        }
    }

    @Override
    public void toQa() {
        this.mPresenter.toQa();
        finish();
    }

    @Override
    public void onUpload() {
        this.mPresenter.preformStart();
    }

    @Override
    public void back() {
        finish();
    }

    private void completeOptions() {
        // mCompleted lets a later defendSuccess repeat this handling. Items not yet passed get the
        // upload dialog with progress 0.
        this.mCompleted = true;
        this.mPresenter.stopDefendStudy();
        if (this.mParams != null) {
            if (this.mParams.mVideopass) {
                this.mPresenter.exerciseOptions(this.mParams);
                cwidHasqaMessage();
                return;
            }
            createUploadDialog(0);
        }
    }

    private void cwidHasqaMessage() {
        if (this.mParams != null) {
            boolean hasqa = this.mParams.mHasqa;
            if (this.mVideoController != null) {
                // The exercises message is shown only when the item has exercises that are not
                // finished yet.
                this.mVideoController.complete(getString(hasqa && !this.mParams.mFinish ? R.string.modulestudy_string_video_play_finish_exercises : R.string.modulestudy_string_video_play_finish));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissCataLogDialog();
        dismissSpeedDialog();
        // Full release happens only when the activity is finishing; a plain stop just closes the
        // catalog and speed dialogs.
        if (isFinishing()) {
            release();
        }
    }

    private void netWorkState() {
        if (this.mParams != null) {
            // If study over mobile data is allowed, the one-shot mDataNet flag is cleared.
            // Otherwise a set mDataNet is used up once. If neither applies, open dialogs close, a
            // prompt is shown and playback pauses.
            if (mAllowDataNet.equals(Control.getAllowDataNetStudy())) {
                this.mParams.mDataNet = false;
            } else if (this.mParams.mDataNet) {
                this.mParams.mDataNet = false;
            } else {
                dismissCataLogDialog();
                dismissSpeedDialog();
                if (!isFinishing()) {
                    showNetworkStateChangeDialog();
                    if (this.mVideoController != null) {
                        this.mVideoController.pause();
                    }
                }
            }
        }
    }

    private void showNetworkStateChangeDialog() {
        // Going back closes the activity. toNext does nothing, so playback stays paused until the
        // user resumes it.
        CourseHelper.showNetWorkStateDialog(this, Flag.TRANSFER_COURSE_VIDEO, new Flag.OnNextListener() {
            @Override
            public void onBack(boolean isCancel) {
                InsuranceActivity.this.finish();
            }

            @Override
            public void toNext() {
            }
        });
    }

    private void release() {
        if (this.mVideoController != null) {
            this.mVideoController.release();
        }
        regEvent(false);
        dismissAllDialog();
        CataLogDialog2.releaseReference();
        SpeedDialog.releaseReference();
    }

    private void dismissAllDialog() {
        dismissCataLogDialog();
        dismissHasqaDialog();
        dismissCurrencyDialog();
        dismissUploadDialog();
        dismissSpeedDialog();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it is delivered to the caller.
        setResultToFinish();
        super.finish();
    }

    private void setResultToFinish() {
        // Result 102 is returned only when the presenter has completed and has a positive no-pass
        // count.
        if (this.mPresenter.mPreformCompleted && this.mPresenter.mNoPassSize > 0) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", true);
            setResult(102, intent);
        }
    }

    @Override
    public void mobileNetState() {
        // Errors are logged, so a network-change callback cannot crash the activity.
        try {
            netWorkState();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        PrintLog.e(TAG, "mobileNetState");
    }

    @Override
    public void wifiNetState() {
        PrintLog.e(TAG, "wifiNetState");
    }

    @Override
    protected void onDestroy() {
        try {
            releasePlayer();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        super.onDestroy();
    }

    private void releasePlayer() {
        if (this.mPlayer != null) {
            // The player is handed to VideoDeathQueue for release, and any failure there is caught
            // in onDestroy.
            VideoDeathQueue.get().release(this.mPlayer);
        }
    }

    @Override
    public void onConfigurationControllerOptions(final ConfigurationOptions options) {
        // Dragging follows mDrag, which defendSuccess sets.
        options.mDragProgress = enableDrag();
        if (this.mParams.mFinish || this.mParams.mVideopass) {
            // Finished or passed courses may be dragged freely
            options.mMaxDragPosition = 30000000;
            return;
        }
        // For items not finished or passed, the drag limit is the furthest touched position, and
        // each single touch may raise it.
        options.mMaxDragPosition = this.mClickPosition;
        this.mVideoController.addOnSingleTouch(new VideoController.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                InsuranceActivity.this.raiseClickPosition(options);
            }
        });
    }

    private void raiseClickPosition(ConfigurationOptions options) {
        // The limit only grows. With mClickPosition 1 and current 45000, a touch raises both it
        // and mMaxDragPosition to 45000; after seeking back to 10000, a touch leaves them at
        // 45000.
        if (getCurrentPosition() > this.mClickPosition) {
            this.mClickPosition = getCurrentPosition();
            options.mMaxDragPosition = this.mClickPosition;
        }
    }
}
