/*
 * Typed get and set helpers over one private shared-preferences file named by PREF_NAME, so every
 * key handled here lives in that single file. Each call fetches the file again from the given
 * context. Setters write with commit, which blocks until the value is stored, so a read right
 * after a write sees the new value.
 */
package com.quarador.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference 的辅助类
 */
public class PrefUtils
{
	/**
	 * Changing this name points every helper at a different file, so values saved under the old
	 * name are no longer read.
	 */
	public static final String PREF_NAME = "config" ;

	public static boolean getBoolean(Context context, String key, boolean defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		// A key that was never stored returns defaultValue.
		return sp.getBoolean(key, defaultValue) ;
	}

	public static void setBoolean(Context context, String key, boolean value)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		sp.edit().putBoolean(key, value).commit() ;
	}

	public static String getString(Context context, String key, String defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		return sp.getString(key, defaultValue) ;
	}
	
	public static void setString(Context context, String key, String value)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		sp.edit().putString(key, value).commit() ;
	}

	public static void removeStringData(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		sp.edit().remove(key).commit();
	}
	
	public static long getLong(Context context, String key, long defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		return sp.getLong(key, defaultValue);
	}

	public static void setLong(Context context, String key, long value)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		sp.edit().putLong(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		// Keys share one namespace across all types: reading a key stored as another type, for
		// example getInt on a key written by setLong, throws ClassCastException instead of
		// returning the default.
		return sp.getInt(key, defaultValue);
	}

	public static void setInt(Context context, String key, int value)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) ;
		sp.edit().putInt(key, value).commit();
	}
	
	
	
	
	
}
