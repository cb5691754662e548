/*
 * Hosts the download machinery: onCreate sets the storage directory for FileInfo, creates the
 * TaskManager and wraps it in the DownloaderDelegate returned to clients that bind. Unbinding
 * starts the TaskManager's idle killer with this service as listener, rebinding stops it, and
 * killerSelf stops the service. onDestroy clears the running flag, destroys the TaskManager and
 * empties the dispatch pool.
 */
package com.quarador.android.splat.download.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quarador.android.splat.download.utils.DownloadLog;
import com.quarador.android.splat.download.utils.FolderUtil;

import java.io.File;

public final class DownloaderService extends Service implements IdleKillerManager.IKillerServiceListener{

    /**
     * Static flag read by DownloaderHelper; only onStartCommand sets it, so a service that is
     * bound but not started reports false.
     */
    private static boolean sRunning;
    private DownloaderDelegate mDownloaderDelegate;
    private TaskManager mTaskManager;

    public static boolean isRunning(){
        return sRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The directory is installed before the TaskManager is created.
        installFilePath();
        initTaskManager();
        if(mDownloaderDelegate==null){
            mDownloaderDelegate = new DownloaderDelegate(mTaskManager);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        DownloadLog.e(this, "onBind");
        return mDownloaderDelegate;
    }

    @Override
    public void onRebind(Intent intent) {
        if (mTaskManager != null) {
            mTaskManager.stopKillerManager();
        }
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DownloadLog.e(this, "onUnbind");
        if (mTaskManager != null) {
            mTaskManager.startKillerManager(this);
        }
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again after all clients have unbound.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sRunning = true;
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed until it is started again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        sRunning = false;
        release();
        super.onDestroy();
        DownloadLog.e(this, "onDestroy");
    }

    @Override
    public void killerSelf() {
        // A service that is both started and bound is destroyed only after it is stopped and no
        // clients remain bound.
        stopSelf();
    }

    private void release(){
        if(mTaskManager!=null){
            mTaskManager.destroy();
        }
        DownloadProgressDispatch.clear();
    }

    private void initTaskManager(){
        if(mTaskManager==null){
            mTaskManager = new TaskManager();
        }
    }

    private void installFilePath(){
        String file = FolderUtil.getDiskFileDir(this);
        FileInfo.installFilePath(file);
    }
}
