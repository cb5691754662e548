/*
 * Reads the running app's version code and name through the package manager; each lookup goes
 * through getPackageInfo and getAPKPackageInfor, whose null result makes callers fall back to 0 or
 * an empty string.
 */
package com.quarador.android.ouc.modulemedia.studyassist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class Assist {
	
	public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }
	
	public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : packageInfo.versionName;
    }
	
	public static PackageInfo getPackageInfo(Context context) {
		return getAPKPackageInfor(context,context.getPackageName());
	}
	
	/**
	 * Returns null when the context is null, the package name is empty, or the lookup throws, as
	 * it does for a package that is not installed.
	 */
	public static PackageInfo getAPKPackageInfor(Context aContext, String aPkgName) {
		PackageInfo packageinfo = null;
		if(aContext != null && !TextUtils.isEmpty(aPkgName)) {
			try {
				packageinfo = aContext.getApplicationContext().getPackageManager().getPackageInfo(aPkgName, PackageManager.GET_ACTIVITIES);
			}catch(Exception e) {e.printStackTrace();}
		}
		return packageinfo;
	}

}
