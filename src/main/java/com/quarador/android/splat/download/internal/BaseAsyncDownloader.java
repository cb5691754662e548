/*
 * Runs one download on an executor thread: run resumes from the length of the temp cache file with
 * a Range header, works out the total size, and hands the open connection to the subclass's
 * beginDownloading. install must run first, because it wires in the downloader, the watcher, the
 * finish callback and a pooled DownloadProgressDispatch. Progress and end states all go through
 * that one dispatch object to the watcher. Each end state tells the finish callback to remove the
 * downloader unless the task was cancelled.
 */
package com.quarador.android.splat.download.internal;

import com.quarador.android.splat.download.utils.DownloadLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class BaseAsyncDownloader implements  Runnable,ICancleCallback {

    private DownLoader mDownloader;
    /**
     * Set by cancle and checked by run, both under this object's lock; the notify methods read it
     * without the lock.
     */
    boolean mCancled;
    /**
     * Becomes true once run passes the cancel check; cancle reads it to decide whether it must
     * report the cancellation itself.
     */
    private volatile boolean mRunned;
    private volatile boolean mChangeCancled;

    private ProgressWatcher mWatcher;
    private DownloadProgressDispatch mProgressDispatch;

    private IDownloaderRunFinishCallback mRunFinishCallback;

    final void install(final DownLoader downloader, final ProgressWatcher watcher, final IDownloaderRunFinishCallback callback) {
        mDownloader = downloader;
        mWatcher = watcher;
        mRunFinishCallback = callback;
        // One dispatch object serves every status update of this task, so the main thread sees
        // whatever values were last set when a message is handled.
        mProgressDispatch = DownloadProgressDispatch.obtain(downloader);
        // Registers this task as the downloader's cancel hook, so DownLoader.cancle reaches it.
        downloader.cancleCallback(this);//监听下载管理器的取消操作
    }

    /***
     * 取消下载
     */
    @Override
    public final void cancle(){
        boolean runned;
        // Reading mRunned under the same lock as run's check gives one of two outcomes: either run
        // returns early and cancle reports the cancel, or run has already started and the cancel
        // is not reported here.
        synchronized (this) {
            mCancled = true;
            runned = mRunned;
        }
        mChangeCancled = true;
        //更改任务
        if(mRunFinishCallback!=null){
            // Removal is reported here for every cancel; the notify methods then skip their own
            // removal because mCancled is true, so the downloader is removed once.
            mRunFinishCallback.onRemoved(mDownloader);
        }
        //还未开始运行则直接通知取消
        if(runned==false){
            notifyDownloadCancle();
        }
    }

    @Override
    public final void run() {
        synchronized (this) {
            if(mCancled){
                return;
            }
            mRunned = true;
        }
        // The offset is the number of bytes already in the temp cache file; for example, 4096
        // leads to the header Range: bytes=4096-.
        int offset = getTempCacheFileOffset();
        DownloadLog.e(this,"offset: "+offset);
        HttpURLConnection conn = null;
        int contentLength;
        try {
            conn = getConnection(offset);
            // getContentLength returns -1 for any status other than 200 or 206, and
            // HttpURLConnection also returns -1 when the length header is missing; both end in the
            // failure below.
            contentLength = getContentLength(conn);
            // A 200 answer carries the full body, so the cached bytes are not resumed.
            if (conn.getResponseCode() != 206) {
                offset = 0;
            }
        } catch (IOException e) {
            //出错了
            if(conn!=null){
                conn.disconnect();
            }
            notifyDonloadFailed(e.getMessage());
            return;
        }

        if (contentLength == -1) {
            conn.disconnect();
            notifyDonloadFailed("contentLength == -1");
            return;
        }
        if (offset > 0) {
            // A 206 reply gives only the remaining length, so the total is offset plus remainder;
            // for example, 4096 + 6144 = 10240.
            contentLength += offset;
        }
        mProgressDispatch.duration(contentLength);
        // The connection is passed on still open; it is not disconnected on this path.
        beginDownloading(conn, offset, contentLength);
    }

    abstract void beginDownloading(HttpURLConnection conn, int offset, int contentLength);

    final void notifyDownloadProgress(final int currentSize) {
        DownloadProgressDispatch dispatch = mProgressDispatch.downloadStatus(DownloadStatus.DOWNLOADING)
                .currentPosition(currentSize);
        mWatcher.execute(dispatch);
    }

    final void notifyDonloadFailed(final String reason) {
        DownloadProgressDispatch dispatch = mProgressDispatch.downloadStatus(DownloadStatus.FAILED)
                .extraDesc(reason);
        mWatcher.execute(dispatch);
        // When cancelled, cancle has already reported the removal, so it is skipped here.
        if(!mCancled){
            if (mRunFinishCallback != null) {
                mRunFinishCallback.onRemoved(mDownloader);
            }
        }
    }

    final void notifyDownloadCancle() {
        DownloadProgressDispatch dispatch = mProgressDispatch.downloadStatus(DownloadStatus.CANCLE);
        mWatcher.execute(dispatch);
        if(!mCancled){
            if (mRunFinishCallback != null) {
                mRunFinishCallback.onRemoved(mDownloader);
            }
        }
    }

    final void notifyDownloadFinish() {
        // The file step runs before the FINISH message is posted, so it completes before the
        // callback runs on the main thread.
        getFileInfo().reanmeCacheFileName();//先更改名字
        DownloadProgressDispatch dispatch = mProgressDispatch.downloadStatus(DownloadStatus.FINISH);
        mWatcher.execute(dispatch);
        if(!mCancled){
            if (mRunFinishCallback != null) {
                mRunFinishCallback.onRemoved(mDownloader);
            }
        }
    }

    final File getTempCacheFilePath(){
        FileInfo info = getFileInfo();
        return info.getTempCacheFilePath();
    }

    private String getDownloadPath() {
        return mDownloader.getPath();
    }

    private int getConnectTimeout() {
        return mDownloader.getConnectTimeout();
    }

    private int getReadTimeout() {
        return mDownloader.getReadTimeout();
    }

    private int getTempCacheFileOffset() {
        FileInfo info = getFileInfo();
        return info.getTempCacheFileOffset();
    }

    private FileInfo getFileInfo(){
        return mDownloader.getFileInfo();
    }

    private HttpURLConnection getConnection(int offset)throws IOException{
        URL url = new URL(getDownloadPath());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(getConnectTimeout());
        conn.setReadTimeout(getReadTimeout());
        // A fresh download with offset 0 sends a plain GET without a Range header.
        if (offset > 0) {
            String rang = "bytes=" + offset + "-";
            conn.setRequestProperty("Range", rang);
        }
        return conn;
    }

    private int getContentLength(HttpURLConnection conn)throws IOException{
        // getResponseCode sends the request if the connection is not open yet, so this is where
        // network errors surface as IOException.
        int istatus = conn.getResponseCode();
        if (istatus != 200 && istatus != 206) {
            return -1;
        }
        return conn.getContentLength();
    }

}
