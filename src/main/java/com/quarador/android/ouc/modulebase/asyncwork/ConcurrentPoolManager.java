/*
 * Runs queued tasks on a three-thread pool that a dispatcher loop feeds. execute puts each
 * FutureTask into the unbounded mQueue. The loop, which the constructor submits as the pool's
 * first task, takes them one by one and passes them to the executor, and a task the executor
 * rejects is wrapped again and put back at the tail of mQueue. The single instance is built lazily
 * under double-checked locking.
 */
package com.quarador.android.ouc.modulebase.asyncwork;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 备注：简单封装
 */

public final class ConcurrentPoolManager {
    private static final String TAG = "ConcurrentPoolManager";
    /**
     * volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ConcurrentPoolManager mWorkPoolManager;

    /**
     * The dispatcher loop holds one of the 3 core threads for good. The other threads run tasks
     * and idle out after 30 s. Further tasks wait in the 10-slot queue, and anything beyond that
     * is rejected back into mQueue.
     */
    private final int mCorePoolSize = 3;
    private final int mMaximumPoolSize = 3;
    private final int mKeepAliveTime = 30;

    private ThreadPoolExecutor mThreadPoolExercutor;

    private LinkedBlockingQueue<FutureTask<Runnable>> mQueue;
    /**
     * Static, so thread numbers keep counting across instances; threads are named
     * ConcurrentPoolManager-1, -2 and so on.
     */
    private static final ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG+"-" + mCount.getAndIncrement());
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    };
    // Dispatcher loop: moves queued tasks into the pool
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Exits on interrupt. A null task is skipped, and the loop blocks on take() again.
            while (true) {
                FutureTask<Runnable> runnable = null;
                try {
                    runnable = mQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                if(runnable != null) {
                    // Example: with the loop on one thread, two tasks running and ten in the
                    // executor queue, the next task is rejected; the handler runs on this loop
                    // thread and puts the task behind those already waiting in mQueue.
                    mThreadPoolExercutor.execute(runnable);
                }
            }
        }
    };
    // Rejected tasks go back into the waiting queue
    private RejectedExecutionHandler mRejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                mQueue.put(new FutureTask<Runnable>(r, null));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    private ConcurrentPoolManager() {
        mQueue = new LinkedBlockingQueue<>();
        mThreadPoolExercutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), mThreadFactory, mRejectedHandler);
        // Lets even core threads end after 30 s idle; the loop's thread never idles, because it is
        // inside a task.
        mThreadPoolExercutor.allowCoreThreadTimeOut(true);
        mThreadPoolExercutor.execute(mRunnable);
    }

    protected static ConcurrentPoolManager getInstance() {
        if(mWorkPoolManager == null) {
            synchronized (ConcurrentPoolManager.class) {
                if(mWorkPoolManager == null) {
                    mWorkPoolManager = new ConcurrentPoolManager();
                }
            }
        }
        return mWorkPoolManager;
    }

    protected void execute(FutureTask<Runnable> futureTask) {
        if(futureTask != null) {
            try {
                mQueue.put(futureTask);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PrintLog.e(TAG, "wait size -> " + mQueue.size());
        }
    }

    protected int getAliveTask() {
        // Counts the loop's thread too, so a pool with no work reports 1.
        return mThreadPoolExercutor.getActiveCount();
    }
    protected void stop() {
        if(mThreadPoolExercutor != null) {
            // Interrupts every thread, including the loop blocked in take(), which then returns;
            // tasks still in mQueue are not run.
            mThreadPoolExercutor.shutdownNow();
        }
    }

}
