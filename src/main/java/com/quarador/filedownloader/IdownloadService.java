/*
 * Contract that DownloadService.DownloadBind fulfils to hand out the shared DownloadManager.
 */
package com.quarador.filedownloader;

import android.content.Context;

/**
 * 下载管理类DownloadService对应的接口层，以供下载类库调用
 * 
 */
public interface IdownloadService {
	DownloadManager getDownloadManager(Context context, String userId);
}
