/*
 * Polls heap use on a background HandlerThread and reports to the main thread when it is high.
 * start posts a check to the background MemoryHandler after a three-minute delay. Each check
 * compares used heap with 80% of the maximum, posts to this main-looper handler when that is
 * reached, and re-posts itself, so checks repeat until stop clears both queues and quits the
 * thread. start and stop are serialized on the class lock, and a start after a stop builds a fresh
 * thread.
 */
package com.quarador.android.ouc.modulebase.tools.mmanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * <p>
 * 定时检测内存使用情况,当超过设定值时,
 * 在主线程通过{@link #handleMessage(Message)}通知回调开始内存回收
 * </p>
 */

public final class MMemory extends Handler {
    private static final String TAG = "MMemory";
    private MemoryHandler mThreadHandler;
    private HandlerThread mThread;
    private final UpdataMemoryUseState mUseState;
    private static final int DELAY_TIME = 3 * 60 * 1000;
    private boolean mStarted;


    public MMemory(UpdataMemoryUseState state) {
        // Bound to the main looper, so onMemoryChange always runs on the UI thread.
        super(Looper.getMainLooper());
        this.mUseState = state;
        mThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        mThread.setDaemon(true);
        mThread.start();
        mThreadHandler = new MemoryHandler(this);
    }


    public void start() {
        synchronized (MMemory.class) {
            if (!mStarted) {
                // Clears any leftover check so that only one periodic chain is queued.
                mThreadHandler.removeCallbacksAndMessages(null);
                if (!mThreadHandler.sendEmptyMessageDelayed(0, DELAY_TIME)) {
                    // The background looper was quit by stop(), so a new thread is started.
                    mThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
                    mThread.setDaemon(true);
                    mThread.start();
                    mThreadHandler = new MemoryHandler(this);
                    mThreadHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
                }
                mStarted = true;
            }
        }

    }


    public void stop() {
        synchronized (MMemory.class) {
            if (mStarted) {
                this.mThreadHandler.removeCallbacksAndMessages(null);
                this.removeCallbacksAndMessages(null);
                mThread.quit();
                mStarted = false;
            }
        }
    }


    private Looper getThreadLooper() {
        synchronized (MMemory.class) {
            // HandlerThread.getLooper blocks until the thread has prepared its looper; the class
            // lock is reentrant, so calling this from start() while holding it does not deadlock.
            return mThread.getLooper();
        }
    }


    @Override
    public void handleMessage(Message msg) {
        if (mUseState != null) {
            mUseState.onMemoryChange();
        }
    }


    private static class MemoryHandler extends Handler {
        private final MMemory mMemory;
        /**
         * Integer math on bytes: with a 512 MiB maximum, 536870912 / 10 = 53687091, times 8 =
         * 429496728 bytes.
         */
        private static final long THRESHOLD = (Runtime.getRuntime().maxMemory() / 10) * 8;//内存使用达到最大内存的80%时通知清理内存



        MemoryHandler(MMemory memory) {
            super(memory.getThreadLooper());
            this.mMemory = memory;
        }


        @Override
        public void handleMessage(Message msg) {
            // calcValidValue yields MORE_THAN_THRESHOLD (0) at or above the threshold and
            // MORE_NORMAL (-1) below it, so only the first passes this test.
            if (calcValidValue() > MonitorLevel.MORE_NORMAL) {
                if (mMemory != null) {
                    mMemory.sendEmptyMessage(0);
                } else {
                    removeCallbacksAndMessages(null);
                }
            } else {
                PrintLog.e(TAG, "未达到内存使用阈值");
            }

            // Re-posting here keeps the check periodic; it runs whether or not the threshold was
            // hit.
            this.sendEmptyMessageDelayed(0, DELAY_TIME);

        }


        private int calcValidValue() {
            // Used heap is the allocated total minus the free space within it.
            return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
                    >= THRESHOLD ? MonitorLevel.MORE_THAN_THRESHOLD :
                    MonitorLevel.MORE_NORMAL;

        }


    }


    public interface UpdataMemoryUseState {
        void onMemoryChange();
    }


}
