/*
 * Status callbacks, one for each state and each receiving a DownloadFileInfo.
 * DownloadManager.setOnFileDownloadStatusListener attaches an implementation to the task mapped to
 * a url.
 */
package com.quarador.filedownloader;

/**
 * 下载的状态监听
 */
public interface OnFileDownloadStatusListener {
	void onFileDownloadStatusFailed(DownloadFileInfo mFile);

	/**
	 * 下载中
	 * 
	 * @param mFile
	 */
	void onFileDownloadStatusDownloading(DownloadFileInfo mFile);

	void onFileDownloadStatusCompleted(DownloadFileInfo mFile);
	
	void onFileDownloadStatusPaused(DownloadFileInfo mFile);
	
	void onFileDownloadStatusWaiting(DownloadFileInfo mFile);
}
