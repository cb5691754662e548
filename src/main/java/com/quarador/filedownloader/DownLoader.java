/*
 * Runs one file download described by a SqlDownloadBean. A DownloadTask, submitted to the given
 * thread pool, streams the HTTP body into a temporary file. It resumes from the saved byte count
 * with a Range header and retries a limited number of times when an attempt throws. The worker
 * never calls listeners directly: it posts message codes to the handler. The handler's notice
 * methods set the bean's status, refresh the DownloadFileInfo snapshot, save the bean through
 * DBDAO and then call the listeners. The worker thread and the notice methods both read and write
 * mDownloadSize, fileSize, downloadtimes and mDownloadTask without locking.
 */
package com.quarador.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quarador.filedownloader.db.DBDAO;
import com.quarador.filedownloader.db.DownLoadStatusConstants;
import com.quarador.filedownloader.db.SqlDownloadBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

public class DownLoader {

    /**
     * Runs the DownloadTask; the stop, error and success notices also remove the task from this
     * pool's queue.
     */
    private final ThreadPoolExecutor mThreadPoll;
    private final Context mContext;
    private final DownloadFileInfo mDownloadFileInfo;
    /**
     * May be null; every notice checks it before calling.
     */
    private OnFileDownloadStatusListener mListener;
    private final SqlDownloadBean mSqlDownloadBean;
    /**
     * Non-null while a task is queued or running, which start uses to avoid submitting a second
     * one; the stop, error and success notices clear it, and so does the worker on its
     * already-complete path.
     */
    private DownloadTask mDownloadTask;
    /**
     * Bytes already written to the temp file; it is also the seek offset and the Range start when
     * a download resumes.
     */
    private long mDownloadSize;
    private String mFileName;
    private String mFilePath;
    private String mUrl;
    private DBDAO mDao;
    /**
     * Message codes for the handler, which dispatches on msg.what, so each must stay distinct.
     */
    private final int TASK_STOP = 1;
    private final int TASK_PROGESS = 2;
    private final int TASK_ERROR = 3;
    private final int TASK_SUCCESS = 4;
    private final int NOFREE_SPACE = 5;
    private static final String TAG = "DownLoader";
    private String mTempFilePath;
    /**
     * Counts failed attempts; the run loop continues only while this is below maxdownloadtimes, so
     * setting it to the maximum ends the loop.
     */
    private int downloadtimes = 0;
    /**
     * Nothing in this class changes it, so saving always happens and failures take the retry
     * branch in run.
     */
    private boolean isSupportBreakpoint = true;
    private int maxdownloadtimes = 3;
    /**
     * Total size in bytes; a value below 1 means the size is not yet known.
     */
    private long fileSize = 0;

    /**
     * Copies the persisted state out of the bean so a download continues from its saved byte
     * count. A null temp path falls back to the final path plus ".tmp", e.g. "dl/a.bin" gives
     * "dl/a.bin.tmp".
     */
    private void init() {
        fileSize = mSqlDownloadBean.getFileSize();
        mDownloadSize = mSqlDownloadBean.getDownloadSize();
        mFileName = mSqlDownloadBean.getFileName();
        mFilePath = mSqlDownloadBean.getFilePath();
        mTempFilePath = mSqlDownloadBean.getTempFilePath();

        if (mTempFilePath == null) {
            mTempFilePath = mFilePath + ".tmp";
        }
        mUrl = mSqlDownloadBean.getUrl();
        mDao = new DBDAO(mContext);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setOnFileDownloadStatusListener(OnFileDownloadStatusListener listener) {
        this.mListener = listener;
    }

    /**
     * init reads mSqlDownloadBean, so it must run after that field is assigned.
     */
    public DownLoader(Context context, ThreadPoolExecutor threadPoll, SqlDownloadBean sqlDownloadBean) {
        this.mContext = context;
        this.mThreadPoll = threadPoll;
        this.mSqlDownloadBean = sqlDownloadBean;
        mDownloadFileInfo = new DownloadFileInfo();
        init();
    }

    private OnDownloadFinishListener mFinishListener;

    /**
     * 开始下载
     */
    public void start(OnDownloadFinishListener onDownloadFinishListener) {
        // The finish listener is replaced on every call, so only the most recent one hears about
        // error or success.
        this.mFinishListener = onDownloadFinishListener;
        if (mDownloadTask == null) {
            downloadtimes = 0;
            mDownloadTask = new DownloadTask();
            mThreadPoll.execute(mDownloadTask);
            // Status becomes DOWNLOADING at once on the caller's thread, before the worker has
            // read any bytes.
            onProgressNotice();
        } else {
            downloadtimes = 0;
            // The existing task is still queued or running, so it is not submitted again. It is
            // nulled only after a stop, error or success notice.
            onProgressNotice();
        }
    }

    /**
     * 停止下载
     */
    public void stop() {
        // With a live task, the paused notice arrives later through the TASK_STOP message that
        // stopDownLoad posts; with no task, the paused state is saved directly.
        if (mDownloadTask != null) {
            mDownloadTask.stopDownLoad();
        } else {
            stopNotice();
        }
    }

    /**
     * 取消下载
     */
    public void delete() {
        // This method does not touch the database itself, but a live task's TASK_STOP message
        // later runs stopNotice, which saves a PAUSE record.
        if (mDownloadTask != null) {
            mDownloadTask.stopDownLoad();
        }
        File file = new File(mTempFilePath);
        if (file.exists()) {
            file.delete();
        }
        file = new File(mFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 等待下载
     */
    public void waitNotice() {
        // Each notice follows the same order: set status, rebuild the snapshot, save, then call
        // the listener, so listeners see the values just saved.
        mSqlDownloadBean.setDownloadStatus(DownLoadStatusConstants.WAITTING);
        updateDownloadInfo();
        saveSqlDownloadInfo();
        if (mListener != null) {
            mListener.onFileDownloadStatusWaiting(mDownloadFileInfo);
        }
    }

    /**
     * 停止下载
     */
    private void stopNotice() {
        mSqlDownloadBean.setDownloadStatus(DownLoadStatusConstants.PAUSE);
        updateDownloadInfo();
        saveSqlDownloadInfo();
        if (mListener != null) {
            mListener.onFileDownloadStatusPaused(mDownloadFileInfo);
        }
        // Removing the task drops it if it is still queued. Clearing the field lets the next start
        // submit a new task.
        if (mDownloadTask != null) {
            mThreadPoll.remove(mDownloadTask);
            mDownloadTask = null;
        }
    }

    /**
     * 下载进度
     */
    private void onProgressNotice() {
        mSqlDownloadBean.setDownloadStatus(DownLoadStatusConstants.DOWNLOADING);
        updateDownloadInfo();
        saveSqlDownloadInfo();
        if (mListener != null) {
            mListener.onFileDownloadStatusDownloading(mDownloadFileInfo);
        }
    }

    /**
     * 错误通知
     */
    private void errorNotice() {
        mSqlDownloadBean.setDownloadStatus(DownLoadStatusConstants.FAIL);
        updateDownloadInfo();
        saveSqlDownloadInfo();
        if (mListener != null) {
            mListener.onFileDownloadStatusFailed(mDownloadFileInfo);
        }
        if (mFinishListener != null) {
            mFinishListener.onError(this);
        }
        if (mDownloadTask != null) {
            mThreadPoll.remove(mDownloadTask);
            mDownloadTask = null;
        }
    }

    /**
     * 内存空间不足
     */
    private void showNoFreeBufferSpace() {
        // Only the finish listener is told; the status and the database record are not changed
        // here.
        if (mFinishListener != null) {
            mFinishListener.onNoFreeBufferSpace(this);
        }
    }

    /**
     * 完成提醒
     */
    private void successNotice() {
        mSqlDownloadBean.setDownloadStatus(DownLoadStatusConstants.SUCCESS);
        updateDownloadInfo();
        saveSqlDownloadInfo();
        if (mListener != null) {
            mListener.onFileDownloadStatusCompleted(mDownloadFileInfo);
        }
        if (mFinishListener != null) {
            mFinishListener.onSuccess(this);
        }
        if (mDownloadTask != null) {
            mThreadPoll.remove(mDownloadTask);
            mDownloadTask = null;
        }
    }

    /**
     * 保存下载文件信息
     */
    private void saveSqlDownloadInfo() {
        // The current byte count is copied into the bean just before saving, so the record holds
        // the bytes written when the notice ran.
        if (isSupportBreakpoint) {
            mSqlDownloadBean.setDownloadSize(mDownloadSize);
            mDao.saveDownloadInf(mSqlDownloadBean);
        }
    }

    /**
     * 更新文件下载信息
     */
    private void updateDownloadInfo() {
        mDownloadFileInfo.setDownloadSize(mDownloadSize);
        mDownloadFileInfo.setFileName(mFileName);
        mDownloadFileInfo.setFileSize(fileSize);
        // Guards against division by zero while the size is unknown; otherwise, for example, 300
        // of 1200 bytes gives 25.
        if (fileSize == 0) {
            mDownloadFileInfo.setProgress(0);
        } else {
            mDownloadFileInfo.setProgress((int) (mDownloadSize * 100 / fileSize));
        }
        mDownloadFileInfo.setFilePath(mFilePath);
        mDownloadFileInfo.setUrl(mUrl);
    }

    /**
     * 创建目录
     */
    private void createFolder() {
        File file = new File(mFilePath);
        file = file.getParentFile();
        if (!file.exists()) file.mkdirs();
    }

    /**
     * 文件重命名
     */
    private boolean RenameFile() {
        // Any existing final file is deleted before the rename. A false result makes the worker
        // post TASK_ERROR.
        File file = new File(mFilePath);
        if (file.exists()) {
            file.delete();
        }
        File tempFile = new File(mTempFilePath);
        createFolder();
        return tempFile.renameTo(file);
    }

    /**
     * 下载Task
     *
     */
    class DownloadTask implements Runnable {
        private RandomAccessFile localFile;
        private InputStream inputStream;
        private URL url;
        private HttpURLConnection urlConn;
        /**
         * Starts at -1 so that reaching 0 percent still posts a first progress notice.
         */
        private int progress = -1;
        /**
         * Cleared by stopDownLoad on another thread; the worker checks it in its read loop and in
         * its error handling.
         */
        private boolean isdownloading = true;

        public void run() {
            // Each pass is one attempt. The loop ends on completion, on a stop, on a failed
            // storage check (break) or after maxdownloadtimes failures.
            while (downloadtimes < maxdownloadtimes) {
                try {
                    // The file was already fully saved, so no request is made and success is
                    // reported at once.
                    if (mDownloadSize == fileSize && fileSize > 0 && new File(mFilePath).exists()) {
                        Message msg = new Message();
                        msg.what = TASK_SUCCESS;
                        handler.sendMessage(msg);
                        downloadtimes = maxdownloadtimes;
                        mDownloadTask = null;
                        break;
                    }
                    url = new URL(mSqlDownloadBean.getUrl());
                    urlConn = (HttpURLConnection) url.openConnection();
                    // A connect or read timeout throws and counts as one failed attempt.
                    urlConn.setConnectTimeout(5000);
                    urlConn.setReadTimeout(1000 * 10);
                    // fileSize below 1 means the size is not yet known, so it is taken from the
                    // response's Content-Length and the download starts from zero.
                    if (fileSize < 1) {
                        mDownloadSize = 0;
                        openConnention();
                    } else {
                        // The download resumes only when the temp file still exists; otherwise it
                        // restarts from zero and learns the size again.
                        if (new File(mTempFilePath).exists()) {
                            localFile = new RandomAccessFile(mTempFilePath, "rwd");
                            // Seeking to the saved count places the new bytes after the kept ones;
                            // with 4096 saved, the header asks for "bytes=4096-".
                            localFile.seek(mDownloadSize);
                            urlConn.setRequestProperty("Range", "bytes=" + mDownloadSize + "-");
                            // A 200 answer carries the full body, so the saved bytes are not resumed.
                            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                localFile.seek(0);
                                mDownloadSize = 0;
                            }
                        } else {
                            fileSize = 0;
                            mDownloadSize = 0;
                            openConnention();
                        }
                    }
                    // The check is given fileSize, which is still 0 when the response had no
                    // length. The break ends the loop with no status notice; the finally block
                    // still closes the connection and the file.
                    if (!ExternalStorageUtils.isCanStore(fileSize)) {
                        Message msg = handler.obtainMessage();
                        msg.what = NOFREE_SPACE;
                        handler.sendMessage(msg);
                        break;
                    }
                    inputStream = urlConn.getInputStream();
                    int len;
                    byte[] buf = new byte[1024 * 4];
                    // A stop is seen only after the next read returns, and that chunk is not
                    // written.
                    while ((len = inputStream.read(buf)) != -1 && isdownloading) {
                        localFile.write(buf, 0, len);
                        mDownloadSize += len;
                        // The progress value is an integer percent, 0 while the size is unknown.
                        // Example: 512000 of 2048000 bytes gives 25.
                        int percent = fileSize > 0 ? (int) (mDownloadSize * 100 / fileSize) : 0;
                        // A notice is posted only when the integer percent rises, so one attempt
                        // posts a bounded number of progress messages.
                        if (percent > progress) {
                            PrintLog.d(TAG, "mDownloadSize:" + mDownloadSize);
                            PrintLog.d(TAG, "fileSize:" + fileSize);
                            progress = percent;
                            // 下载进度改变通知
                            handler.sendEmptyMessage(TASK_PROGESS);
                        }
                    }
                    // Without a Content-Length the size is known only once the stream has ended.
                    if (fileSize < 1 && isdownloading) {
                        fileSize = mDownloadSize;
                        mSqlDownloadBean.setFileSize(fileSize);
                    }
                    // 下载完成，修改临时文件文件名
                    if (mDownloadSize == fileSize) {
                        if (RenameFile()) {
                            handler.sendEmptyMessage(TASK_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(TASK_ERROR);
                        }
                    } else if (isdownloading) {
                        throw new IOException("Connection closed before the whole file was received");
                    }
                    // Ends the loop after success, after a failed rename or after a stop.
                    downloadtimes = maxdownloadtimes;
                } catch (Exception e) {
                    PrintLog.d(TAG, "EEE:" + e.toString());
                    // An exception after a stop ends the loop without an error notice.
                    if (isdownloading) {
                        if (isSupportBreakpoint) {
                            // Only the last allowed failure posts TASK_ERROR. With a maximum of 3,
                            // failures one and two retry from mDownloadSize, and the third reports
                            // the error.
                            downloadtimes++;
                            if (downloadtimes >= maxdownloadtimes) {
                                handler.sendEmptyMessage(TASK_ERROR);
                            }
                        } else {
                            mDownloadSize = 0;
                            downloadtimes = maxdownloadtimes;
                            handler.sendEmptyMessage(TASK_ERROR);
                        }
                    } else {
                        downloadtimes = maxdownloadtimes;
                    }
                    e.printStackTrace();
                } finally {
                    // Each resource is closed in its own try so that one failure does not skip the
                    // others.
                    try {
                        if (urlConn != null) {
                            urlConn.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (localFile != null) {
                            localFile.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Runs on the caller's thread and posts TASK_STOP at once, so the paused notice may run
         * before the worker has left its read loop.
         */
        public void stopDownLoad() {
            isdownloading = false;
            downloadtimes = maxdownloadtimes;
            handler.sendEmptyMessage(TASK_STOP);
        }

        private void openConnention() throws Exception {
            // Without a Content-Length this is -1, so fileSize keeps the value below 1 that the
            // caller set.
            long size = urlConn.getContentLength();
            createFolder();
            // Mode "rwd" writes file content to storage synchronously on each write.
            localFile = new RandomAccessFile(mTempFilePath, "rwd");
            if (size > 0) {
                mSqlDownloadBean.setFileSize(size);
                fileSize = size;
                // No size notice is posted once a stop has been requested.
                if (isdownloading) {
                    // 获取文件大小
                    Message msg = handler.obtainMessage();
                    msg.what = TASK_PROGESS;
                    handler.sendMessage(msg);
                }
            }
        }

    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * DownLoader. All notices, listener calls and database saves therefore run on that thread,
     * which must already have a Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TASK_STOP) {
                stopNotice();
            } else if (msg.what == TASK_PROGESS) {
                onProgressNotice();
            } else if (msg.what == TASK_ERROR) {
                errorNotice();
            } else if (msg.what == TASK_SUCCESS) {
                successNotice();
            } else if (msg.what == NOFREE_SPACE) {
                showNoFreeBufferSpace();
            }
        }
    };

}
