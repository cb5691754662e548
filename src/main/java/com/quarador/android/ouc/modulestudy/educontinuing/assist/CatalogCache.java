/*
 * Two-level cache of catalog detail beans keyed by string: a static in-memory map and a persistent
 * key-value store opened through SpUtil. Writes go to both levels. Reads try memory first, then
 * fall back to parsing the stored JSON and move a successful parse into memory.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.assist;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;

public class CatalogCache {

    public static final String FLAG_FROM_CATALOG_DETAIL = "flag_from_catalog_detail";
    public static final String FLAG_FROM_DOWNLOAD_DETAIL = "flag_from_download_detail";
    private static final String TAG = "CatalogCache";
    /**
     * Process-wide, so entries last until clear is called or the process ends.
     */
    private static final ArrayMap<String, CataLogTrainDirBean> CATALOG_DETAIL_CACHE_MAP = new ArrayMap<>(2);
    private static final String CATALOG_DETAIL_CACHE_FILE_NAME = "catalog_detail_cache_file_name";

    /**
     * 缓存目录信息
     *
     * @param key    标志
     * @param result 目录信息
     * @param s      Json字符串
     */
    public static void toCache(String key, CataLogTrainDirBean result, String s) {
        // Nothing is cached unless both the bean and its JSON are present, which keeps the two
        // levels in step.
        if (null == result || TextUtils.isEmpty(s)) {
            return;
        }

        cacheToMemory(key, result);
        cacheToLocal(key, s);
    }

    public static void cacheToMemory(String key, CataLogTrainDirBean result) {
        if (TextUtils.isEmpty(key) || null == result) {
            return;
        }

        CATALOG_DETAIL_CACHE_MAP.put(key, result);
    }

    /**
     * Only empty JSON is rejected; unlike cacheToMemory, this method does not check the key.
     */
    public static void cacheToLocal(String key, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        SpUtil.getSpCache(CATALOG_DETAIL_CACHE_FILE_NAME).putString(key, s).apply();
    }

    public static CataLogTrainDirBean getCatalog(String key) {
        CataLogTrainDirBean cataLogTrainDirBean = cacheFromMemory(key);
        if (null != cataLogTrainDirBean) {
            return cataLogTrainDirBean;
        }

        PrintLog.e(TAG, "memory is null");
        cataLogTrainDirBean = cacheFromLocal(key);

        // A stored hit is put into memory, so later reads skip parsing.
        if (null != cataLogTrainDirBean) {
            cacheToMemory(key, cataLogTrainDirBean);
        }

        return cataLogTrainDirBean;
    }

    private static CataLogTrainDirBean cacheFromMemory(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return CATALOG_DETAIL_CACHE_MAP.get(key);
    }

    private static CataLogTrainDirBean cacheFromLocal(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String s = SpUtil.getSpCache(CATALOG_DETAIL_CACHE_FILE_NAME).getString(key);
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        CataLogTrainDirBean result = null;

        Gson gson = new Gson();

        // Malformed JSON is logged and gives null, which getCatalog then does not cache.
        try {
            result = gson.fromJson(s, new TypeToken<CataLogTrainDirBean>() {
            }.getType());
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }

        return result;
    }

    public static void clear() {
        if (CATALOG_DETAIL_CACHE_MAP.size() > 0) {
            CATALOG_DETAIL_CACHE_MAP.clear();
        }

        // Memory is emptied entirely, but only the entry under FLAG_FROM_CATALOG_DETAIL is removed
        // from the store. Data under other keys, such as FLAG_FROM_DOWNLOAD_DETAIL, stays.
        SpUtil.getSpCache(CATALOG_DETAIL_CACHE_FILE_NAME).remove(FLAG_FROM_CATALOG_DETAIL).apply();

    }
}
