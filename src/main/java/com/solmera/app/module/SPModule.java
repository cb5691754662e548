/*
 * Lets Weex script store and read values in one private SharedPreferences file named "config",
 * which getSP opens on first use and caches in the field. Each put method writes one value with a
 * synchronous commit and reports "1" or "0" to the callback. Each get method reads with the
 * caller's default and replies with the value; getInt and getBoolean turn theirs into strings
 * first.
 */
package com.solmera.app.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * WEEX sharedPreference 模块
 */
public class SPModule extends WXModule {
    /**
     * Null until the first getSP call; every public method calls getSP before it touches this
     * field.
     */
    private SharedPreferences mSharedPreferences = null;
    private static final String SUCCESS = "1";
    private static final String FAIL = "0";

    /**
     * Opens the file through the Weex instance's context only while the field is null, so later
     * calls reuse the same SharedPreferences object.
     */
    private void getSP() {
        if (mSharedPreferences == null) {
            mSharedPreferences = mWXSDKInstance.getContext().getSharedPreferences("config",
                    Context.MODE_PRIVATE);
        }
    }


    @JSMethod(uiThread = true)
    public void putString(String key, String value, JSCallback callback) {
        try {
            getSP();
            // commit writes synchronously and returns whether the write reached storage, so the
            // reply reflects the real outcome rather than a queued write.
            boolean result = mSharedPreferences.edit().putString(key, value).commit();
            callback.invoke(result ? SUCCESS : FAIL);
        } catch (Exception e) {
            e.printStackTrace();
            // When opening or writing throws, the callback still gets FAIL, so script hears back
            // on the error path too.
            callback.invoke(FAIL);
        }
    }

    @JSMethod(uiThread = true)
    public void putInt(String key, int value, JSCallback callback) {
        try {
            getSP();
            boolean result = mSharedPreferences.edit().putInt(key, value).commit();
            callback.invoke(result ? SUCCESS : FAIL);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(FAIL);
        }
    }


    @JSMethod(uiThread = true)
    public void putBoolean(String key, boolean value, JSCallback callback) {
        try {
            getSP();
            boolean result = mSharedPreferences.edit().putBoolean(key, value).commit();
            callback.invoke(result ? SUCCESS : FAIL);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(FAIL);
        }
    }

    @JSMethod(uiThread = true)
    public void getString(String key, String defValue, JSCallback callback) {
        try {
            getSP();
            String result = mSharedPreferences.getString(key, defValue);
            callback.invoke(result);
        } catch (Exception e) {
            // Unlike the put methods, a failure here is only logged and the callback is never
            // invoked, so script waiting on it gets no reply.
            e.printStackTrace();
        }
    }


    @JSMethod(uiThread = true)
    public void getInt(String key, int defValue, JSCallback callback) {
        try {
            getSP();
            int result = mSharedPreferences.getInt(key, defValue);
            // Ints travel as decimal strings; for example, 42 arrives in script as "42".
            callback.invoke(String.valueOf(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void getBoolean(String key, boolean defValue, JSCallback callback) {
        try {
            getSP();
            boolean result = mSharedPreferences.getBoolean(key, defValue);
            // Booleans travel as the strings "true" or "false", not as script booleans.
            callback.invoke(result ? "true" : "false");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
