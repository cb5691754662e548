/*
 * Stores two address area lists in the disk LRU cache inherited from BaseDiskLruCache and reads
 * them back as EntityBean arrays. The full list is stored as one EntityBean turned into JSON by
 * fastjson. It is read back by deserializing that bean and taking its "result" beans. The province
 * list is written and read as a serialized EntityBean array. Each read returns null when the entry
 * is missing, empty or cannot be parsed.
 */
package com.quarador.android.ouc.plugins.aboutme.address.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.component.disklrucache.build.BaseDiskLruCache;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class AddressCache extends BaseDiskLruCache {

    private static final String ADDRESS_CACHE_DISK_AREA_LIST_TOTAL_DATA = "bb_cache_disk_address_area_list_total_data";//所有地址列表
    private static final String ADDRESS_CACHE_DISK_AREA_LIST_PROVINCE_DATA = "bb_cache_disk_address_area_list_province_data";//省份地址列表
    /**
     * Both flags start true, and each is set false in the finally block of its matching cache
     * method, so a failed write still clears it; nothing here sets them back to true.
     */
    public boolean mAddressAreaTotalRequested = true;
    public boolean mAddressAreaProvinceRequested = true;

    public void cacheToAddressAreaTotalList(EntityBean result) {
        try {
            putString(ADDRESS_CACHE_DISK_AREA_LIST_TOTAL_DATA, ((JSONObject) JSON.parse(JSON.toJSONString(result))).toString());
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            mAddressAreaTotalRequested = false;
        }
    }

    public void cacheToAddressAreaProvinceList(EntityBean[] result) {
        try {
            putString(ADDRESS_CACHE_DISK_AREA_LIST_PROVINCE_DATA, JSONSerializer.getInstance().Serialize(result));
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            mAddressAreaProvinceRequested = false;
        }
    }

    public EntityBean[] areaTotalFromCache() {
        EntityBean[] beans = null;
        try {
            String jsonData = getString(ADDRESS_CACHE_DISK_AREA_LIST_TOTAL_DATA);
            if (!TextUtils.isEmpty(jsonData)) {
                // The stored object must hold the list under the key "result"; if that cast or
                // lookup fails, the catch leaves beans null.
                beans = ((EntityBean) JSONSerializer.getInstance().DeSerialize(jsonData, EntityBean.class)).getBeans("result");
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return beans;
    }

    public EntityBean[] areaProvinceFromCache() {
        EntityBean[] beans = null;
        try {
            String jsonData = getString(ADDRESS_CACHE_DISK_AREA_LIST_PROVINCE_DATA);
            if (!TextUtils.isEmpty(jsonData)) {
                beans = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(jsonData, EntityBean[].class);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return beans;
    }

}
