/*
 * Moves status delivery onto the main thread: execute posts the dispatch object as a message to a
 * Handler tied to the main Looper, and handleMessage calls dispatchDownloadStatus, so
 * IDownloadCallback methods run on the UI thread. removeAllWatcher passes a null token, which
 * drops every pending message and callback.
 */
package com.quarador.android.splat.download.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AndroidProgressWatcher implements ProgressWatcher {

    private final ProgressHandler mHandler;

    AndroidProgressWatcher() {
        mHandler = new ProgressHandler();
    }

    @Override
    public void execute(DownloadProgressDispatch progressDispatch) {
        Message msg = mHandler.obtainMessage();
        msg.obj = progressDispatch;
        msg.sendToTarget();
    }

    @Override
    public void removeAllWatcher() {
        mHandler.removeCallbacksAndMessages(null);
    }

    static final class ProgressHandler extends Handler{

        ProgressHandler(){
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadProgressDispatch progressDispatch = (DownloadProgressDispatch) msg.obj;
            progressDispatch.dispatchDownloadStatus();
        }
    }
}
