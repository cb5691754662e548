/*
 * Stands in for MobSDK's com.mob.tools.utils.ResHelper (Mob's SDK is served by no registry). Only
 * getCachePath: a folder named by the category under the app's own cache folder ("Mob/<category>/"),
 * made when missing; the path ends with a separator.
 */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class ResHelper {

    public static String getCachePath(Context context, String category) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(new File(root, "Mob"), category == null ? "" : category);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
