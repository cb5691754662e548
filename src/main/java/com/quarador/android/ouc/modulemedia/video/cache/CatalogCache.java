/*
 * Stores one course-catalog JSON string in a cache file and reads it back as a CataLogTrainDirBean
 * via Gson. Writes always use the catalog-detail key, while reads take a caller-supplied key (the
 * mComFrom value), so the download-detail key can be read here but is never written by this class.
 * A static flag records whether cacheToLocal has run since the last clear in this process, and
 * isCachedCataLog needs both that flag and a non-empty stored value.
 */
package com.quarador.android.ouc.modulemedia.video.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;
import com.quarador.android.ouc.modulemedia.model.CataLogTrainDirBean;

/**
 * 给CataLogDialog2提供数据
 */

public class CatalogCache
{
    private final static String TAG = "CatalogCache";
    private final static String CATALOG_DETAIL_CACHE_FILE_NAME = "catalog_detail_cache_file_name";

    /**
     * 视频播放页面 和 下载管理页面 缓存课程目录 的key
     */
    public static final String FLAG_FROM_CATALOG_DETAIL = "flag_from_catalog_detail";
    public static final String FLAG_FROM_DOWNLOAD_DETAIL = "flag_from_download_detail";

    // 判断是否写到缓存
    private static boolean sCached;// 是否已经缓存视频目录

    /**
     * 缓存至本地
     *
     * @param key 要缓存的目录数据
     */
    public static void cacheToLocal(String key)
    {
        // An empty string is ignored: sCached is not set and any earlier stored value stays.
        if (TextUtils.isEmpty(key))
            return;

        SpUtil.getSpCache(CATALOG_DETAIL_CACHE_FILE_NAME)
                .putString(FLAG_FROM_CATALOG_DETAIL, key)
                .apply();

        sCached = true;
    }

    public static CataLogTrainDirBean getCatalog(String mComFrom)
    {
        CataLogTrainDirBean catalog = CatalogCache.cacheFromLocal(mComFrom);
        return catalog;
    }

    /**
     * 是否已经缓存目录
     *
     * @return true : 缓存成功, false ： 清空 or 缓存失败
     */
    public static boolean isCachedCataLog()
    {
        String cataLogCache = SpUtil.getSpCache(CATALOG_DETAIL_CACHE_FILE_NAME).getString(FLAG_FROM_CATALOG_DETAIL);
        return sCached && !TextUtils.isEmpty(cataLogCache);
    }

    /**
     * 清空目录缓存
     */
    public static void clear()
    {

        // Only the catalog-detail key is removed.
        SpUtil.getSpCache(CATALOG_DETAIL_CACHE_FILE_NAME).remove(FLAG_FROM_CATALOG_DETAIL).apply();

        sCached = false;
    }

    private static CataLogTrainDirBean cacheFromLocal(String key)
    {

        // An empty key gives null without touching the cache file.
        if (TextUtils.isEmpty(key))
        {
            return null;
        }

        String result = SpUtil.getSpCache(CATALOG_DETAIL_CACHE_FILE_NAME).getString(key);
        if (TextUtils.isEmpty(result))
        {
            return null;
        }

        CataLogTrainDirBean cataLog = null;


        Gson gson = new Gson();

        try
        {
            // A parse failure is logged and returns null, the same result as a missing key, so
            // callers cannot tell the two cases apart.
            cataLog = gson.fromJson(result, new TypeToken<CataLogTrainDirBean>()
            {
            }.getType());
        } catch (Exception e)
        {
            PrintLog.printStackTrace(e);
        }
        return cataLog;
    }


}
