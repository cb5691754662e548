/*
 * Runs runnables on a static pool of five threads with a 2000-slot queue, and keeps each
 * runnable's Future so remove can cancel it with interruption. execute first prunes finished
 * futures. Submitting the same runnable again keeps only the newest Future.
 */
package com.quarador.filedownloader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoadDataThreadPool {

	private static final String TAG = "LoadDataThreadPool";

	/**
	 * 线程池核心线程数
	 */
	private static final int CORE_POOL_SIZE = 5;

	/**
	 * 线程池最大线程数
	 */
	private static int MAX_DOWNLOADING_TASK = 5;

	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_DOWNLOADING_TASK, 30, TimeUnit.SECONDS,
			new ArrayBlockingQueue<Runnable>(2000));

	private static Map<Runnable, Future<?>> map = new HashMap<Runnable, Future<?>>();

	private LoadDataThreadPool() {

	}

	/**
	 * 执行线程
	 * 
	 * @param r
	 */
	public static void execute(Runnable r) {
		Iterator<Future<?>> it = map.values().iterator();
		while (it.hasNext()) {
			if (it.next().isDone())
				it.remove();
		}
		Future<?> future = threadPool.submit(r);
		map.put(r, future);
	}

	/**
	 * 移除此任务
	 * 
	 * @param task
	 */
	public static void remove(Runnable task) {
		// A runnable that is unknown or already pruned is ignored.
		Future<?> future = map.remove(task);
		if (future != null)
			future.cancel(true);
	}

}
