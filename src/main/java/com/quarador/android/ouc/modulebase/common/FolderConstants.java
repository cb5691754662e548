/*
 * Resolves the root cache, files and shared-storage directories once, when the class is first
 * loaded, and derives every app folder path from them as string constants. Each root prefers
 * external app storage and falls back to internal storage, so derived paths can point to either
 * place. Static fields initialise in textual order, so the root fields must stay above the paths
 * built from them. The application context from AppUtil and AppContext must also be ready before
 * first access.
 */
package com.quarador.android.ouc.modulebase.common;

import android.os.Build;
import android.os.Environment;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.mob.tools.utils.ResHelper;

import java.io.File;

public class FolderConstants {

    /**
     * Authority string for the FileProvider; it must equal the authority declared for that
     * provider in the manifest, or content URIs built with it fail.
     */
    public final static String FILE_PROVIDER = "com.quarador.android.ouc.FileProvider";

    public static final String LOGO_SHARE = "logoshare.jpg";
    private static final String ROOT_CACHE_DIR = getDiskCacheDir();
    private static final String ROOT_FILE_DIR = getDiskFileDir();

    /**
     * 保存图片路径到系统相册
     */
    private static final String ROOT_SYS_DIR = getSysDir();
    public static final String SAVE_TO_GALLERY = ROOT_SYS_DIR + "/DCIM/Camera/BbImage";
    //视频目录
    public static final String VIDEO_DIR = ROOT_FILE_DIR + "/video/";

    /**
     * Unlike VIDEO_DIR, this path has no trailing slash, so callers add the separator themselves,
     * as the BB_ICON fallback does with "/logoshare.jpg".
     */
    public static final String ICON_DIR = ROOT_FILE_DIR + "/icon";
    //图标
    public static final String BB_ICON = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ResHelper.getCachePath(AppContext.get(),"icon") + "logoshare.jpg" : ICON_DIR + "/logoshare.jpg";
    //Apk下载目录
    public static final String APK_DIR = ROOT_CACHE_DIR + "/apk";

    //拍照或相册选取图片存放目录
    public static final String BB_CAMERA_DIR = ROOT_CACHE_DIR + "/camera/";
    //照片根目录
    public static final String BB_IMAGE_DIR = ROOT_CACHE_DIR + "/camera/image/";

    //客服图片目录
    public static final String CSPIC_DIR = ROOT_CACHE_DIR + "/cs/";

    //APP保存图片的文件夹
    public static final String SAVE_PHOTO = ROOT_CACHE_DIR + "/保险学院/";

    //分享时海报下载的图片目录
    public static final String SHARE_POSTER = ROOT_CACHE_DIR + "/share/";

    //海报的目录
    public static final String AD_DIR = ROOT_CACHE_DIR + "/ad";

    //商品的目录
    public static final String PRODUCTFEE_PIC_DIR = ROOT_CACHE_DIR + "/productfee/";

    //缓存目录
    public static final String CACHE_DIR = ROOT_CACHE_DIR;

    //微信支付异常时截屏所保存的目录
    public static final String SCREEN_SHOT_WECHAT_PAY = ROOT_CACHE_DIR + "/shot/";

    //缓存目录
    public static final String BB_DISK_LRU_CACHE = ROOT_CACHE_DIR;

    //考试保存图片的文件夹
    public static final String KCKP_SAVE_PHOTO = ROOT_FILE_DIR + "/kckp/";

    //app崩溃后（保存日志）文件存放位置
    public static final String APP_CRASH_SAVE_PATH = ROOT_CACHE_DIR + "/system/error/log/";

    //存放接收到的文件日志目录
    public static final String DOCUMENTS_PATH = ROOT_CACHE_DIR + "/im_file/";

    /**
     * 获取sd卡缓存根目录
     */
    private static String getDiskCacheDir() {
        String cachePath;
        // External app cache is used when shared storage is mounted or is not removable;
        // getExternalCacheDir can still return null, in which case the internal cache dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File file = AppUtil.getContext().getExternalCacheDir();
            if (file != null) {
                cachePath = file.getPath();
            } else {
                cachePath = AppUtil.getContext().getCacheDir().getPath();
            }
        } else {
            cachePath = AppUtil.getContext().getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * 获取sd卡文件根目录
     */
    private static String getDiskFileDir() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File file = AppUtil.getContext().getExternalFilesDir("");
            if (file != null) {
                cachePath = file.getPath();
            } else {
                cachePath = AppUtil.getContext().getFilesDir().getPath();
            }
        } else {
            cachePath = AppUtil.getContext().getFilesDir().getPath();
        }
        return cachePath;
    }

    /**
     * 获取sd卡根目录
     */
    private static String getSysDir() {
        // Returns the external storage root when mounted, otherwise the fixed "/mnt/sdcard" text,
        // without checking that the directory exists.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    }
}
