/*
 * Presenter for an audio study page, linking AudioModel, the AudioViewp view and a DefendStudy
 * monitor. toRequest keeps the given VideoParams object and asks the model for data. parse writes
 * the server's flags back onto that same object and sends the audio URL, title and resume position
 * to the view. monitorDefendStudy lazily creates the DefendStudy with this presenter as its
 * callback. DefendStudy then pulls study records through getRecord and reports results through
 * onDefend or onError. Most methods return early until toRequest has set mParams.
 */
package com.quarador.android.ouc.modulemedia.audio;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.defend.DefendStudy;

public final class AudioPresenter extends BasePresenterEx<AudioModel, AudioViewp> implements DefendStudy.DefendStudyCallback {
    private static final String TAG = "AudioPresenter";
    /**
     * Counts the loads in which the item was neither finished nor passed. recordStateChange reads
     * it.
     */
    public int mNoPassSize;
    /**
     * Becomes true once the item was unpassed at some load and was still unpassed when
     * recordStateChange ran. It is never reset here.
     */
    public boolean mPreformCompleted;
    private DefendStudy mDefendStudy;
    private VideoParams mParams;
    /**
     * Largest known playback length, seeded from the cached duration in monitorDefendStudy and
     * raised in getRecord.
     */
    private int mDuration;

    public AudioPresenter() {

    }

    @Override
    protected void init() {

    }

    @Override
    public void notifyFinish() {
        stopDefendStudy();
    }

    /**
     * Does nothing before toRequest or once the item is finished, so mDuration is seeded only when
     * monitoring actually starts.
     */
    public void monitorDefendStudy(int cacheDuration) {
        if (mParams == null || mParams.mFinish) {
            return;
        }
        initDefendStudy();
        mDuration = cacheDuration;
        if (mDefendStudy != null) {
            mDefendStudy.monitor();
        }
    }

    public void preformStart() {
        if (mDefendStudy != null) {
            mDefendStudy.manualPreformStart();
        }
    }

    public void stopDefendStudy() {
        if (mDefendStudy != null) {
            mDefendStudy.stop();
            PrintLog.e(TAG, "stopDefendStudy");
        }
    }

    public void toRequest(VideoParams params) {
        mParams = params;
        mModel.loadData(params, new BaseModel.OnLoadListener<EntityBean>() {
            @Override
            public void onComplete(EntityBean result) {
                parse(result);
            }

            @Override
            public void onFailed(String message) {
                AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }
        });
    }

    @Override
    public StudyRecordBase.Record getRecord() {
        if (mParams != null) {
            StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
            record.mCourseid = mParams.mCourseId;
            record.mCwid = mParams.mCwid;
            record.mPathno = mParams.mPathNo;
            record.mStudentno = mParams.mStudentNo;
            record.mId = mParams.recordid;
            record.mIsSpeed = mParams.mIsSpeed;
            // The recorded duration is never below the position. With mDuration 300, position 320
            // and view duration 310, the first check raises it to 310 and the second raises it to
            // 320.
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
        // Returns null when toRequest has not yet supplied params.
        return null;
    }

    @Override
    public void onDefend(boolean usual) {
        // A false result is ignored.
        if (usual) {
            stopDefendStudy();
            // This call must come before mVideopass is set to true. Otherwise recordStateChange
            // would always see the item as passed and never set mPreformCompleted.
            recordStateChange();
            if (mParams != null) {
                mParams.mVideopass = true;
                // With no quiz, passing the audio also marks the item finished.
                if (!mParams.mHasqa) {
                    mParams.mFinish = true;
                }
            }
            mView.defendSuccess();
        }
    }

    @Override
    public void onError(int errorCode) {
        mView.createUploadDialog(errorCode);
    }

    public void exerciseOptions() {
        if (mParams == null)
            return;
        boolean hasqa = mParams.mHasqa;
        boolean videoPass = mParams.mVideopass;
        boolean isFinish = mParams.mFinish;
        mView.showStudyView(isFinish, videoPass);
        // The quiz entry appears only when the item has a quiz and is already passed or finished.
        if (hasqa && (videoPass || isFinish)) {
            mView.hasqa();
        }
    }

    public void toQa() {
        if (mParams == null)
            return;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cwid", mParams.mCwid);
        params.put("pathno", mParams.mPathNo);
        // Opens the web page in quiz mode and hands over the whole params object as a parcelable.
        ARouter.getInstance().build("/app/WeexWebActivity").withParcelable("video_params_parcelable", mParams).withBoolean("isQa", true).navigation();
    }

    private void initDefendStudy() {
        if (mDefendStudy == null) {
            mDefendStudy = new DefendStudy();
            mDefendStudy.setStudyCallback(this);
        }
    }

    /**
     * Runs only from the toRequest listener, so mParams is already set. The mutations below affect
     * the caller's VideoParams instance.
     */
    private void parse(EntityBean datas) {
        boolean isFinish = datas.getBoolean("isfinish");
        mParams.mFinish = isFinish;
        boolean videoPass = datas.getBoolean("isvideopass");
        PrintLog.e(TAG, "videopass: " + videoPass + " finish: " + isFinish);
        mParams.mVideopass = videoPass;
        mParams.mHasqa = datas.getBoolean("ishasqa");
        mParams.mIsSpeed = datas.getBoolean("isdoublespeed");
        mParams.recordid = datas.getString("recordid");
        // The face-photo settings fall back to false and 0 when the server omits them.
        mParams.isgraphface = datas.getBoolean("isgraphface", false);
        mParams.photographtime = datas.getInt("photographtime", 0);
        mParams.photographnum = datas.getInt("photographnum", 0);
        mParams.photographquency = datas.getString("photographquency");

        // Each unpassed load adds one, so repeated toRequest calls keep accumulating.
        if (!isFinish && !videoPass) {
            mNoPassSize++;
        }
        // The resume position defaults to 0 when the reply has none.
        int record = datas.getInt("position", 0);
        String audioPath = datas.getString("cwurl");
        String audioName = datas.getString("cwcontent");

        mView.parseAudioData(audioPath, audioName, record);
        exerciseOptions();
    }

    public void recordStateChange() {
        if (mParams == null)
            return;
        boolean videoPass = mParams.mVideopass;
        if (mNoPassSize > 0 && !videoPass) {
            mPreformCompleted = true;
        }
    }
}
