/*
 * Runs a picture courseware page. reLoad requests the courseware record from the server, and parse
 * copies its finish, exercise and pass flags into a StudyState object shared through
 * StudyRecordBase. parse then hands the picture list to the view and starts the study-record loop
 * unless the courseware is already finished. Page changes reported through setCurrentPosition
 * update the "n/total" counter, and reaching the last page may offer the exercise dialog.
 * setFinished stops the success callbacks from touching the view, and mCurrentErrorType records
 * which request failed so that reLoad repeats that step.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.eduattainment.exercises.ExercisesActivity2;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.PicView;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study.LoadVideoInfor;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study.LoopRecord;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.StudyRecordBase;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class PicPrecenter extends BasePresenter<PicView> implements HasqaDialog.OnHasqaListener {
    private static final String TAG = "PicPrecenter";

    /**
     * Error-step markers: mCurrentErrorType starts at the resource request, so the first reLoad
     * fetches the courseware record.
     */
    private final int GET_CWID_RESOURCE = 0;
    private final int MONITOR_STUDY = 1;
    private int mCurrentErrorType = GET_CWID_RESOURCE;

    /**
     * Flag holder from StudyRecordBase. parse writes it, updateCwidState marks it passed, and
     * exerciseOptions reads it to pick the dialog.
     */
    private final StudyRecordBase.StudyState mStudyState;
    /**
     * Length of the picSource array, used as the counter's total and the last-page threshold.
     */
    private int mCourseCount;
    private String mRecordid;
    /**
     * Becomes true only when a successful upload happens while the courseware was neither passed
     * nor had exercises.
     */
    private boolean mUpLoaded;

    /**
     * Reused for each counter string; it is cleared before every append.
     */
    private final StringBuilder mStr;

    private boolean mFinished;

    private HasqaDialog mHasqaDialog;
    public PicPrecenter() {
        mStudyState = StudyRecordBase.getStudyStateInstance();
        mUpLoaded = false;
        mStr = new StringBuilder();
    }

    public void setFinished(){
        this.mFinished = true;
    }

    public boolean isUpLoaded() {
        return mUpLoaded;
    }

    @Override
    protected void init() {
        mView.setTitle("");
    }

    public void reLoad(){
        // Retries whichever step last failed: the record request or the study upload.
        if(mCurrentErrorType == GET_CWID_RESOURCE){
            toRequstResource();
        }else{
            toUploadStudy();
        }
    }

    /**
     * No exercises means nothing happens. A finished courseware shows the dialog with flag true. A
     * passed but unfinished one shows it with flag false. Otherwise no dialog appears.
     */
    public void exerciseOptions() throws Exception{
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

    private void toHasqaActivity(){
        VideoParams params = mView.getVideoParams();
        if(params == null){
            return;
        }
        Intent intent = new Intent(mContext, ExercisesActivity2.class);
        intent.putExtra("video_params_parcelable", params);
        mContext.startActivity(intent);
        // The page is closed once the exercise screen has been started.
        mView.onBack();
    }

    private void showHasqaDialog(boolean flag){
        if(mFinished){
            return;
        }
        // Any dialog still showing is dismissed first, so repeated calls leave at most one dialog
        // on screen.
        dismissHasDialog();
        mHasqaDialog = new HasqaDialog(mContext);
        mHasqaDialog.setFlag(flag);
        mHasqaDialog.setQaListener(this);
        mHasqaDialog.show();
    }

    private void dismissHasDialog(){
        // After setFinished, the reference is dropped without calling dismiss.
        if(mFinished){
            mHasqaDialog = null;
        }
        if(mHasqaDialog != null && mHasqaDialog.isShowing()){
            mHasqaDialog.dismiss();
            mHasqaDialog = null;
        }
    }

    public void setCurrentPosition(int position){
        // Converts the zero-based page index to one-based. For example, index 4 with 5 pictures
        // gives "5/5", and 5 >= 5 triggers exerciseOptions.
        position+=1;
        mStr.setLength(0);
        mView.setRightTv(mStr.append(String.valueOf(position)).append("/").append(mCourseCount).toString());
        if(position >= mCourseCount){
            try {
                exerciseOptions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void toRequstResource() {
        mView.showLoadingDialog();
        LoadVideoInfor.loadVideoPlayInfor(mContext, genratorRecord(), new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String action, String tag, Object object) {
                if(mFinished){
                    return;
                }
                if(object instanceof EntityBean){
                    EntityBean jsonBean = (EntityBean) object;
                    // A resultstate of 1 marks success. Any other value shows the server's
                    // resultdesc and switches the view to its error state.
                    if(jsonBean.getInt("resultstate") == 1){
                        EntityBean result = jsonBean.getBean("result");
                        parse(result);
                    }else{
                        mView.showToast(jsonBean.getString("resultdesc"));
                        mView.error();
                    }
                }else{
                    mView.showToast("数据结构异常");
                    mView.error();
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
                if(mFinished){
                    return;
                }
                // Closes the loading dialog opened by toRequstResource when parse started the
                // upload instead of closing it itself.
                mView.dismissLoadingDialog();
                if(isSuccess){
                    updateCwidState();
                }
            }

            @Override
            public void onError() {
                if(mFinished){
                    return;
                }
                // Records this step so that reLoad retries the upload rather than the whole record
                // request.
                mCurrentErrorType = MONITOR_STUDY;
                mView.error();
            }
        });
    }

    private void updateCwidState(){
        boolean videoPass = mStudyState.mVideoPass;
        boolean hasqa = mStudyState.mHasqa;
        // Only the case where the courseware was neither passed nor had exercises counts as a
        // fresh upload.
        if(!videoPass && !hasqa){
            mUpLoaded = true;
        }
        // Marking the courseware passed lets a later exerciseOptions call, at the last page, show
        // the dialog with flag false.
        mStudyState.mVideoPass = true;
    }

    /**
     * Flags and the record id are stored before the upload starts, because genratorRecord reads
     * mRecordid. An empty picSource array sets the count to 0, so the counter reads "1/0" and the
     * last-page check fires at once.
     */
    private void parse(EntityBean result) {
        if(result != null){
            mStudyState.mIsFinish = result.getBoolean("isfinish");
            mStudyState.mHasqa = result.getBoolean("ishasqa");
            mStudyState.mVideoPass = result.getBoolean("isvideopass");
            mRecordid = result.getString("recordid");
            if(strIsEmpty(mRecordid)){
                mView.showToast("课件学习记录异常");
                mView.error();
                return;
            }
            EntityBean[] source = result.getBeans("picSource");
            if(source == null){
                mView.showToast("课件配置节点异常");
                mView.error();
                return;
            }
            mCourseCount = source.length;
            mView.parse(source);
            if(mStudyState.mIsFinish){
                mView.dismissLoadingDialog();
            }else{
                // The upload completes asynchronously, so its updateCwidState can run after the
                // exerciseOptions call below.
                toUploadStudy();
            }
            PrintLog.e(TAG, "mIsfinish: "+mStudyState.mIsFinish + "  mHasqa： "+mStudyState.mHasqa);
            // When there is one picture, this already calls exerciseOptions. The next call
            // replaces that dialog, because showHasqaDialog dismisses the previous one first.
            setCurrentPosition(0);
            try {
                exerciseOptions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean strIsEmpty(String text){
        return TextUtils.isEmpty(text);
    }

    /**
     * Fills the record from the view's parameters plus mRecordid, which is still null on the first
     * request. Duration and position are fixed at 1. The method returns null when the view has no
     * parameters.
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
        dismissHasDialog();
        toHasqaActivity();
    }
}
