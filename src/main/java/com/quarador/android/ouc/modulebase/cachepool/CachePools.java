/*
 * Public entry point that hands out pooled objects and takes an Intent's extras back, passing each
 * call to the matching pool.
 */
package com.quarador.android.ouc.modulebase.cachepool;

import android.content.Intent;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.parcelable.BaseParcelable;
import com.quarador.android.ouc.modulebase.cachepool.pool.BundlePool;
import com.quarador.android.ouc.modulebase.cachepool.pool.ParcelablePool;
import com.quarador.android.ouc.modulebase.cachepool.pool.StringPool;

public class CachePools {

    public static Bundle getBundle() {
        return BundlePool.getBundle();
    }

    /**
     * Each call returns the same shared buffer, emptied first, so text left by an earlier holder
     * is lost.
     */
    public static StringBuffer getStrings() {
        return StringPool.getStringBuffer();
    }

    public static <T extends BaseParcelable> T getParcelable(Class<T> clazz) {
        return ParcelablePool.getParams(clazz);
    }

    public static void recycleBundle(Intent intent) {
        BundlePool.recycleBundle(intent);
    }
}
