/*
 * Chooses what the reader screen shows from a courseware item's study flags, and uploads a study
 * record once the user has read far enough. parseBean counts an item that is neither finished nor
 * passed, then shows the matching state. toUploadStudyRecord gives a one-unit record to
 * LoopRecord, and the result comes back through UploadStudyListener. On success the params are
 * marked passed, and also finished when there are no questions, and the view is told. On failure
 * the view shows its retry dialog. setFinished stops later callbacks and, if an unpassed item was
 * completed here, sends refresh events to the catalog.
 */
package com.quarador.android.ouc.modulemedia.tbs.ui;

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

public class SplatTbsReaderPresenter extends BasePresenter<SplatTbsReaderViewp> {

    private static final String TAG = "SplatTbsReaderPresenter";

    private VideoParams mParams; //视频参数对象
    /**
     * Incremented by parseBean for an item that is neither finished nor passed; setResultToFinish
     * needs it above zero.
     */
    private int mUnPassSize; //未通过的课件数
    private boolean mFinished;

    /**
     * Set by recordStateChange only while the video was still unpassed, so it marks a pass earned
     * on this screen.
     */
    private boolean mPreformCompleted; //是否操作完成

    public void setFinished() {
        mFinished = true;
        // Completion events go out here, when the screen ends, not at the moment the upload
        // succeeds.
        setResultToFinish();
    }

    @Override
    protected void init() {

    }

    public void parseBean(VideoParams paramsBean) {
        mParams = paramsBean;
        if (mParams != null) {
            boolean isFinish = mParams.mFinish;
            boolean isVideoPass = mParams.mVideopass;
            if (!(isFinish || isVideoPass)) {
                mUnPassSize++;
            }

            exerciseOptions(mParams);
            PrintLog.e(TAG, "VideoParams: " + mParams);
        }
    }

    public void toUploadStudyRecord(VideoParams params) {
        if (params == null) return;
        // Items already finished or passed upload nothing, so a retry or a late page change cannot
        // record twice.
        if (params.mFinish || params.mVideopass) return;
        mParams = params;
        StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
        // The record carries a fixed duration and position of 1 together with the record id,
        // student number and courseware id.
        record.mDuration = 1;
        record.mPosition = 1;
        //添加 recordid 标识
        record.mId = params.recordid;
        record.mStudentno = params.mStudentNo;
        record.mCwid = params.mCwid;

        LoopRecord.loop(record, new UploadStudyListener(this, params));
    }

    private void uploadCwidState(VideoParams params) {
        if (mFinished) return;
        // recordStateChange must run before updateCwidState, because updateCwidState sets
        // mVideopass to true, after which completion would never be marked.
        recordStateChange();
        updateCwidState();
        PrintLog.e(TAG, "uploadCwidState");
    }

    private void uploadCwidStateFailed(VideoParams params) {
        if (mFinished) return;
        mView.defendFailed();
        PrintLog.e(TAG, "uploadCwidStateFailed");
    }

    public void exerciseOptions(VideoParams params) {
        if (params == null) return;
        boolean isFinish = params.mFinish;
        boolean isVideoPass = params.mVideopass;
        mView.showStudyView(isFinish, isVideoPass);
        // Without questions only the hint changes; with questions the dialog opens once the item
        // is finished or passed.
        if (!params.mHasqa) return;
        if (isFinish || isVideoPass) {
            mView.hasqa();
        }
    }

    public void toQa() {
        if (mParams == null) return;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cwid", mParams.mCwid);
        params.put("pathno", mParams.mPathNo);
        // Opens the question page with the current params and isQa set to true.
        ARouter.getInstance().build("/app/WeexWebActivity").withParcelable("video_params_parcelable", mParams).withBoolean("isQa", true).navigation();

    }

    private void recordStateChange() {
         /*
        区分当前状态
         */
        if (mParams == null) return;
        boolean alreadyPassVideo = mParams.mVideopass; //已经通过视频了
        if (mUnPassSize > 0 && !alreadyPassVideo) {
            //表明已经执行完成了
            mPreformCompleted = true;
        }
    }

    private void updateCwidState() {
        if (mParams == null) return;
        boolean alreadyPassVideo = mParams.mVideopass;
        boolean isHasqa = mParams.mHasqa;
        // The cached courseware state is updated only when the video had not passed before and the
        // item has no questions.
        boolean needSendMessage = !alreadyPassVideo && !isHasqa;
        if (needSendMessage) {
            sendUpdateMessage();
        }
        // Changes the params in place; the activity holds this same object, so its next
        // exerciseOptions call sees the new flags.
        mParams.mVideopass = true;
        if (!isHasqa) {
            mParams.mFinish = true;
        }
        if (mView != null) {
            mView.defendSuccess();
        }
    }

    private void sendUpdateMessage() {
        PrintLog.e(TAG, "sendUpdateMessage: " + AssistCache.updateCwidStateInCache(mParams.mComFrom, mParams.mCwid));
    }

    private void setResultToFinish() {
        boolean actFinish = true;
        // Events are sent only when a pass was completed here and an unpassed item was counted;
        // e.g. an item already passed when the screen opened leaves mUnPassSize at 0, so nothing
        // is sent.
        if (!mPreformCompleted) {
            actFinish = false;
        } else {
            if (mUnPassSize <= 0) {
                actFinish = false;
            }
        }
        if (actFinish) {
            /*
            全部都完成了   发送信息  回去课程界面  刷新数据
             */
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
            /*
             * 记录课件学习通过 用于标记异步刷新数据 所有MAP类型发送
             */
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("data", true);
            UtilModule.static_sendGlobalMessage("cwidStudyPass", params);
        }

    }


    private static class UploadStudyListener implements DefendHandler.OnDefend {

        /**
         * The weak reference lets the presenter be collected while LoopRecord still holds this
         * listener; callbacks that arrive after that do nothing.
         */
        private final WeakReference<SplatTbsReaderPresenter> mTarget;
        private final VideoParams mParams;

        UploadStudyListener(SplatTbsReaderPresenter presenter, VideoParams params) {
            mTarget = new WeakReference<>(presenter);
            mParams = params;
        }

        @Override
        public void onDefend(boolean isStudyFinish) {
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
}
