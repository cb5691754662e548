/*
 * Hands out two reusable EntityBean instances, one for plain parameters and one that wraps a
 * caller's bean under the key "bean", each held through a SoftReference in a static map. Each call
 * empties and returns the cached instance. A new one is built and stored only when none exists or
 * the collector has cleared the reference. A bean returned earlier is therefore emptied by the
 * next call for the same slot.
 */
package com.quarador.android.ouc.modulebase.model;

import androidx.collection.ArrayMap;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.lang.ref.SoftReference;

public final class CacheBean {

    /**
     * Initial capacity 2 matches the two keys below.
     */
    private static final ArrayMap<String, SoftReference<EntityBean>> REQUEST_BEAN_CACHE = new ArrayMap<>(2);

    private static final String PARAMS_BEAN = "request_params_bean";
    private static final String REQUEST_BEAN = "request_bean";

    public static EntityBean paramsBean() {
        SoftReference<EntityBean> softReference = REQUEST_BEAN_CACHE.get(PARAMS_BEAN);
        EntityBean entityBean = softReference != null ? softReference.get() : null;
        // Clearing and creating are exclusive: a missing or reclaimed entry skips the clear and
        // falls into the new-instance branch.
        if (null != entityBean && entityBean.size() > 0) {
            entityBean.clear();
        }
        if (entityBean == null) {
            entityBean = new EntityBean();
            softReference = new SoftReference<>(entityBean);
            REQUEST_BEAN_CACHE.put(PARAMS_BEAN, softReference);
        }
        return entityBean;
    }

    public static EntityBean requestParams(EntityBean entityBean) {
        SoftReference<EntityBean> softReference = REQUEST_BEAN_CACHE.get(REQUEST_BEAN);
        EntityBean bean = softReference != null ? softReference.get() : null;
        if (null != bean && bean.size() > 0) {
            bean.clear();
        }
        if (bean == null) {
            bean = new EntityBean();
            softReference = new SoftReference<>(bean);
            REQUEST_BEAN_CACHE.put(REQUEST_BEAN, softReference);
        }
        // The caller's bean is put under the key "bean" of the cleared wrapper, and that wrapper
        // is what is returned.
        bean.set("bean", entityBean);
        return bean;
    }
}
