/*
 * Disk cache for three payloads of the mine screen: the module array, the head data bean and the
 * income bean, each stored as a string under its own key. Each cacheTo method serializes and
 * writes its payload, and in finally clears the matching "first requested" flag. The read methods
 * return null when nothing is stored, when the stored string is empty, or when deserialization
 * throws, so callers must handle null.
 */
package com.quarador.android.tab.mine.cache;

import android.text.TextUtils;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.component.disklrucache.build.BaseDiskLruCache;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class Mine2Cache extends BaseDiskLruCache {
    /**
     * All three flags start true. Each is set to false by its cacheTo method even if the write
     * fails, and nothing in this class sets them back to true.
     */
    public boolean mFirstModuleRequested = true;
    public boolean mFirstHeadDataRequested = true;
    public boolean mFirstInComeDataRequested = true;
    private static final String MINE_CACHE_DISK_MODULE = "bb_cache_disk_module";
    private static final String MINE_CACHE_DISK_HEAD_DATA = "bb_cache_disk_head_data";
    private static final String MINE_CACHE_DISK_INCOME_DATA = "bb_cache_disk_income_data";

    public void cacheToMine(final EntityBean[] beans) {
        try {
            final String json = JsonUtil.toJson(beans);
            putString(MINE_CACHE_DISK_MODULE, json);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            // Inside finally, so the flag drops whether or not serialization or the write threw.
            mFirstModuleRequested = false;
        }
    }

    /**
     * Exceptions are logged and swallowed, so a corrupt entry reads the same as a missing one:
     * null.
     */
    public EntityBean[] mineFromCache() {
        EntityBean[] beans = null;
        try {
            final String mineStr = getString(MINE_CACHE_DISK_MODULE);
            if (!TextUtils.isEmpty(mineStr)) {
                beans = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(mineStr, EntityBean[].class);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return beans;
    }

    public void cacheToMineHeadData(final EntityBean bean) {
        try {
            final String headDataStr = JsonUtil.toJson(bean);
            putString(MINE_CACHE_DISK_HEAD_DATA, headDataStr);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            mFirstHeadDataRequested = false;
        }
    }

    public EntityBean mineHeadDataFromCache() {
        EntityBean headBean = null;
        try {
            final String headDataStr = getString(MINE_CACHE_DISK_HEAD_DATA);
            if (!TextUtils.isEmpty(headDataStr)) {
                headBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(headDataStr, EntityBean.class);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return headBean;
    }

    public void cacheToMineInComeData(final EntityBean bean) {
        try {
            final String inComeDataStr = JSONSerializer.getInstance().Serialize(bean);
            putString(MINE_CACHE_DISK_INCOME_DATA, inComeDataStr);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            mFirstInComeDataRequested = false;
        }
    }

    public EntityBean mineInComeDataFromCache() {
        EntityBean incomeBean = null;
        try {
            final String inComeDataStr = getString(MINE_CACHE_DISK_INCOME_DATA);
            if (!TextUtils.isEmpty(inComeDataStr)) {
                incomeBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(inComeDataStr, EntityBean.class);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return incomeBean;
    }
}
