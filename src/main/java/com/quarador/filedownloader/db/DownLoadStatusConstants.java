package com.quarador.filedownloader.db;

/**
 * 下载的状态
 */

public interface DownLoadStatusConstants {
	/**
	 * Stored in the downloadstatus column. 0 never appears here and means no row was found.
	 */
	int DOWNLOADING = 1;// 下载中
	int PAUSE = 2;// 暂停中
	int WAITTING = 3;// 排队等待中
	int FAIL = 4;// 下载失败
	int SUCCESS = 5;// 下载成功
}
