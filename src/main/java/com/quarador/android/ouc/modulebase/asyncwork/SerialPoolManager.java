/*
 * Runs tasks one at a time, in post order, on a single HandlerThread that the constructor starts;
 * a delayed task runs after at least the given number of milliseconds. The instance is built
 * lazily under double-checked locking on a volatile field.
 */
package com.quarador.android.ouc.modulebase.asyncwork;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 备注：简单封装
 */

public class SerialPoolManager {
    private static volatile SerialPoolManager mSerialPoolManager;
    private HandlerThread mHandlerThread;
    private Handler mAsyncHandler;

    private SerialPoolManager() {
        mHandlerThread = new HandlerThread("SerialPoolManager-handler-thread");
        mHandlerThread.setPriority(Thread.MAX_PRIORITY);
        mHandlerThread.start();
        mAsyncHandler = new Handler(mHandlerThread.getLooper());
    }

    protected static SerialPoolManager getSerialPool() {
        if(mSerialPoolManager == null) {
            synchronized (SerialPoolManager.class) {
                if(mSerialPoolManager == null) {
                    mSerialPoolManager = new SerialPoolManager();
                }
            }
        }
        return mSerialPoolManager;
    }

    protected void serialTask(Runnable runnable) {
        if(runnable != null) {
            mAsyncHandler.post(runnable);
        }
    }

    protected void sendDelayMessage(Runnable runnable, long delayTime) {
        if(runnable != null) {
            mAsyncHandler.postDelayed(runnable, delayTime);
        }
    }

    protected void stop() {
        if(mHandlerThread != null) {
            // Quitting drops every pending message, delayed ones included, and the handler no
            // longer runs later posts.
            mHandlerThread.quit();
        }
    }
}
