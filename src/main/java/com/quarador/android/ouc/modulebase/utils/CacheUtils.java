/*
 * Static helpers over one private SharedPreferences file named "bbt", opened from the application
 * context. getSp creates it on first use with double-checked locking on a volatile field, and
 * every getter and setter goes through it; each setter writes one key and commits synchronously.
 */
package com.quarador.android.ouc.modulebase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarador.android.ouc.modulebase.appbase.AppContext;

@Deprecated
public final  class CacheUtils {
    private static final String SP_NAME = "bbt";
    private static volatile SharedPreferences mPreferences;

    public static SharedPreferences getSp(){
        // The volatile field makes the unlocked first check see a fully published instance; the
        // locked second check stops two threads from both creating it.
        if(mPreferences==null){
            synchronized (CacheUtils.class){
                if(mPreferences==null){
                    // Needs AppContext.get() to return a context before the first call.
                    mPreferences = AppContext.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return mPreferences;
    }


    public static boolean getBoolean(String key){
        return getSp().getBoolean(key,false);
    }

    public static boolean getBoolean(String key,boolean defvalue){
        return getSp().getBoolean(key,defvalue);
    }


    public static void  setBoolean(String key, boolean value){
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key,value);
        // commit writes to disk on the calling thread before returning; its success flag is
        // discarded.
        editor.commit();
    }



    public static String getString(String key){
        return getSp().getString(key,null);
    }

    public static String getString(String key,String defValue){
        return getSp().getString(key,defValue);
    }


    public static void  setString(String key, String value){
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key,value);
        editor.commit();
    }



    public static long getLong(String key){
        // Returns -1 when the key is absent, which cannot be told apart from a stored -1.
        return getSp().getLong(key,-1);
    }



    public static long getLong(String key,long defValue){
        return getSp().getLong(key,defValue);
    }


    public static int getInt(String key,int defValue){
        return getSp().getInt(key,defValue);
    }


    public static void  setLong(String key, long value){
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key,value);
        editor.commit();
    }



    public static void  setInt(String key, int value){
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key,value);
        editor.commit();
    }



    public static void remove(String key){
        SharedPreferences.Editor edit = getSp().edit();
        edit.remove(key);
        edit.commit();
    }


    public static void clear(){
        // Removes every key in the file, not only the ones written through this class.
        getSp().edit().clear().commit();
    }
}
