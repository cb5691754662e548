/*
 * Writes a bitmap to a file as JPEG at the given quality and reports whether that succeeded.
 */
package com.quarador.android.ouc.modulebase.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 *     轻量级的压缩，方便加载压缩后的图片
 * </p>
 */

public class JpegNative {
    private static final String TAG = "JpegNative";

    public static boolean compress(Bitmap bmp, String filename, int quality) {

        // A null bitmap or empty path returns false before any file is touched.
        if (bmp == null || TextUtils.isEmpty(filename)) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            // Opening creates or truncates the file, so a later failure can leave it empty or
            // partial.
            fos = new FileOutputStream(filename);
            return bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            if(fos!=null){
                try {
                    // A close failure is only logged and does not change the returned result.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
