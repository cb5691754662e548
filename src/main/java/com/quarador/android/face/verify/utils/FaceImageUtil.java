package com.quarador.android.face.verify.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.ByteArrayOutputStream;

public class FaceImageUtil {
    /**
     * 将图片缩小后按JPEG质量逐步压缩，直到大小不超过指定的kb值（或质量降到0）
     */
    public static byte[] compressBitmap(byte[] data, float kb){
        Bitmap bm = null;
        bm = getSmallBitmap(data);
        // The size check rounds up to whole KB, so a 100.9 KB JPEG does not pass a kb of 100 and
        // goes on to the loop below.
        if (bm == null) {
            return null;
        }
        if (getSizeOfBitmap(bm) <= kb) {
            return Bitmap2Bytes(bm);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int per = 100;
        // Quality steps down by 5 (95, 90 … 5). Once it reaches 0 the loop stops and the
        // quality-5 result is returned.
        while (out.toByteArray().length/1024.0f > kb ) {
            per = per - 5;// 每次都减少5
            Log.e("FaceImageUtil", "------quality--------" + per);
            if(per <= 0){break;}
            out.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, per, out);
            float compressedKb = out.toByteArray().length/1024.0f;
            Log.e("FaceImageUtil", "------质量--------" + compressedKb);
        }
        return out.toByteArray();
    }

    public static byte[] compressBitmap(byte[] data, int quality){
        Bitmap bitmap = getSmallBitmap(data);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] rst = baos.toByteArray();
        PrintLog.e("e", "压缩后的大小="+rst.length/1024.0f);
        return rst;
    }

    private static long getSizeOfBitmap(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Rounds up to whole KB, so 1,025 bytes counts as 2 KB.
        return (baos.toByteArray().length + 1023) / 1024;
    }


    public static Bitmap getSmallBitmap(byte[] data) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // 计算缩放比例
        options.inSampleSize = calculateInSampleSize(options, 411, 548);
        // 按缩放比例真正解码图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);

    }

    /**
     * 计算合适的缩放比例
     *
     * @param options   已读取宽高的解码参数
     * @param reqWidth  目标宽度
     * @param reqHeight 目标高度
     * @return 缩放比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // If neither side exceeds the target, 1 means no subsampling.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽度和目标宽度的比率
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Both ratios are rounded and the smaller one is taken. Example: 1080x1920 gives
            // round(2.63)=3 and round(3.50)=4, so 3 is used.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
