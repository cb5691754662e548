/*
 * Keeps each user's download tasks as DownLoader objects keyed by url, and moves every task
 * between a downloading list, a waiting list and a paused list. The constructor loads saved beans
 * through the DBDAO and registers them as paused, unless the database marks them finished and the
 * file still exists. Starts go through handler messages. startTask lets a task into the
 * downloading list only when that list is empty, and queues the others as waiting. When a task
 * ends, onSuccess and onError clear the downloading list and post a start for the head of the
 * waiting list, so waiting tasks run one after another in list order.
 */
package com.quarador.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quarador.filedownloader.db.DBDAO;
import com.quarador.filedownloader.db.DownLoadStatusConstants;
import com.quarador.filedownloader.db.SqlDownloadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnDownloadFinishListener because startTask passes this manager to DownLoader.start,
 * and the finished task calls back here.
 */
public class DownloadManager implements OnDownloadFinishListener {
    private static final String TAG = "DownloadManager111";
    private static DownloadManager mDownloadManager;

    private final Context mContext;

    private final String mUserId;
    private DBDAO mDao;

    /**
     * Sizes the thread pool in init. The downloading list itself holds at most one task, because
     * startTask is the only place that adds to it and it does so only when the list is empty.
     */
    private final int MAX_DOWNLOADING_TASK = 3;
    private static final int PAUSE_TASK = 1;

    private static final int ADDANDINIT_TASK = 3;
    private ThreadPoolExecutor mThreadPoll;
    /**
     * Holds every known task by url. The three lists hold these same DownLoader objects, so
     * removing a task means touching both the map and whichever list it sits in.
     */
    private Map<String, DownLoader> mAllTaskList = new HashMap<String, DownLoader>();
    private final List<DownLoader> mDownloadingTaskList = new ArrayList<DownLoader>();
    private final List<DownLoader> mWaittingTaskList = new ArrayList<DownLoader>();
    private List<DownLoader> mPauseTaskList = new ArrayList<DownLoader>();
    private boolean isAbleDownload = true;
    private final int START_TASK = 0;
    private OnFileDownloadSuccessListener mFileDownloadSuccessListener;
    private boolean isSupportBreakpoint = true;

    public enum DownloadStatus {
        DOWNLOADING,
        STOP,
        WAITTING,
        FAIL,
        SUCCESS,
    }

    /**
     * Must be created on a thread with a Looper, because the handler field is built with the
     * no-argument Handler constructor during construction. init then builds the pool and restores
     * saved tasks.
     */
    public DownloadManager(Context context, String userId) {
        this.mContext = context;
        this.mUserId = userId;
        init();
    }

    private void init() {
        // Core and maximum are both 3, so the threads are not trimmed before onDestory. Up to 50
        // runnables can queue, and the default ThreadPoolExecutor policy rejects any beyond that.
        mThreadPoll = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK, MAX_DOWNLOADING_TASK, 30,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(50));
        // Runs after the pool exists, since every restored DownLoader is given mThreadPoll.
        recoverData();
    }

    private void recoverData() {
        mDao = new DBDAO(mContext);
        ArrayList<SqlDownloadBean> files = mDao.getAllDownloadBeans(mUserId);

        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                SqlDownloadBean sqlBean = files.get(i);
                // PAUSE maps to STOP in getStatus.
                sqlBean.setDownloadStatus(DownLoadStatusConstants.PAUSE);
                DownLoader loader = new DownLoader(mContext, mThreadPoll, sqlBean);
                // The status is read from the database row, not from the bean just set to PAUSE,
                // so a task stored as SUCCESS reports SUCCESS here.
                DownloadStatus status = getStatus(loader.getUrl());
                if (DownloadStatus.SUCCESS != status) {
                    pauseTask(loader);
                } else {
                    // A finished task whose file is gone is paused so it can be restarted. A
                    // finished task whose file exists joins no list and is kept only in
                    // mAllTaskList.
                    File f = new File(sqlBean.getFilePath());
                    if (!f.exists()) {
                        pauseTask(loader);
                    }
                }
                mAllTaskList.put(loader.getUrl(), loader);
            }
        }
    }

    // 会修改各类任务列表和任务
    private void startTask(DownLoader taskItem) {
        // 如果下载队列已满，则等待
        if (mDownloadingTaskList.size() > 0) {
            // Example: while A is downloading, starting B appends B to the waiting list, and B
            // runs once startNew takes it from the head of that list.
            waitTask(taskItem);
        } else {
            // start receives this manager as its finish listener, and the task is listed as
            // downloading right after.
            taskItem.start(this);
            mDownloadingTaskList.add(taskItem);
        }
    }

    // 会修改各类任务列表
    private void waitTask(DownLoader taskItem) {
        mWaittingTaskList.add(taskItem);
        // 发送消息
        taskItem.waitNotice();
    }

    // 会修改各类任务列表
    private void pauseTask(DownLoader downloader) {
        // Does not take the task out of the other lists; callers moving a task out of waiting or
        // downloading remove it themselves.
        mPauseTaskList.add(downloader);
        downloader.stop();

    }

    /**
     * Creates the DAO lazily, like the other database helpers. The returned boolean decides
     * whether addTask and addAndInitTask go on to create a task.
     */
    private boolean saveDownloadbean(SqlDownloadBean file) {
        if (mDao == null) {
            mDao = new DBDAO(mContext);
        }
        return mDao.saveNewDownloadBean(file);
    }

    // 会修改各类任务列表
    private void stopTaskAndStartNew() {
        // 暂停下载列表中所有任务
        for (int i = 0; i < mDownloadingTaskList.size(); i++) {
            // Every downloading task, which is at most one, is stopped and moved to the paused
            // list, so switchStatus or startAll can resume it later.
            DownLoader download = mDownloadingTaskList.get(i);
            download.stop();
            mPauseTaskList.add(download);
        }
        mDownloadingTaskList.clear();

        // 启动等待列表中第一个任务
        if (mWaittingTaskList.size() > 0) {
            DownLoader download = mWaittingTaskList.get(0);
            // 需要删除，否则可能出现在下载中又出现在等待中的问题
            mWaittingTaskList.remove(0);
            // The next task starts through a posted message, so it reaches startTask only after
            // the current call returns, and until then it sits in no list.
            Message msg = handler.obtainMessage();
            msg.what = START_TASK;
            msg.obj = download;
            handler.sendMessage(msg);
        }
    }

    /**
     * Called when the running task has ended. It drops that task from the downloading list without
     * stopping it and posts a start for the head of the waiting list, if there is one.
     */
    private void startNew() {
        // 清空下载列表
        mDownloadingTaskList.clear();
        // 启动等待列表中第一个任务
        if (mWaittingTaskList.size() > 0) {
            DownLoader download = mWaittingTaskList.get(0);
            // 需要删除，否则可能出现在下载中又出现在等待中的问题
            mWaittingTaskList.remove(0);
            Message msg = handler.obtainMessage();
            // 等待任务用开始任务去标识
            msg.what = START_TASK;
            msg.obj = download;
            handler.sendMessage(msg);
        }
    }

    // 批量操作前调用,下载中的任务暂停放入等待列表的第一个
    private void stopBefore() {
        // Putting the stopped task at index 0 makes it the first task startNew resumes after a
        // batch, unless the batch pauses or deletes it.
        if (mDownloadingTaskList.size() > 0) {
            DownLoader download = mDownloadingTaskList.get(0);
            // 需要删除，否则可能出现在下载中又出现在等待中的问题
            download.stop();
            mWaittingTaskList.add(0, download);
            mDownloadingTaskList.clear();
        }
    }

    /**
     * Runs on the Looper of the thread that created this manager. A START_TASK goes through
     * startTask's single-slot check when it is handled, not when it is posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DownLoader task = null;
            switch (msg.what) {
                case START_TASK:
                    task = (DownLoader) msg.obj;
                    startTask(task);
                    break;
                case PAUSE_TASK:
                    task = (DownLoader) msg.obj;
                    pauseTask(task);
                    break;
                case ADDANDINIT_TASK:
                    SqlDownloadBean sqlBean = (SqlDownloadBean) msg.obj;
                    // The DownLoader is built here, after the bean was saved, so a task added by
                    // addAndInitTask is missing from mAllTaskList until this message is handled.
                    DownLoader mDownLoader = new DownLoader(mContext, mThreadPoll, sqlBean);
                    mAllTaskList.put(mDownLoader.getUrl(), mDownLoader);
                    // 只创建任务，并放入暂停列表
                    pauseTask(mDownLoader);
                    break;
            }
        }
    };

    /**
     * Deletes the database row first and clears the in-memory task only if that succeeds. Returns
     * true only when the row was deleted and a DownLoader was mapped to the url.
     */
    public boolean deleteTask(String url) {
        if (mDao == null) {
            mDao = new DBDAO(mContext);
        }
        if (mDao.deleteFile(mUserId, url)) {
            DownLoader downloader = mAllTaskList.get(url);
            if (downloader != null) {
                downloader.delete();
                if (mPauseTaskList.contains(downloader)) {
                    mPauseTaskList.remove(downloader);
                } else if (mWaittingTaskList.contains(downloader)) {
                    mWaittingTaskList.remove(downloader);
                } else if (mDownloadingTaskList.contains(downloader)) {
                    // A downloading task is stopped and moved to the paused list by
                    // stopTaskAndStartNew, then taken out again, while the head of the waiting
                    // list is posted to start.
                    stopTaskAndStartNew();
                    mPauseTaskList.remove(downloader);
                }
                mAllTaskList.remove(url);
                return true;

            }
        }
        return false;
    }

    /**
     * stopBefore first moves the downloading task to the head of the waiting list, so deleteTask
     * finds it there and removes it without calling stopTaskAndStartNew. startNew then starts
     * whatever task is left at the head.
     */
    public void deleteMultiTasks(List<String> url) {
        // 先停止下载，放入等待列表的第一个
        stopBefore();

        Iterator<String> iterProduct = url.iterator();
        while (iterProduct.hasNext()) {
            String mUrl = iterProduct.next();
            deleteTask(mUrl);
        }
        startNew();
    }

    /**
     * 根据url切换状态
     * 
     * @param url
     * @return 返回是否切换成功
     */
    public boolean switchStatus(String url) {
        // Toggles one task. A downloading task becomes paused and the next waiting task is posted
        // to start. A waiting task becomes paused. A paused task becomes waiting, or is posted to
        // start when nothing is downloading. Returns false for an unknown url or for a task in
        // none of the lists, such as a restored finished task.
        DownLoader mTask = mAllTaskList.get(url);
        if (mTask != null) {
            // 1.暂停：下载中 -> 暂停； 移除：下载中(第一个)，等待中的
            if (mDownloadingTaskList.contains(mTask)) {
                stopTaskAndStartNew();
                return true;
            }

            // 2.移除等待中：等待中 -> 暂停
            if (mWaittingTaskList.contains(mTask)) {
                pauseTask(mTask);
                mWaittingTaskList.remove(mTask);
                return true;
            }

            // 3.开始：暂停中 -> 等待（前提是下载列表有空闲）
            if (mPauseTaskList.contains(mTask)) {
                if (mDownloadingTaskList.size() > 0) {
                    waitTask(mTask);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = START_TASK;
                    msg.obj = mTask;
                    handler.sendMessage(msg);
                }
                // The task leaves the paused list now; if its start was posted, it is in no list
                // until the handler calls startTask.
                mPauseTaskList.remove(mTask);
                return true;
            }

        }
        return false;
    }

    /**
     * 添加task根据url和保存文件路径addTask
     * 
     * @param url
     *            网络资源文件url
     * @param filePath
     *            保存文件的路径(包含文件名)
     * @return
     */
    public boolean addTask(String url, String filePath) {
        return addTask(url, filePath, null);
    }

    /**
     * 添加task根据url和filepath和文件名
     * 
     * @param url
     *            网络资源文件地址
     * @param filePath
     *            本地保存文件路径
     * @param fileName
     *            保存文件的文件名
     * @return
     */
    public boolean addTask(String url, String filePath, String fileName) {
        return addTask(url, filePath, fileName, 0);
    }

    /**
     * 添加task
     * 
     * @param url
     *            网络资源文件url
     * @param filePath
     *            生成文件保存的路径（包含文件名）
     * @param fileName
     *            保存文件的名称
     * @param permit
     *            任务的位置
     * @return
     */
    public boolean addTask(String url, String filePath, String fileName, int permit) {
        // Any exception, a null filePath included, makes the method return false, and no
        // DownLoader is created unless the bean was saved.
        try {
            SqlDownloadBean bean = new SqlDownloadBean();
            // 获取文件名
            String name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            if (fileName != null) {
                name = fileName;
            }
            String tempPath = filePath + ".tmp";

            bean.setFileName(name); // 要完整的文件名

            bean.setFilePath(filePath); // 要完整路劲，不是只文件所在文件夹的路劲
            bean.setUrl(url);
            bean.setDownloadSize(0);
            bean.setFileSize(0);
            bean.setTempFilePath(tempPath); // 临时文件路径
            bean.setDownloadStatus(DownLoadStatusConstants.WAITTING);
            bean.setUserId(mUserId);
            bean.setPosition(permit);

            if (this.saveDownloadbean(bean)) {
                DownLoader mTaskItem = new DownLoader(mContext, mThreadPoll, bean);
                // put replaces any DownLoader already mapped to this url.
                mAllTaskList.put(mTaskItem.getUrl(), mTaskItem);
                // 立即下载
                if ((mWaittingTaskList.size() > 0)
                        || (mDownloadingTaskList.size() > 0)) {
                    waitTask(mTaskItem);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = START_TASK;
                    msg.obj = mTaskItem;
                    handler.sendMessage(msg);
                }
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    public void addAndInitTask(String url, String filePath) {
        addAndInitTask(url, filePath, null);
    }

    public void addAndInitTask(String url, String filePath, String fileName) {
        addAndInitTask(url, filePath, fileName, 0);
    }

    /**
     * Registers a paused task without starting it. A url already in mAllTaskList is ignored, and
     * errors are only logged.
     */
    public void addAndInitTask(String url, String filePath, String fileName, int permit) {
        if (!mAllTaskList.containsKey(url)) {
            try {
                SqlDownloadBean bean = new SqlDownloadBean();
                String name = filePath.substring(filePath.lastIndexOf("/") + 1,
                        filePath.length());
                if (fileName != null)
                    name = fileName;
                String tempPath = filePath + ".tmp";

                bean.setFileName(name); // 要完整的文件名

                bean.setFilePath(filePath); // 要完整路劲，不是只文件所在文件夹的路劲
                bean.setUrl(url);
                bean.setDownloadSize(0);
                bean.setFileSize(0);
                bean.setTempFilePath(tempPath); // 临时文件路径
                bean.setDownloadStatus(DownLoadStatusConstants.WAITTING);
                bean.setUserId(mUserId);
                bean.setPosition(permit);

                if (this.saveDownloadbean(bean)) {
                    // The message carries the saved bean; the handler builds the DownLoader, maps
                    // it and pauses it.
                    Message msg = handler.obtainMessage();
                    msg.what = ADDANDINIT_TASK;
                    msg.obj = bean;
                    handler.sendMessage(msg);
                    PrintLog.d(TAG, "addAndInitTask:" + url);
                }
            } catch (Exception e) {
                PrintLog.d(TAG, "EE:" + e.toString());
            }
        }
    }

    /**
     * Only tasks that are not downloading are handled. A waiting task is posted to start only
     * while the downloading list is empty, and a paused task is handled as in switchStatus. Posted
     * starts do not fill the downloading list right away, so one call can post several waiting
     * tasks; startTask then starts the first and appends the others to the waiting list.
     */
    public void startAll(List<String> url) {
        Iterator<String> iterProduct = url.iterator();

        while (iterProduct.hasNext()) {
            String mUrl = iterProduct.next();
            DownLoader mTask = mAllTaskList.get(mUrl);
            if (mTask != null && !mDownloadingTaskList.contains(mTask)) {
                // 等待中 -> 开始（前提是下载列表为空）
                if (mWaittingTaskList.contains(mTask)) {
                    if (mDownloadingTaskList.size() > 0) {
                        continue;
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = START_TASK;
                    msg.obj = mTask;
                    handler.sendMessage(msg);
                    mWaittingTaskList.remove(mTask);
                }

                // 开始：暂停中 -> 等待（前提是下载列表有空闲）
                else if (mPauseTaskList.contains(mTask)) {
                    if (mDownloadingTaskList.size() > 0) {
                        waitTask(mTask);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = START_TASK;
                        msg.obj = mTask;
                        handler.sendMessage(msg);
                    }
                    mPauseTaskList.remove(mTask);
                }
            }
        }
    }

    /**
     * 停止下载
     * 
     * @param url
     */
    public void stopAll(List<String> url) {
        // 先停止下载，放入等待列表的第一个
        stopBefore();

        // After stopBefore, the task that was downloading is at the head of the waiting list. It
        // is paused here if its url is in the list, and otherwise startNew resumes it.
        Iterator<String> iterProduct = url.iterator();
        while (iterProduct.hasNext()) {
            String mUrl = iterProduct.next();
            DownLoader mTask = mAllTaskList.get(mUrl);
            if (mTask != null) {
                // 等待的直接暂停
                if (mWaittingTaskList.contains(mTask)) {
                    this.pauseTask(mTask);
                    mWaittingTaskList.remove(mTask);
                }
            }
        }

        // 启动等待列表中第一个任务
        startNew();
    }

    /**
     * Pauses every waiting task, including the one stopBefore took off the downloading list, and
     * posts no new start, so nothing runs afterwards.
     */
    public void stopAll() {
        // 先停止下载，放入等待列表的第一个
        stopBefore();

        Iterator<String> keys = mAllTaskList.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            DownLoader task = mAllTaskList.get(key);
            // 如果一旦等待中的被暂停了，都有可能存在未刷新状态的问题
            if (mWaittingTaskList.contains(task)) {
                pauseTask(task);
                mWaittingTaskList.remove(task);
            }
        }
    }

    /**
     * Checks the database row, unlike isHasThisTask, which checks only the in-memory map.
     */
    public boolean isHasAddedTask(String url) {
        if (mDao == null) {
            mDao = new DBDAO(mContext);
        }
        return mDao.isHasAddedTask(url, mUserId);
    }

    public boolean isHasThisTask(String url) {
        if (mAllTaskList.containsKey(url)) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<String> getAllTaskUrl() {
        // Uses mDao directly, because the constructor sets it in recoverData.
        ArrayList<SqlDownloadBean> files = mDao.getAllDownloadBeans(mUserId);
        ArrayList<String> urlList = new ArrayList<String>();
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                urlList.add(files.get(i).getUrl());
            }
        }
        return urlList;
    }

    /**
     * 获取文件名（保存文件的fileName）
     * 
     * @param url
     *            网络资源文件地址
     * @return 获取保存的文件名
     */
    public String getFileName(String url) {
        if (mDao == null) {
            mDao = new DBDAO(mContext);
        }
        return mDao.getFileName(mUserId, url);
    }

    /**
     * 获取文件存储大小（需要知道是完整大小）
     * 
     * @param url
     *            网络资源文件地址
     * @return 返回文件存储大小
     */
    public long getFileSize(String url) {
        if (mDao == null) {
            mDao = new DBDAO(mContext);
        }
        return mDao.getFileSize(mUserId, url);
    }

    /**
     * @param url
     *            网络资源文件地址
     * @return 文件已经下载的大小
     */
    public long getFileDownloadedSize(String url) {
        if (mDao == null) {
            mDao = new DBDAO(mContext);
        }
        return mDao.getFileDownloadedSize(mUserId, url);
    }

    /**
     * @param url
     *            网络资源文件地址
     * @return 文件进度（按照文件大小和文件已下载大小计算出百分比）
     */
    public int getProgress(String url) {
        long fileSize = getFileSize(url);
        long fileDownloadedSize = getFileDownloadedSize(url);
        // Example: 50 of 200 bytes gives 5000 / 200 = 25. The product is computed as a long, and a
        // size of 0, as in a fresh bean from addTask, gives 0.
        return fileSize == 0 ? 0 : (int) ((fileDownloadedSize * 100) / fileSize);
    }

    /**
     * @param filePath
     *            文件的路劲
     * @param url
     *            网络资源文件地址
     * @return 本地文件大小是否达到此网络资源文件记录的大小
     */
    public boolean isRealCourse(String filePath, String url) {
        long mFileSize = getFileSize(url);
        File tempFile = new File(filePath);
        long len = tempFile.length();
        // File.length returns 0 for a missing file, so a missing file counts as complete only when
        // the recorded size is 0.
        if (len < mFileSize) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param url
     *            网络资源文件地址
     * @return int DOWNLOADING = 1; STOP = 2; WAITTING = 3; FAIL = 4; SUCCESS = 5
     */
    public DownloadStatus getStatus(String url) {
        if (mDao == null) {
            mDao = new DBDAO(mContext);
        }
        // PAUSE and any code outside the five constants map to STOP.
        DownloadStatus status = DownloadStatus.STOP;
        int st = mDao.getFileStatus(mUserId, url);
        switch (st) {
            case DownLoadStatusConstants.DOWNLOADING:
                status = DownloadStatus.DOWNLOADING;
                break;
            case DownLoadStatusConstants.PAUSE:
                status = DownloadStatus.STOP;
                break;
            case DownLoadStatusConstants.WAITTING:
                status = DownloadStatus.WAITTING;
                break;
            case DownLoadStatusConstants.FAIL:
                status = DownloadStatus.FAIL;
                break;
            case DownLoadStatusConstants.SUCCESS:
                status = DownloadStatus.SUCCESS;
                break;
            default:
                break;
        }

        return status;
    }

    public void setOnFileDownloadStatusListener(String url,
            OnFileDownloadStatusListener mFileDownloadStatusListener) {
        // Has no effect for a url not yet in the map, including one whose addAndInitTask message
        // is still pending.
        DownLoader downloader = mAllTaskList.get(url);
        if (downloader != null) {
            downloader.setOnFileDownloadStatusListener(mFileDownloadStatusListener);
        }
    }

    /**
     * 设置单个文件下载成功后的监听
     */
    public void setOnFileDownloadSuccessListener(
            OnFileDownloadSuccessListener onFileDownloadSuccessListener) {
        this.mFileDownloadSuccessListener = onFileDownloadSuccessListener;
    }

    /**
     * Pauses all tasks and nothing resumes. The thread pool lets its idle threads end, and the
     * handler is left as it is.
     */
    public void onDestory() {
        this.stopAll();
        mThreadPoll.allowCoreThreadTimeOut(true);
        mDownloadManager = null;
    }

    /**
     * 没有下载中的任务时才关闭
     */
    public void betterDestory() {
        if (mDownloadingTaskList.size() > 0) {
            return;
        } else {
            this.onDestory();
        }
    }

    @Override
    public void onSuccess(DownLoader mTask) {
        // startNew drops the finished task from the downloading list and posts the next waiting
        // task before the listener is told this url finished.
        this.startNew();
        if (mFileDownloadSuccessListener != null) {
            mFileDownloadSuccessListener.onSuccess(mTask.getUrl());
        }

    }

    @Override
    public void onError(DownLoader mTask) {
        this.startNew();
        // The failed task goes to the paused list so switchStatus or startAll can restart it.
        mPauseTaskList.add(mTask);
    }

    @Override
    public void onNoFreeBufferSpace(DownLoader task) {
        Toast.makeText(mContext, "您手机存储空间不足,无法下载", Toast.LENGTH_LONG).show();
        // stopAll pauses the running and waiting tasks and starts nothing, so downloads stay
        // paused until they are started again.
        this.stopAll();
    }

}
