/*
 * Stores an EntityBean array as a JSON string under a cache key and reads it back, so
 * getCacheFirstData returns data only after cacheFirstData has run for the same key.
 */
package com.quarador.android.ouc.plugins.home.assist;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

public class AssistHelper {

    /**
     * 缓存列首页数据
     */
    public static void cacheFirstData(String key,EntityBean[] objects){
        String string  =JSONSerializer.getInstance().Serialize(objects);
        CacheUtils.setString(key,string);
    }

    /**
     * 获取缓存中的列首页数据
     */
    public static EntityBean[] getCacheFirstData(String key){
        // The null default marks a key that was never written, and the caller then gets null
        // rather than an empty array.
        String str = CacheUtils.getString(key,null);
        if (str !=null){
            EntityBean[] toplist = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(str, EntityBean[].class);
            return toplist;
        }
        return null ;
    }
}
