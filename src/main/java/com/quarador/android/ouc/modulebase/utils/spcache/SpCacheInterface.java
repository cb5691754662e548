/*
 * Chainable key-value store contract. Getters return a default for missing keys. Each put, remove
 * and clear returns the store for chaining, and changes persist only through commit or apply.
 */
package com.quarador.android.ouc.modulebase.utils.spcache;

public interface SpCacheInterface {
    String getString(String key);
    int getInt(String key);
    boolean getBoolean(String key);
    long getLong(String key);
    float getFloat(String key);
    SpCacheInterface putString(String key, String value);
    SpCacheInterface putInt(String key, int value);
    SpCacheInterface putBoolean(String key, boolean value);
    SpCacheInterface putLong(String key, long value);
    SpCacheInterface putFloat(String key, float value);
    SpCacheInterface remove(String key);

    SpCacheInterface clear();
    void commit();
    void apply();
}
