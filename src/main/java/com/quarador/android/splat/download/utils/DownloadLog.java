/*
 * Routes debug and error logging through a Logger that setLogger can replace. The default Logger
 * writes to Android's Log, using the simple class name of the passed object as the tag.
 */
package com.quarador.android.splat.download.utils;

import android.util.Log;

/**
 * Log日志
 */

public final class DownloadLog {

    /**
     * Volatile so that a Logger set on one thread is seen by the others. The String-tag d and the
     * e method copy it to a local before the null check, so it cannot change between the check and
     * the call.
     */
    private static volatile Logger sLogger = new DefaultLogger();

    /**
     * 设置Logger
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    /**
     * debug信息
     */
    public static void d(Object object, String msg) {
        sLogger.d(object, msg);
    }

    /**
     * debug信息
     */
    public static void d(String tag, String msg) {
        Logger logger = sLogger;
        // The default logger is bypassed here so the String is used as the tag directly; a custom
        // logger gets the tag as its Object argument.
        if (logger instanceof DefaultLogger)
            Log.d(tag, msg);
        else if (logger != null)
            logger.d(tag, msg);
    }

    /**
     * error信息
     */
    public static void e(Object object, String msg) {
        Logger logger = sLogger;
        if (logger != null)
            logger.e(object, msg);
    }

    private DownloadLog() {
        // Stops instantiation even through reflection, since every method is static.
        throw new AssertionError();
    }

    public interface Logger {

        void d(Object object, String msg);

        void e(Object object, String msg);
    }

    private static class DefaultLogger implements Logger {
        @Override
        public void d(Object object, String msg) {
            Log.d(object.getClass().getSimpleName(), msg);
        }

        @Override
        public void e(Object object, String msg) {
            Log.e(object.getClass().getSimpleName(), msg);
        }
    }
}
