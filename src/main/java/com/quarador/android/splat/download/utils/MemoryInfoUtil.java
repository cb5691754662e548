/*
 * Reports total and free space on the internal data partition and on primary external storage, as
 * readable strings from Formatter.formatFileSize. Each size method asks StatFs for the block size
 * and a block count of its path, then multiplies the two in long arithmetic.
 */
package com.quarador.android.splat.download.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * 获取存储相关信息
 */

public class MemoryInfoUtil {


    //是否存在SD卡
    public static boolean isExternalStorageAvailable() {
        // True only when the state is exactly MEDIA_MOUNTED; a read-only mount reports
        // MEDIA_MOUNTED_READ_ONLY and gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //内部存储总量
    public static String getInternalMemorySize(Context context) {
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSizeLong();
        long blockCount = sf.getBlockCountLong();
        // Example: 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, which exceeds
        // the int range but fits in a long.
        long memorySize = blockCount * blockSize;
        return Formatter.formatFileSize(context, memorySize);
    }

    //可用的内部存储
    public static String getAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSizeLong();
        // Available blocks are those an ordinary app may use, which can be fewer than the free
        // blocks because some are reserved for the system.
        long availableBlocks = sf.getAvailableBlocksLong();
        long memorySize = availableBlocks * blockSize;
        return Formatter.formatFileSize(context, memorySize);
    }

    //外部存储Sd卡的总存储量
    public static String getExternalMemorySize(Context context) {
        // Reads the primary external storage root without checking its state;
        // isExternalStorageAvailable reports that separately.
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSizeLong();
        long blockCount = sf.getBlockCountLong();
        long memorySize = blockCount * blockSize;
        return Formatter.formatFileSize(context, memorySize);
    }

    //外部存储Sd卡的可用总量
    public static String getAvailableExternalMemorySize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSizeLong();
        long availableBlocks = sf.getAvailableBlocksLong();
        long memorySize = availableBlocks * blockSize;
        return Formatter.formatFileSize(context, memorySize);
    }
}
