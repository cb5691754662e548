/*
 * Tracks active downloads by path, starts each new one on the downloader executor, and arms an
 * idle shutdown countdown when none remain. addDownloader ignores a path already present.
 * Otherwise it notifies the wait callback, records the entry and runs a RealAsyncDownloader wired
 * back to this object. When that task calls onRemoved, the entry is dropped. Once the map is empty
 * and startKillerManager has created the killer, the countdown starts.
 */
package com.quarador.android.splat.download.internal;

import com.quarador.android.splat.download.IDownloadCallback;
import com.quarador.android.splat.download.utils.DownloadLog;

import java.util.concurrent.ConcurrentHashMap;

final class TaskManager implements IDownloaderRunFinishCallback {

	private final DownloaderManager mDownloaderManager = new DownloaderManager();
	private final ProgressWatcher mWatcher = new AndroidProgressWatcher();
	private IdleKillerManager mKillerManager;

	private final ConcurrentHashMap<String, DownLoader> mDownloaders = new ConcurrentHashMap<String, DownLoader>();

	void addDownloader(DownLoader downloader) {
		if (checkDownloaderAlready(downloader)) return;

		this.realAddDownloader(downloader);
		this.createDownloaderTask(downloader);
	}

	/**
	 * 检查任务是否已经添加
	 */
	private boolean checkDownloaderAlready(DownLoader downloader) {
		final String path = downloader.getPath();
		final DownLoader value = mDownloaders.get(path);
		if (value != null) return true;
		else return false;
	}

	private DownLoader removeDownloader(String path) {
		return mDownloaders.remove(path);
	}

	private void realAddDownloader(DownLoader downloader) {
		final IDownloadCallback downloadCallback = downloader.getDownloadCallback();
		if (downloadCallback != null) downloadCallback.onDownloadWait();
		mDownloaders.put(downloader.getPath(), downloader);
	}

	private void createDownloaderTask(DownLoader downloader) {
		BaseAsyncDownloader asyncloader = new RealAsyncDownloader();
		asyncloader.install(downloader, this.mWatcher, this);
		mDownloaderManager.execute(asyncloader);
	}

	void destroy() {
		mDownloaderManager.shutdown();
		mDownloaders.clear();
		mWatcher.removeAllWatcher();
	}

	@Override
	public void onRemoved(DownLoader downloader) {
		// Entries are keyed by path, so this removes whichever task currently holds that path.
		final String path = downloader.getPath();
		DownLoader remove = this.removeDownloader(path);
		DownloadLog.e(this, "onRemoved:" + (remove != null));
		this.performKiller();
	}

	private int getTaskCount() {
		return mDownloaders.size();
	}

	private void performKiller() {
		// Does nothing until startKillerManager has supplied a listener; IdleKillerManager.start
		// also ignores a second call while one is pending.
		if (mKillerManager != null && this.getTaskCount() <= 0) {
			mKillerManager.start();
		}
	}

	DownLoader alreadyDownloader(String path) {
		// Returns null when no task with that path is tracked.
		return this.mDownloaders.get(path);
	}

	void startKillerManager(IdleKillerManager.IKillerServiceListener l) {
		// Keeps the listener from the first call; listeners passed on later calls are ignored.
		if (mKillerManager == null) mKillerManager = new IdleKillerManager(l);
		this.performKiller();
		DownloadLog.e(this, "startKillerManager");
	}

	void stopKillerManager() {
		if (mKillerManager != null) {
			mKillerManager.stop();
		}
		DownloadLog.e(this, "stopKillerManager");
	}
}
