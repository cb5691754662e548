/*
 * Drives a PDF courseware screen and records study progress for it. toDispatchLoad either reuses a
 * known PDF URL or calls a web service whose result parseBean copies into mParams, shows ads or
 * study options, then opens a local downloaded file or downloads the stream on a small shared
 * pool. The downloaded stream comes back as a message through PDFHandler into
 * loadPDFResourceResult. Separately, toUploadStudyRecord starts a record upload whose outcome
 * UploadStudyListener routes to uploadCwidState or uploadCwidStateFailed, which update cached pass
 * state and the view. setFinished makes late network callbacks do nothing and may broadcast a
 * catalog refresh.
 */
package com.quarador.android.ouc.modulemedia.pdf;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.db.DBDAO;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.assist.LoopRecord;
import com.quarador.android.ouc.modulemedia.dispatch.DispatchBbStudy;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.pdf.loadpdf.LoadPDFStream;
import com.quarador.android.ouc.modulemedia.video.cache.AssistCache;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;
import com.solmera.app.module.UtilModule;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PDFPresenter extends BasePresenter<PDFViewp> {

    private static final String TAG = "PDFPresenter";
    /**
     * Shared by every presenter instance, so PDF downloads from all screens compete for its
     * threads.
     */
    private static final ThreadPoolExecutor sThreadPool;
    /**
     * Created with the Handler constructor that takes no Looper, so the presenter must be built on
     * a thread that has one, normally the main thread.
     */
    private final PDFHandler mUIHandler = new PDFHandler(this);
    private VideoParams mParams;
    private String mCurPDFUrl;
    private boolean mFinished;
    private boolean mPreformCompleted;
    /**
     * Counts loads whose item was neither finished nor passed. Together with mPreformCompleted, it
     * decides whether finishing broadcasts a refresh.
     */
    private int mUnPassSize;

    static {
        // With zero core threads, tasks first queue behind a single worker; extra threads, up to
        // 3, start only once 20 tasks are waiting. Any task arriving when 3 run and 20 wait is
        // dropped silently by DiscardPolicy, and then no result message is sent.
        sThreadPool = new ThreadPoolExecutor(0, 3, 2L, TimeUnit.MINUTES, new ArrayBlockingQueue(20), new ThreadPoolExecutor.DiscardPolicy());
    }

    public PDFPresenter() {
    }

    @Override
    protected void init() {
    }

    /**
     * mFinished must be set before the refresh check so pending network callbacks see it and stop
     * touching the view.
     */
    public void setFinished() {
        this.mFinished = true;
        setResultToFinish();
    }

    private void clearCurrentPDFUrl() {
        this.mCurPDFUrl = "";
    }

    /**
     * 跳转问答
     */
    public void toQa() {
        // Nothing is navigated to until a load has set mParams.
        if (mParams == null) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cwid", mParams.mCwid);
        params.put("pathno", mParams.mPathNo);
        // The whole current mParams is handed to the QA route as a parcelable extra.
        ARouter.getInstance().build("/app/WeexWebActivity")
                .withParcelable("video_params_parcelable", mParams)
                .withBoolean("isQa", true)
                .navigation();
    }

    public void dispatchStudy(VideoParams params) {
        if (params != null) {
            DispatchBbStudy.dispatchStudyAndEntry(mContext, params);
        }
    }

    /**
     * 上传学习记录
     */
    public void toUploadStudyRecord(VideoParams params) {
        // Items that are already finished or passed are not uploaded again.
        if (params == null || params.mFinish || params.mVideopass) {
            return;
        }
        StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
        // The record is sent with duration and position both set to 1.
        record.mDuration = 1;
        record.mPosition = 1;
        record.mId = params.recordid;
        record.mStudentno = params.mStudentNo;
        record.mCwid = params.mCwid;
        // The listener keeps this params object so that, when the upload ends, the presenter can
        // tell whether the screen still shows the same item.
        LoopRecord.loop(record, new UploadStudyListener(this, params));
    }

    public void toDispatchLoad(VideoParams params) {
        if (null == params) {
            return;
        }
        // The dialog is shown before either path, so every path must end in rendering or a loading
        // error.
        mView.showLoadingDialog();
        // When the item is unchanged, the old mParams and the remembered URL are kept. mCurPDFUrl
        // is cleared after a successful render but kept after a failed download. So a retry after
        // failure downloads again without calling the service, while a reload after success calls
        // the service again.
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
     * Called inside a try block in requestPDFUrl's success callback. A null result bean throws on
     * the first read, and that handler turns it into a loading error.
     */
    private void parseBean(EntityBean entity) {
        if (mParams != null) {
            boolean isfinish = entity.getBoolean("isfinish", false);
            boolean isvideopass = entity.getBoolean("isvideopass", false);
            mParams.recordid = entity.getString("recordid", "");
            mParams.mFinish = isfinish;
            mParams.mVideopass = isvideopass;
            mParams.mHasqa = entity.getBoolean("ishasqa", false);
            mParams.isgraphface = entity.getBoolean("isgraphface", false);
            mParams.photographtime = entity.getInt("photographtime", 0);
            mParams.photographnum = entity.getInt("photographnum", 0);
            mParams.photographquency = entity.getString("photographquency");
            // Repeated loads of an unpassed item each add one, so the count can exceed 1.
            if (!isfinish && !isvideopass) {
                mUnPassSize++;
            }
            EntityBean adEntity = entity.getBean("ads");
            // Study options are shown only when the response has no ads; otherwise the view gets
            // the ad content instead.
            if (null == adEntity) {
                exerciseOptions(mParams);
            } else {
                mView.loadAdContent(adEntity);
            }
            // A downloaded local copy is preferred. cwurl is stored in mCurPDFUrl only when the
            // stream must be fetched over the network.
            InputStream inputStream = checkPDFLocation(mParams.mCourseId, mParams.mCwid);
            if (null != inputStream) {
                mView.toRenderingPDFStream(inputStream);
            } else {
                mCurPDFUrl = entity.getString("cwurl", "");
                PrintLog.e(TAG, "videourl： " + mCurPDFUrl);
                loadPDFStream(mCurPDFUrl);
            }
            PrintLog.e(TAG, "VideoParams: " + mParams);
        }
    }

    private void loadPDFStream(String url) {
        sThreadPool.execute(new LoadPDFStream(mUIHandler, url));
    }

    private void requestPDFUrl(VideoParams params) {
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("courseid", params.mCourseId);
        paramsBean.set("studentno", params.mStudentNo);
        paramsBean.set("cwid", params.mCwid);
        paramsBean.set("pathno", params.mPathNo);
        paramsBean.set("isprestudy", params.isprestudy);
        LoadData.callWeexService("studyGetTrainVideoData", paramsBean, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String code, String method, Object obj) {
                if (mFinished) {
                    return;
                }
                if (!(obj instanceof EntityBean)) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    mView.showLoadingError();
                    return;
                }
                EntityBean entity = (EntityBean) obj;
                // Only resultstate 1 counts as success; any other value shows the server's
                // resultdesc as a toast.
                int resultstate = entity.getInt("resultstate").intValue();
                if (resultstate != 1) {
                    AlertUtil.showToast(entity.getString("resultdesc"));
                    mView.showLoadingError();
                    return;
                }
                // Parsing failures are logged and shown as a loading error.
                try {
                    EntityBean resultbean = entity.getBean("result");
                    parseBean(resultbean);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                    mView.showLoadingError();
                }
            }

            @Override
            public void onError(String code, String method, LoadDataManagerFather.ResultType type) {
                if (mFinished) {
                    return;
                }
                mView.showLoadingError();
            }

            @Override
            public void onFinished(String code, String method) {
            }
        });
    }

    /**
     * 检测用户是否订购此课程
     */
    public void toCheckOrder(final VideoParams params, final boolean isPDF) {
        if (null == params) {
            return;
        }

        EntityBean param = CacheBean.paramsBean();
        param.set("courseid", params.mCourseId);
        param.set("studentno", params.mStudentNo);
        param.set("bfindex", params.bfindex);
        LoadData.callWeexService("studyH5_searchGrouppatholByBfIndex", param, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String code, String method, Object obj) {
                if (mFinish) {
                    return;
                }
                if (!(obj instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_exception));
                    return;
                }
                EntityBean entity = (EntityBean) obj;
                int resultstate = entity.getInt("resultstate").intValue();
                if (resultstate != 1) {
                    mView.showToast(entity.getString("resultdesc"));
                    return;
                }
                // Exceptions thrown by the view while handling the check are only logged.
                try {
                    mView.toCheckOrder(params, isPDF);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String code, String method, LoadDataManagerFather.ResultType type) {
                if (mFinish) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String code, String method) {
            }
        });
    }

    private void loadPDFResourceResult(InputStream stream) {
        if (null == stream) {
            mView.showLoadingError();
        } else {
            // Clearing the URL after a good stream means the next load of this item asks the
            // service again.
            clearCurrentPDFUrl();
            mView.toRenderingPDFStream(stream);
        }
    }

    public void exerciseOptions(VideoParams params) {
        if (null == params) {
            return;
        }
        // showStudyView is always called. The QA view is shown only when the item has QA and is
        // already finished or passed. For example, mHasqa true, mFinish false and mVideopass true
        // calls hasqa.
        boolean videoFinish = params.mFinish;
        boolean videoPass = params.mVideopass;
        mView.showStudyView(videoFinish, videoPass);
        if (!params.mHasqa) {
            return;
        }
        if (videoFinish || videoPass) {
            mView.hasqa();
        }
    }

    /**
     * Must run before updateCwidState marks the item passed. It records that an item counted as
     * unpassed was passed while this screen was open.
     */
    private void recordStateChange() {
        if (mParams == null) {
            return;
        }
        boolean cwidState = mParams.mVideopass;
        if (mUnPassSize > 0 && !cwidState) {
            mPreformCompleted = true;
        }
    }

    private void updateCwidState() {
        if (mParams == null) {
            return;
        }
        boolean state = mParams.mVideopass;
        boolean qaState = mParams.mHasqa;
        // The cache is updated only for an item that was not yet passed and has no QA. With QA,
        // the item is marked passed but not finished, since QA remains.
        boolean preformUpdate = !state && !qaState;
        if (preformUpdate) {
            sendUpdateMessage();
        }
        mParams.mVideopass = true;
        if (!qaState) {
            mParams.mFinish = true;
        }
        if (mView != null) {
            mView.defendSuccess();
        }
    }

    private void sendUpdateMessage() {
        String comFrom = mParams.mComFrom;
        String cwid = mParams.mCwid;
        boolean update = AssistCache.updateCwidStateInCache(comFrom, cwid);
        PrintLog.e(TAG, "sendUpdateMessage: " + update);
    }

    private void setResultToFinish() {
        // Both events are sent only when this screen saw an unpassed item become passed.
        boolean preformCompleted = mPreformCompleted;
        boolean unPassSize = mUnPassSize > 0;
        if (preformCompleted && unPassSize) {
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("data", true);
            UtilModule.static_sendGlobalMessage("cwidStudyPass", map);
        }
    }

    /**
     * Returns null when the item is not downloaded for the current user, has no cache row, or the
     * file cannot be opened. A returned stream passes to the view for rendering.
     */
    private InputStream checkPDFLocation(String courseId, String cwid) {
        String userid = UserInfor.getInstance().getUserid();
        boolean downloaded = FileUtil.isHasDownloaded(mContext, userid, cwid);
        if (!downloaded) {
            return null;
        }
        EntityBean paramsBean = DBDAO.getInstance().getLocalVideoCachePath(courseId, cwid);
        if (null != paramsBean) {
            try {
                String path = paramsBean.getString("cachepath");
                return new FileInputStream(path);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        return null;
    }

    private boolean unChangeParams(VideoParams params) {
        // False whenever no params are loaded yet. Two null ids count as the same item.
        return mParams != null && TextUtils.equals(params.mCwid, mParams.mCwid);
    }

    private void uploadCwidState(VideoParams params) {
        if (mFinished) {
            return;
        }
        // Runs before updateCwidState, because that method sets mVideopass to true, which
        // recordStateChange reads.
        recordStateChange();
        // If the user moved to another item during the upload, only the cache is updated and the
        // view is left alone.
        if (unChangeParams(params)) {
            updateCwidState();
        } else {
            sendUpdateMessage();
        }
        PrintLog.e(TAG, "uploadCwidState");
    }

    private void uploadCwidStateFailed(VideoParams params) {
        if (mFinished) {
            return;
        }
        // A failure is reported to the view only while the uploaded item is still the one shown.
        if (unChangeParams(params)) {
            mView.defendFailed();
        }
        PrintLog.e(TAG, "uploadCwidStateFailed");
    }

    private static class UploadStudyListener implements DefendHandler.OnDefend {

        /**
         * A weak reference so a pending upload does not keep a closed presenter alive; callbacks
         * arriving after collection are dropped.
         */
        private final WeakReference<PDFPresenter> mTarget;
        private final VideoParams mParams;

        UploadStudyListener(PDFPresenter target, VideoParams params) {
            this.mTarget = new WeakReference<>(target);
            this.mParams = params;
        }

        @Override
        public void onDefend(boolean success) {
            if (mTarget.get() != null) {
                mTarget.get().uploadCwidState(this.mParams);
            }
        }

        @Override
        public void onError() {
            if (mTarget.get() != null) {
                mTarget.get().uploadCwidStateFailed(this.mParams);
            }
        }
    }

    public static class PDFHandler extends Handler {

        /**
         * Message codes posted by the download task: -1 for failure, 0 for success with the stream
         * in obj.
         */
        public static final int GET_INPUT_FAILE = -1;
        public static final int GET_INPUT_SUCCESS = 0;
        private final WeakReference<PDFPresenter> mTarget;

        private PDFHandler(PDFPresenter target) {
            this.mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_INPUT_FAILE:
                    if (mTarget.get() != null) {
                        mTarget.get().loadPDFResourceResult(null);
                    }
                    break;
                case GET_INPUT_SUCCESS:
                    if (mTarget.get() != null) {
                        // A success message must carry an InputStream in obj, or this cast throws.
                        InputStream object = (InputStream) msg.obj;
                        mTarget.get().loadPDFResourceResult(object);
                    }
                    break;
            }
        }
    }
}
