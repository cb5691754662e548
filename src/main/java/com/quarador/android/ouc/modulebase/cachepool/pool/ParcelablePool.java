/*
 * Reuses BaseParcelable instances with one list per class, guarded by the map's lock. getParams
 * removes the first cached instance or builds a fresh one through the no-argument constructor.
 * recycle, called from BundlePool, stores an instance under its runtime class and clears it.
 */
package com.quarador.android.ouc.modulebase.cachepool.pool;

import androidx.collection.ArrayMap;

import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.base.parcelable.BaseParcelable;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.Constructor;
import java.util.LinkedList;

public final class ParcelablePool {

    private static final String TAG = "ParcelablePool";
    /**
     * At most one cached instance per class.
     */
    private static final int MAX_PARCEL_SIZE = 1;
    /**
     * Keys are exact runtime classes, so a subclass instance is pooled apart from its parent.
     */
    private static final ArrayMap<Class<?>, LinkedList<? extends BaseParcelable>> PARCELS = new ArrayMap<>();

    public static <T extends BaseParcelable> T getParams(Class<T> clazz) {
        synchronized (PARCELS) {
            LinkedList<? extends BaseParcelable> list = PARCELS.get(clazz);
            T parcelable = null;
            if (list != null && list.size() > 0) {
                parcelable = (T) list.removeFirst();
            }
            if (parcelable == null) {
                parcelable = loadParcelable(clazz);
            }
            // In strict mode an instance whose cachePool() returns true is told through
            // fromCachePools(), freshly built ones included.
            if (StrictConsts.OPENED_STRICT) {
                if (parcelable.cachePool()) {
                    parcelable.fromCachePools();
                }
            }
            return parcelable;
        }
    }

    public static void clear(Class<? extends BaseParcelable> clazz) {
        synchronized (PARCELS) {
            PARCELS.remove(clazz);
        }
    }

    public static void clearAll() {
        synchronized (PARCELS) {
            PARCELS.clear();
        }
    }

    static <T extends BaseParcelable> void recycle(T parcelable) {
        if (parcelable == null) {return;}
        synchronized (PARCELS) {
            LinkedList list = PARCELS.get(parcelable.getClass());
            PrintLog.e(TAG, "recycle: " + list);
            if (list != null) {
                if (list.size() < MAX_PARCEL_SIZE) {
                    list.add(parcelable);
                }
            } else {
                // The first recycle of a class creates its list holding this instance.
                list = new LinkedList();
                list.add(parcelable);
                PARCELS.put(parcelable.getClass(), list);
            }
            // Clears the instance even when the cap kept it out of the list.
            parcelable.clear();
        }
    }

    /**
     * Needs a no-argument constructor; setAccessible lets a private one be used, and any failure
     * goes to releaseExceptionCatch and returns null.
     */
    private static <T extends BaseParcelable> T loadParcelable(Class<T> clazz) {
        T t = null;
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            t = constructor.newInstance();
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return t;
    }
}
