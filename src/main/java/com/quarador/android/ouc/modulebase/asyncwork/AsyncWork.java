/*
 * Static entry points for background work: execute wraps a Runnable in a FutureTask with a null
 * result and queues it for the three-thread concurrent pool, serialTask and serialDelayTask post
 * it to one handler thread so tasks run one by one in post order, and quit stops both. Every
 * method ignores a null runnable.
 */
package com.quarador.android.ouc.modulebase.asyncwork;

import java.util.concurrent.FutureTask;

public final class AsyncWork {
    public static void execute(Runnable runnable) {
        if(runnable != null) {
            FutureTask<Runnable> futureTask = new FutureTask<Runnable>(runnable, null);
            ConcurrentPoolManager.getInstance().execute(futureTask);
        }
    }

    public static void serialTask(Runnable runnable) {
        if(runnable != null) {
            SerialPoolManager.getSerialPool().serialTask(runnable);
        }
    }

    public static void serialDelayTask(Runnable runnable, long delayMillis) {
        if(runnable != null) {
            SerialPoolManager.getSerialPool().sendDelayMessage(runnable, delayMillis);
        }
    }

    public static int getActiveCount() {
        return ConcurrentPoolManager.getInstance().getAliveTask();
    }

    public static void quit() {
        SerialPoolManager.getSerialPool().stop();
        ConcurrentPoolManager.getInstance().stop();
    }

}
