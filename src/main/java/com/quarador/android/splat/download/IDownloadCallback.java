/*
 * Callbacks a download client implements to hear about waiting, progress, cancellation, completion
 * and failure; progress gives bytes so far and the total, and the end events pass the DownLoader
 * concerned.
 */
package com.quarador.android.splat.download;

import com.quarador.android.splat.download.internal.DownLoader;

public interface IDownloadCallback {

    /**
     * 当前是准备状态
     */
    public void onDownloadWait();

    /***
     * 当前已经在下载了
     */
    public void onDownloading(int currentPosition,int duration);

    /***
     * 取消下载
     */
    public void onDoanloadCancle(DownLoader downloader);

    /***
     * 下载完成
     */
    public void onDownloadFinish(DownLoader downloader);

    /***
     * 下载失败了
     * @param code 失败原因
     */
    public void onDownloadFailed(DownLoader downloader,String code);
}
