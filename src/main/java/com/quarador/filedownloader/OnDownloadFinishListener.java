/*
 * Callbacks that receive the finished DownLoader; DownloadManager implements them to advance its
 * queue.
 */
package com.quarador.filedownloader;

public interface OnDownloadFinishListener {
    void onSuccess(DownLoader downLoader);

    void onError(DownLoader downLoader);

    void onNoFreeBufferSpace(DownLoader downLoader);
}
