/*
 * Caches area data in two places: the hot area list as JSON text in the disk cache inherited from
 * BaseDiskLruCache, and the user's chosen area in SharedPreferences through the nested
 * AreaSpCache. cacheToHotArea writes at most once per AreaCache instance, and hotAreaFromCache
 * parses that JSON back into EntityBean records. AreaSpCache keeps a separate preferences file for
 * each user id, holding the origin area id, intercept id, name and an expand flag.
 */
package com.quarador.android.ouc.modulestudy.trainreport.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.component.disklrucache.build.BaseDiskLruCache;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams;

public final class AreaCache extends BaseDiskLruCache {

    private static final String TAG = "AreaCache";
    private static final String AREA_HOT_CACHE = "area_hot_cache";
    private static final String AREA_ALL_CACHE = "area_all_cache";
    /**
     * Set false in the finally block after the first cacheToHotArea call, so even a failed write
     * stops later calls from writing.
     */
    private boolean mFristHotAreaRequest = true;
    private boolean mFristAllAreaRequest = true;

    public void cacheToHotArea(EntityBean[] beans) {
        if (!mFristHotAreaRequest) {
            return;
        }
        try {
            putString(AREA_HOT_CACHE, JsonUtil.toJson(beans));
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            mFristHotAreaRequest = false;
        }
    }

    /**
     * Returns null when nothing is cached, when the cached text is empty, or when parsing throws;
     * callers must check for null.
     */
    public EntityBean[] hotAreaFromCache() {
        EntityBean[] beans = null;
        try {
            final String cache = getString(AREA_HOT_CACHE);
            if (!TextUtils.isEmpty(cache)) {
                beans = JsonUtil.fromJson(cache, new TypeToken<EntityBean[]>() {
                }.getType());
            }

        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return beans;
    }

    public static final class AreaSpCache {

        private static final String SP_AREA_CACHE_FILE = "sp_area_cache_";
        private static final String SP_ORIGIN_AREA_ID = "sp_origin_area_id";
        private static final String SP_AREA_NAME = "sp_area_name";
        private static final String SP_INTERCEPT_AREA_ID = "sp_intercept_area_id";
        private static final String SP_COUNT = "sp_count";

        /**
         * Null input is ignored. Choosing the area already stored as origin writes nothing, so its
         * intercept id and expand flag stay as first saved. The expand flag records whether mCount
         * exceeds 1: a count of 3 saves true, and a count of 1 saves false.
         */
        public static void cacheArea(AreaParams areaParams) {
            if (areaParams == null) {
                return;
            }

            //如果点击的是同一区域原地址不能做改变
            if (!TextUtils.isEmpty(areaParams.mOriginAreaId)&&areaParams.mOriginAreaId.equals(
                    getOriginAreaId())) {
                return;
            }
            // apply updates the in-memory values at once and writes to disk in the background, so
            // getOriginAreaId sees the new id as soon as this returns.
            getSp().edit()
                    .putString(SP_ORIGIN_AREA_ID, areaParams.mOriginAreaId)
                    .putString(SP_INTERCEPT_AREA_ID, areaParams.mInterceptAreaId)
                    .putString(SP_AREA_NAME, areaParams.mAreaName)
                    .putBoolean(SP_COUNT, areaParams.mCount>1)
                    .apply();
        }

        /**
         * Updates only the id and name; the intercept id and expand flag keep their earlier
         * values.
         */
        public static void cacheAreaIdAndName(String areaId, String areaName) {
            getSp().edit()
                    .putString(SP_ORIGIN_AREA_ID, areaId)
                    .putString(SP_AREA_NAME, areaName)
                    .apply();
        }

        /**
         * This getter and those below return "" or false when nothing is stored for the current
         * user.
         */
        public static String getOriginAreaId() {
            return getSp().getString(SP_ORIGIN_AREA_ID, "");
        }

        public static String getInterceptAreaId() {
            return getSp().getString(SP_INTERCEPT_AREA_ID, "");
        }

        public static String getAreaName() {
            return getSp().getString(SP_AREA_NAME, "");
        }

        public static boolean getExpand() {
            return getSp().getBoolean(SP_COUNT, false);
        }

        /**
         * Removes only the name and origin id; the intercept id and expand flag stay stored.
         */
        public static void clear() {
            getSp().edit().remove(SP_AREA_NAME)
                    .remove(SP_ORIGIN_AREA_ID)
                    .apply();
        }

        /**
         * Looks up the file from the current user id on every call, so reads and writes follow a
         * change of user.
         */
        private static SharedPreferences getSp() {
            String userId = UserInfor.getInstance().getUserid();
            return AppContext.get().getSharedPreferences(SP_AREA_CACHE_FILE+userId, Context.MODE_PRIVATE);
        }
    }
}
