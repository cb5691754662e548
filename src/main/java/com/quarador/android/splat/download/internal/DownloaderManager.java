/*
 * Runs download tasks on a thread pool with three core threads and at most five threads, a
 * 60-second idle time for the extra threads, and a queue of 50 waiting tasks.
 */
package com.quarador.android.splat.download.internal;

import com.quarador.android.splat.download.utils.DownloadLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DownloaderManager {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 60;

    /***等待排队的池子*/
    private final ArrayBlockingQueue<Runnable> mBlockingQueue;
    private final ThreadPoolExecutor mDownloaderExecutor;

    DownloaderManager(){
        // ThreadPoolExecutor starts threads beyond the core three only when this queue is full:
        // with three busy, the next 50 tasks wait, then up to two more threads start, and anything
        // beyond that is rejected.
        mBlockingQueue = new ArrayBlockingQueue<Runnable>(50);
        mDownloaderExecutor = new ThreadPoolExecutor( CORE_POOL_SIZE,
                MAX_POOL_SIZE,KEEP_ALIVE_TIME, TimeUnit.SECONDS,mBlockingQueue,new DownloaderExecutionHandler());
    }

    void execute(BaseAsyncDownloader downloaderAsyncTask){
        // submit wraps the task in a Future, so an exception thrown by run is held in that Future
        // instead of reaching the thread's uncaught handler.
        mDownloaderExecutor.submit(downloaderAsyncTask);
    }

    void shutdown(){
        // Queued tasks still run after shutdown, but new submissions are rejected.
        mDownloaderExecutor.shutdown();
    }

    /***
     * 异常处理
     */
    private static class DownloaderExecutionHandler implements RejectedExecutionHandler{

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // A rejected task is only logged; it never runs and no download callback fires for it.
            DownloadLog.d(this,"rejectedExecution: "+r);
        }

    }

}
