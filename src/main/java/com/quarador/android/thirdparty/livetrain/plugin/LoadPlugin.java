/*
 * Downloads a URL to a file on a background task and reports progress, completion, cancel or error
 * to a listener on the main thread. start validates a FileInfor, records it in the static
 * EXIST_TASK map by load path and queues a LoadFileRunnable. That runnable streams the response
 * body into cachePath/fileName and posts messages to an LpHandler on the main looper. The handler
 * calls the listener and removes the map entry on each terminal message. The cancel methods only
 * set the FileInfor flag, which the read loop checks between chunks.
 */
package com.quarador.android.thirdparty.livetrain.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.quarador.android.ouc.modulebase.asyncwork.AsyncWork;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public final class LoadPlugin {
    /**
     * In-flight tasks keyed by load path. An entry blocks a second download of the same path until
     * a terminal message or a cancel removes it.
     */
    private static final ArrayMap<String, FileInfor> EXIST_TASK = new ArrayMap<>();
    private static final String TAG = "LoadPlugin";

    public interface LoadListener {
        void onLoadCancle(FileInfor infor, String reason);

        void onLoadException(FileInfor infor, String error);

        void onLoadFinish(FileInfor infor);

        void onLoadProgress(int progress, int total);
    }

    /**
     * Returns the one shared instance, created lazily on first use through the Build holder class.
     */
    public static LoadPlugin build() {
        return Build.LOAD_PLUGIN;
    }

    private LoadPlugin() {
    }

    public boolean start(FileInfor inforparams) {
        if (!checkArgs(inforparams)) {
            PrintLog.e(TAG, "FileInfor: " + inforparams);
            return false;
        }
        FileInfor existInfor = EXIST_TASK.get(inforparams.getLoadPath());
        PrintLog.e(TAG, "existInfor: " + existInfor);
        // A path already in flight is not downloaded twice. The new callback replaces the old one
        // on the running task, so the newest caller receives the remaining events, and false is
        // returned.
        if (existInfor != null && TextUtils.equals(existInfor.getLoadPath(), inforparams.getLoadPath())) {
            existInfor.setCallback(inforparams.getCallback());
            return false;
        }
        EXIST_TASK.put(inforparams.getLoadPath(), inforparams);
        PrintLog.e(TAG, "start");
        AsyncWork.serialTask(new LoadFileRunnable(inforparams));
        return true;
    }

    public boolean isExist(String loadPath) {
        // An empty or null path also reports true.
        return TextUtils.isEmpty(loadPath) || EXIST_TASK.get(loadPath) != null;
    }

    public void cancleAll() {
        // Each task is flagged and the map is cleared, but the callbacks stay set, so listeners
        // can still get onLoadCancle when each worker notices its flag.
        int size = EXIST_TASK.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                FileInfor fileInfor = EXIST_TASK.valueAt(i);
                if (fileInfor != null) {
                    fileInfor.cancle();
                }
            }
        }
        EXIST_TASK.clear();
    }

    public void cancle(FileInfor inforparams) {
        if (!checkArgs(inforparams)) {
            return;
        }
        // The lookup is by load path, so the registered instance is cancelled even when a
        // different FileInfor with the same path is passed. Its callback is cleared first so that
        // no further event reaches its listener.
        FileInfor existInfor = EXIST_TASK.get(inforparams.getLoadPath());
        if (existInfor != null) {
            existInfor.setCallback(null);
            existInfor.cancle();
            EXIST_TASK.remove(existInfor.getLoadPath());
        }
    }

    public void cancle(String loadPath) {
        if (TextUtils.isEmpty(loadPath)) {
            return;
        }
        FileInfor existInfor = EXIST_TASK.get(loadPath);
        if (existInfor != null) {
            existInfor.setCallback(null);
            existInfor.cancle();
            EXIST_TASK.remove(loadPath);
        }
    }

    private boolean checkArgs(FileInfor inforparams) {
        // Only the cache path and file name are required here. A null load path reaches the
        // worker, where new URL fails and is reported as MSG_UNKNOW.
        if (inforparams == null || TextUtils.isEmpty(inforparams.getCachePath()) || TextUtils.isEmpty(inforparams.getFileName())) {
            return false;
        }
        PrintLog.e(TAG, "loadPath: " + inforparams.getLoadPath());
        return true;
    }

    private static final class Build {
        private static final LoadPlugin LOAD_PLUGIN = new LoadPlugin();
    }

    private static final class LoadFileRunnable implements Runnable {
        private static final int RESPONSE_STATE_OK = 200;
        private HttpURLConnection mConnection;
        private final FileInfor mInfor;
        private volatile LpHandler mHandler = null;
        private FileOutputStream mFos = null;

        private LoadFileRunnable(FileInfor infor) {
            this.mInfor = infor;
            // The handler is bound to the main looper at construction, so listener calls run on
            // the main thread whichever thread runs this runnable.
            this.mHandler = new LpHandler(Looper.getMainLooper(), this.mInfor);
        }

        private void sendMsgState(int what, Object obj, int total, int progress) {
            if (this.mHandler != null) {
                Message msg = this.mHandler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                // arg1 carries the total and arg2 the bytes loaded so far; LpHandler passes them
                // to onLoadProgress as (progress, total).
                msg.arg1 = total;
                msg.arg2 = progress;
                this.mHandler.sendMessage(msg);
            }
        }

        private void sendMsgState(int what, Object obj) {
            sendMsgState(what, obj, -1, -1);
        }

        @Override
        public void run() {
            // A task cancelled before its turn reports cancel without opening a connection.
            if (this.mInfor != null && this.mInfor.isCancle()) {
                if (this.mHandler != null) {
                    this.mHandler.sendEmptyMessage(LpHandler.MSG_CANCHEL);
                }
                return;
            }
            try {
                init();
            } catch (Exception e) {
                PrintLog.e(TAG, "Exception: " + e.getMessage());
                sendMsgState(LpHandler.MSG_UNKNOW, e.getMessage());
            } finally {
                // This runs on success, on an exception and on an early return alike, so the
                // connection and the output file are released on every path.
                if (this.mConnection != null) {
                    this.mConnection.disconnect();
                }
                closeResource();
            }
        }

        private void closeResource() {
            if (this.mFos != null) {
                try {
                    this.mFos.close();
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }
        }

        private void init() throws Exception {
            FileInfor infor = this.mInfor;
            this.mConnection = (HttpURLConnection) new URL(infor.getLoadPath()).openConnection();
            this.mConnection.setRequestMethod(infor.getRequestMethod());
            this.mConnection.setConnectTimeout(infor.getConnectTimeOut());
            this.mConnection.setReadTimeout(infor.getReadTimeOut());
            this.mConnection.setRequestProperty(FileInfor.Conts.CHARSET, FileInfor.Conts.CHARSET_SET);
            this.mConnection.connect();
            int responseState = this.mConnection.getResponseCode();
            if (responseState == RESPONSE_STATE_OK) {
                int total = this.mConnection.getContentLength();
                // getContentLength returns -1 when the length is unknown, so such responses are
                // reported as an error instead of being downloaded.
                if (total <= 0) {
                    sendMsgState(LpHandler.MSG_UNKNOW, "contentLength <= 0");
                    return;
                }
                InputStream inputStream = this.mConnection.getInputStream();
                if (inputStream == null && this.mHandler != null) {
                    sendMsgState(LpHandler.MSG_UNKNOW, "getInputStream == null");
                    return;
                }
                File file = new File(this.mInfor.getCachePath(), infor.getFileName());
                this.mFos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int loaded = 0;
                while (inputStream != null) {
                    int eachLen = inputStream.read(buffer);
                    // Cancel is checked after each read of up to 4096 bytes. With a total of 10000
                    // and full reads, progress events carry 4096, 8192, then 10000.
                    if (eachLen == -1 || infor.isCancle()) {
                        break;
                    }
                    this.mFos.write(buffer, 0, eachLen);
                    loaded += eachLen;
                    sendMsgState(LpHandler.MSG_PROGRESS, null, total, loaded);
                }
            } else {
                sendMsgState(LpHandler.MSG_UNKNOW, "responseCode: " + responseState);
                return;
            }
            // The flag is checked again after the loop because a cancel that ended the loop must
            // report MSG_CANCHEL, not MSG_FINISHED.
            if (infor.isCancle()) {
                sendMsgState(LpHandler.MSG_CANCHEL, null);
            } else {
                sendMsgState(LpHandler.MSG_FINISHED, null);
            }
        }
    }

    private static final class LpHandler extends Handler {
        private static final int MSG_CANCHEL = -1;
        private static final int MSG_FINISHED = 1;
        private static final int MSG_PROGRESS = 2;
        private static final int MSG_UNKNOW = 0;
        private final FileInfor mInfor;
        private final WeakReference<LoadListener> mLoadListener;

        private LpHandler(Looper looper, FileInfor infor) {
            super(looper);
            this.mInfor = infor;
            this.mLoadListener = new WeakReference<>(infor.getCallback());
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (this.mLoadListener == null) {
                return;
            }
            // The listener is read from FileInfor on every message rather than from the weak
            // reference. A callback swapped in by start or cleared by cancle therefore takes
            // effect on the next message.
            LoadListener listener = this.mInfor.getCallback();
            if (listener != null) {
                try {
                    handleMessage(msg, listener);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            } else if (msg.what != MSG_PROGRESS && LoadPlugin.EXIST_TASK.get(this.mInfor.getLoadPath()) == this.mInfor) {
                removeTask(this.mInfor);
            }
        }

        private boolean removeTask(FileInfor infor) {
            return infor != null && LoadPlugin.EXIST_TASK.remove(infor.getLoadPath()) != null;
        }

        /**
         * Each terminal case removes the task before calling the listener, so a listener may start
         * the same path again from inside its callback. Progress leaves the entry in place.
         */
        public void handleMessage(Message msg, LoadListener cb) {
            switch (msg.what) {
                case MSG_CANCHEL:
                    removeTask(this.mInfor);
                    cb.onLoadCancle(this.mInfor, "FileInfor: " + this.mInfor.toString());
                    return;
                case MSG_UNKNOW:
                    removeTask(this.mInfor);
                    cb.onLoadException(this.mInfor, msg.obj == null ? "未知异常" : msg.obj.toString());
                    return;
                case MSG_FINISHED:
                    removeTask(this.mInfor);
                    cb.onLoadFinish(this.mInfor);
                    return;
                case MSG_PROGRESS:
                    cb.onLoadProgress(msg.arg2, msg.arg1);
                    return;
                default:
                    PrintLog.e(LoadPlugin.TAG, "unknow");
                    return;
            }
        }
    }
}
