/*
 * Drives a lesson page that pairs a video with a web page. It asks the server for play info,
 * copies the returned study flags into the shared StudyRecordBase study state, and hands the video
 * path, web path and resume position to the view, which may be followed by the exam dialog. A
 * DefendStudy instance is built once in init and fed records carrying the view's current position
 * and duration. A successful defend marks the video passed and tells the view whether dragging is
 * allowed; an error opens an upload dialog whose confirm retries by hand. init must run first
 * because mStudyState is only assigned there, and setFinished makes later callbacks and dialog
 * requests return silently.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.exercises.ExercisesActivity2;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.WebVideoView;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendStudy;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study.LoadVideoInfor;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.UploadDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.StudyRecordBase;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class WebVideoEduPresenter extends BasePresenter<WebVideoView> implements HasqaDialog.OnHasqaListener{

    private static final String TAG = "WebVideoEduPresenter";
    private String mVideopath;
    private String mWebpath;
    private boolean mFinished;
    /**
     * Shared state from StudyRecordBase.getStudyStateInstance; it stays null until init runs, so
     * isVideopass, exerciseOptions and parse need init first.
     */
    private StudyRecordBase.StudyState mStudyState;
    private DefendStudy mDefandStudy;
    private HasqaDialog mHasqaDialog;
    private UploadDialog mUploadDialog;
    /**
     * Server record id set by parse and copied into every record built by genratorRecord; it is
     * still null for the first load request.
     */
    private String mRecordid;
    /**
     * Baseline duration set by monitorDefendStudy; getRecord only ever raises it.
     */
    private int mDuration;

    /**
     * Becomes true only in updateCwidState, when the video was neither passed nor had an exam; it
     * is never reset to false.
     */
    private boolean upLoaded = false;

    public boolean isVideopass() {
        return mStudyState.mVideoPass;
    }

    public String videoPath(){
        return mVideopath;
    }

    public String webPath(){
        return mWebpath;
    }

    public boolean isUpload(){
        return upLoaded;
    }

    /**
     * The null check keeps a second init from replacing a DefendStudy that is already running.
     */
    @Override
    protected void init() {
        mView.setTitle();
        mStudyState = StudyRecordBase.getStudyStateInstance();
        if(mDefandStudy == null){
            initDefend();
        }
    }

    private void initDefend() {
        mDefandStudy = new DefendStudy(new DefendStudy.DefendStudyCallback() {
            // Returns null when the view has no VideoParams. Example: mDuration 100, position 120
            // and view duration 110 give 110 and then 120; a view duration of 130 gives 130.
            @Override
            public StudyRecordBase.Record getRecord() {
                StudyRecordBase.Record record = genratorRecord();
                if(null == record){
                    return null;
                }
                int currentPosition = mView.getCurrentPosition();
                if(currentPosition > mDuration){
                    mDuration = mView.getDuration();
                }

                if(currentPosition > mDuration){
                    //如果播放当前位置已经大于视频总时长，以新位置为准
                    mDuration = currentPosition;
                }
                record.mPosition = currentPosition;
                record.mDuration = mDuration;
                return record;
            }

            @Override
            public void onDefend(boolean defended) {
                if(defended){
                    updateCwidState();
                }
            }

            @Override
            public void onError(int currentType) {
                grenatorUploadDialog(currentType);
            }
        });
    }

    /**重新加载*/
    public void reLoad(){
        toRequestResource();
    }

    /**根据学习状态弹出考试对话框*/
    public void exerciseOptions() {
        // No exam means no dialog. Otherwise a finished lesson shows the dialog with flag true, a
        // passed video shows it with false, and any other case shows nothing.
        if(!mStudyState.mHasqa){
            return;
        }
        if(mStudyState.mIsFinish){
            showHasqaDialog(true);
        }else if(mStudyState.mVideoPass){
            showHasqaDialog(false);
        }
    }

    /**进入真正的播放页面监听*/
    public void monitorDefendStudy(int duration) {
        // The duration is stored before monitor starts, so getRecord has a baseline to compare
        // against.
        this.mDuration = duration;
        if(mDefandStudy != null){
            mDefandStudy.monitor();
        }
    }

    /**开始防护*/
    public void startDefendStudy(){
        if(null != mDefandStudy){
            mDefandStudy.start();
        }
    }

    /**停止防护*/
    public void stopDefendStudy() {
        if(null != mDefandStudy){
            mDefandStudy.stop();
        }
    }

    /**显示对话框*/
    public void grenatorUploadDialog(int currentType) {
        //页面生命周期已经结束，直接取消所有请求回调
        if(mFinished){
            return;
        }
        // Any upload dialog already showing is closed first, so at most one stays visible.
        dismissUploadDialog();
        mUploadDialog = new UploadDialog(mContext);
        mUploadDialog.setCurrentType(currentType);
        mUploadDialog.setUploadInterface(new UploadDialog.DialogUploadInterface() {
            @Override
            public void onUpload() {
                //确认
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
     * The reference is cleared only when the dialog was showing; otherwise it is kept until the
     * next assignment.
     */
    private void dismissUploadDialog(){
        if(null != mUploadDialog && mUploadDialog.isShowing()){
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
    }

    //region request
    private void toRequestResource() {
        mView.showLoadingDialog();
        LoadVideoInfor.loadVideoPlayInfor(mContext, genratorRecord(), new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String key, Object result) {
                if(mFinished){
                    //页面生命周期已经结束，直接取消所有请求回调
                    return;
                }
                EntityBean entityBean = (EntityBean) result;
                // A null result returns without a toast or a call to error.
                if (entityBean == null) {
                    return;
                }
                int resultstate = entityBean.getInt("resultstate");
                if (resultstate == 1) {
                    EntityBean resultBean = entityBean.getBean("result");
                    parse(resultBean);
                } else {
                    mView.showToast(entityBean.getString("resultdesc"));
                    //重置Activity状态
                    mView.error();
                }
            }

            @Override
            public void onFinished(String tag, String key) {

            }

            @Override
            public void onError(String tag, String key, Throwable e, boolean isOnCallback) {
                if(mFinished){
                    return;
                }
                //重置Activity状态
                mView.showToast(mContext.getString(R.string.modulebase_string_network_error));
                mView.error();
            }
        });
    }

    /**
     * The three flags reach the shared state before the id and URL checks, so they are updated
     * even when parse then stops with an error. A missing recordid or videourl ends it before
     * view.parse, while an empty webpath is passed on unchanged.
     */
    private void parse(EntityBean result) {
        if (result == null) {
            return;
        }
        boolean isfinish = result.getBoolean("isfinish");
        boolean ishasqa = result.getBoolean("ishasqa");
        boolean isvideopass = result.getBoolean("isvideopass");
        int position = result.getInt("position");
        PrintLog.e(TAG,"isvideopass: " + isvideopass + "  ishasqa: " + ishasqa);

        mStudyState.mIsFinish = isfinish;
        mStudyState.mHasqa = ishasqa;
        mStudyState.mVideoPass = isvideopass;

        mRecordid = result.getString("recordid");
        if (strIsEmpty(mRecordid)) {
            mView.showToast("课件学习记录异常");
            mView.error();
            return;
        }

        //1视频
        mVideopath = result.getString("videourl");
        if (strIsEmpty(mVideopath)) {
            mView.showToast("课件配置节点异常");
            mView.error();
            return;
        }

        //2网页
        mWebpath = result.getString("webpath");

        // Progress is enabled only when the lesson is neither finished nor passed, so isfinish
        // false with isvideopass true passes false.
        mView.parse(mVideopath,mWebpath,position, !(isfinish || isvideopass));
        // The exam prompt reads the flags stored just above.
        exerciseOptions();
    }

    private boolean strIsEmpty(String param){
        return TextUtils.isEmpty(param);
    }


    /**
     * Fills the instance from StudyRecordBase.getRecordInstance with the course, courseware, path
     * and student fields from the view, plus the current record id; returns null without
     * VideoParams.
     */
    private StudyRecordBase.Record genratorRecord() {
        VideoParams videoParams = mView.getVideoParams();
        if(videoParams != null){
            StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
            record.mCourseid = videoParams.mCourseId;
            record.mCwid = videoParams.mCwid;
            record.mPathno = videoParams.mPathNo;
            record.mStudentno = videoParams.mStudentNo;
            record.mId = mRecordid;
            return record;
        }
        return null;
    }
    //endregion

    //region 逻辑处理
    private void showHasqaDialog(boolean isPass) {
        //页面生命周期已经结束，直接取消所有请求回调
        if(mFinished){
            return;
        }
        mHasqaDialog = new HasqaDialog(mContext);
        mHasqaDialog.setFlag(isPass);
        // The presenter listens to the dialog itself, so choosing the exam calls toQa.
        mHasqaDialog.setQaListener(this);
        mHasqaDialog.show();
    }


    private void dismissHasqaDialog(){
        if(null != mHasqaDialog && mHasqaDialog.isShowing()){
            mHasqaDialog.dismiss();
            mHasqaDialog = null;
        }
    }

    private void toHasqaActivity() {
        VideoParams videoParams = mView.getVideoParams();
        if(videoParams == null){
            return;
        }
        // Opens ExercisesActivity2 with the params under "video_params_parcelable", then onBack
        // leaves this page.
        Intent intent = new Intent(mContext, ExercisesActivity2.class);
        intent.putExtra("video_params_parcelable",videoParams);
        mContext.startActivity(intent);
        mView.onBack();
    }

    //开始考试
    @Override
    public void toQa() {
        dismissHasqaDialog();
        toHasqaActivity();
    }


    /**
     * Example: with videoPass and hasqa both false, upLoaded turns true and setDrag(true) is sent.
     * In every case mVideoPass becomes true, and otherwise upLoaded keeps its earlier value.
     */
    private void updateCwidState() {
        boolean videoPass = mStudyState.mVideoPass;
        boolean hasqa = mStudyState.mHasqa;
        PrintLog.e(TAG,"updateCwidState videoPass: " + videoPass + "  hasqa: " + hasqa);
        if(!videoPass && !hasqa){
            upLoaded = true;
        }
        mStudyState.mVideoPass = true;
        mView.setDrag(upLoaded);
    }
    //endregion

    public void setFinished() {
        // From then on, load callbacks and dialog requests return without touching the view.
        mFinished = true;
    }
}
