/*
 * Holds one item's VideoParams and turns upload results into view updates and completion
 * broadcasts. parseBean counts an unpassed start, updates the hint and asks the view to load.
 * toUploadStudyRecord sends a record through LoopRecord with a listener holding the presenter
 * weakly; success marks the params passed (and finished when there is no Q&A), may update the
 * cache and calls defendSuccess, while an error calls defendFailed. setFinished, called from
 * onDestroy, blocks later callbacks and broadcasts a refresh when the item completed here.
 */
package com.quarador.android.ouc.modulemedia.tbs.web;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.assist.LoopRecord;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.cache.AssistCache;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;
import com.solmera.app.module.UtilModule;

import java.lang.ref.WeakReference;

public class WebOfficePresenter extends BasePresenter<IWebOfficeView> {

    private static final String TAG = "WebOfficePresenter";

    /**
     * Last loaded or uploaded item; updateCwidState changes this object, which the activity also
     * references.
     */
    private VideoParams mParams;

    /**
     * 页面已关闭
     */
    private boolean mFinished;
    /**
     * Counts loads that started neither finished nor passed; with mPreformCompleted it decides in
     * setResultToFinish whether the catalog is told to refresh.
     */
    private int mUnPassSize;
    private boolean mPreformCompleted;

    @Override
    protected void init() {

    }

    /**
     * After this, upload callbacks leave the view untouched.
     */
    public void setFinished() {
        this.mFinished = true;
        setResultToFinish();
    }

    public void parseBean(VideoParams params) {
        mParams = params;
        if (mParams != null) {

            boolean finish = mParams.mFinish;
            boolean videopass = mParams.mVideopass;

            // Example: finish=false, videopass=false gives a count of 1; either flag true leaves
            // it at 0.
            if (!finish && !videopass) {
                mUnPassSize++;
            }

            exerciseOptions(mParams);
            mView.parseAppEntryPath(mParams, params.cwurl);

            PrintLog.e(TAG, "VideoParams: " + mParams);
        }
    }

    /**
     * 上传学习记录
     */
    public void toUploadStudyRecord(VideoParams params) {
        // Missing params or an item already finished or passed uploads nothing, so retries after a
        // success do nothing.
        boolean f = params == null || params.mFinish || params.mVideopass;
        if (f) return;
        mParams = params;
        final StudyRecordBase.Record recordInstance = StudyRecordBase.getRecordInstance();
        // Fixed duration and position of 1 plus the item's ids form the record handed to
        // LoopRecord.
        recordInstance.mDuration = 1;
        recordInstance.mPosition = 1;
        recordInstance.mId = mParams.recordid;
        recordInstance.mStudentno = mParams.mStudentNo;
        recordInstance.mCwid = mParams.mCwid;
        LoopRecord.loop(recordInstance, new UploadStudyListener(this, params));
    }


    /**
     * Holds the presenter weakly so a pending upload does not keep it alive; once collected,
     * results are dropped. onDefend does not read its flag.
     */
    private static class UploadStudyListener implements DefendHandler.OnDefend {
        private final WeakReference<WebOfficePresenter> mTarget;
        private final VideoParams mParams;

        UploadStudyListener(WebOfficePresenter presenter, VideoParams params) {
            mTarget = new WeakReference<>(presenter);
            this.mParams = params;
        }

        @Override
        public void onDefend(boolean finished) {
            if (mTarget.get() != null) {
                mTarget.get().uploadCwidState(mParams);
            }
        }

        @Override
        public void onError() {
            if (mTarget.get() != null) {
                mTarget.get().uploadCwidStateFailed(mParams);
            }
        }
    }

    private void uploadCwidState(VideoParams params) {
        // Works on the presenter's mParams; the argument is not read.
        if (this.mFinished) return;
        recordStateChange();
        updateCwidState();
        PrintLog.e(TAG, "uploadCwidState");
    }

    private void uploadCwidStateFailed(VideoParams params) {
        if (this.mFinished) return;
        mView.defendFailed();
        PrintLog.e(TAG, "uploadCwidStateFailed");
    }


    /**
     * 判断状态
     * 状态更新
     */
    public void exerciseOptions(VideoParams params) {
        if (params == null) return;
        boolean finished = params.mFinish;
        boolean passed = params.mVideopass;
        mView.showStudyView(finished, passed);

        if (!params.mHasqa) {
            return;
        }

        boolean f = finished || passed;

        if (f) {
            mView.hasqa();
        }
    }

    /**
     * 去答疑 调转答疑页面
     */
    public void toQa() {
        if (mParams == null) return;
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("cwid", mParams.mCwid);
        param.put("pathno", mParams.mPathNo);
        ARouter.getInstance().build("/app/WeexWebActivity")
                .withParcelable("video_params_parcelable", mParams)
                .withBoolean("isQa", true)
                .navigation();
    }


    /**
     * 记录状态变化
     */
    private void recordStateChange() {
        if (mParams == null) {
            return;
        }
        boolean pass = mParams.mVideopass;
        // Completion counts only when the item started unpassed in this screen and is still
        // unpassed at upload time.
        if (mUnPassSize > 0 && !pass) {
            mPreformCompleted = true;
        }
    }

    private void updateCwidState() {
        if (mParams == null) return;
        boolean pass = mParams.mVideopass;
        boolean qa = mParams.mHasqa;
        // Cache is updated only for unpassed items without Q&A. Example: videopass=false,
        // hasqa=true gives no cache update, mVideopass true, mFinish still false, then the hint
        // shows the Q&A variant and the dialog opens.
        boolean upload = !pass && !qa;
        if (upload) {
            sendUpdateMessage();
        }
        mParams.mVideopass = true;
        if (!qa) {
            mParams.mFinish = true;
        }
        if (mView != null) {
            mView.defendSuccess();
        }
    }

    private void sendUpdateMessage() {
        boolean result = AssistCache.updateCwidStateInCache(mParams.mComFrom, mParams.mCwid);
        PrintLog.e(TAG, "sendUpdateMessage: " + result);
    }

    private void setResultToFinish() {
        // E.g. count 1 and completed sends the catalog refresh event plus cwidStudyPass with
        // data=true; an item opened already passed sends nothing.
        boolean r = mPreformCompleted && mUnPassSize > 0;
        if (r) {
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
            ArrayMap<String, Object> param = new ArrayMap<>();
            param.put("data", true);
            /*
             * 代表有变化
             */
            UtilModule.static_sendGlobalMessage("cwidStudyPass", param);
        }
    }
}
