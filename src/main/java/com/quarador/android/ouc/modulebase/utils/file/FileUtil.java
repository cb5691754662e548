/*
 * Static file helpers: creating, emptying and deleting directories, measuring folders and
 * formatting byte counts, reading free external storage space, and deciding whether a downloaded
 * course file is complete. The completeness check joins three sources: the downloaded_detail table
 * gives the URL and local cache path, the download manager or a stored download record gives the
 * expected total length, and the cache file on disk gives the actual length.
 */
package com.quarador.android.ouc.modulebase.utils.file;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.db.DBHelper;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.filedownloader.DownloadManager;
import com.quarador.filedownloader.DownloadService;

import java.io.File;

public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * 创建目录
     */
    public static void createFolder(String folder) {
        File f = new File(folder);
        // mkdirs also creates any missing parent directories; an existing path is left alone.
        if (!f.exists() && !f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * 删除指定文件路径
     */
    public static void deleteFolder(String folder) {
        File f = new File(folder);
        if (f.exists()) {
            // Contents go first because File.delete fails on a non-empty directory.
            clearFolder(f);
            f.delete();
        }
    }
    /**
     * 判断文件已存在
     */
    public static boolean isFileExists(String path) {
        File f = new File(path);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 删除指定目录的文件
     */
    public static void clearFolder(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles gives null for a plain file or an unreadable directory, so those are left
            // untouched.
            if (files == null) {
                return;
            }
            for (File f : files) {
                // Subdirectories are emptied depth-first so that the delete below can remove them.
                if (f.isDirectory()) {
                    clearFolder(f);
                }
                f.delete();
            }
        }
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] fileList = file.listFiles();
        // A plain file also yields null here, so passing a file rather than a directory returns 0,
        // not its length.
        if (fileList == null) {
            return 0;
        }

        for (int i = 0, j = fileList.length; i < j; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);

            } else {
                size = size + fileList[i].length();

            }

        }
        return size;

    }

    public static String getFileSize(String path) {
        // File.length is 0 for a missing file, which formats as 0B.
        return FormetFileSize(new File(path).length());
    }

    public static String FormetFileSize(long fileS) {// 转换文件大小
        String fileSizeString = "";
        // Thresholds are powers of 1024 with two decimals, e.g. 1536 bytes gives 1.50K and 3145728
        // gives 3.00M.
        if (fileS < 1024) {
            fileSizeString = String.format("%.2f", (double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = String.format("%.2f", (double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = String.format("%.2f", (double) fileS / 1048576) + "M";
        } else {
            fileSizeString = String.format("%.2f", (double) fileS / 1073741824) + "G";
        }
        // Only an exact zero prints as 0.00B, which is shortened to 0B.
        if (fileSizeString.equals("0.00B"))
            fileSizeString = "0B";
        return fileSizeString;
    }



    /**
     * 获取系统SD卡可用大小
     */
    public static long getSystemAvailableSDCradSize() {
        long availableBlocks;
        long blockSize;
        File file;
        file = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(file.getPath());
        // The long getters exist from API 18; older versions use the int ones, and the product is
        // taken in long either way, e.g. 4096-byte blocks × 1,000,000 free blocks = 4,096,000,000
        // bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }

        return blockSize * availableBlocks;// 可用空间
    }

    /**
     * 查询课程是否已经下载完毕
     */
    public static boolean isHasDownloaded(Context context, String userID, String cwID) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean isHasDownload = false;
        DBHelper dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("select * from downloaded_detail where userID = ? and cwID = ? ",
                    new String[]{userID, cwID});
            // Only the first matching row is examined; no row leaves the result false.
            if (cursor.moveToNext()) {
                String strpath = cursor.getString(cursor.getColumnIndex("downloadurl"));
                String cachePath = cursor.getString(cursor.getColumnIndex("cachepath"));
                PrintLog.d(TAG, "downloadurl:" + strpath);
                DownloadManager mgr = DownloadService.getDownloadManager();
                long totalLength = mgr.getFileSize(strpath);
                // A zero length with no queued task means the manager knows nothing of this URL,
                // so the total is taken from the stored download record instead, if it has one.
                if (totalLength == 0 && !mgr.isHasThisTask(strpath)) {
                    LoadDataManager loadDataManager = LoadDataManager.getInstance(context);
                    loadDataManager.setUserflag(UserInfor.getInstance().getUserid());
                    EntityBean entity = loadDataManager.getDownInfoForDownPath(strpath);
                    if (null != entity) {
                        String t_totalLength = entity.getString("totalLength");
                        if (null != t_totalLength) {
                            totalLength = Long.parseLong(t_totalLength);
                        }
                    }

                }
                File file = new File(cachePath);
                if (file.exists()) {
                    long length = file.length();
                    PrintLog.d(TAG, "totalLength:" + totalLength);
                    PrintLog.d(TAG, "length:" + length);
                    // A total of 0 never counts as complete, so an empty cache file cannot pass
                    // when the real size is unknown.
                    if (length == totalLength && totalLength != 0) {
                        isHasDownload = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a totalLength that Long.parseLong rejects, is logged and
            // leaves the result false.
            PrintLog.d(TAG, "exception:" + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return isHasDownload;
    }



    /**
     * 获取应用私有目录下idcard.jpg的File对象
     */
    public static File getSaveFile(Context context) {
        // The file lives in app-private internal storage and is not created here.
        return new File(context.getFilesDir(), "idcard.jpg");
    }
}
