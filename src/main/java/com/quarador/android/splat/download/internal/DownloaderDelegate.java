/*
 * Binder that DownloaderService.onBind returns, giving bound clients access to its TaskManager.
 * The string form of addDownloader reuses a queued downloader for the same URL by swapping its
 * callback, or builds a new one. The DownLoader form queues a downloader only if its attributes
 * pass verifyAttr and its final file is not already on disk. If the file exists, onDownloadFinish
 * is called at once on the caller's thread.
 */
package com.quarador.android.splat.download.internal;

import android.os.Binder;

import com.quarador.android.splat.download.IDownloadCallback;
import com.quarador.android.splat.download.utils.DownloadLog;

public final class DownloaderDelegate extends Binder {

    private final TaskManager mTaskManager;

    DownloaderDelegate(TaskManager taskManager){
        mTaskManager = taskManager;
    }

    public DownLoader alreadyDownloader(String path){
        return mTaskManager.alreadyDownloader(path);
    }

    /***
     * 添加一个下载器
     * 如果已经存在 那么就更新一下回调
     * @param downloadPath
     * @param resName
     * @param downloadCallback
     */
    public void addDownloader(String downloadPath,String resName,IDownloadCallback downloadCallback){
        DownLoader alreadyDownloader = alreadyDownloader(downloadPath);
        if(alreadyDownloader!=null){
            // Only the callback is replaced; the new resName is ignored, and a running download
            // reports to the new callback from now on.
            alreadyDownloader.downloadCallback(downloadCallback);
        }else{
            DownLoader downloader = DownLoader.createDownloader(downloadPath, resName, downloadCallback);
            addDownloader(downloader);
        }
    }

    public void addDownloader(DownLoader downloader){
        if(!verifyDownloader(downloader)){
            return;
        }
        if(mTaskManager!=null) {
            mTaskManager.addDownloader(downloader);
        }
    }

    private boolean verifyDownloader(DownLoader downloader) {
        // A downloader that fails verifyAttr is dropped silently apart from a log line, and no
        // callback fires.
        if(!downloader.verifyAttr()){
            return false;
        }
        if(verifyDownloadFinished(downloader)){
            return false;
        }
        return true;
    }

    private boolean verifyDownloadFinished(DownLoader downloader){
        FileInfo fileInfo  = downloader.getFileInfo();
        // An existing final file short-circuits the request: the finish callback runs
        // synchronously here, not through the main-thread watcher.
        if(fileInfo.resExists()){
            IDownloadCallback callback = downloader.getDownloadCallback();
            if(callback!=null){
                callback.onDownloadFinish(downloader);
            }
            DownloadLog.e(this, fileInfo.getResCacheFilePath() + " already exists !");
            return true;
        }
        return false;
    }

    private void canCallbackAlreadyDownloading(FileInfo fileInfo,DownLoader downloader){
        int offset   = fileInfo.getTempCacheFileOffset();
        if(offset<=0){
            return;
        }
        int filesize = fileInfo.getTempCacheFileDuration();
        if(filesize==-1){
            return;
        }
        IDownloadCallback callback = downloader.getDownloadCallback();
        if(callback!=null) {
            callback.onDownloading(offset, filesize);
        }
    }
}
