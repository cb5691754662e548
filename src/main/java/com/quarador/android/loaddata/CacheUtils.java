package com.quarador.android.loaddata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存工具：与 com.quarador.android.ouc.modulebase.utils.CacheUtils 读写同一个 SharedPreferences
 * 文件（"bbt"），登录时保存的 cookieBean 在这里也能读到。
 */
public final class CacheUtils {
    private static final String SP_NAME = "bbt";

    private CacheUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** A missing key yields null. */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }
}
