/*
 * Works out the app's cache and file root directories once, when the class is loaded, and builds
 * the exam camera folder path from the cache root. External storage is used when it is mounted or
 * cannot be removed, and the internal directory is used when the external directory comes back
 * null. It also offers recursive helpers that empty or remove a folder.
 */
package com.briremex.constans;

import android.os.Environment;

import com.solmera.app.initweexdelegate.AppContext;

import java.io.File;

public class FolderConstants {


    /**
     * Static fields initialise in the order they are written, so this must stay above
     * EXAM_CAMERA_DIR, which reads it; both call AppContext.get() on first use of the class.
     */
    private static final String ROOT_CACHE_DIR = getDiskCacheDir();
    private static final String ROOT_FILE_DIR = getDiskFileDir();
    public static final String EXAM_CAMERA_DIR = ROOT_CACHE_DIR + "/examcamera/";

    private static String getDiskCacheDir() {

        String cachePath;

        // Non-removable storage counts as usable even when its state is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = AppContext.get().getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getPath();
            } else {
                cachePath = AppContext.get().getCacheDir().getPath();
            }
        } else {
            cachePath = AppContext.get().getCacheDir().getPath();
        }

        return cachePath;
    }

    private static String getDiskFileDir() {

        String cachePath;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalFilesDir = AppContext.get().getExternalFilesDir("");
            if (externalFilesDir != null) {
                cachePath = externalFilesDir.getPath();
            } else {
                cachePath = AppContext.get().getFilesDir().getPath();
            }
        } else {
            cachePath = AppContext.get().getFilesDir().getPath();
        }

        return cachePath;
    }

    /**
     * 删除指定文件及文件夹
     *
     * @param delFolderPath 要删除的文件夹的名称
     */
    public static void deleteFolder(String delFolderPath) {
        File myFilePath = new File(delFolderPath);
        if (myFilePath.exists()) {
            // The contents are removed first because File.delete does not remove a directory that
            // still has entries.
            clearFolder(myFilePath);
            myFilePath.delete();
        }
    }

    /**
     * 清空文件夹
     *
     * @param delFolderPath 要清空的文件夹
     */
    public static void clearFolder(File delFolderPath) {
        if (delFolderPath.exists()) {
            File files[] = delFolderPath.listFiles();
            // listFiles returns null for a path that is not a directory or cannot be read, so
            // there is nothing to walk.
            if (files == null) {
                return;
            }
            for (File myFilePath : files) {
                if (myFilePath.isDirectory()) {
                    // Recursing first empties each subdirectory so that the delete below can
                    // remove it.
                    clearFolder(myFilePath);
                }
                myFilePath.delete();
            }
        }
    }

}
