/*
 * Runs download tasks on one shared pool of at most five threads and keeps each task's Future
 * keyed by its Runnable. A caller can later cancel a queued or running task by passing the same
 * Runnable back, and finished entries are dropped whenever a new task is submitted.
 */
package com.quarador.android.loaddata;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoadDataThreadPool {	
	/* 核心线程数 corePoolSize*/
	private static final int CORE_POOL_SIZE = 5;
	/* 最大并发任务数 maximumPoolSize*/
	private static int MAX_DOWNLOADING_TASK = 5;
	/*空闲线程保持存活时间*/
	private static final long KEEP_ALIVE_TIME = 30;
	private static final String TAG = LoadDataThreadPool.class.getSimpleName();
	
	private static ThreadPoolExecutor threadPool;
	private static Map<Runnable,Future<?>> map = new HashMap<Runnable,Future<?>>();
	
	private LoadDataThreadPool(){
	}
	
	static {
		// Core and maximum size are both 5, so the pool never grows past five threads. Further
		// tasks wait in a queue of 2000 before the executor rejects them.
		threadPool = new ThreadPoolExecutor(
				CORE_POOL_SIZE,
				MAX_DOWNLOADING_TASK,
				KEEP_ALIVE_TIME,
				TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(2000));
	}

	public static void execute(Runnable r){
		// Dropping completed Futures first keeps the map from growing with every task ever
		// submitted.
		for (Iterator<Future<?>> it = map.values().iterator(); it.hasNext();) {
			if (it.next().isDone()) {
				it.remove();
			}
		}
		Future<?> f = threadPool.submit(r);
		map.put(r, f);
	}
	
	public static void remove(Runnable r){
		Future<?> f = map.remove(r);
		if(f != null){
			f.cancel(true);	
		}
	}
}
