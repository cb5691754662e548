package com.quarador.android.tab.home.poster.posterdetail.assist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap compression
 */

public class ImgCompress{

    /**
     * Compress by quality
     *
     * @param image       Need compressed bitmap
     * @param quality     Compression factor, maximum 100
     * @param outFile     Output file of the compressed image
     * @param maxfilesize Maximum value (kb) for compressed files
     */
    public static void imgQualityCompress(Bitmap image, int quality, File outFile, int maxfilesize) {

        FileOutputStream outputStream = null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            // compress appends to the stream, which is why it is reset before each retry.
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            //Cycle while the result is larger than maxfilesize kb, compress again
            while (baos.toByteArray().length / 1024 > maxfilesize && quality > 0) {
                //Reset baos
                baos.reset();
                //Lower the quality by 5 each round
                quality = Math.max(quality - 5, 0);
                //Further compress the quality and save it to baos
                image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }

            //write file
            outputStream = new FileOutputStream(outFile);
            // Exceptions are only printed, so the caller gets no sign that the file was not
            // written.
            outputStream.write(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Compress by dimension
     *
     * @param image   Need  compressed bitmap
     * @param widSize Divisor applied to width and height
     * @param outFile Output file of the compressed image
     */
    public static void imgDimensionCompress(Bitmap image, int widSize, File outFile) {
        // widSize must be at least 1 and no larger than the width or height. 0 throws
        // ArithmeticException, and a scaled size of 0 makes createBitmap fail. For example,
        // widSize 2 turns 1080x1920 into 540x960.
        int width = image.getWidth();
        int height = image.getHeight();
        //scaled size
        int yuWidth = width / widSize;
        int yuHeight = height / widSize;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(yuWidth, yuHeight, config);
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect(0, 0, yuWidth, yuHeight);
        // A null source rect draws the whole image scaled into dst.
        canvas.drawBitmap(image, null, dst, null);
        FileOutputStream outputStream = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Written at full JPEG quality; only the dimensions are reduced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            outputStream = new FileOutputStream(outFile);
            outputStream.write(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sampling rate compression, currently empty
     */
    public static void imgSamplingRateCompress() {

    }

    /**
     * Native JPEG compression, currently empty
     */
    public static void imgJPEGNativeCompress() {

    }
}
