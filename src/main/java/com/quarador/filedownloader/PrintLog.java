/*
 * Wraps android.util.Log so that each method prints only when mDebuggable is at least that
 * method's level constant. With mDebuggable at LEVEL_ERROR (5), all five checks pass and every
 * call logs; LEVEL_NONE (0) silences them all.
 */
package com.quarador.filedownloader;

import android.util.Log;

public class PrintLog {

    // Log是否打印取决于此（延伸：发布到应用市场为了APK的优化，可以将此设成0,或者注明Log.的都删掉）
    public final static int LEVEL_NONE = 0;
    public final static int LEVEL_VERBOSE = 1;
    public final static int LEVEL_DEBUG = 2;
    public final static int LEVEL_INFO = 3;
    public final static int LEVEL_WARN = 4;
    public final static int LEVEL_ERROR = 5;
    /**
     * This one value controls all output; a higher value passes more checks.
     */
    private static int mDebuggable = LEVEL_ERROR;

    public static void v(String tag, String msg) {
        if (mDebuggable >= LEVEL_VERBOSE)
            Log.v(tag, msg);

    }

    public static void d(String tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG)
            Log.d(tag, msg);

    }

    public static void i(String tag, String msg) {
        if (mDebuggable >= LEVEL_INFO)
            Log.i(tag, msg);

    }

    public static void w(String tag, String msg) {
        if (mDebuggable >= LEVEL_WARN)
            Log.w(tag, msg);

    }

    public static void e(String tag, String msg) {
        if (mDebuggable >= LEVEL_ERROR)
            Log.e(tag, msg);

    }

}
