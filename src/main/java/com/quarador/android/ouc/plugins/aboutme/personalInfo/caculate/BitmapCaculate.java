/*
 * Decodes a local image file at reduced resolution and turns a Bitmap into a Base64 string of its
 * JPEG bytes. Decoding runs in two passes: the first reads only the image size, the private helper
 * turns that size and the requested size into a sample factor, and the second pass does the real
 * decode. The Base64 conversion is independent of the decode path.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.caculate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapCaculate {
    public static Bitmap decodeBitmapFromLocalPath(String localPath,
            int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decodeFile call allocates no pixels and only
        // fills outWidth and outHeight for the ratio calculation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);

        // The same options object carries the bounds from the first pass into the helper, then
        // carries the chosen sample size into the second pass.
        options.inSampleSize = caculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(localPath, options);
    }

    /**
     * 计算缩放比率
     */
    private static int caculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        // Images already within both limits keep a factor of 1, so they are never scaled up.
        if (width > reqWidth || height > reqHeight) {
            final int widtRatio = Math.round((float)width / (float)reqWidth);
            final int heightRatio = Math.round((float)height / (float)reqHeight);

            // The larger ratio is taken so that both sides end up near or below the request, e.g.
            // 4000x3000 into 1000x1000 gives round(4.0)=4 and round(3.0)=3, so the factor is 4.
            inSampleSize = Math.max(widtRatio, heightRatio);
        }
        return inSampleSize;
    }

    /**
     * 将Bitmap转换为base64编码
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // A null bitmap or a failed compression returns this empty string instead of null.
        String ret = "";
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 90 keeps no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] bytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output.
                ret = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

}
