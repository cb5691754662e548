/*
 * Stands in for MobTools' ResHelper (com.mob.tools.utils, served by no registry): the path of a
 * folder of the app's cache, ending in a separator.
 */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class ResHelper {

    /** The folder (made if missing) of this name in the app's cache, e.g. ".../cache/images/". */
    public static String getCachePath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
