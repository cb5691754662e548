/*
 * Plays one course video at a time: the coursework parameters come from the intent or from saved
 * state, the presenter is asked for the video info, and its callbacks (parseVideoInfor, or
 * parseVideoInfor2 when an ad plugin is attached) hand a path to startPlayer, which prefers a
 * downloaded local copy. The VideoController reports prepare, completion, error, reset and menu
 * actions back here. Those callbacks drive the presenter's study monitoring, the catalog, speed,
 * exercise and upload dialogs, clock-in and the floating camera preview. Switching videos always
 * stops monitoring, clears prepared state and requests again, and finishing broadcasts a catalog
 * refresh when the presenter asks for it.
 */
package com.quarador.android.ouc.modulemedia.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.collection.ArrayMap;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.clockin.ClockIn;
import com.quarador.android.clockin.NotifyClockInListener;
import com.quarador.android.clockin.OnClockInListener;
import com.quarador.android.ouc.adplugin.params.AdParams;
import com.quarador.android.ouc.adplugin.plugin.IOnPluginListener;
import com.quarador.android.ouc.adplugin.plugin.VideoADPlugin;
import com.quarador.android.ouc.adplugin.plugin.base.ADPlugin;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.cachepool.pool.ParcelablePool;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.db.DBDAO;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.MonitorNetState;
import com.quarador.android.ouc.modulebase.utils.net.NetCallback;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.assist.CourseHelper;
import com.quarador.android.ouc.modulemedia.assist.Flag;
import com.quarador.android.ouc.modulemedia.cameragraph.PhotoGraph;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.StateDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.UploadDialog;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.catalog.CataLogDialog2;
import com.quarador.android.ouc.modulemedia.video.controller.VideoController;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.quarador.android.ouc.modulemedia.video.ijk.VideoDeathQueue;
import com.quarador.android.ouc.modulemedia.video.pv.VideoPresenter;
import com.quarador.android.ouc.modulemedia.video.pv.VideoViewp;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.ConfigurationOptions;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.OnConfigurationOptionsListener;
import com.quarador.android.ouc.modulestudy.video.SpeedDialog;
import com.lzf.easyfloat.EasyFloat;
import com.solmera.app.module.UtilModule;

import java.text.NumberFormat;

/**
 * Implements the controller, dialog and network callbacks itself, so each listener is this
 * activity and is unregistered in release.
 */
public class VideoActivity extends BaseActivity<VideoPresenter> implements VideoViewp, CataLogDialog2.OnItemClickListener, VideoController.OnProgressInterface
        , HasqaDialog.OnHasqaListener, UploadDialog.DialogUploadInterface, NetCallback.NetTypeChangeListener, SpeedDialog.OnItemClickListener, OnConfigurationOptionsListener {

    /**
     * True between onResume and onPause; onPrepared and the ad-plugin detach read it so playback
     * only auto-starts while the activity is in front.
     */
    private boolean mResume = true;

    private static final String TAG = "InsuranceActivity";

    /**
     * Value of Control.getAllowDataNetStudy that lets study continue on mobile data without
     * showing the network prompt.
     */
    private static final String ALLOW_MOBILE_NET_TYPE = "1";

    //视频播放页面布局
    private VideoController mVideoController;

    /**
     * Set by completeOptions and cleared by initPrepared; defendSuccess reads it to run the
     * completion step again after a successful upload.
     */
    private boolean mCompleted;

    /**
     * True from onPrepared until initState; doResume only restarts or shows the controller once
     * the player is prepared.
     */
    private boolean mPrepared;

    /**
     * Online path last given to startPlayer; onReset replays it, and initState or onError clear it
     * so onReset requests the video again instead.
     */
    private String mVideoPath;

    private IjkVideoView mPlayer;

    private VideoParams mParams;

    /**
     * 课后习题
     */
    private HasqaDialog mHasqaDialog;

    private CataLogDialog2 mCatalogDialog;

    private StateDialog mCurrencyDialog;

    private UploadDialog mUploadDialog;

    /**
     * Set by either error callback and cleared on prepare; it keeps doResume from showing the
     * controller over an error message.
     */
    private boolean mError;

    /**
     * False after a catalog switch and true after defendSuccess; copied into the drag option of
     * the controller.
     */
    private boolean mDrag;

    /**
     * Whether playback should restart on resume: doPause sets it to true when not yet prepared,
     * otherwise to whether the controller was playing.
     */
    private boolean mPauseBeforeState;

    /**
     * False while an ad plugin is attached, true otherwise; onPrepared returns mResume &&
     * mPlayerComp, so a prepared video waits behind the ad until the plugin detaches.
     */
    private boolean mPlayerComp;

    /**
     * Created by parseSignControl and kept only when parseClockIn accepts the video duration in
     * openClockIn.
     */
    private ClockIn mClockIn;
    private NotifyClockInListener mNotifyClockInListener;
    private OnClockInListener mClockInListener;

    /**
     * Current playback speed, reset to 1.0 by every startPlayer and passed to a new SpeedDialog as
     * the preselected value.
     */
    private float mSpeed = 1.0f;
    private SpeedDialog mSpeedDialog;

    private PhotoGraph mCameraPreviewEx;
    /**
     * Main-thread handler for the delayed camera preview; onDestroy removes all its pending
     * callbacks.
     */
    private final Handler mPreviewHandler = new Handler(Looper.getMainLooper());

    private boolean enableDrag() {
        return mDrag;
    }

    /**
     * Furthest position reached on a single touch, starting at 1; it caps dragging for coursework
     * that is neither finished nor passed, and a catalog switch resets it to 1.
     */
    private int mClickPosition = 1;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtraData();
        }
        return R.layout.modulemedia_activity_insurance_video;
    }

    @Override
    public void beforeSetContentView() {

        initTheme();

        // Fullscreen is set before setContentView so the window is laid out without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView() {

        mPlayer = (IjkVideoView) findViewById(R.id.video_insuranceact);

        mVideoController = new VideoController();

        mVideoController.addVideoController(mPlayer);

        regEvent(true);

        toRequestVideo();

    }

    /**
     * Requests the video info for the current params, if any.
     */
    private void toRequestVideo() {
        if (mParams != null) {
            mPresenter.toRequest(mParams);
        }
    }

    /**
     * 注册controller的listener
     *
     * @param enable
     */
    private void regEvent(boolean enable) {
        // Passing null detaches this activity from both controller callbacks, which release relies
        // on.
        if (mVideoController != null) mVideoController.addProgressListener(enable ? this : null);
        if (mVideoController != null) mVideoController.addOptionsCallback(enable ? this : null);

    }

    /**
     * 获取activity相关参数
     */
    private void getExtraData() {
        // Same key as onSaveInstanceState. Here the controller does not exist yet, so
        // setVideoTitle returns early and the title is set later by startPlayer.
        mParams = getIntent().getParcelableExtra("video_extra_params");

        setVideoTitle();
    }

    /**
     * 网络请求:根据是否有缓存下来的视频路径,有,则播放
     *
     * @param videoPath
     */
    private void startPlayer(String videoPath) {

        if (mVideoController == null) return;

        if (null == mParams) return;

        mVideoController.setVideoURI(mPresenter.mResumePos, checkPath(videoPath));

        // Seeking is allowed at once only for finished or passed coursework; otherwise it stays
        // locked until defendSuccess enables it.
        if (mParams.mFinish || mParams.mVideopass) {
            mVideoController.setProgressEnable(true);
        } else {
            mVideoController.setProgressEnable(false);
        }

        // Speed and its label go back to normal with each new video, and the old speed dialog is
        // released so the next one opens at 1.0.
        mSpeed = 1.0f;

        mVideoController.setSpeedText(-1);

        mVideoController.setSpeedVis(mParams.mIsSpeed);

        if (mSpeedDialog != null) {
            SpeedDialog.releaseReference();
            mSpeedDialog = null;
        }

        // The online path is stored rather than the resolved URI, so a later onReset checks the
        // local cache again.
        mVideoPath = videoPath;

        setVideoTitle();

        // The preview shows 500 ms after playback is set up; onDestroy cancels it if the activity
        // goes away first.
        mPreviewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPicPreview();
            }
        }, 500);

        //google统计分析
        String where = "study-课程详情页-目录页-课程播放页";
        Tracker_Google.getInstance().addGoogleScreenName(where);
    }

    /**
     * @param videoPath online path
     * @return
     */
    private Uri checkPath(String videoPath) {
        return Uri.parse(videoLocation(videoPath));
    }

    /**
     * Check if there is local cache,
     * if it is, return local path,
     * if not, return online path
     *
     * @param videoPath online video path
     * @return
     */
    private String videoLocation(String videoPath) {
        String userid = UserInfor.getInstance().getUserid();
        //check if it has been downloaded
        boolean alreadyDownload = FileUtil.isHasDownloaded(this, userid, mParams.mCwid);

        if (!alreadyDownload) return videoPath;

        EntityBean videoCache = DBDAO.getInstance().getLocalVideoCachePath(mParams.mCourseId, mParams.mCwid);

        if (null != videoCache) {
            String cachepath = videoCache.getString("cachepath", "");

            PrintLog.e(TAG, "cachepath: " + cachepath);
            videoPath = strIsEmpty(cachepath) ? videoPath : cachepath;
        }

        return videoPath;
    }

    private void setVideoTitle() {
        if (mParams == null) return;

        if (mVideoController == null) return;

        // Example: name "Lesson 3" with exercises gives "Lesson 3（课后习题）"; without exercises the
        // name stays as it is.
        String title = mParams.mCwidName + (mParams.mHasqa ? "（课后习题）" : "");

        mVideoController.setTitle(title);
    }

    /**
     * Replaces any open catalog dialog with a new one for the current params and hides the
     * controller overlay while it is up.
     */
    private void createCatalogDialog() {

        if (isWindowBadToken()) return;

        dismissCataLogDialog();

        mCatalogDialog = new CataLogDialog2(this);
        mCatalogDialog.setParams(mParams);
        mCatalogDialog.setOnItemClick(this);
        mCatalogDialog.show();

        hideVideoController();

    }

    private void createHasqaDialog() {

        if (isWindowBadToken()) return;

        dismissHasqaDialog();

        mHasqaDialog = new HasqaDialog(this);
        mHasqaDialog.setFlag(mParams.mFinish);
        mHasqaDialog.setQaListener(this);
        mHasqaDialog.show();
    }

    @Override
    protected boolean isWindowBadToken() {
        return mParams == null || super.isWindowBadToken();
    }

    private void createSpeedDialog() {
        if (isWindowBadToken()) return;

        dismissSpeedDialog();

        // The dialog opens with the current speed selected, and picking one calls
        // onItemClick(float).
        mSpeedDialog = new SpeedDialog(this, mSpeed);
        mSpeedDialog.setmListener(this);
        mSpeedDialog.show();

        hideVideoController();
    }

    private void createUploadDialog(int currentErrorType) {

        if (isWindowBadToken()) return;

        dismissUploadDialog();

        mUploadDialog = new UploadDialog(this);
        // The type is the one from defendError, or 0 when completeOptions finds the coursework not
        // passed.
        mUploadDialog.setCurrentType(currentErrorType);
        mUploadDialog.setUploadInterface(this);
        mUploadDialog.show();

    }

    private void createCurrencyDialog() {

        if (isWindowBadToken()) return;

        dismissCurrencyDialog();

        mCurrencyDialog = new StateDialog(this);
        mCurrencyDialog.show();
    }

    /**
     * The catalog and speed dismiss methods do nothing while finishing. Each clears the field
     * only when the dialog was showing.
     */
    private void dismissHasqaDialog() {
        if (mHasqaDialog != null && mHasqaDialog.isShowing()) {
            mHasqaDialog.dismiss();
            mHasqaDialog = null;
        }
    }


    private void dismissCataLogDialog() {
        if (isFinishing()) return;
        if (mCatalogDialog != null && mCatalogDialog.isShowing()) {
            mCatalogDialog.dismiss();
            mCatalogDialog = null;
        }
    }

    private void dismissSpeedDialog() {
        if (isFinishing()) return;
        if (mSpeedDialog != null && mSpeedDialog.isShowing()) {
            mSpeedDialog.dismiss();
            mSpeedDialog = null;
        }
    }

    private void dismissUploadDialog() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
    }

    private void dismissCurrencyDialog() {
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing()) {
            mCurrencyDialog.dismiss();
            mCurrencyDialog = null;
        }
    }

    private void hideVideoController() {
        if (mVideoController != null) mVideoController.hide();
    }

    private boolean strIsEmpty(String pathname) {
        return TextUtils.isEmpty(pathname);
    }

    @Override
    protected void onResume() {
        super.onResume();

        doResume();

        MonitorNetState.monitor().register(this);
    }

    /**
     * Restarts playback only if it was playing, or not yet prepared, when paused, and shows the
     * controller only for a prepared, error-free, paused video; monitoring restarts unless this is
     * pre-study.
     */
    private void doResume() {
        mResume = true;

        if (mPauseBeforeState && mPrepared) {
            if (mVideoController != null) mVideoController.start();
        }

        if (!mPauseBeforeState && mPrepared && !mError) {
            if (mVideoController != null) mVideoController.show();
        }

        if (!mParams.isprestudy) mPresenter.startDefendStudy();

        if (mCameraPreviewEx != null) mCameraPreviewEx.timeResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        doPause();

        MonitorNetState.monitor().unRegister(this);
    }

    /**
     * Records whether to resume before pausing, because pausing the controller would otherwise
     * make isPlaying false.
     */
    private void doPause() {
        mResume = false;

        if (!mPrepared) {
            mPauseBeforeState = true;
        } else {
            if (mVideoController != null) mPauseBeforeState = mVideoController.isPlaying();
        }

        if (mVideoController != null) mVideoController.pause();

        if (!mParams.isprestudy) mPresenter.stopDefendStudy();

        if (mCameraPreviewEx != null) mCameraPreviewEx.timePause();
    }

    @Override
    public void parseVideoInfor(String videoPath) {
        if (isFinishing()) return;

        mPlayerComp = true;

        startPlayer(videoPath);

        PrintLog.e(TAG, "videoPath: " + videoPath);
    }


    @Override
    public void parseVideoInfor2(EntityBean bean, String videoPath) {
        if (isFinishing()) return;

        mPlayerComp = false;

        ADPlugin.attachAdPlugin(VideoADPlugin.class, this, AdParams.createAdParams((ViewGroup) getWindow().getDecorView(), mAdPluginListener, bean));

        startPlayer(videoPath);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mParams = savedInstanceState.getParcelable("video_extra_params");
        }
    }

    /**
     * Called before each video switch so the next prepare starts fresh and onReset does not replay
     * the old path.
     */
    private void initState() {
        mPrepared = false;

        mVideoPath = null;
    }

    /**
     * Resets the error and completion flags for the newly prepared video.
     */
    private void initPrepared() {

        mPrepared = true;

        mError = false;

        mCompleted = false;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("video_extra_params", mParams);
    }

    /**
     * 学习记录目录页点击
     *
     * @param context
     */
    @Override
    public void onItemClick(VideoParams context) {

        mVideoController.setOptions();

        // A newly picked item starts with the drag cap and drag permission reset.
        mClickPosition = 1;

        mDrag = false;

        if ("0".equals(context.mCwidStyle)) {

            if ("1".equals(context.mIsOrder) && context.bfindex > 1) {
                mPresenter.toCheckOrder(context, false);
            } else {
                mPresenter.stopDefendStudy();
                initState();
                mParams = context;
                toRequestVideo();
            }
        } else {
            if ("1".equals(context.mIsOrder) && context.bfindex > 1) {
                mPresenter.toCheckOrder(context, false);
            } else {
                mPresenter.toStudyStart(context);
                finish();
            }
        }

    }

    @Override
    public void onItemClick(float context) {

        // The default-locale NumberFormat drops trailing zeros, so 2.0 shows as "2" and 1.25 as
        // "1.25".
        AlertUtil.showToast("当前已切换为 " + NumberFormat.getInstance().format(context) + "X 倍速播放");

        mSpeed = context;

        mVideoController.setSpeedText(context);

        // The speed is applied straight to the underlying media player, not through the
        // controller.
        mPlayer.adjustSpeedForVideo(mPlayer.getmMediaPlayer(), context);

    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * 课后习题
     */
    @Override
    public void hasqa() {
        createHasqaDialog();
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void defendError(int errorType) {
        if (isFinishing()) return;
        if (mVideoController != null) mVideoController.pause();
        createUploadDialog(errorType);
    }


    @Override
    public void defendSuccess() {
        if (isFinishing()) return;

        if (mVideoController != null) mVideoController.setProgressEnable(true);

        if (mCompleted) completeOptions();

        mDrag = true;

        otherOption();
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayer == null) return 0;
        return mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (mPlayer == null) return 0;
        return mPlayer.getDuration();
    }

    @Override
    public void parseSignControl(EntityBean bundle) {
        mClockIn = new ClockIn(this, bundle);
    }

    @Override
    public void toCheckOrder(VideoParams context, boolean forward) {
        if (forward) {
            mPresenter.stopDefendStudy();
            initState();
            mParams = context;
            toRequestVideo();
        } else {
            mPresenter.toStudyStart(context);
            finish();
        }
    }

    /**
     * 课件目录
     */
    @Override
    public void onRecord() {
        createCatalogDialog();
        //google统计分析
        String where = "study-课程详情页-目录页-课程播放页";
        String event = "click-目录";
        Tracker_Google.getInstance().addEvent(where, event, "");
    }

    @Override
    public void onSpeed() {
        createSpeedDialog();
    }

    /**
     * 视频播放完成
     */
    @Override
    public void onComplete() {

        if (mParams.isprestudy) return;

        PrintLog.e(TAG, "播放完成");

        //如果没有有课后习题
        if (!mParams.mHasqa) {

            if (mParams.ishasnext) {

                //play current chapter next video
                nextVideo(mParams.nextcwinfo);

            } else {

                completeOptions();

            }

        } else {
            //处理完成后的事件
            completeOptions();

        }

    }

    @Override
    public void onVideoError() {
        mError = true;

        if (mVideoController != null) mVideoController.exception(true, "播放出错了，请稍后再试...");

    }

    /**
     * Video files have been loaded
     */
    @Override
    public boolean onPrepared() {
        initPrepared();

        // Monitoring needs the duration, so it starts here rather than when the video is
        // requested.
        if (!mParams.isprestudy) mPresenter.monitorDefendStudy(getDuration());

        openClockIn();

        return mResume && mPlayerComp;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so clock-in can handle results of activities it started.
        if (mClockIn != null) mClockIn.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hooks clock-in into the controller's progress and dialog callbacks; when parseClockIn
     * rejects the duration the instance is dropped, so onActivityResult and onDestroy skip it.
     */
    private void openClockIn() {
        if (mClockIn != null) {
            if (mClockIn.parseClockIn(getDuration())) {
                mClockIn.setClockInListener(getClockInListener());
                mClockIn.setNotifyClockInListener(getNotifyClockInListener());
                mVideoController.openProgressListener(mClockIn.getProgressListener());
                mVideoController.openClockDialogListener(mClockIn.getClockDialogListener());
            } else {
                mClockIn = null;
            }
        }
    }

    /**
     * Created once and reused across prepares: clock-in pauses playback and continuing resumes it.
     */
    private OnClockInListener getClockInListener() {
        if (mClockInListener == null) {
            mClockInListener = new OnClockInListener() {

                @Override
                public void onClockIn() {
                    if (mVideoController != null) mVideoController.pause();
                }

                @Override
                public void onContinue() {
                    if (mVideoController != null) mVideoController.start();
                }

                @Override
                public void onClockInBack() {

                }
            };
        }

        return mClockInListener;
    }

    private NotifyClockInListener getNotifyClockInListener() {
        if (mNotifyClockInListener == null) {
            mNotifyClockInListener = new NotifyClockInListener() {
                @Override
                public EntityBean getNotifyBean() {
                    EntityBean bean = new EntityBean();

                    bean.set("cwid", mParams.mCwid);
                    bean.set("courseid", mParams.mCourseId);
                    bean.set("studentno", mParams.mStudentNo);

                    return bean;
                }
            };
        }

        return mNotifyClockInListener;
    }

    @Override
    public void onReset() {

        if (!checkNetWorkEnable()) return;

        if (mVideoController != null) mVideoController.buffering(true);

        if (!strIsEmpty(mVideoPath)) startPlayer(mVideoPath);
        else toRequestVideo();
    }

    /**
     * 请求error处理
     */
    @Override
    public void onError() {
        dismissLoadingDialog();
        if (mVideoController != null) mVideoController.exception(true, "请求出错了，请稍后再试...");
        mVideoPath = null;
        mError = true;
    }

    @Override
    public void showLoadingDialog() {
        if (mVideoController != null) mVideoController.setHaze(true, false);
        if (mVideoController != null) mVideoController.buffering(true);
    }

    @Override
    public void dismissLoadingDialog() {
        if (mVideoController != null) mVideoController.buffering(false);
    }

    @Override
    public void toQa() {
        mPresenter.toQa();
        finish();
    }

    @Override
    public void onUpload() {
        mPresenter.preformStart();
    }

    @Override
    public void back() {
        finish();
    }

    private void otherOption() {
    }

    /**
     * 播放器or习题播放完成后事件
     */
    private void completeOptions() {

        mCompleted = true;

        mPresenter.stopDefendStudy();

        if (null == mParams) return;

        if (!mParams.mVideopass) {
            createUploadDialog(0);
        } else {
            mPresenter.exerciseOptions(mParams);
            cwidHasqaMessage();
        }
    }

    /**
     * 播放下一视频
     *
     * @param nextParams
     */
    private void nextVideo(VideoParams nextParams) {

        mPresenter.stopDefendStudy();

        initState();

        mParams.mPathNo = nextParams.mPathNo;

        mParams.mCwid = nextParams.mCwid;

        mParams.mCwidName = nextParams.mDispName;

        toRequestVideo();
    }

    private void cwidHasqaMessage() {

        if (null == mParams) return;

        boolean hasqa = mParams.mHasqa;

        if (mVideoController != null) {
            // The exercise message is used only when the coursework has exercises and is not
            // finished.
            mVideoController.complete(getString(hasqa && !mParams.mFinish ? R.string.modulemedia_string_video_play_finish_exercises :
                    R.string.modulemedia_string_video_play_finish));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        dismissCataLogDialog();

        dismissSpeedDialog();

        if (isFinishing()) release();
    }

    /**
     * Three outcomes: mobile study allowed by Control clears mDataNet and continues; a set
     * mDataNet is consumed once and cleared; otherwise open menus close, the network prompt shows
     * and playback pauses.
     */
    private void netWorkState() {
        if (mParams == null) return;

        String mAllowMobileNet = Control.getAllowDataNetStudy();
        if (ALLOW_MOBILE_NET_TYPE.equals(mAllowMobileNet)) {
            mParams.mDataNet = false;
            return;
        }

        if (mParams.mDataNet) {
            mParams.mDataNet = false;
            return;
        }

        dismissCataLogDialog();

        dismissSpeedDialog();

        if (!isFinishing()) {
            showNetworkStateChangeDialog();
            if (mVideoController != null) mVideoController.pause();
        }

    }

    private void showNetworkStateChangeDialog() {

        // Continuing from the prompt does nothing further, while going back finishes the activity.
        CourseHelper.showNetWorkStateDialog(this, Flag.TRANSFER_COURSE_VIDEO, new Flag.OnNextListener() {
            @Override
            public void toNext() {

            }

            @Override
            public void onBack(boolean isS) {
                finish();
            }
        });
    }

    /**
     * Releases the controller, detaches the listeners, closes dialogs and drops the static dialog
     * references.
     */
    private void release() {
        if (mVideoController != null) mVideoController.release();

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
        setResultToFinish();
        super.finish();
    }

    private void setResultToFinish() {
        // Example: completed with mNoPassSize 2 sends the refresh, while 0, or no completion,
        // sends nothing.
        boolean refush = (mPresenter.mPreformCompleted && mPresenter.mNoPassSize > 0);
        if (refush) {

            ArrayMap<String, Object> property = new ArrayMap<>();
            property.put("data", true);
            // Broadcasts the pass message to other modules, then asks the catalog screen to
            // refresh.
            UtilModule.static_sendGlobalMessage("cwidStudyPass", property);

            //更新目录
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
        }
    }

    @Override
    public void mobileNetState() {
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
        if (mClockIn != null) mClockIn.release();

        mPreviewHandler.removeCallbacksAndMessages(null);
        EasyFloat.dismiss(this, TAG);

        if (mCameraPreviewEx != null) mCameraPreviewEx.timeCancel();

        super.onDestroy();
    }

    private void releasePlayer() {
        if (mPlayer != null) VideoDeathQueue.get().release(mPlayer);
    }

    /**
     * Finished or passed coursework gets the fixed cap below; otherwise the cap starts at
     * mClickPosition and each single touch may raise it through raiseClickPosition.
     */
    @Override
    public void onConfigurationControllerOptions(final ConfigurationOptions options) {
        // Drag stays off until defendSuccess, so options built earlier carry false.
        options.mDragProgress = enableDrag();
        if (mParams.mFinish || mParams.mVideopass) {
            // Finished or passed coursework gets this fixed cap instead of the touch-based one.
            options.mMaxDragPosition = 30000000;
        } else {
            options.mMaxDragPosition = mClickPosition;
            // On each single touch the cap may move up to the current playback position.
            mVideoController.addOnSingleTouch(new VideoController.OnProgressInterface.OnSingleTouch() {
                @Override
                public void onSingleTouch() {
                    raiseClickPosition(options);
                }
            });
        }
    }

    /**
     * The cap only grows: at cap 1 and position 45000 it becomes 45000, and a later touch at 30000
     * leaves it at 45000.
     */
    private void raiseClickPosition(final ConfigurationOptions options) {
        int currentPosition = getCurrentPosition();

        if (currentPosition > mClickPosition) {
            mClickPosition = getCurrentPosition();
            options.mMaxDragPosition = mClickPosition;
        }
    }


    /**
     * Cancels any earlier preview timer and closes any floating window, then shows the camera
     * preview only for coursework that requires face capture.
     */
    private void setPicPreview() {

        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeCancel();
        }

        EasyFloat.dismiss();

        if (!mParams.isgraphface) return;

        // Example placement on a 1080×1920 screen where 80dp is 240px: x = 972 − 240 = 732 and y =
        // 96.
        EasyFloat.with(this)
                .setLayout(R.layout.modulemedia_view_camera_preview)
                .setTag(TAG)
                .setAnimator(null)
                .setLocation(ScreenUnit.getWidth() * 9 / 10 - ScreenUnit.dip2px(80), ScreenUnit.getHeight() / 20)
                .show();

        setPicGraph();
    }

    private void setPicGraph() {
        // The preview view comes from the floating window with this TAG; if it is missing, capture
        // does not start.
        mCameraPreviewEx = EasyFloat.getFloatView(this, TAG).findViewById(R.id.camera_preview);

        if (mCameraPreviewEx == null) return;

        mCameraPreviewEx.setData(mParams);

        mCameraPreviewEx.startGraph();
    }

    /**
     * Ad plugin callbacks: detaching frees the player and starts it only if it is already prepared
     * and in front, closing the plugin finishes the activity, and a jump opens the URL in the web
     * activity.
     */
    private final IOnPluginListener mAdPluginListener = new IOnPluginListener() {
        @Override
        public void onDetachedADPlugin() {
            mPlayerComp = true;

            if (mPrepared && mResume && mPlayer != null) mPlayer.start();

            if (mPresenter != null) mPresenter.exerciseOptions(mParams);
        }

        @Override
        public void onPluginBack() {
            finish();
        }

        @Override
        public void jumpTarget(String url, String rangeid, String title) {
            // The web params come from ParcelablePool, and only the URL is filled in.
            WebParams webParams = ParcelablePool.getParams(WebParams.class);
            webParams.mWebUrl = url;
            Intent intent = new Intent(VideoActivity.this, BbWebActivity2.class);
            intent.putExtra("to_extra_params", webParams);
            startActivity(intent);
        }
    };
}
