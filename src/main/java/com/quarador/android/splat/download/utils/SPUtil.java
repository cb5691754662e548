/*
 * Stores and reads simple values in the private SharedPreferences file named by FILE_NAME. put
 * picks the typed setter from the runtime type of the value, and get picks the typed getter from
 * the runtime type of the default. A key must therefore be read with a default of the same type it
 * was written with. Every write opens its own editor through getEditor and commits it
 * synchronously.
 */
package com.quarador.android.splat.download.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储工具
 */

public class SPUtil {

    //使用时提供的文件名
    public static final String FILE_NAME = "data";

    public static void put(Context context,String key,Object value)
    {
        SharedPreferences.Editor editor = getEditor(context);

        if(value instanceof String)
        {
            editor.putString(key, (String) value);
        }
        else if(value instanceof Integer)
        {
            editor.putInt(key, (int) value);
        }
        else if(value instanceof Boolean)
        {
            editor.putBoolean(key, (boolean) value);
        }
        else if(value instanceof Float)
        {
            editor.putFloat(key, (float) value);
        }
        else if(value instanceof Long)
        {
            editor.putLong(key, (long) value);
        }
        else
        {
            // Any other type, such as Double, is stored as its toString text and reads back only
            // as a String; a null value throws here.
            editor.putString(key, value.toString());
        }

        // commit writes synchronously, so the value is already persisted when put returns.
        editor.commit();
    }


    public static Object get(Context context,String key,Object defaultValue)
    {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if(defaultValue instanceof String)
        {
            return sp.getString(key,(String)defaultValue);
        }
        else if(defaultValue instanceof Integer)
        {
            // Reading a key stored under another type, such as a String read with an Integer
            // default, makes SharedPreferences throw ClassCastException.
            return sp.getInt(key, (Integer) defaultValue);
        }
        else if(defaultValue instanceof Boolean)
        {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        else if(defaultValue instanceof Float)
        {
            return sp.getFloat(key, (Float) defaultValue);
        }
        else if(defaultValue instanceof Long)
        {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default, or one of any other type, returns null without reading a value.
        return null;
    }


    /**
     * 移除数据
     */
    public static void remove(Context context,String key)
    {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.commit();
    }

    /**
     * 判断数据是否存在
     */
    public static boolean contains(Context context,String key)
    {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 清空保存的数据
     */
    public static void clear(Context context)
    {
        SharedPreferences.Editor editor = getEditor(context);
        editor.clear();
        editor.commit();
    }

    /**
     * Each call gives a new editor, and its changes take effect only when commit or apply is
     * called on that same editor.
     */
    public static SharedPreferences.Editor getEditor(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return sp.edit();
    }

}
