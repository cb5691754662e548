/*
 * Loads a PDF courseware and records study progress for it. toDispatchLoad reuses a remembered PDF
 * URL for the same cwid, or else requests "bbt_course_getVideoData". parseBean copies the reply's
 * flags into mParams and then opens a downloaded local file, or starts a LoadPDFStream task on a
 * small shared pool whose result comes back through PDFHandler to loadPDFResourceResult.
 * toUploadStudyRecord sends a fixed record through LoopRecord, and UploadStudyListener routes the
 * outcome to uploadCwidState or uploadCwidStateFailed, which change pass state only while the same
 * cwid is still loaded. Once setFinished runs, every callback stops touching the view.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.db.DBDAO;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.exercises.ExercisesActivity2;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.PDFViewp;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.LoadPDFStream;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study.LoopRecord;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.DispatchBbStudy;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.StudyRecordBase;
import com.quarador.android.ouc.modulestudy.educontinuing.assist.AssistCache;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PDFPresenter extends BasePresenter<PDFViewp> {
    private static final String TAG = "PDFPresenter";

    private VideoParams mParams;

    /**
     * Counts replies whose courseware was neither finished nor passed; together with
     * mPreformCompleted it decides the activity result.
     */
    private int mUnPassSize;

    /**
     * Once set by setFinished, the service callbacks and upload callbacks return without calling
     * the view.
     */
    private boolean mFinished;

    private boolean mPreformCompleted;

    /**
     * Kept after a failed stream load so that a retry on the same cwid skips the service call. It
     * is cleared after a successful load or when the cwid changes.
     */
    private String mCurPDFUrl;

    /**
     * Built with Handler's default constructor, so it is bound to the looper of whichever thread
     * constructs the presenter.
     */
    private final PDFHandler mUIHandler = new PDFHandler(this);

    /**
     * With zero core threads, a task is queued and a single worker drains the queue in order. A
     * second and third thread start only once 20 tasks are waiting, and anything beyond that is
     * discarded without any callback.
     */
    private static final ThreadPoolExecutor sThreadPool = new ThreadPoolExecutor(0, 3,
            2L, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(20),
            new ThreadPoolExecutor.DiscardPolicy());

    @Override
    protected void init() {

    }

    /**
     * The flag is set first, so no upload or load callback can change state after the activity
     * result has been decided.
     */
    public void setFinished() {
        mFinished = true;
        setResultToFinish();
    }

    private void clearCurrentPDFUrl() {
        mCurPDFUrl = "";
    }

    public void toQa() {
        if (mParams == null) return;
        Intent intent = new Intent(mContext, ExercisesActivity2.class);
        intent.putExtra("video_params_parcelable", mParams);
        mContext.startActivity(intent);
    }

    public void dispatchStudy(VideoParams params) {
        if (params == null) return;
        DispatchBbStudy.dispatchStudyAndEntry(mContext, params);
    }

    /**
     * Does nothing for courseware that is already finished or passed. Position and duration are
     * both set to 1, and the listener captures these params so the reply can be compared with
     * whichever cwid is current by then.
     */
    public void toUploadStudyRecord(VideoParams params) {
        if (params == null || params.mFinish || params.mVideopass) return;

        StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
        record.mDuration = 1;
        record.mPosition = 1;
        record.mId = params.recordid;
        record.mStudentno = params.mStudentNo;
        record.mCwid = params.mCwid;
        LoopRecord.loop(record, new UploadStudyListener(this, params));
    }

    /**
     * For the same cwid, the stored mParams object is kept and the argument is ignored. A
     * different cwid replaces it and forgets the URL. For example, a retry after a failed stream
     * load reuses mCurPDFUrl and does not go back to the network.
     */
    public void toDispatchLoad(VideoParams params) {
        if (params == null) return;
        mView.showLoadingDialog();

        if (!unChangeParams(params)) {
            mParams = params;
            clearCurrentPDFUrl();
        }

        if (!TextUtils.isEmpty(mCurPDFUrl)) {
            loadPDFStream(mCurPDFUrl);
        } else {
            requestPDFUrl(params);
        }
    }

    /**
     * A downloaded local copy is preferred over the URL; in that case mCurPDFUrl stays empty, so a
     * later dispatch asks the service again.
     */
    private void parseBean(EntityBean bean) {
        if (mParams == null) return;

        boolean isfinish = bean.getBoolean("isfinish", false);
        boolean isvideopass = bean.getBoolean("isvideopass", false);
        mParams.recordid = bean.getString("recordid", "");
        mParams.mFinish = isfinish;
        mParams.mVideopass = isvideopass;
        mParams.mHasqa = bean.getBoolean("ishasqa", false);

        if (!isfinish && !isvideopass) {
            mUnPassSize++;
        }

        EntityBean ads = bean.getBean("ads");
        if (ads == null) {
            exerciseOptions(mParams);
        } else {
            mView.loadAdContent(ads);
        }

        // The stream returned here is passed to the view and is not closed in this class.
        InputStream inputStream = checkPDFLocation(mParams.mCourseId, mParams.mCwid);
        if (inputStream != null) {
            mView.toRenderingPDFStream(inputStream);
        } else {
            mCurPDFUrl = bean.getString("videourl", "");
            PrintLog.e(TAG, "videourl： " + mCurPDFUrl);
            loadPDFStream(mCurPDFUrl);
        }

        PrintLog.e(TAG, "VideoParams: " + mParams);
    }

    /**
     * The result comes back on mUIHandler, so loadPDFResourceResult always runs on that handler's
     * thread.
     */
    private void loadPDFStream(String url) {
        sThreadPool.execute(new LoadPDFStream(mUIHandler, url));
    }

    private void requestPDFUrl(VideoParams params) {
        EntityBean contentBean = CacheBean.paramsBean();
        contentBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        contentBean.set("courseid", params.mCourseId);
        contentBean.set("studentno", params.mStudentNo);
        contentBean.set("cwid", params.mCwid);
        contentBean.set("pathno", params.mPathNo);
        contentBean.set("isdownload", "2");
        contentBean.set("comfrom", "Android");

        EntityBean params0 = CacheBean.requestParams(contentBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                "bbt_course_getVideoData", params0, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String servicename, String method, Object bs) {
                        if (mFinished) return;

                        if (!(bs instanceof EntityBean)) {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            mView.showLoadingError();
                            return;
                        }

                        EntityBean data = (EntityBean) bs;
                        int resultstate = data.getInt("resultstate");
                        if (resultstate != 1) {
                            AlertUtil.showToast(data.getString("resultdesc"));
                            mView.showLoadingError();
                            return;
                        }

                        try {
                            EntityBean result = data.getBean("result");
                            parseBean(result);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                            mView.showLoadingError();
                        }
                    }

                    @Override
                    public void onFinished(String servicename, String method) {

                    }

                    @Override
                    public void onError(String servicename, String method, Throwable throwable, boolean isOnCallback) {
                        if (!mFinished) {
                            mView.showLoadingError();
                        }
                    }
                });
    }

    /**
     * A null stream means the load failed, and the URL is kept for a retry. On success the URL is
     * cleared, so the next dispatch fetches fresh data.
     */
    private void loadPDFResourceResult(InputStream inputStream) {
        if (inputStream == null) {
            mView.showLoadingError();
        } else {
            clearCurrentPDFUrl();
            mView.toRenderingPDFStream(inputStream);
        }
    }

    /**
     * The study view always reflects both flags, but the exercise entry appears only when
     * exercises exist and the courseware is finished or passed.
     */
    public void exerciseOptions(VideoParams params) {
        if (params == null) return;

        boolean isfinish = params.mFinish;
        boolean isvideopass = params.mVideopass;

        mView.showStudyView(isfinish, isvideopass);

        if (!params.mHasqa) return;
        if (isfinish || isvideopass) {
            mView.hasqa();
        }
    }

    /**
     * Must run before updateCwidState in uploadCwidState, because that method sets mVideopass to
     * true.
     */
    private void recordStateChange() {
        if (mParams == null) return;

        boolean videopass = mParams.mVideopass;
        if (mUnPassSize > 0 && !videopass) {
            mPreformCompleted = true;
        }
    }

    /**
     * Courseware with exercises is marked video-passed but not finished, because its exercises
     * remain. Courseware without exercises becomes finished as well.
     */
    private void updateCwidState() {
        if (mParams == null) return;

        boolean videopass = mParams.mVideopass;
        boolean ishasqa = mParams.mHasqa;
        if (!videopass && !ishasqa) {
            sendUpdateMessage();
        }
        mParams.mVideopass = true;

        if (!ishasqa) {
            mParams.mFinish = true;
        }

        if (mView != null) {
            mView.defendSuccess();
        }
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
     * Requires mContext to be an Activity. It returns result code 102 with a true flag only if an
     * unpassed courseware reached a successful upload during this screen.
     */
    private void setResultToFinish() {
        boolean completedUnpassed = mPreformCompleted && mUnPassSize > 0;
        if (completedUnpassed) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", true);
            ((Activity) mContext).setResult(102, intent);
        }
    }

    /**
     * Returns null when the cwid is not marked as downloaded, when no cache path is stored for it,
     * or when opening the file throws.
     */
    private InputStream checkPDFLocation(String courseid, String cwid) {
        boolean downloaded = FileUtil.isHasDownloaded(mContext, UserInfor.getInstance().getUserid(), cwid);
        if (!downloaded) return null;

        EntityBean localVideoCachePath = DBDAO.getInstance().getLocalVideoCachePath(courseid, cwid);
        if (localVideoCachePath != null) {
            try {
                return new FileInputStream(localVideoCachePath.getString("cachepath"));
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        return null;
    }

    /**
     * Always false while mParams is null; TextUtils.equals treats two null cwids as equal.
     */
    private boolean unChangeParams(VideoParams params) {
        return mParams != null && TextUtils.equals(params.mCwid, mParams.mCwid);
    }

    /**
     * When the user has moved to another cwid, only sendUpdateMessage runs, and the view's pass
     * state is left unchanged.
     */
    private void uploadCwidState(VideoParams params) {
        if (mFinished) return;

        recordStateChange();

        if (unChangeParams(params)) {
            updateCwidState();
        } else {
            sendUpdateMessage();
        }
        PrintLog.e(TAG, "uploadCwidState");
    }

    /**
     * The failure reaches the view only if the failed record belongs to the courseware currently
     * shown.
     */
    private void uploadCwidStateFailed(VideoParams params) {
        if (mFinished) return;
        if (unChangeParams(params)) {
            mView.defendFailed();
        }
        PrintLog.e(TAG, "uploadCwidStateFailed");
    }

    /**
     * The weak reference means a pending message does not keep the presenter alive; a message that
     * arrives after it is collected is dropped.
     */
    public static class PDFHandler extends Handler {

        /**
         * The only message codes this handler acts on; any other what value is ignored.
         */
        public static final int GET_INPUT_SUCCESS = 0x00;
        public static final int GET_INPUT_FAILE = -0x01;

        private final WeakReference<PDFPresenter> mTarget;

        private PDFHandler(PDFPresenter presenter) {
            mTarget = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_INPUT_SUCCESS:
                    if (mTarget.get() != null) {
                        mTarget.get().loadPDFResourceResult((InputStream) msg.obj);
                    }
                    break;
                case GET_INPUT_FAILE:
                    if (mTarget.get() != null) {
                        mTarget.get().loadPDFResourceResult(null);
                    }
                    break;
            }
        }

    }

    /**
     * onDefend ignores its boolean argument, so any completed upload is treated as a success for
     * the captured params.
     */
    private static class UploadStudyListener implements DefendHandler.OnDefend {
        private final WeakReference<PDFPresenter> mTarget;
        private final VideoParams mParams;

        UploadStudyListener(PDFPresenter presenter, VideoParams params) {
            mTarget = new WeakReference<>(presenter);
            mParams = params;
        }

        @Override
        public void onDefend(boolean defend) {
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
