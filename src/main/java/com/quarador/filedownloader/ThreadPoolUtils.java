/*
 * Runs background tasks on one shared, fixed-size thread pool. It also keeps a map from each
 * submitted Runnable to its Future, so a caller can later cancel that task by passing the same
 * Runnable to remove. execute drops finished entries from that map before each submission, so the
 * map holds only live tasks and recently rejected ones.
 */
package com.quarador.filedownloader;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
    private static final String TAG = "ThreadPoolUtils";
    /**
     * Both sizes are equal, so the pool stays at this many threads. On a 4-core device that is
     * 2+3*4 = 14 threads. The keep-alive below applies only to threads beyond the core count, so
     * no thread ever times out.
     */
    private static final int CORE_POOL_SIZE = 2+(3*Runtime.getRuntime().availableProcessors());//核心线程数
    private static Map<Runnable, Future<?>> map = new HashMap<>();
    private static int MAX_POOL_SIZE =  2+(3*Runtime.getRuntime().availableProcessors());//最大线程数
    private static int KEEP_ALIVE_TIME = 10000;//线程存活时间
    /**
     * Tasks wait here once all core threads are busy. With 14 threads, 14 tasks run and 10 are
     * queued, so the 25th concurrent submission goes to the rejection handler.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);//线程缓冲队列

    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger integer = new AtomicInteger();
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r,"myThreadPool thread:"+integer.getAndIncrement());
        }
    };

    private static ThreadPoolExecutor threadPool;

    static {
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,KEEP_ALIVE_TIME, TimeUnit.SECONDS,workQueue,threadFactory,new ThreadPoolExecutor.DiscardPolicy() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                // submit wraps each task in a FutureTask, so a rejected task is cancelled rather
                // than silently dropped. Its Future then reports done, and execute's cleanup
                // removes it from the map.
                if (r instanceof Future) {
                    ((Future<?>) r).cancel(false);
                }
            }
        });
    }

    private ThreadPoolUtils(){}

    public static void execute(Runnable runnable){
        for (Iterator<Future<?>> it = ThreadPoolUtils.map.values().iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        Future<?> submit = ThreadPoolUtils.threadPool.submit(runnable);
        Log.d(TAG, "submit11:" + submit);
        // Submitting the same Runnable again replaces its earlier entry, so remove can only cancel
        // the latest run.
        ThreadPoolUtils.map.put(runnable, submit);
    }


    public static void remove(Runnable task) {
        Future<?> submit = map.remove(task);
        if (submit != null) {
            // Cancels with interruption. A task that is not in the map, including one already
            // dropped after it finished, is ignored.
            submit.cancel(true);
        }
    }

}
