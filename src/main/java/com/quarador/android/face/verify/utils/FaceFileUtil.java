/*
 * Reads a whole file into a byte array and closes streams quietly, printing any exception rather
 * than throwing it, so callers must check readFile's result for null.
 */
package com.quarador.android.face.verify.utils;

import java.io.Closeable;
import java.io.File;
import java.io.RandomAccessFile;

/**
 * 文件读取工具
 * 
 */
public class FaceFileUtil {
     
    public static void closeQuietly(Closeable closeable) {
        try {
            if(closeable != null)
                closeable.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
     
    public static byte[] readFile(File file) {
        byte[] buffer = null;
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(file, "r");
            buffer = new byte[(int) r.length()];
            r.readFully(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FaceFileUtil.closeQuietly(r);
        }
        // Null when opening or sizing the file failed; if readFully fails after allocation, the
        // buffer is returned partly filled.
        return buffer;
    }
}
