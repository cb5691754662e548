/*
 * Keeps a small pool of reusable Bundle objects, guarded by the list's own lock.
 */
package com.quarador.android.ouc.modulebase.cachepool.pool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.base.parcelable.BaseParcelable;

import java.util.LinkedList;

public final class BundlePool {

    /**
     * Caps the pool at one bundle; further recycled bundles are cleared and dropped.
     */
    private static final int MAX_EXTRA_SIZE = 1;
    private static final LinkedList<Bundle> BUNDLES = new LinkedList<>();

    public static Bundle getBundle() {
        synchronized (BUNDLES) {
            Bundle bundle = null;
            if (BUNDLES.size() > 0) {
                bundle = BUNDLES.removeFirst();
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            // In strict mode each handed-out bundle carries a cacheBundle flag set to true.
            if (StrictConsts.OPENED_STRICT) {
                bundle.putBoolean("cacheBundle", true);
            }
            return bundle;
        }
    }

    /**
     * Recycles the bundle returned by getExtras, doing nothing for a null intent or an intent
     * without extras.
     */
    public static void recycleBundle(Intent intent) {
        if (intent != null) {
            recycleBundle(intent.getExtras());
        }
    }

    public static void clear() {
        synchronized (BUNDLES) {
            BUNDLES.clear();
        }
    }

    private static void recycleBundle(Bundle bundle) {
        if (bundle != null) {
            synchronized (BUNDLES) {
                // The parcelable under to_extra_params is read and passed to ParcelablePool before
                // clear() wipes it.
                Parcelable p = bundle.getParcelable("to_extra_params");
                recycleParcelable(p);
                if (BUNDLES.size() < MAX_EXTRA_SIZE) {
                    BUNDLES.add(bundle);
                }
                // Runs whether or not the bundle was kept, so a pooled bundle is stored empty.
                bundle.clear();
            }
        }
    }

    private static void recycleParcelable(Parcelable p) {
        if (p instanceof BaseParcelable) {
            ParcelablePool.recycle((BaseParcelable) p);
        }
    }
}
