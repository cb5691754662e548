/*
 * Keeps one process-wide timer on the main looper and forwards each tick to a single registered
 * Handler.Callback. monitor stores the callback and schedules an immediate tick. Each tick calls
 * the callback and re-posts itself 60 s later, so the loop keeps running until stop removes every
 * pending message. start reschedules after a given delay, but it refuses and returns false while
 * no callback has been registered.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public final class DefendHandler {

    /**
     * 60s检测
     */
    public static final int MSG_LOOPER_DELAY = 60 * 1000;
    private static final int MSG_LOOPER_START = 0;

    private static final String TAG = "DefendHandler";
    private DefendH mHandler;
    private Handler.Callback mCallback;

    private DefendHandler() {
        mHandler = new DefendH();
    }

    public static DefendHandler getInstance() {
        return AssistInstance.mDefendHandler;
    }

    public void monitor(Handler.Callback callback) {
        mCallback = callback;
        start(MSG_LOOPER_START);
    }

    /**
     * @param delay 延迟毫秒数
     * @return 结果
     */
    public boolean start(int delay) {
        // Clearing first leaves at most one pending tick, so repeated start calls restart the
        // countdown instead of stacking parallel loops.
        stop();
        PrintLog.e(TAG, "start");
        if (mCallback != null && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_LOOPER_START, delay);
            return true;
        }
        PrintLog.e(TAG, "start false");
        return false;
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        PrintLog.e(TAG, "stop");
    }

    public interface OnDefend {
        /**
         *
         * @param isFull 是否看完
         */
        void onDefend(boolean isFull);

        void onError();
    }

    private class DefendH extends Handler {

        public DefendH() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCallback != null) {
                mCallback.handleMessage(msg);
            }
            // The next tick is posted even when no callback is set, so only stop ends the loop.
            sendEmptyMessageDelayed(MSG_LOOPER_START, MSG_LOOPER_DELAY);
        }
    }

    /**
     * Holder-class idiom: the instance is built on the first getInstance call, and class
     * initialisation guarantees it is built once.
     */
    private static class AssistInstance {
        private static final DefendHandler mDefendHandler = new DefendHandler();
    }
}
