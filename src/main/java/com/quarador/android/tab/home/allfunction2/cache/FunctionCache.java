/*
 * Persists the module bean array as one JSON string under a fixed key and reads it back, using the
 * string storage inherited from the base cache. Serialization and read failures are logged and
 * swallowed. A read problem yields null instead of an exception.
 */
package com.quarador.android.tab.home.allfunction2.cache;

import android.text.TextUtils;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.component.disklrucache.build.BaseDiskLruCache;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class FunctionCache extends BaseDiskLruCache {
    private static final String TAG = "FunctionCache";
    private static final String ALL_FUN_DISK_CACHE = "bb_all_fun_disk_cache";

    /**
     * Public flag that becomes false after the first cacheToFunction call. Because it is cleared
     * in finally, this happens even when serializing or storing fails.
     */
    public boolean mFirstRequested = true;

    public void cacheToFunction(EntityBean[] beans) {
        try {
            String jsonString = JSONSerializer.getInstance().Serialize(beans);
            putString(ALL_FUN_DISK_CACHE, jsonString);
        }catch (Exception e) {
            PrintLog.printStackTrace(e);
        }finally{
            mFirstRequested = false;
        }
    }


    /**
     * Returns null when nothing is stored, when the stored string is empty, or when deserializing
     * throws.
     */
    public EntityBean[] functionFromCache() {
        EntityBean[] beans = null;
        try{
            String beansJsonData = getString(ALL_FUN_DISK_CACHE);
            if(!TextUtils.isEmpty(beansJsonData))
                beans = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(beansJsonData, EntityBean[].class);
        }catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return beans;
    }
}
