/*
 * Queues log upload jobs and runs them one at a time on a single background thread that starts on
 * demand and stops after 5 idle seconds. upload enqueues a task whose process step filters and
 * zips the logs into a cache folder under the log save path; its postProcess step enqueues an
 * UploadTask for that zip, which sends the file through HttpUtils and then deletes it. The queue,
 * the thread reference and the exit flag are shared between callers and the worker; executeTask
 * and the worker's idle check both lock the LogUploader instance, so a task offered while the
 * worker is exiting still gets a new thread.
 */
package com.xiaomi.mimc.logger;

import com.xiaomi.mimc.common.HttpUtils;
import com.xiaomi.mimc.common.MIMCUtils;
import com.xiaomi.mimc.json.JSONException;
import com.xiaomi.mimc.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LogUploader {
    private static final String TAG = "LogUploader";
    private static final String ZIPPED_LOG_PATH = "/.LogCache";
    /**
     * Unbounded, so offer succeeds; holds filter tasks and upload tasks in arrival order.
     */
    private final BlockingQueue<Task> tasks = new LinkedBlockingQueue<>();
    /**
     * volatile so the worker sees the write from exitTaskThread; the loop reads it only between
     * tasks, so a running task finishes first.
     */
    private volatile boolean taskThreadExit = false;
    private TaskThread taskThread;

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        return LogUploaderHolder.instance;
    }

    /**
     * Returns at once; all file work runs on the worker thread. maxLogSize can only raise the
     * filter's cap, a smaller value keeps the default.
     */
    public void upload(final String url, final String token, final Date fromTime, final Date toTime, final int maxLogSize, final boolean force) {
        MIMCLog.d(TAG, String.format("upload url:%s token:%s from:%d to:%d force:%b", url, token, fromTime.getTime(), toTime.getTime(), force));
        tasks.offer(new Task() {
            File file2Upload = null;

            @Override
            public void process() {
                try {
                    File zipFolder = new File(MIMCLog.getLogSavePath() + ZIPPED_LOG_PATH);
                    zipFolder.mkdirs();
                    // Checking isDirectory instead of the mkdirs result covers both a newly
                    // created and an already existing folder.
                    if (zipFolder.isDirectory()) {
                        LogFilter logFilter = new LogFilter();
                        if (maxLogSize > logFilter.getMaxLen()) {
                            logFilter.setMaxLen(maxLogSize);
                        }
                        // A null result, such as when an archive for this same range is already
                        // cached, makes postProcess queue nothing.
                        file2Upload = logFilter.filter(MIMCLog.getLogSavePath(), fromTime, toTime, zipFolder);
                    }
                } catch (Exception e) {
                    MIMCLog.e(TAG, "upload process e:", e);
                }
            }

            @Override
            public void postProcess() {
                if (file2Upload != null && file2Upload.exists()) {
                    // This runs on the worker thread, so executeTask finds taskThread set and the
                    // same worker takes the upload on its next poll.
                    tasks.add(new UploadTask(url, token, force, file2Upload));
                    executeTask();
                }
            }
        });
        executeTask();
    }

    /**
     * Starts a worker only when work is queued and none is registered; the flag is reset because
     * an earlier exitTaskThread leaves it true.
     */
    private synchronized void executeTask() {
        if (!tasks.isEmpty() && taskThread == null) {
            taskThread = new TaskThread();
            taskThreadExit = false;
            taskThread.start();
        }
    }

    public synchronized void exitTaskThread() {
        taskThreadExit = true;
        // Clearing the reference lets the next executeTask start a fresh worker.
        taskThread = null;
    }

    interface Task {
        void process();

        void postProcess();
    }

    /**
     * Class initialisation creates the instance once, when getInstance first touches this holder.
     */
    private static class LogUploaderHolder {
        private static volatile LogUploader instance = new LogUploader();
    }

    private class TaskThread extends Thread {
        private static final String TAG = "TaskThread";

        public TaskThread() {
            super("MIMC-TaskThread");
        }

        @Override
        public void run() {
            while (!taskThreadExit) {
                try {
                    // Waits up to 5 seconds; null means the worker was idle that long.
                    Task t = tasks.poll(5, TimeUnit.SECONDS);
                    if (t != null) {
                        t.process();
                        t.postProcess();
                    } else {
                        synchronized (LogUploader.this) {
                            // Rechecked under the lock executeTask takes: a task added before this
                            // check is taken by the loop, and one added after finds taskThread
                            // null and starts a new worker.
                            if (tasks.isEmpty()) {
                                exitTaskThread();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // The exception is logged and the loop goes on with the next task.
                    MIMCLog.e(TAG, "TaskThread exception e", e);
                }
            }
        }
    }

    class UploadTask implements Task {
        private static final int MAX_TIME_PER_DAY = 24 * 60 * 60 * 1000;
        private static final int MAX_TIMES_PER_DAY = Integer.MAX_VALUE;
        private static final String PREF_FILE_NAME = ".ts";
        private static final String PREF_KEY_REQUEST = "key";
        private String url;
        private String token;
        private boolean force;
        private File fileToUpload;

        public UploadTask(String url, String token, boolean force, File fileToUpload) {
            this.url = url;
            this.token = token;
            this.force = force;
            this.fileToUpload = fileToUpload;
        }

        @Override
        public void process() {
        }

        private boolean allowUpload() {
            long time = System.currentTimeMillis();
            int times = 0;
            String v = MIMCUtils.getValueByKey(MIMCLog.getLogSavePath(), PREF_FILE_NAME, PREF_KEY_REQUEST);
            if (MIMCUtils.isEmpty(v)) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("time", time);
                    jobj.put("times", 1);
                    MIMCUtils.writeValueByKey(MIMCLog.getLogSavePath(), PREF_FILE_NAME, PREF_KEY_REQUEST, jobj.toString());
                } catch (JSONException e) {
                    MIMCLog.e(TAG, "allowUpload first write e:", e);
                }
                return true;
            }
            try {
                JSONObject jobj = new JSONObject(v);
                time = jobj.getLong("time");
                times = jobj.getInt("times");
            } catch (JSONException e) {
                MIMCLog.e(TAG, "allowUpload get e:", e);
                times = 0;
            }
            if (System.currentTimeMillis() - time < MAX_TIME_PER_DAY) {
                if (times > MAX_TIMES_PER_DAY) return false;
            } else {
                time = System.currentTimeMillis();
                times = 0;
            }

            JSONObject jobj = new JSONObject();
            try {
                jobj.put("time", time);
                jobj.put("times", times + 1);
                MIMCUtils.writeValueByKey(MIMCLog.getLogSavePath(), PREF_FILE_NAME, PREF_KEY_REQUEST, jobj.toString());
            } catch (JSONException e) {
                MIMCLog.e(TAG, "allowUpload write e:", e);
            }
            return true;

        }

        @Override
        public void postProcess() {
            // Sends the zip through HttpUtils.uploadFile with the token and empty uid and net
            // entries, and logs the returned value.
            try {
                Map<String, String> metaData = new HashMap<>();
                metaData.put("uid", "");
                metaData.put("token", token);
                metaData.put("net", "");
                MIMCLog.i(TAG, "uploadFile return: " + HttpUtils.uploadFile(url, metaData, fileToUpload, "file"));
            } catch (Exception e) {
                MIMCLog.e(TAG, "UploadTask postProcess e:", e);
            } finally {
                // Deleted in finally whether the upload returned or threw, so a failed upload
                // leaves no zip behind to resend.
                if (fileToUpload != null && fileToUpload.exists()) {
                    fileToUpload.delete();
                }
            }
        }
    }
}
