/*
 * Gates android.util.Log calls on one numeric level: each method prints only when mDebuggable is
 * at least its own level constant, so a higher level lets more kinds of message through.
 */
package com.quarador.android.ouc.modulebase.utils.log;

import android.util.Log;

public class PrintLog {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    /**
     * level 0(off),1,2,3,4,5
     */
    private static int mDebuggable = getLevel();

    public static void v(String tag, String msg) {
        if (mDebuggable >= LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mDebuggable >= LEVEL_WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebuggable >= LEVEL_ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * Uses the same threshold as e, so stack traces print only at level 5.
     */
    public static void printStackTrace(Exception e) {
        if (mDebuggable >= LEVEL_ERROR) {
            e.printStackTrace();
        }
    }
    private static int getLevel() {
        return LEVEL_NONE;
    }
}
