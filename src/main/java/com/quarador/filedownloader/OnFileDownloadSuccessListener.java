/*
 * Single callback that DownloadManager.onSuccess invokes with the finished task's url.
 */
package com.quarador.filedownloader;

/**
 * 文件下载完成的时候回调
 */
public interface OnFileDownloadSuccessListener {
	void onSuccess(final String url);
}
