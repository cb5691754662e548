/*
 * Answers whether another app is installed and fetches its PackageInfo by package name. Each
 * public method returns false or null for an empty name, a null context or any exception from
 * PackageManager, so a missing app reads the same as a failed lookup. The one-argument forms take
 * their context from AppUtil.getContext or AppContext.get, which resolve to the same
 * AppContext.get() value.
 */
package com.quarador.android.ouc.modulebase.utils.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.appbase.AppContext;

/**
 * 第三方应用安装信息工具类
 */
@Deprecated
public class AppInstalledUtil {

    // QQ
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    // 微信
    public static final String PACKAGE_NAME_WECHART = "com.tencent.mm";

    // -----------------------------------------------

    /**
     * 判断该包名所在的软件是否安装
     * @param packageName
     * @return
     */
    public static boolean isInstalledApp(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        Context context = AppUtil.getContext();
        if (context == null){
            return false;
        }

        return isInstalledApp(context, packageName);
    }

    /**
     * 判断应用是否安装
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isInstalledApp(Context context,String packageName){
            if(context==null||TextUtils.isEmpty(packageName)){
                return false;
            }
            context = context.getApplicationContext();
        try{
            // GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept, so such a
            // package can count as installed; an unknown name throws NameNotFoundException, caught
            // below as false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        }catch(Exception e){
            return false;
        }
    }

    /**
     * 获取其他第三方应用的安装信息,没有安装，则返回Null
     * @param packageName
     * @return
     */
    public static PackageInfo getThirdAppInfor(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return null;
        }

        return getThirdAppInfor(AppContext.get(),packageName);
    }

    /**
     * 获取其他第三方应用的安装信息,没有安装，则返回Null
     * @param packageName
     * @return
     */
    public static PackageInfo getThirdAppInfor(Context context,String packageName){
        if(context==null||TextUtils.isEmpty(packageName)){
            return null;
        }
        PackageInfo info  ;
        try {
            // Unlike isInstalledApp, the given context is used as it is, not swapped for its
            // application context.
            PackageManager packageManager =  context.getPackageManager();
            info = packageManager.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        if(info!=null){
            return info;
        }
        return null;
    }
}
