/*
 * Carries a download's status, position, total and error text from the worker thread to the
 * callback, and maps the status to the matching IDownloadCallback method. Instances come from a
 * static pool: obtain takes the first pooled object or makes a new one, then attaches the
 * downloader. After a terminal status, reclcySelf resets this instance and adds a new object to
 * the pool, while the pool is below five. DownloaderService empties the pool when it is destroyed.
 */
package com.quarador.android.splat.download.internal;

import com.quarador.android.splat.download.IDownloadCallback;
import com.quarador.android.splat.download.utils.DownloadLog;

import java.util.LinkedList;

/***
 * 分发下载状态的分发器
 */
final class DownloadProgressDispatch {

    private int mDownloadStatus;
    private int mCurrentPosition;
    private int mDuration;
    private String mExtraDesc;

    private DownLoader mDownloader;

    /**
     * The pool is static and shared by every downloader in the process.
     */
    private static final LinkedList<DownloadProgressDispatch> PROGRESS_DISPATCHES
            = new LinkedList<DownloadProgressDispatch>();
    private static final int MAX_CACHE_SIZE = 5;

    static DownloadProgressDispatch obtain(DownLoader downloader) {
        DownloadProgressDispatch result = null;
        if (PROGRESS_DISPATCHES.size() > 0) {
            result = PROGRESS_DISPATCHES.removeFirst();
        }
        if (result == null) {
            result = new DownloadProgressDispatch();
        }
        // Only the downloader is set here; pooled objects are newly constructed, so their other
        // fields keep the Java defaults of 0 and null.
        return result.exchangeDownloader(downloader);
    }

    static void clear(){
        PROGRESS_DISPATCHES.clear();
    }

    private DownloadProgressDispatch() {
        DownloadLog.e(this,"new DownloadProgressDispatch");
    }

    DownloadProgressDispatch downloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
        return this;
    }

    DownloadProgressDispatch currentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        return this;
    }

    /**
     * Not chainable; run sets it once, before beginDownloading.
     */
    void duration(int duration) {
        mDuration = duration;
    }

    DownloadProgressDispatch extraDesc(String extraDesc) {
        mExtraDesc = extraDesc;
        return this;
    }

    void dispatchDownloadStatus() {
        IDownloadCallback callback = getDownloadCallback();
        // Once release has cleared mDownloader, or when the client gave no callback, the message
        // is logged and dropped.
        if (callback == null) {
            DownloadLog.e(this, "IDownloadCallback == null mDownloadStatus: " + mDownloadStatus);
            return;
        }
        switch (mDownloadStatus) {
            case DownloadStatus.PREPARE:
                callback.onDownloadWait();
                break;
            case DownloadStatus.DOWNLOADING:
                callback.onDownloading(mCurrentPosition,mDuration);
                break;
            // Terminal states release the instance after the callback and pool a fresh one, so a
            // message still queued for it finds no downloader; progress updates keep it.
            case DownloadStatus.CANCLE:
                callback.onDoanloadCancle(mDownloader);
                reclcySelf();
                break;
            case DownloadStatus.FINISH:
                callback.onDownloadFinish(mDownloader);
                reclcySelf();
                break;
            case DownloadStatus.FAILED:
                callback.onDownloadFailed(mDownloader,mExtraDesc);
                reclcySelf();
                break;
            default:
                DownloadLog.d(this, "unknown msg");
                break;
        }
    }

    private void reclcySelf() {
        // When the pool already holds five objects, this instance is neither reset nor replaced
        // and keeps its downloader.
        if (PROGRESS_DISPATCHES.size() < MAX_CACHE_SIZE) {
            //初始化值
            release();
            // The pool receives a new object, not this one.
            PROGRESS_DISPATCHES.add(new DownloadProgressDispatch());
        }
    }

    private void release(){
        mCurrentPosition = 0;
        mDuration = -1;
        mExtraDesc = "";
        mDownloader = null;
    }

    private DownloadProgressDispatch exchangeDownloader(DownLoader downloader) {
        mDownloader = downloader;
        return this;
    }

    private IDownloadCallback getDownloadCallback(){
        if(mDownloader!=null) {
            return mDownloader.getDownloadCallback();
        }
        return null;
    }
}
