/*
 * Keeps one reusable EntityBean behind a soft reference under a fixed key, so jump parameters
 * reuse one bean until the garbage collector clears it. cacheBean returns that bean emptied,
 * creating and storing a new one when none is held or it was collected. toCache also empties any
 * bean it stores. Callers therefore share one mutable instance, and each cacheBean call wipes what
 * an earlier caller set.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.jump;

import androidx.collection.ArrayMap;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.lang.ref.SoftReference;

/**
 * Memory cache
 */

public class JumpCache
{
    private static final String CACHE_KEY   = "JumpCache";
    private static final ArrayMap<String,SoftReference<EntityBean>> CACHE_BAEN = new ArrayMap<>(1);

    /**
     * According to the key, obtain a soft quote from the cache
     */
    public static EntityBean cacheBean()
    {
        SoftReference<EntityBean> softReference = CACHE_BAEN.get(CACHE_KEY);

        EntityBean entityBean = null;
        if(null != softReference)
        {
            entityBean = softReference.get();
        }

        if(null == entityBean)
        {
            entityBean = new EntityBean();
            toCache(entityBean);
        }

        if(null != entityBean && entityBean.size() > 0)
        {
            entityBean.clear();
        }

        return entityBean;
    }

    /**
     * Deposit into the cache
     */
    public static void toCache(EntityBean paramsBean)
    {
        if(null == paramsBean)
        {
            return;
        }

        if(paramsBean.size() > 0)
        {
            paramsBean.clear();
        }

        CACHE_BAEN.put(CACHE_KEY,new SoftReference<EntityBean>(paramsBean));
    }

}
