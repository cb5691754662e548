/*
 * Package-only helper that empties the pooled bundles and parcelables, either all at once, one
 * pool at a time, or for a single parcelable class.
 */
package com.quarador.android.ouc.modulebase.cachepool;

import com.quarador.android.ouc.modulebase.base.parcelable.BaseParcelable;
import com.quarador.android.ouc.modulebase.cachepool.pool.BundlePool;
import com.quarador.android.ouc.modulebase.cachepool.pool.ParcelablePool;

/**
 * clearAll leaves StringPool untouched; that buffer is emptied on each fetch instead.
 */
final class CacheManager {

    public static void clearAll() {
        BundlePool.clear();
        ParcelablePool.clearAll();
    }

    public static void clearParcelable(Class<? extends BaseParcelable> clazz) {
        ParcelablePool.clear(clazz);
    }

    public static void clearAllParcelable() {
        ParcelablePool.clearAll();
    }

    public static void clearAllBundle() {
        BundlePool.clear();
    }

}
