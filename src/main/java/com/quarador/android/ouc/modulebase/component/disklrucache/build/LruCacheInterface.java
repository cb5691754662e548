/*
 * Key-based put and get contract for string, JSON, EntityBean and byte values, implemented by
 * BaseDiskLruCache.
 */
package com.quarador.android.ouc.modulebase.component.disklrucache.build;

import com.quarador.LEAP.Base.Objects.EntityBean;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LruCacheInterface {


    /**
     * Keys are plain caller strings. The shown implementation hashes them before storage.
     */
    void putString(String key,String value);

    void putJson(String key,JSONObject jsonObj);

    void putJsonArray(String key, JSONArray jsonArray);

    void putBean(String key,EntityBean bean);

    void putBytes(String key,byte[] bytes);



    String getString(String key);

    byte[] getBytes(String key);

    JSONObject getJson(String key);

    JSONArray getJsonArray(String key);

    EntityBean getBean(String key);





}
