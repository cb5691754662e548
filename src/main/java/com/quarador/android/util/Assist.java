/*
 * Reads the running app's own package information through the package manager, giving back 0, an
 * empty string or null when it cannot be read instead of throwing.
 */
package com.quarador.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 工具
 */
public final class Assist
{
	
	public static int getVersionCode(Context context)
	{
		PackageInfo info = getPackageInfo(context) ;
		return null==info ? 0 : info.versionCode ;
	}
	
	public static String getVersionName(Context context)
	{
		PackageInfo info = getPackageInfo(context) ;
		return null==info ? "" : info.versionName ;
	}
	
	/**
	 * 
	 获得包的信息对象，可以 获得包名、版本号等这些信息
	 */
	public static PackageInfo getPackageInfo(Context context)
	{
		return getAPKPackageInfor(context, context.getPackageName()) ;
	}
	
	/**
	 * A null context or empty package name skips the lookup and returns null; an exception from
	 * the lookup, such as an unknown package name, is printed and also yields null.
	 */
	public static PackageInfo getAPKPackageInfor(Context context, String pkgname)
	{
		PackageInfo info = null ;
		if(null!=context && !TextUtils.isEmpty(pkgname)) 
		{
			try
			{
				info = context.getApplicationContext().getPackageManager().getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES) ;
			}
			catch(Exception e)
			{
				e.printStackTrace() ;
			}
		}
		return info ;
	}
	
}
