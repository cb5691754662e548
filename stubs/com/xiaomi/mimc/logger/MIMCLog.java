/*
 * Stands in for the Xiaomi MIMC SDK's MIMCLog (com.xiaomi.mimc.logger, served by no registry), the
 * SDK's logger that the app's own LogFilter and LogUploader call. Lines go to android.util.Log;
 * the stand-in writes no log files of its own, so the folder it names holds only what others put
 * there.
 */
package com.xiaomi.mimc.logger;

import android.util.Log;

import java.io.File;

public class MIMCLog {

    /** Size limit of one log file; LogFilter reads twice this as its default limit. */
    private static final int MAX_FILE_SIZE = 1024 * 1024;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** A folder under the process's temporary folder (the app's cache folder on Android). */
    public static String getLogSavePath() {
        return new File(System.getProperty("java.io.tmpdir"), "mimc_log").getPath();
    }

    public static int getMaxFileSize() {
        return MAX_FILE_SIZE;
    }
}
