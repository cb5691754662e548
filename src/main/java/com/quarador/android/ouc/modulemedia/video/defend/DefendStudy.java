package com.quarador.android.ouc.modulemedia.video.defend;

import android.os.Handler;
import android.os.Message;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.assist.LoopRecord;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;

import java.lang.ref.WeakReference;

/**
 * Drives the periodic study-progress check. Automatic failures count to mMaxDefend (default 3)
 * before onError(0). Failures after a manual start count to mMaxHand (default 2), giving
 * onError(1) below the limit and onError(2) at it.
 */
public final class DefendStudy {
    private static final String TAG = "DefendStudy";
    private int mDefend = 0;
    private int mHand = 0;

    private int mMaxDefend;
    private DefendStudyCallback mStudyCallback;
    private int mMaxHand;

    private boolean mAccessRecord;

    public DefendStudy(int maxDefend, int maxHand) {
        mMaxDefend = maxDefend;
        mMaxHand = maxHand;
        mAccessRecord = false;
    }

    public DefendStudy(DefendStudyCallback studyCallback) {
        this(3, 2);
        mStudyCallback = studyCallback;
    }

    public DefendStudy() {
        this(3, 2);
    }

    public void monitor() {
        // The callback holds this object weakly, so the singleton handler does not keep it alive.
        // Once it is collected, ticks do nothing but still reschedule.
        HandlerCallback callback = new HandlerCallback(this);
        DefendHandler.getInstance().monitor(callback);
    }

    public void start() {
        if (!DefendHandler.getInstance().start(DefendHandler.MSG_LOOPER_DELAY)) {
            PrintLog.e(TAG, "start: false");
        }
    }

    public void stop() {
        DefendHandler.getInstance().stop();
    }

    /**
     * 手动开始
     */
    public void manualPreformStart() {
        // Stops the timer so no automatic tick overlaps, and marks the next result as a manual
        // check.
        stop();
        mAccessRecord = true;
        preformStart();
    }

    private void preformStart() {
        if (mStudyCallback != null) {
            StudyRecordBase.Record record = mStudyCallback.getRecord();
            LoopRecord.loop(record, mOnDefend);
        }
    }

    private void accessRecordIsFalse() {
        mDefend++;
        // With max 3, the third automatic failure in a row stops the loop, clears the counters and
        // switches later failures to manual counting.
        if (mDefend >= mMaxDefend) {
            stop();
            reset();
            if (mStudyCallback != null) {
                mStudyCallback.onError(0);
            }
            // The loop stays stopped until a manual start succeeds.
            mAccessRecord = true;
        }
    }

    private void accessRecordIsTrue() {
        mHand++;
        if (mHand >= mMaxHand) {
            reset();
            if (mStudyCallback != null) {
                mStudyCallback.onError(2);
            }
        } else {
            if (mStudyCallback != null) {
                mStudyCallback.onError(1);
            }
        }
    }

    private void reset() {
        mDefend = 0;
        mHand = 0;
    }

    private static final class HandlerCallback implements Handler.Callback {

        private WeakReference<DefendStudy> mDefendStudy;

        public HandlerCallback(DefendStudy defendStudy) {
            mDefendStudy = new WeakReference<>(defendStudy);
        }

        @Override
        public boolean handleMessage(Message msg) {
            DefendStudy study = mDefendStudy.get();
            if (study != null) {
                study.preformStart();
                return true;
            }
            return true;
        }
    }

    public interface DefendStudyCallback {

        /**
         * @param type 0: 自动检测多次失败; 1: 手动检测失败; 2: 手动检测多次失败
         */
        void onError(int type);

        StudyRecordBase.Record getRecord();

        void onDefend(boolean isOnDefend);
    }

    private DefendHandler.OnDefend mOnDefend = new DefendHandler.OnDefend() {

        @Override
        public void onDefend(boolean isFull) {
            if (isFull) {
                // A finished video ends checking: the flag is cleared and the timer stopped.
                mAccessRecord = false;
                stop();
            }
            if (mStudyCallback != null) {
                mStudyCallback.onDefend(isFull);
            }
            // A manual check that succeeded without finishing resumes automatic checks after the
            // 60 s delay.
            if (mAccessRecord && !isFull) {
                mAccessRecord = false;
                start();
            }

            // Any successful reply clears both failure counters.
            reset();
        }

        @Override
        public void onError() {
            if (mAccessRecord) {
                accessRecordIsTrue();
            } else {
                accessRecordIsFalse();
            }
        }
    };

    public void setStudyCallback(DefendStudyCallback studyCallback) {
        mStudyCallback = studyCallback;
    }
}
