package com.quarador.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，文件名和模式由调用者给出。
 */
public class PreferenceUtils {

    private static SharedPreferences sp(String spName, int mode, Context context) {
        return context.getSharedPreferences(spName, mode);
    }

    public static String getPrefString(String spName, int mode, Context context, String key, String defValue) {
        return sp(spName, mode, context).getString(key, defValue);
    }

    public static void setPrefString(String spName, int mode, Context context, String key, String value) {
        sp(spName, mode, context).edit().putString(key, value).commit();
    }

    public static int getPrefInt(String spName, int mode, Context context, String key, int defValue) {
        return sp(spName, mode, context).getInt(key, defValue);
    }

    public static void setPrefInt(String spName, int mode, Context context, String key, int value) {
        sp(spName, mode, context).edit().putInt(key, value).commit();
    }

    public static boolean getPrefBoolean(String spName, int mode, Context context, String key, boolean defValue) {
        return sp(spName, mode, context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(String spName, int mode, Context context, String key, boolean value) {
        sp(spName, mode, context).edit().putBoolean(key, value).commit();
    }
}
