/*
 * Loads study state for a courseware page that shows a video URL alongside web content, hands both
 * to WebVideoView and tracks pass state through its own DefendStudy. init must run first: it takes
 * the shared StudyState and builds the monitor, whose callbacks read the position from the view,
 * mark the video passed on success and open an UploadDialog on error. reLoad requests play info
 * through LoadVideoInfor. parse stores the flags and paths and may open a HasqaDialog, whose toQa
 * routes to the QA page and closes this one. The mFinished flag, set by setFinished, stops late
 * request callbacks and dialog openings.
 */
package com.quarador.android.ouc.modulemedia.video.pv;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.UploadDialog;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.assist.LoadVideoInfor;
import com.quarador.android.ouc.modulemedia.video.defend.DefendStudy;

/**
 * @Description: 富文本课件
 */
public class WebVideoEduPresenter extends BasePresenter<WebVideoView> implements HasqaDialog.OnHasqaListener {
    
    private static final String TAG = "WebVideoEduPresenter";
    /**
     * Assigned in init, so isVideopass, exerciseOptions, parse and updateCwidState rely on init
     * having run.
     */
    private StudyRecordBase.StudyState mStudyState;
    private String mVideopath;
    private String mWebpath;
    private String mRecordid; //学习记录id
    /**
     * Only set to true; once set, request callbacks and both dialog builders return without
     * touching the view.
     */
    private boolean mFinished;
    private DefendStudy mDefandStudy;
    private int mDuration;
    private HasqaDialog mHasqaDialog;
    /**
     * Only ever set to true, by updateCwidState, and then reported to the view through setDrag.
     */
    private boolean upLoaded = false;
    private UploadDialog mUploadDialog;
    
    public void setFinished() {
        mFinished = true;
    }
    
    public boolean isVideopass() {
        return mStudyState.mVideoPass;
    }
    
    public String videoPath() {
        return mVideopath;
    }
    
    public String webPath() {
        return mWebpath;
    }
    
    public boolean isUpload() {
        return upLoaded;
    }
    
    @Override
    protected void init() {
        mView.setTitle();
        mStudyState = StudyRecordBase.getStudyStateInstance();
        // Builds the monitor only once, so a repeated init keeps the same DefendStudy.
        if (mDefandStudy == null) {
            initDefend();
        }
    }
    
    private void initDefend() {
        mDefandStudy = new DefendStudy(new DefendStudy.DefendStudyCallback() {
            
            @Override
            public StudyRecordBase.Record getRecord() {
                // Same position-versus-duration rule as the other presenter: the duration is
                // raised to the view's duration, then to the position, whenever the position
                // exceeds it.
                StudyRecordBase.Record r = genratorRecord();
                if (r == null) {
                    return null;
                }
                int position = mView.getCurrentPosition();
                if (position > mDuration) {
                    mDuration = mView.getDuration();
                }
                if (position > mDuration) {
                    mDuration = position;
                }
                r.mPosition = position;
                r.mDuration = mDuration;
                return r;
            }
            
            @Override
            public void onDefend(boolean success) {
                if (success) {
                    updateCwidState();
                }
            }
            
            @Override
            public void onError(int protectCode) {
                // Every protect error opens the upload dialog with that code.
                grenatorUploadDialog(protectCode);
            }
        });
    }
    
    public void reLoad() {
        toRequestResource();
    }
    
    /**
     * A finished courseware opens the QA dialog with retry=true; a passed but unfinished one opens
     * it with retry=false; without QA nothing opens.
     */
    public void exerciseOptions() {
        if (!mStudyState.mHasqa) {
            return;
        }
        if (mStudyState.mIsFinish) {
            showHasqaDialog(true);
        } else if (mStudyState.mVideoPass) {
            showHasqaDialog(false);
        }
    }
    
    public void monitorDefendStudy(int duration) {
        this.mDuration = duration;
        if (mDefandStudy != null) {
            mDefandStudy.monitor();
        }
    }
    
    public void startDefendStudy() {
        if (mDefandStudy != null) {
            mDefandStudy.start();
        }
    }
    
    public void stopDefendStudy() {
        if (mDefandStudy != null) {
            mDefandStudy.stop();
        }
    }
    
    /**
     * Closes any showing upload dialog before building a new one; "upload" restarts the monitor by
     * hand, and "back" leaves the page.
     */
    public void grenatorUploadDialog(int protectCode) {
        if (mFinished) {
            return;
        }
        dismissUploadDialog();
        mUploadDialog = new UploadDialog(mContext);
        mUploadDialog.setCurrentType(protectCode);
        mUploadDialog.setUploadInterface(new UploadDialog.DialogUploadInterface() {
            @Override
            public void onUpload() {
                mDefandStudy.manualPreformStart();
            }

            @Override
            public void back() {
                mView.onBack();
            }
        });
        mUploadDialog.show();
    }
    
    /**
     * The reference is cleared only when the dialog is still showing.
     */
    private void dismissUploadDialog() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
    }
    
    private void toRequestResource() {
        mView.showLoadingDialog();
        // The record carries whatever mRecordid the last parse stored, which is null before the
        // first successful load.
        LoadVideoInfor.loadVideoPlayInfor(genratorRecord(), new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String tag, String method, Object value) {
                if (mFinished) {
                    return;
                }
                EntityBean result = (EntityBean) value;
                // A null value leaves the view untouched; only resultstate 1 reaches parse.
                if (result != null) {
                    int resultstate = result.getInt("resultstate");
                    if (resultstate == 1) {
                        parse(result.getBean("result"));
                    } else {
                        mView.showToast(result.getString("resultdesc"));
                        mView.error();
                    }
                }
            }
            
            @Override
            public void onError(String tag, String method, LoadDataManagerFather.ResultType resultType) {
                if (mFinished) {
                    return;
                }
                mView.showToast(mContext.getString(R.string.modulebase_string_network_error));
                mView.error();
            }
            
            @Override
            public void onFinished(String tag, String method) {
            
            }
        
        });
    }
    
    private void parse(EntityBean cache) {
        if (cache == null) {
            return;
        }
        // The flags are stored in mStudyState before the checks below, so even a result that fails
        // them updates the state.
        boolean isFinish = cache.getBoolean("isfinish");
        boolean isHasqa = cache.getBoolean("ishasqa");
        boolean isVideoPass = cache.getBoolean("isvideopass");
        int position = cache.getInt("position");
        PrintLog.e(TAG, "isvideopass: " + isVideoPass + "  ishasqa: " + isHasqa);
        mStudyState.mIsFinish = isFinish;
        mStudyState.mHasqa = isHasqa;
        mStudyState.mVideoPass = isVideoPass;
        mRecordid = cache.getString("recordid");
        if (strIsEmpty(mRecordid)) {
            mView.showToast("课件学习记录异常");
            mView.error();
            return;
        }
        mVideopath = cache.getString("cwurl");
        if (strIsEmpty(mVideopath)) {
            mView.showToast("课件配置节点异常");
            mView.error();
            return;
        }
        mWebpath = cache.getString("cwcontent");
        VideoParams paramse = mView.getVideoParams();
        if (paramse != null) {
            paramse.isgraphface = cache.getBoolean("isgraphface", false);
            paramse.photographtime = cache.getInt("photographtime", 0);
            paramse.photographnum = cache.getInt("photographnum", 0);
            paramse.photographquency = cache.getString("photographquency");
        }
        // The last argument is true only when the courseware is neither finished nor video-passed.
        mView.parse(mVideopath, mWebpath, position, !isFinish && !isVideoPass);
        exerciseOptions();
    }
    
    private boolean strIsEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
    
    /**
     * Returns null when the view has no VideoParams, and toRequestResource then passes that null
     * on.
     */
    private StudyRecordBase.Record genratorRecord() {
        VideoParams params = mView.getVideoParams();
        if (params != null) {
            StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
            record.mCourseid = params.mCourseId;
            record.mCwid = params.mCwid;
            record.mPathno = params.mPathNo;
            record.mStudentno = params.mStudentNo;
            record.mId = mRecordid;
            record.isprestudy = params.isprestudy;
            return record;
        }
        return null;
    }
    
    /**
     * Builds a new dialog on each call, with this presenter as its listener, so its toQa lands
     * here.
     */
    private void showHasqaDialog(boolean retry) {
        if (mFinished) {
            return;
        }
        mHasqaDialog = new HasqaDialog(mContext);
        mHasqaDialog.setFlag(retry);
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
    public void toQa() {
        dismissHasqaDialog();
        toHasqaActivity();
    }
    
    /**
     * Opens the QA page in QA mode with the view's params, then closes this page.
     */
    private void toHasqaActivity() {
        VideoParams params = mView.getVideoParams();
        if (params == null) {
            return;
        }
        
        ARouter.getInstance().build("/app/WeexWebActivity")
                .withParcelable("video_params_parcelable", params)
                .withBoolean("isQa", true)
                .navigation();
        mView.onBack();
    }
    
    /**
     * upLoaded turns true only when the video was neither passed nor had QA before this success.
     * Example: false/false gives setDrag(true); false/true leaves upLoaded false but still marks
     * the video passed.
     */
    private void updateCwidState() {
        boolean videoPass = mStudyState.mVideoPass;
        boolean hasqa = mStudyState.mHasqa;
        PrintLog.e(TAG, "updateCwidState videoPass: " + videoPass + "  hasqa: " + hasqa);
        if (!videoPass) {
            if (!hasqa) {
                upLoaded = true;
            }
        }
        mStudyState.mVideoPass = true;
        mView.setDrag(upLoaded);
    }
}
