package com.quarador.android.loaddata;

/**
 * 单文件下载（LoadFileRunnable）的进度回调，在主线程调用。
 */
public interface OnDownLoadFileListener {
    /** 开始下载，total 为文件总大小 */
    void downLoadStar(long total);

    /** 下载进度：百分比、已下载字节数、总字节数 */
    void downLoadProgerss(int progress, long downloaded, long total);

    void downLoadSuccess(LoadFileRunnable task);

    void downLoadFailure(LoadFileRunnable task);
}
