/*
 * Runs a web courseware page. reLoad requests the courseware record, and parse stores the finish,
 * exercise and pass flags plus the record id, then shows the preview picture. A finished
 * courseware loads its web page and offers exercises at once. Otherwise the study-record upload
 * runs first, and its callback loads the page, updates the pass flag and schedules the exercise
 * check 5 seconds later on mHandler. setFinished blocks new dialogs and clears any pending delayed
 * check.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.eduattainment.exercises.ExercisesActivity2;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.WebEduView;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study.LoadVideoInfor;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study.LoopRecord;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.StudyRecordBase;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class WebEduPresenter extends BasePresenter<WebEduView> implements HasqaDialog.OnHasqaListener {
    private static final String TAG = "WebEduPresenter";

    /**
     * Error-step markers: the first reLoad requests the courseware record.
     */
    private final int GET_CWID_RESOURCE = 0;
    private final int MONITOR_STUDY = 1;
    private int mCurrentErrorType = GET_CWID_RESOURCE;


    private String mRecordid;
    /**
     * Taken from webpath in parse. Both parse and the upload callback load it into the view.
     */
    private String mWebUrl;

    private boolean mUpLoaded;
    private boolean mFinished;

    /**
     * Created in the constructor, so it is bound to the constructing thread's looper. It holds
     * only the delayed exercise check.
     */
    private Handler mHandler;
    /**
     * Assigned in init, so exerciseOptions and parse need init to have run first.
     */
    private StudyRecordBase.StudyState mStudyState;
    private HasqaDialog mHasqaDialog;

    public WebEduPresenter(){
        mUpLoaded = false;
        mHandler = new Handler();
    }

    public boolean isUploaded(){
        return mUpLoaded;
    }

    public void setFinished(){
        this.mFinished = true;
        if(mHandler != null){
            // Passing null removes every pending callback, including a scheduled exerciseOptions.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void init() {
        mView.setTitle();
        mStudyState = StudyRecordBase.getStudyStateInstance();
    }

    public void reLoad(){
        if(mCurrentErrorType == GET_CWID_RESOURCE){
            toRequestResource();
        }else{
            toUploadStudy();
        }
    }

    /**
     * Same choice as the picture page. Without exercises nothing happens; finished gives flag
     * true; passed but unfinished gives flag false.
     */
    public void exerciseOptions(){
        if(!mStudyState.mHasqa){
            return;
        }
        if(mStudyState.mIsFinish){
            showHasqaDialog(true);
            return;
        }
        if(mStudyState.mVideoPass){
            showHasqaDialog(false);
        }
    }

    private void showHasqaDialog(boolean flag){
        // No dialog is created once the page is finished.
        if(mFinished){
            return;
        }
        mHasqaDialog = new HasqaDialog(mContext);
        mHasqaDialog.setFlag(flag);
        mHasqaDialog.setQaListener(this);
        mHasqaDialog.show();
    }

    private void dismissHasqaDialog(){
        if(mHasqaDialog != null && mHasqaDialog.isShowing()){
            mHasqaDialog.dismiss();
            mHasqaDialog = null;
        }
    }

    private void toHasqaActivity(){
        VideoParams params = mView.getVideoParams();
        if(params == null){
            return;
        }
        Intent intent = new Intent(mContext, ExercisesActivity2.class);
        intent.putExtra("video_params_parcelable", params);
        mContext.startActivity(intent);
        mView.onBack();
    }

    private void updateCwidState(){
        boolean videoPass = mStudyState.mVideoPass;
        boolean hasqa = mStudyState.mHasqa;
        // Logs the flags as they were before this upload marked the courseware passed.
        PrintLog.e(TAG, "updateCwidState videoPass: "+videoPass + "  hasqa: "+hasqa);
        // Only the case where the courseware was neither passed nor had exercises counts as a
        // fresh upload.
        if(!videoPass && !hasqa){
            mUpLoaded = true;
        }
        mStudyState.mVideoPass = true;
    }

    private void toRequestResource() {
        mView.showLoadingDialog();
        LoadVideoInfor.loadVideoPlayInfor(mContext, genratorRecord(), new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String action, String tag, Object object) {
                if(mFinished){
                    return;
                }
                // A null response is skipped without touching the view.
                EntityBean bean = (EntityBean) object;
                if(bean != null){
                    // A resultstate of 1 marks success. Any other value shows resultdesc and the
                    // error view.
                    if(bean.getInt("resultstate") == 1){
                        EntityBean result = bean.getBean("result");
                        parse(result);
                    }else{
                        mView.showToast(bean.getString("resultdesc"));
                        mView.error();
                    }
                }
            }

            @Override
            public void onError(String action, String tag, Throwable e, boolean isCache) {
                // Records this step so that reLoad repeats the resource request.
                mCurrentErrorType = GET_CWID_RESOURCE;
                mView.error();
            }

            @Override
            public void onFinished(String action, String tag) {

            }
        });
    }

    private void toUploadStudy() {
        LoopRecord.loop(genratorRecord(), new DefendHandler.OnDefend() {
            @Override
            public void onDefend(boolean isSuccess) {
                // The web page is loaded whether or not the upload succeeded.
                mView.loadWeb(mWebUrl);
                if(isSuccess){
                    updateCwidState();
                }
                // For example, if the upload succeeds with videoPass false and hasqa true,
                // videoPass becomes true. Five seconds later exerciseOptions shows the dialog with
                // flag false, unless setFinished has cleared the callback by then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exerciseOptions();
                    }
                }, 5000);
            }

            @Override
            public void onError() {
                // Records this step so that reLoad retries only the upload.
                mCurrentErrorType = MONITOR_STUDY;
                mView.error();
            }
        });
    }

    /**
     * Only the record id and webpath are required. picpath is passed to the view unchecked.
     */
    private void parse(EntityBean result) {
        if(result != null){
            mStudyState.mIsFinish = result.getBoolean("isfinish");
            mStudyState.mHasqa = result.getBoolean("ishasqa");
            mStudyState.mVideoPass = result.getBoolean("isvideopass");
            mRecordid = result.getString("recordid");
            PrintLog.e(TAG, "mIsfinish: "+mStudyState.mIsFinish+"  hasqa: "+mStudyState.mHasqa);
            if(strIsEmpty(mRecordid)){
                mView.showToast("课件学习记录异常");
                mView.error();
                return;
            }
            String picpath = result.getString("picpath");
            mWebUrl = result.getString("webpath");
            if(strIsEmpty(mWebUrl)){
                mView.showToast("课件配置节点异常");
                mView.error();
                return;
            }
            mView.loadPic(picpath);
            // A finished courseware needs no upload, so the page and exercise check run at once.
            if(mStudyState.mIsFinish){
                mView.loadWeb(mWebUrl);
                exerciseOptions();
            }else{
                toUploadStudy();
            }
        }
    }

    private boolean strIsEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Builds the record from the view's parameters plus mRecordid, which is null on the first
     * request. Duration and position are fixed at 1. The method returns null without parameters.
     */
    private StudyRecordBase.Record genratorRecord() {
        VideoParams params = mView.getVideoParams();
        if(params != null){
            StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
            record.mCourseid = params.mCourseId;
            record.mCwid = params.mCwid;
            record.mPathno = params.mPathNo;
            record.mStudentno = params.mStudentNo;
            record.mId = mRecordid;
            record.mDuration = 1;
            record.mPosition = 1;
            return record;
        }
        return null;
    }

    @Override
    public void toQa() {
        dismissHasqaDialog();
        toHasqaActivity();
    }
}
