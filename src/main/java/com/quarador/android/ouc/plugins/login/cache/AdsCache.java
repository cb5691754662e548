package com.quarador.android.ouc.plugins.login.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.component.disklrucache.build.BaseDiskLruCache;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 广告横幅本地磁盘缓存
 */
public class AdsCache extends BaseDiskLruCache {
    /**
     * Disk cache key under which the banner list is stored as a JSON string.
     */
    public static final String LAUNCHER_DISK_CACHE_ADS = "bb_launcher_disk_cache_ads";

    /**
     * Cleared after the first cacheToBanner call, whether or not the write succeeded.
     */
    public boolean mFirstRequest = true;

    public void cacheToBanner(EntityBean[] beanArraybn) {
        try {
            // Round-tripping through JSON.parse gives a JSONArray to store. A failed cast or write
            // is only logged.
            Object arrays = JSON.parse(JSON.toJSONString(beanArraybn));
            JSONArray array = (JSONArray) arrays;
            putString(LAUNCHER_DISK_CACHE_ADS, array.toString());
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            mFirstRequest = false;
        }
    }

    /**
     * Returns null when nothing is cached or the stored text cannot be deserialised.
     */
    public EntityBean[] bannerFromCache() {
        EntityBean[] banner = null;
        try {
            String jsonstr = getString(LAUNCHER_DISK_CACHE_ADS);
            if (!TextUtils.isEmpty(jsonstr)) {
                banner = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(jsonstr,
                        EntityBean[].class);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return banner;
    }

    @Override
    protected String cacheFileName() {
        // Uses the parent's file name unchanged.
        String userId = super.cacheFileName();
        StringBuilder sb = new StringBuilder(userId);
        return sb.toString();
    }
}
