/*
 * Wraps one SharedPreferences file. Reads go straight to it with fixed defaults. Writes pile up on
 * one lazily made editor and reach storage only on commit or apply. A static map keyed by file
 * name holds a soft reference to each instance so SpCache can hand back the same object. When an
 * instance is finalized, it sweeps out map entries whose references were cleared.
 */
package com.quarador.android.ouc.modulebase.utils.spcache;

import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class SpCacheImp implements SpCacheInterface {

    /**
     * Every access is synchronized on the map itself.
     */
    private static final ArrayMap<String, SoftReference<SpCacheInterface>> SP_CACHE_IMPL = new ArrayMap<>();

    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    SpCacheImp(String name, SharedPreferences sp) {
        mSp = sp;
        synchronized (SP_CACHE_IMPL) {
            // Registering here lets a later lookup of the same name find this instance. A newer
            // instance for the same name replaces the older entry.
            SP_CACHE_IMPL.put(name, new SoftReference<SpCacheInterface>(this));
        }
    }

    /**
     * 获取当前sp名字对应的缓存型SpCacheImp
     */
    static SoftReference<SpCacheInterface> getSpCacheImp(String key) {
        synchronized (SP_CACHE_IMPL) {
            return SP_CACHE_IMPL.get(key);
        }
    }

    /**
     * One editor per instance, shared by every caller holding it, so edits from different callers
     * of one name are saved together.
     */
    private SharedPreferences.Editor getEditor() {
        if (mEditor == null) {
            mEditor = mSp.edit();
        }
        return mEditor;
    }

    @Override
    public String getString(String key) {
        // Missing keys read as fixed defaults: empty string, -1, false, 0 and 0f. A stored -1 or
        // false therefore looks the same as an absent key.
        return mSp.getString(key, "");
    }

    @Override
    public int getInt(String key) {
        return mSp.getInt(key, -1);
    }

    @Override
    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    @Override
    public long getLong(String key) {
        return mSp.getLong(key, 0);
    }

    @Override
    public float getFloat(String key) {
        return mSp.getFloat(key, 0f);
    }

    /**
     * Returns this so calls chain, e.g. putString(a, b).putInt(c, 1).apply().
     */
    @Override
    public SpCacheImp putString(String key, String value) {
        getEditor().putString(key, value);
        return this;
    }

    @Override
    public SpCacheImp putInt(String key, int value) {
        getEditor().putInt(key, value);
        return this;
    }

    @Override
    public SpCacheImp putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value);
        return this;
    }

    @Override
    public SpCacheImp putLong(String key, long value) {
        getEditor().putLong(key, value);
        return this;
    }

    @Override
    public SpCacheImp putFloat(String key, float value) {
        getEditor().putFloat(key, value);
        return this;
    }

    @Override
    public SpCacheImp remove(String key) {
        getEditor().remove(key);
        return this;
    }

    @Override
    public SpCacheImp clear() {
        getEditor().clear();
        return this;
    }

    @Override
    public void commit() {
        // Writes synchronously; the boolean that commit returns is not passed on.
        getEditor().commit();
    }

    @Override
    public void apply() {
        // Queues the write and returns at once.
        getEditor().apply();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            recyclerUselessSpCache();
        } finally {
            super.finalize();
        }
    }

    /**
     * Removes entries whose reference is null or cleared, then logs the remaining count at error
     * level.
     */
    private void recyclerUselessSpCache() {
        int size;
        synchronized (SP_CACHE_IMPL) {
            Set<Map.Entry<String, SoftReference<SpCacheInterface>>> entries = SP_CACHE_IMPL.entrySet();
            Iterator<Map.Entry<String, SoftReference<SpCacheInterface>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SoftReference<SpCacheInterface>> entry = iterator.next();
                SoftReference<SpCacheInterface> softReference = entry.getValue();
                if ((softReference == null) || (softReference.get() == null)) {
                    iterator.remove();
                }
            }
            size = SP_CACHE_IMPL.size();
        }
        PrintLog.e("SpCacheImp", "recyclerUselessSpCache size : " + size);
    }
}
