package com.quarador.android.loaddata;

/**
 * 停止（删除）下载任务的结果回调。
 */
public interface OnStopTaskListener {
    void onStopTask(LoadFileRunnable task, boolean isSuccess);
}
