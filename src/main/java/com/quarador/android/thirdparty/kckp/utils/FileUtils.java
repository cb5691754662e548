/*
 * Static file helpers for the photo feature, with no state beyond the constants. They ensure the
 * photo folder exists, build path strings for external storage and the app cache, and copy, move
 * or write files. They also make timestamped .jpg names, read a whole file into a string through
 * JSONSerializer, and report file size. Most methods catch their own exceptions and signal failure
 * with false, null or 0. The exceptions are a null or missing argument in a few of them, which
 * throws to the caller.
 */
package com.quarador.android.thirdparty.kckp.utils;

import android.content.Context;
import android.os.Environment;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.android.ouc.modulebase.common.FolderConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    /**
     * getExternalStoragePath places this between the storage root and the package name.
     */
    public static final String ROOT_DIR = "Android/data/";

    public static final String DOWNLOAD_DIR = "download";

    public static final String CACHE_DIR = "cache";

    public static final String ICON_DIR = "icon";



    /**
     * True only for the MEDIA_MOUNTED state. A read-only mount reports a different state and gives
     * false.
     */
    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
    }

    /**
     * The result depends only on FolderConstants.KCKP_SAVE_PHOTO. That path is returned once it
     * exists or is created, and null is returned when mkdirs fails.
     */
    public static String getDir(String pathName, Context c) {

        String path = FolderConstants.KCKP_SAVE_PHOTO;
        if (createDirs(path)) {
            return path;
        }

        return null;
    }

    public static String getExternalStoragePath(Context c) {
        if (c == null)
            return null;


        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath();

        String packageName = c.getPackageName();
        // For example, a root of /storage/emulated/0 and a package of com.example.app give
        // "/storage/emulated/0/Android/data/com.example.app/". The trailing separator lets callers
        // append a file name directly.
        path += File.separator + ROOT_DIR + packageName + File.separator;

        return path;
    }

    public static String getCachePath(Context c) {
        if (c == null)
            return null;

        File out = c.getCacheDir();
        if (out == null)
            return null;

        String path;
        // The trailing "/" lets callers concatenate a file name onto the result.
        path = out.getAbsolutePath() + "/";
        return path;
    }

    /**
     * Returns true when the path is already a directory or mkdirs creates it with any missing
     * parents. If a plain file already sits at that path, mkdirs fails and the result is false.
     */
    public static boolean createDirs(String dirPath) {

        File dirFile = new File(dirPath);
        boolean rs = false;

        if (dirFile.exists() && dirFile.isDirectory())
            rs = true;
        else
            rs = dirFile.mkdirs();
        return rs;
    }

    /**
     * With isEnd true, the copy becomes a move, because the source is deleted after every byte is
     * written.
     */
    public static boolean copyFile(File sourceFile, File targetFile,
                                   boolean isEnd) {

        boolean rs = false;
        InputStream ins = null;
        OutputStream outs = null;

        // A missing source, or a directory, returns false before the target is opened or
        // truncated.
        if (!sourceFile.exists() || !sourceFile.isFile())
            return rs;
        try {
            ins = new FileInputStream(sourceFile);
            // Opening the target truncates any existing file, so a copy that fails part way can
            // leave a partial target behind.
            outs = new FileOutputStream(targetFile);
            int c;
            byte buffer[] = new byte[1024];

            // The loop stops when read returns -1 at end of file. Each 1024-byte chunk is flushed
            // as it is written.
            while ((c = ins.read(buffer)) > 0) {
                outs.write(buffer, 0, c);
                outs.flush();
            }

            // The delete runs only after a complete copy. A failed delete still leaves the result
            // true.
            if (isEnd)
                sourceFile.delete();

            // Reached only when the whole copy finished. Any exception skips it and leaves the
            // result false.
            rs = true;

        } catch (Exception ex) {

        } finally {
            try {
                if (outs != null)
                    outs.close();
                if (ins != null)
                    ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rs;
    }

    /**
     * With append true, bytes go after the existing content. With append false, the old file is
     * deleted and recreated empty first. A missing file is created in both cases.
     */
    public static boolean writeFile(byte[] Content, String fileName,
                                    boolean append) {

        File file = new File(fileName);
        boolean rs = false;
        RandomAccessFile rFile = null;
        try {

            if (file.exists()) {

                // not appending: start over with an empty file
                if (!append) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }

            // If the file cannot be written, the method returns false, and the file may be left
            // created but empty.
            if (file.canWrite()) {
                rFile = new RandomAccessFile(file, "rw");
                // Seeking to the end gives the append. After a fresh create the length is 0, so
                // the write starts at the beginning.
                rFile.seek(rFile.length());
                rFile.write(Content);
                rs = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rFile != null)
                    rFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rs;
    }

    public static boolean writeFile(String Content, String fileName,
                                    boolean append) {

        // Encodes with the platform default charset. A null Content throws a NullPointerException
        // to the caller, because getBytes runs outside the other overload's try block.
        return writeFile(Content.getBytes(), fileName, append);
    }

    /**
     * Names use second resolution, so two calls within the same second return the same name.
     */
    public static String dateformaterfilename() {
        Date nowTime = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");

        String vr = time.format(nowTime);
        return vr + ".jpg";
    }

    /**
     * Reads the whole file into memory and returns JSONSerializer's output for those bytes, or
     * null if reading or serializing throws. With isDelete, the file is removed only after
     * serialization succeeds.
     */
    public static String File2byte(File tradeFile, boolean isDelete) {
        String fileName = null;

        try {
            FileInputStream fis = new FileInputStream(tradeFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
            fis.close();
            baos.close();
            fileName = JSONSerializer.getInstance().Serialize(baos.toByteArray());
            if (isDelete) {
                if (tradeFile.exists()) {
                    tradeFile.delete();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Returns 0 both for a missing file and for an empty one. For a freshly opened FileInputStream
     * on a regular file, available() gives the bytes left to read, which is the full length.
     */
    public static long getFileSizes(File f) {
        long size = 0;
        FileInputStream fis = null;
        if (f.exists()) {
            try {
                fis = new FileInputStream(f);
                size = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

}
