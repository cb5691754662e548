/*
 * Abstracts how a progress dispatch is executed and how all watchers are cleared.
 */
package com.quarador.android.splat.download.internal;

public interface ProgressWatcher {

	public void execute(DownloadProgressDispatch downloadProgressDispatch);

	public void removeAllWatcher();

}
