/*
 * Persists the home page's banner and module lists as JSON strings in a disk LRU cache and reads
 * them back as EntityBean arrays. Each list has its own key, and both write methods clear
 * mFirstRequest. Serialization and read failures are logged and swallowed rather than thrown.
 * cacheFileName appends the current user id, so each user's entries live under a separate file
 * name.
 */
package com.quarador.android.tab.home.cache;

import android.text.TextUtils;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.component.disklrucache.build.BaseDiskLruCache;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 首页缓存
 */

public class HomeCache extends BaseDiskLruCache {

    /**
     * 磁盘缓存--banner
     */
    public static final String HOME_DISK_CACHE_BANNER = "bb_home_disk_cache_banner";
    /**
     * 磁盘缓存--module
     */
    public static final String HOME_DISK_CACHE_MODULE = "bb_home_disk_cache_module";

    /**
     * 是否第一次请求
     */
    public boolean mFirstRequest = true;


    /**
     * 缓存到--banner
     *
     * @param beans 数据
     */
    public void cacheToBanner(EntityBean[] beans) {
        try {
            String data = JSONSerializer.getInstance().Serialize(beans);
            putString(HOME_DISK_CACHE_BANNER, data);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            // This runs in finally, so a failed serialization or write still marks the first
            // request as done.
            mFirstRequest = false;
        }
    }

    /**
     * 缓存到--Module
     *
     * @param beans 数据
     */
    public void cacheToModule(EntityBean[] beans) {
        try {
            String data = JSONSerializer.getInstance().Serialize(beans);
            putString(HOME_DISK_CACHE_MODULE, data);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            mFirstRequest = false;
        }
    }


    /**
     * 磁盘缓存--获取banner
     *
     * @return banner数据
     */
    public EntityBean[] bannerFromCache() {
        // Stays null when nothing is cached, when the stored string is empty, or when
        // deserialization throws, so callers must handle null.
        EntityBean[] beans = null;
        try {
            String json = getString(HOME_DISK_CACHE_BANNER);
            if (!TextUtils.isEmpty(json)) {
                beans = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(json, EntityBean[].class);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return beans;
    }

    /**
     * 磁盘缓存--获取Module
     *
     * @return Module数据
     */
    public EntityBean[] moduleFromCache() {
        // Same null rules as bannerFromCache, applied to the module key.
        EntityBean[] beans = null;
        try {
            String json = getString(HOME_DISK_CACHE_MODULE);
            if (!TextUtils.isEmpty(json)) {
                beans = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(json, EntityBean[].class);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return beans;
    }


    @Override
    protected String cacheFileName() {
        String dirName = super.cacheFileName();
        // The base name and the user id are joined with no separator, so switching users points
        // reads and writes at a different cache file.
        return new StringBuilder(dirName).append(UserInfor.getInstance().getUserid()).toString();
    }

}
