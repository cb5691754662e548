package com.quarador.android.ouc.modulebase.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.File;

/**
 * APK 的工具类
 */
public class ApkUtil {

    /**
     * Request code that installApk(Activity, File) passes to startActivityForResult, for matching
     * the result in onActivityResult.
     */
    public static final int REQUEST_CODE_INSTALL_APK = 100;
    /**
     * MIME type of APK files, which routes the ACTION_VIEW intent to the package installer.
     */
    private static final String DATA_AND_TYPE = "application/vnd.android.package-archive";

    // QQ包名
    public static final String PK_NAME_QQ = "com.tencent.mobileqq";
    // 微信包名
    public static final String PK_NAME_WECHAT = "com.tencent.mm";

    // -------------------静态方法--------------------------
    public static int getVersionCode(){
        return getVersionCode(AppContext.get());
    }

    public static String getVersionName(){
        return getVersionName(AppContext.get());
    }

    public static String getPackageName(){
        return getPackageName(AppContext.get());
    }

    public static PackageInfo getPackageInfo(){
        return getPackageInfo(AppContext.get());
    }

    // 判断app是否安装
    public static boolean isInstalledAPK(String packageName) {
        return isInstalledAPK(AppContext.get(), packageName);
    }

    public static PackageInfo getAPKPackageInfor(String pakName){
        return getAPKPackageInfor(AppContext.get(), pakName);
    }

    // --------------------------------------------------

    // 获取包名
    public static String getPackageName(Context context){
        PackageInfo infor = getPackageInfo(context);
        // A null PackageInfo from a failed lookup maps to "" here, and versionCode below maps it
        // to 0.
        return infor == null ? "" : infor.packageName;
    }

    // 获取本地的版本号
    public static int getVersionCode(Context context) {
        PackageInfo infor = getPackageInfo(context);
        return infor == null ? 0 : infor.versionCode;
    }

    // 获取版本名称
    public static String getVersionName(Context context){
        PackageInfo infor = getPackageInfo(context);
        return infor == null ? "" : infor.versionName;
    }

    public static PackageInfo getPackageInfo(Context context){
        // The context must be non-null here, because its own package name is read before
        // getAPKPackageInfor gets to check it.
        return getAPKPackageInfor(context, context.getPackageName());
    }

    public static boolean isInstalledAPK(Context context, String packageName){
        PackageInfo infor = getAPKPackageInfor(context, packageName);
        return infor != null;
    }

    /**
     * Parses an APK file on disk that need not be installed; the result is null if the file cannot
     * be parsed.
     */
    public static PackageInfo getPackageInfor(String path) {
        return AppContext.get().getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
    }

    public static PackageInfo getAPKPackageInfor(Context context, String packageName) {
        PackageInfo info = null;

        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                // A package that is not installed makes getPackageInfo throw
                // NameNotFoundException, which is logged, so null means not found or failed.
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                info = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        return info;
    }

    /**
     * @param path 本地 APK 文件路径
     */
    public static void installApk(String path){
        // An empty or null path does nothing.
        if (TextUtils.isEmpty(path)){
            return;
        }

        File file = new File(path);
        installApk(file);
    }

    /**
     * 安装 APK
     */
    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the intent is started from AppContext.get() rather than from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), DATA_AND_TYPE);
            AppContext.get().startActivity(intent);
        } else {
            //步骤一：生成Uri
            Uri contentUri = FileProvider.getUriForFile(AppContext.get(), "com.quarador.android.ouc.FileProvider", file);
            //步骤二：给生成的uri添加临时读取权限（保留 NEW_TASK）
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //步骤三：设置Uri和类型
            intent.setDataAndType(contentUri, DATA_AND_TYPE);
            // The authority given to getUriForFile must match a provider declared in the manifest
            // or it throws IllegalArgumentException; the read grant is added next to NEW_TASK so
            // the installer can open the file.
            AppContext.get().startActivity(intent);
        }
    }

    /**
     * 安装 APK
     */
    public static void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below N the NEW_TASK bit set above is cleared again, since a result requested into a
            // new task comes back cancelled at once.
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), DATA_AND_TYPE);
            activity.startActivityForResult(intent, REQUEST_CODE_INSTALL_APK);
        } else {
            //步骤一：生成Uri
            Uri contentUri = FileProvider.getUriForFile(AppContext.get(), "com.quarador.android.ouc.FileProvider", file);
            //步骤二：给生成的uri添加临时读取权限
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //步骤三：设置Uri和类型
            intent.setDataAndType(contentUri, DATA_AND_TYPE);
            // From N on setFlags replaced all flags with the read grant alone, so NEW_TASK is
            // dropped here too.
            activity.startActivityForResult(intent, REQUEST_CODE_INSTALL_APK);
        }
    }

}
