/*
 * Picks the app-specific directory for saved files, preferring external storage and falling back
 * to the internal files directory.
 */
package com.quarador.android.splat.download.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件夹操作
 */
public class FolderUtil {
    public static String getDiskFileDir(Context context) {
        String cachePath;
        // External storage is tried when it is mounted or built in (not removable).
        // getExternalFilesDir can still return null, and then the internal directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalFilesDir = context.getExternalFilesDir("");
            if (externalFilesDir != null) {
                cachePath = externalFilesDir.getPath();
            } else {
                cachePath = context.getFilesDir().getPath();
            }
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

}
