/*
 * Loads a courseware video's study data for a VideoViewp and tracks whether it has been passed
 * through a DefendStudy monitor. toRequest stores the VideoParams and calls the
 * "studyGetTrainVideoData" service. mCallListener hands a successful result to parse, which checks
 * the record id and URL, copies the server flags, photo settings and next-courseware info into
 * those same VideoParams, and tells the view what to play. DefendStudy calls back into getRecord
 * for the playback position and into onDefend or onError with the outcome. toQa, getRecord and the
 * state helpers return early while mParams is null, so toRequest must run first.
 */
package com.quarador.android.ouc.modulemedia.video.pv;

import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.dispatch.DispatchBbStudy;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.cache.AssistCache;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;
import com.quarador.android.ouc.modulemedia.video.defend.DefendStudy;

public final class VideoPresenter extends BasePresenter<VideoViewp> implements DefendStudy.DefendStudyCallback {
    
    private static final String TAG = "InsurancePresenter";
    
    /**
     * Created in the constructor and cleared by notifyFinish; every method that uses it checks for
     * null, so after finish they do nothing.
     */
    private DefendStudy mDefendStudy;
    /**
     * Playback position to resume from: parsed from the server's "position" and refreshed from the
     * view on each defend callback.
     */
    public int mResumePos;
    /**
     * Becomes true in recordStateChange when a not-yet-passed video is defended successfully after
     * at least one not-passed load; nothing here sets it back to false.
     */
    public boolean mPreformCompleted;
    /**
     * Counts parse calls whose result was neither finished nor video-passed; it is only
     * incremented, so repeated loads keep adding to it.
     */
    public int mNoPassSize;
    /**
     * Best known duration: seeded by monitorDefendStudy and raised in getRecord so it never ends
     * up below a reported position.
     */
    private int mDuration;
    /**
     * Shared with the caller of toRequest; parse, exchangeCurrentCwid and updateCwidState write
     * into this same object.
     */
    private VideoParams mParams;
    
    /**
     * The monitor is wired here, so monitoring can start before any request has been made.
     */
    public VideoPresenter() {
        initDefendStudy();
    }
    
    @Override
    protected void init() {
    }
    
    /**
     * Detaching the callback stops DefendStudy from calling back into a finished presenter, and
     * the null field turns monitor, start and preformStart into no-ops.
     */
    @Override
    public void notifyFinish() {
        if (mDefendStudy != null) {
            mDefendStudy.setStudyCallback(null);
            mDefendStudy = null;
        }
    }
    
    /**
     * Stores the duration before monitoring begins, because getRecord compares positions against
     * it.
     */
    public void monitorDefendStudy(int duration) {
        this.mDuration = duration;
        if (mDefendStudy != null) {
            mDefendStudy.monitor();
        }
    }
    
    public void startDefendStudy() {
        if (mDefendStudy != null) {
            mDefendStudy.start();
        }
    }
    
    public void preformStart() {
        if (mDefendStudy != null) {
            mDefendStudy.manualPreformStart();
        }
    }
    
    /**
     * Goes through the DefendHandler singleton rather than mDefendStudy, so this call does not
     * depend on notifyFinish having left the field set.
     */
    public void stopDefendStudy() {
        DefendHandler.getInstance().stop();
    }
    
    /**
     * Routes to the Weex page in QA mode, passing the whole VideoParams as a parcelable.
     */
    public void toQa() {
        if (mParams == null) {
            return;
        }
        ArrayMap params = new ArrayMap<>();
        params.put("cwid", mParams.mCwid);
        params.put("pathno", mParams.mPathNo);
        ARouter.getInstance().build("/app/WeexWebActivity")
                .withParcelable("video_params_parcelable", mParams)
                .withBoolean("isQa", true)
                .navigation();
    }
    
    /**
     * Keeps params before the call because parse and the record getters read mParams when the
     * response arrives.
     */
    public void toRequest(VideoParams params) {
        mParams = params;
        mView.showLoadingDialog();
        EntityBean bean = new EntityBean();
        bean.set("cardno", params.cardNo);
        bean.set("courseid", params.mCourseId);
        bean.set("studentno", params.mStudentNo);
        bean.set("cwid", params.mCwid);
        bean.set("pathno", params.mPathNo);
        PrintLog.e(TAG, "isprestudy: " + params.isprestudy);
        bean.set("isprestudy", params.isprestudy);
        LoadData.callWeexService("studyGetTrainVideoData", bean, mCallListener);
    }
    
    /**
     * Shows the QA entry only when the courseware has QA and is either finished or video-passed;
     * for example, mHasqa=true, mFinish=false and mVideopass=false shows nothing.
     */
    public void exerciseOptions(VideoParams params) {
        if (params == null) {
            return;
        }
        if (!params.mHasqa) {
            return;
        }
        if (params.mFinish) {
            mView.hasqa();
            return;
        }
        if (params.mVideopass) {
            mView.hasqa();
        }
    }
    
    public void toStudyStart(VideoParams params) {
        if (params == null) {
            return;
        }
        DispatchBbStudy.dispatchStudyAndEntry(mContext, params);
    }
    
    /**
     * Starts the given activity with params under "video_extra_params"; a null class is ignored.
     */
    private void toStudyStart(Class clazz, VideoParams params) {
        if (clazz == null) {
            return;
        }
        Intent it = new Intent(mContext, clazz);
        it.putExtra("video_extra_params", params);
        mContext.startActivity(it);
    }
    
    /**
     * Validates the result and fills mParams. A non-prestudy load with an empty recordid, or any
     * load with an empty cwurl, shows a toast, calls onError and stops before mParams is changed.
     */
    private void parse(EntityBean result) {
        String cwurl = result.getString("cwurl", "");
        String recordid = result.getString("recordid", "");
        String position = result.getString("position", "0");
        boolean isFinish = result.getBoolean("isfinish", false);
        boolean isVideoPass = result.getBoolean("isvideopass", false);
        boolean isHasqa = result.getBoolean("ishasqa", false);
        boolean isDoubleSpeed = result.getBoolean("isdoublespeed", false);
        // A position that is not a number, such as "12.5", falls back to 0; a missing one is "0"
        // by default.
        try {
            mResumePos = Integer.parseInt(position);
        } catch (Exception e) {
            mResumePos = 0;
        }
        if (!isFinish && !isVideoPass) {
            mNoPassSize++;
        }
        //预习跳过学习记录判空
        if (mParams != null) {
            // Prestudy loads skip the record id check, so they may go on with an empty recordid.
            if (!mParams.isprestudy) {
                
                if (strIsEmpty(recordid)) {
                    mView.showToast("课件学习记录异常");
                    mView.onError();
                    return;
                }
            }
        }
        
        if (strIsEmpty(cwurl)) {
            mView.showToast("课件配置节点异常");
            mView.onError();
            return;
        }
        // needClockIn reads mParams flags from before exchangeCurrentCwid overwrites them below,
        // so sign-in control follows the previous state.
        if (needClockIn()) {
            boolean isnative = result.getBoolean("issign", false);
            if (isnative) {
                EntityBean signBean = result.getBean("signcontrol");
                mView.parseSignControl(signBean);
            }
        }
        PrintLog.e(TAG, "recordid: " + recordid + " isFinish: " + isFinish
                          + " isvideopass: " + isVideoPass +
                          " ishasqa: " + isHasqa + " isspeed: " + isDoubleSpeed);
        // After this call, mParams holds the server's recordid and pass flags, which getRecord and
        // updateCwidState then use.
        exchangeCurrentCwid(recordid, isFinish, isVideoPass, isHasqa, isDoubleSpeed);
        {
            //人脸拍照相关信息
            mParams.isgraphface = result.getBoolean("isgraphface", false);
            mParams.photographtime = result.getInt("photographtime", 0);
            mParams.photographnum = result.getInt("photographnum", 0);
            mParams.photographquency = result.getString("photographquency");
        }
        {
            //是否有下一个课件信息
            mParams.ishasnext = result.getBoolean("ishasnext", false);
            //下一个课件信息
            EntityBean nexCwInfoBean = result.getBean("nextcwinfo");
            // Converts the nested bean to JSON and back into a VideoParams, so the next courseware
            // arrives in the same type as the current one.
            String nextCwInfo = JSONSerializer.getInstance().Serialize(nexCwInfoBean);
            VideoParams nextCwInfoParams = (VideoParams) JsonUtil.fromJson(
                    nextCwInfo, new TypeToken<VideoParams>() {
                    }.getType());
            mParams.nextcwinfo = nextCwInfoParams;
        }
        // Without ads, the view plays cwurl directly and the QA check runs now; with ads,
        // parseVideoInfor2 gets both and the QA check is not run here.
        EntityBean ads = result.getBean("ads");
        if (ads == null) {
            mView.parseVideoInfor(cwurl);
            exerciseOptions(mParams);
        } else {
            mView.parseVideoInfor2(ads, cwurl);
        }
    }
    
    /**
     * Asks the server whether this bfindex may be studied; only resultstate 1 lets the view
     * continue, and any other value shows the server's resultdesc.
     */
    public void toCheckOrder(final VideoParams params, final boolean isReStudy) {
        if (params == null) {
            return;
        }
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("courseid", params.mCourseId);
        paramsBean.set("studentno", params.mStudentNo);
        paramsBean.set("bfindex", params.bfindex);
        LoadData.callWeexService("studyH5_searchGrouppatholByBfIndex", paramsBean,
                new LoadDataManagerFather.OnRequestCompleteListener() {
                    
                    @Override
                    public void onSuccess(String tag, String method, Object data) {
                        // Drops the response once the inherited mFinish flag is set, so a late
                        // reply does not touch the view.
                        if (mFinish) {
                            return;
                        }
                        if (!(data instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_exception));
                            return;
                        }
                        EntityBean bean = (EntityBean) data;
                        int resultstate = bean.getInt("resultstate").intValue();
                        if (resultstate == 1) {
                            try {
                                // An exception thrown by the view is logged rather than passed on
                                // into the request callback.
                                mView.toCheckOrder(params, isReStudy);
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                            }
                        } else {
                            String desc = bean.getString("resultdesc");
                            mView.showToast(desc);
                        }
                    }
                    
                    @Override
                    public void onError(String tag, String method, LoadDataManagerFather.ResultType resultType) {
                        if (mFinish) {
                            return;
                        }
                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }
                    
                    @Override
                    public void onFinished(String tag, String method) {
                        if (mFinish) {
                        
                        }
                    }
                });
    }

    /**
     * Sign-in applies only to a non-prestudy courseware that is neither finished nor video-passed.
     */
    private boolean needClockIn() {
        return mParams != null && !mParams.mFinish && !mParams.mVideopass && !mParams.isprestudy;
    }

    /**
     * Writes the server state into the shared mParams; nothing is stored if mParams is null.
     */
    private void exchangeCurrentCwid(String recordid, boolean finish, boolean videopass, boolean hasqa, boolean speed) {
        if (mParams != null) {
            mParams.recordid = recordid;
            mParams.mFinish = finish;
            mParams.mVideopass = videopass;
            mParams.mHasqa = hasqa;
            mParams.mIsSpeed = speed;
        }
    }
    
    private boolean strIsEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    private void initDefendStudy() {
        mDefendStudy = new DefendStudy();
        mDefendStudy.setStudyCallback(this);
    }

    /**
     * Must run before updateCwidState in onDefend, because that method sets mVideopass to true and
     * this check needs the value from before.
     */
    private void recordStateChange() {
        if (mParams == null) {
            return;
        }
        boolean videoPass = mParams.mVideopass;
        if (mNoPassSize > 0 && !videoPass) {
            mPreformCompleted = true;
        }
    }

    /**
     * The cache is updated only on the change from not passed and no QA; either way, mVideopass is
     * then forced to true. Example: passing false/false sends one update, while a second call sees
     * true and sends none.
     */
    private void updateCwidState() {
        if (mParams == null) {
            return;
        }
        boolean oldVideopass = mParams.mVideopass;
        boolean oldHasqa = mParams.mHasqa;
        boolean update = false;
        if (!oldVideopass && !oldHasqa) {
            update = true;
        }
        if (update) {
            sendUpdateMessage();
        }
        mParams.mVideopass = true;
    }
    
    private void sendUpdateMessage() {
        boolean isUpdate = AssistCache.updateCwidStateInCache(mParams.mComFrom, mParams.mCwid);
        PrintLog.e(TAG, "sendUpdateMessage: " + isUpdate);
    }
    
    /**
     * Returns null until toRequest has set mParams and the view reports it is prepared;
     * DefendStudy gets that null through getRecord.
     */
    private StudyRecordBase.Record genratorRecord() {
        if (mParams == null) {
            return null;
        }
        if (!mView.isPrepared()) {
            return null;
        }
        StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
        record.mCourseid = mParams.mCourseId;
        record.mCwid = mParams.mCwid;
        record.mPathno = mParams.mPathNo;
        record.mStudentno = mParams.mStudentNo;
        record.mId = mParams.recordid;
        record.mIsSpeed = mParams.mIsSpeed;
        return record;
    }
    
    /**
     * Makes sure the duration is at least the position. Example: mDuration 100 and position 120
     * take the view's duration of 150; if the view reports 0, mDuration becomes 120.
     */
    @Override
    public StudyRecordBase.Record getRecord() {
        StudyRecordBase.Record record = genratorRecord();
        if (record == null) {
            return null;
        }
        int position = mView.getCurrentPosition();
        if (position > mDuration) {
            mDuration = mView.getDuration();
        }
        if (position > mDuration) {
            mDuration = position;
        }
        record.mPosition = position;
        record.mDuration = mDuration;
        return record;
    }
    
    @Override
    public void onDefend(boolean success) {
        // Captures the position before handling the outcome, so a failed defend also updates where
        // playback resumes.
        mResumePos = mView.getCurrentPosition();
        if (success) {
            recordStateChange();
            mView.defendSuccess();
            updateCwidState();
        }
    }
    
    @Override
    public void onError(int protectCode) {
        mView.defendError(protectCode);
    }
    
    /**
     * Handles the "studyGetTrainVideoData" response; every failure path ends in mView.onError, and
     * exceptions thrown by parse are caught and logged.
     */
    private final LoadDataManagerFather.OnRequestCompleteListener mCallListener = new LoadDataManagerFather.OnRequestCompleteListener() {
        @Override
        public void onSuccess(String tag, String method, Object value) {
            if (mFinish) {
                return;
            }
            if (!(value instanceof EntityBean)) {
                mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                mView.onError();
                return;
            }
            EntityBean bean = (EntityBean) value;
            // Only 1 counts as success; any other value shows the server's resultdesc.
            int resultstate = bean.getInt("resultstate");
            if (resultstate == 1) {
                try {
                    parse(bean.getBean("result"));
                } catch (Exception e) {
                    mView.onError();
                    PrintLog.printStackTrace(e);
                }
            } else {
                mView.showToast(bean.getString("resultdesc"));
                mView.onError();
            }
        }
        
        @Override
        public void onError(String tag, String method, LoadDataManagerFather.ResultType resultType) {
            if (mFinish) {
                return;
            }
            mView.onError();
        }
        
        @Override
        public void onFinished(String tag, String method) {
        }
    };
}
