/*
 * Extracts the extension from a file or resource name.
 */
package com.quarador.android.splat.download.utils;

import android.text.TextUtils;

/**
 * 资源扩展名获取
 */

public final class ResUtil {

    public ResUtil()
    {

    }

    public static String getResExpandName(String resName)
    {
        if(!TextUtils.isEmpty(resName))
        {
            int len = resName.length();
            int index = resName.lastIndexOf(".");
            // Takes everything after the last dot, so a.b.mp4 gives mp4. With no dot, lastIndexOf
            // returns -1 and the whole name comes back.
            return resName.substring(index + 1, len);
        }
        // Null or empty input gives null.
        return null;
    }


}
