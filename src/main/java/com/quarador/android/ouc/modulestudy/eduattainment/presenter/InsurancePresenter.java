/*
 * Loads a video courseware and tracks whether the learner has really studied it. toRequest stores
 * the VideoParams and calls the "bbt_course_getVideoData" service. mCallListener checks the reply
 * and passes its result bean to parse, which sets the resume position, writes the status flags
 * back into the shared mParams and hands the URL to the view. The DefendStudy built in the
 * constructor calls getRecord to build study records from the view's playback position. It reports
 * back through onDefend or onError, and a positive onDefend marks the courseware as video-passed.
 * notifyFinish detaches that callback, after which the monitor, start and preform calls do
 * nothing.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.exercises.ExercisesActivity2;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.InsuranceView;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendStudy;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.DispatchBbStudy;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.StudyRecordBase;
import com.quarador.android.ouc.modulestudy.educontinuing.assist.AssistCache;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class InsurancePresenter extends BasePresenter<InsuranceView> implements DefendStudy.DefendStudyCallback {
    private static final String TAG = "InsurancePresenter";

    private VideoParams mParams;

    private DefendStudy mDefendStudy;

    /**
     * Duration reported to the study records; set by monitorDefendStudy and raised by getRecord
     * whenever playback runs past it.
     */
    private int mDuration;

    /**
     * Counts replies in which the courseware was neither finished nor passed; parse increments it
     * and nothing here resets it.
     */
    public int mNoPassSize;
    /**
     * Starts as the server's saved position and is overwritten with the live playback position on
     * every onDefend.
     */
    public int mResumePos;

    /**
     * Set by recordStateChange when a successful defend lands on courseware that had been counted
     * as unpassed.
     */
    public boolean mPreformCompleted;

    @Override
    protected void init() {

    }

    /**
     * Unhooking the callback stops DefendStudy from calling into this presenter or its view after
     * the screen finishes.
     */
    @Override
    public void notifyFinish() {
        if (mDefendStudy != null) {
            mDefendStudy.setStudyCallback(null);
            mDefendStudy = null;
        }
    }

    public InsurancePresenter() {
        initDefendStudy();
    }

    /**
     * The duration must be stored before monitoring starts, because monitoring may call getRecord,
     * which reads mDuration.
     */
    public void monitorDefendStudy(int duration) {
        mDuration = duration;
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
     * Goes through the DefendHandler singleton instead of mDefendStudy, so it still acts after
     * notifyFinish has cleared that field.
     */
    public void stopDefendStudy() {
        DefendHandler.getInstance().stop();
    }

    public void toQa() {
        if (mParams == null) return;
        Intent intent = new Intent(mContext, ExercisesActivity2.class);
        intent.putExtra("video_params_parcelable", mParams);
        mContext.startActivity(intent);
    }

    /**
     * params must be non-null. The same object is kept in mParams, so parse later writes the
     * server's flags straight into the caller's instance. The reply arrives at mCallListener.
     */
    public void toRequest(VideoParams params) {
        mParams = params;

        mView.showLoadingDialog();
        EntityBean contentBean = CacheBean.paramsBean();
        contentBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        contentBean.set("courseid", mParams.mCourseId);
        contentBean.set("studentno", mParams.mStudentNo);
        contentBean.set("cwid", mParams.mCwid);
        contentBean.set("pathno", mParams.mPathNo);
        contentBean.set("isdownload", "2");
        contentBean.set("comfrom", "Android");

        EntityBean params0 = CacheBean.requestParams(contentBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl
                , "bbt_course_getVideoData", params0, mCallListener);
    }

    /**
     * Offers the exercises only for courseware that has them and is finished or video-passed; for
     * example, mHasqa true with both flags false shows nothing.
     */
    public void exerciseOptions(VideoParams params) {
        if (params == null) return;

        if (!params.mHasqa) return;
        if (params.mFinish) {
            mView.hasqa();
            return;
        }

        if (params.mVideopass) {
            mView.hasqa();
        }
    }

    public void toStudyStart(VideoParams params) {
        if (params == null) return;

        DispatchBbStudy.dispatchStudyAndEntry(mContext, params);
    }

    /**
     * Opens the given activity with the params under the same extra key that toQa uses; a null
     * class does nothing.
     */
    private void toStudyStart(Class<?> clazz, VideoParams params) {
        if (clazz == null) return;
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("video_params_parcelable", params);
        mContext.startActivity(intent);
    }

    /**
     * The unpassed counter is bumped before recordid and url are validated, so a reply that then
     * fails validation still counts once.
     */
    private void parse(EntityBean entityBean) {
        String url = entityBean.getString("videourl", "");
        String recordid = entityBean.getString("recordid", "");
        String position = entityBean.getString("position", "0");
        boolean isfinish = entityBean.getBoolean("isfinish", false);
        boolean isvideopass = entityBean.getBoolean("isvideopass", false);
        boolean ishasqa = entityBean.getBoolean("ishasqa", false);
        boolean isspeed = entityBean.getBoolean("isdoublespeed", false);
        // A non-integer position such as "12.5" or "abc" throws and falls back to 0, so playback
        // starts from the beginning.
        try {
            mResumePos = Integer.parseInt(position);
        } catch (Exception e) {
            mResumePos = 0;
        }

        if (!isfinish && !isvideopass) {
            mNoPassSize++;
        }

        if (strIsEmpty(recordid)) {
            mView.showToast("课件学习记录异常");
            mView.onError();
            return;
        }

        if (strIsEmpty(url)) {
            mView.showToast("课件配置节点异常");
            mView.onError();
            return;
        }

        PrintLog.e(TAG, "recordid: " + recordid +
                " isFinish: " + isfinish +
                " isvideopass: " + isvideopass +
                " ishasqa: " + ishasqa +
                " isspeed: " + isspeed);

        // The flags are copied into mParams before the ads branch, so exerciseOptions below sees
        // this reply's values and not the caller's old ones.
        exchangeCurrentCwid(recordid, isfinish, isvideopass, ishasqa, isspeed);

        //ads
        EntityBean ads = entityBean.getBean("ads");
        // With ads present, the view gets the ads and the URL together, and exerciseOptions is not
        // called from here.
        if (ads == null) {
            mView.parseVideoInfor(url);
            exerciseOptions(mParams);
        } else {
            mView.parseVideoInfor2(ads, url);
        }
    }

    private void exchangeCurrentCwid(String recordid, boolean isfinish,
                                     boolean isvideopass, boolean ishasqa, boolean isspeed) {
        if (mParams != null) {
            mParams.recordid = recordid;
            mParams.mFinish = isfinish;
            mParams.mVideopass = isvideopass;
            mParams.mHasqa = ishasqa;
            mParams.mIsSpeed = isspeed;
        }
    }

    private boolean strIsEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    private void initDefendStudy() {
        mDefendStudy = new DefendStudy();
        mDefendStudy.setStudyCallback(this);
    }

    /**
     * Must run before updateCwidState, which forces mVideopass to true; in the reverse order
     * mPreformCompleted could never be set.
     */
    private void recordStateChange() {
        if (mParams == null) return;

        boolean videopass = mParams.mVideopass;
        if (mNoPassSize > 0 && !videopass) {
            mPreformCompleted = true;
        }
    }

    /**
     * The cache update runs only for courseware that was neither passed nor has exercises.
     * mVideopass is then set to true in every case, so a second defend sends nothing.
     */
    private void updateCwidState() {
        if (mParams == null) return;
        boolean videopass = mParams.mVideopass;
        boolean ishasqa = mParams.mHasqa;
        if (!videopass && !ishasqa) {
            sendUpdateMessage();
        }
        mParams.mVideopass = true;
    }

    /**
     * When the local cache cannot be updated, an event asks the catalog detail screen to refresh
     * instead.
     */
    private void sendUpdateMessage() {
        boolean result = AssistCache.updateCwidStateInCache(mParams.mComFrom, mParams.mCwid);
        if (!result) {
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
        }
        PrintLog.e(TAG, "sendUpdateMessage: " + result);
    }

    /**
     * Returns null while there are no params or the view is not prepared, and getRecord passes
     * that null on unchanged.
     */
    private StudyRecordBase.Record genratorRecord() {
        if (mParams == null || !mView.isPrepared()) return null;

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
     * Keeps the reported duration at least as large as the position. Example: mDuration 0,
     * position 30 and view duration 25 give 25 after the first check, then 30 after the second.
     */
    @Override
    public StudyRecordBase.Record getRecord() {
        StudyRecordBase.Record record = genratorRecord();
        if (record == null) return null;

        int currentPosition = mView.getCurrentPosition();
        if (currentPosition > mDuration) {
            mDuration = mView.getDuration();
        }
        if (currentPosition > mDuration) {
            mDuration = currentPosition;
        }

        record.mPosition = currentPosition;
        record.mDuration = mDuration;
        return record;
    }

    /**
     * The position is saved even when defend is false, so a later resume starts from where
     * playback stood at the check.
     */
    @Override
    public void onDefend(boolean defend) {
        mResumePos = mView.getCurrentPosition();

        if (!defend) return;
        recordStateChange();
        mView.defendSuccess();
        updateCwidState();
    }

    @Override
    public void onError(int code) {
        mView.defendError(code);
    }


    /**
     * Replies that arrive after mFinish is set are dropped. A resultstate other than 1 shows the
     * server's resultdesc, and an exception from parse reports a view error.
     */
    private LoadDataManager.OnRequestCallListener mCallListener = new LoadDataManager.OnRequestCallListener() {
        @Override
        public void onSuccess(String servicename, String method, Object bs) {
            if (mFinish) return;
            if (!(bs instanceof EntityBean)) {
                mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                mView.onError();
                return;
            }

            EntityBean data = (EntityBean) bs;
            int resultstate = data.getInt("resultstate");
            if (resultstate != 1) {
                mView.showToast(data.getString("resultdesc"));
                mView.onError();
                return;
            }

            try {
                EntityBean result = data.getBean("result");
                parse(result);
            } catch (Exception e) {
                mView.onError();
                PrintLog.printStackTrace(e);
            }
        }

        @Override
        public void onError(String servicename, String method, Throwable throwable, boolean arg3) {
            if (!mFinish) mView.onError();
        }

        @Override
        public void onFinished(String servicename, String method) {
        }
    };
}
