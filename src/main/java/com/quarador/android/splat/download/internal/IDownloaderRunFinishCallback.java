/*
 * Lets a finished downloader report itself so its owner can drop it.
 */
package com.quarador.android.splat.download.internal;

public interface IDownloaderRunFinishCallback {
	public void onRemoved(DownLoader downloader);
}
