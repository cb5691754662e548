/*
 * Hands out one SpCacheImp per preferences name. A cached instance is reused while its soft
 * reference still holds; otherwise a new one is built, and it records itself in the cache.
 */
package com.quarador.android.ouc.modulebase.utils.spcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.appbase.AppContext;

import java.lang.ref.SoftReference;

final class SpCache {

    /**
     * 获取并初始化SharedPreferences
     * @param name sp节点名字
     */
    static SpCacheInterface getSpCache(String name) {
        // Null or empty names are rejected with NullPointerException.
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("name invalid");
        }

        // Fetched on every call but used only when a new SpCacheImp is built.
        SharedPreferences sp = AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE);
        SpCacheInterface spCacheImp = getSpCacheImp(name);
        if (spCacheImp == null) {
            spCacheImp = new SpCacheImp(name, sp);
        }
        return spCacheImp;
    }

    private static SpCacheInterface getSpCacheImp(String name) {
        SoftReference<SpCacheInterface> spCacheInterface = SpCacheImp.getSpCacheImp(name);
        return ((spCacheInterface != null) ? spCacheInterface.get() : null);
    }
}
