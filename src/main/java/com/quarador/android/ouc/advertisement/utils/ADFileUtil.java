/*
 * Keeps one root directory in static state and builds the Interstitial subfolder under it;
 * initFolder must run before getInterstitialFolderPath, which only appends to whatever root was
 * stored.
 */
package com.quarador.android.ouc.advertisement.utils;

import java.io.File;

public class ADFileUtil {

    private static String mRootDir;

    public static void initFolder(String rootDir) {
        mRootDir = rootDir;
        createFolder(mRootDir + "/Interstitial");
    }

    public static String getInterstitialFolderPath() {
        return mRootDir + "/Interstitial";
    }

    public static void createFolder(String dir) {
        File dirFile = new File(dir);
        // mkdirs also creates any missing parent folders, and an existing path is left untouched.
        if (!dirFile.exists() && !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
    }

}
