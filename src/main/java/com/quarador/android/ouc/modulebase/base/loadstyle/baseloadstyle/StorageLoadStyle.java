/*
 * Static registry that maps activities and fragments to their load-state helpers. There are two
 * ArrayMaps keyed by a re-mixed hashCode of the owner, and each value is a WeakReference to the
 * helper. The owner itself is never held, only its hash. Lookups unwrap the reference and may
 * yield null. Explicit destroy calls remove single keys. The recycler methods, called from
 * finalize, drop entries whose helpers were collected. No method synchronizes itself, so callers
 * must hold the StorageLoadStyle.class lock.
 */
package com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle;

import android.app.Activity;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 作用：存储 {@link BaseLoadStyle} 的实现对象
 */
final class StorageLoadStyle {
    /**
     * Private so that only the static methods are used.
     */
    private StorageLoadStyle() {
    }

    private static final String TAG = "StorageLoadStyle";

    /**
     * 存储两类对象：
     * [ActivityBaseLoadStyle] 和 [FragmentBaseLoadStyle]
     * <p>
     * 回收：
     * 1.{@link ActivityBaseLoadStyle#onDestroy(Activity)}
     * 2.{@link FragmentBaseLoadStyle#onDestory(BaseFragment)}
     * 3.finalize执行
     * <p>
     */
    private static final ArrayMap<Integer, WeakReference<ActivityBaseLoadStyle>> ACTIVITY_LOAD_STYLES = new ArrayMap<>();
    /**
     * Same keying as the activity map. An activity and a fragment with equal hashes don't clash,
     * because they live in separate maps.
     */
    private static final ArrayMap<Integer, WeakReference<FragmentBaseLoadStyle>> FRAGMENT_LOAD_STYLES = new ArrayMap<>();


    /**
     * 查找 activity 对应的 LoadStyle
     *
     * @param activity
     * @return ActivityBaseLoadStyle
     */
    static ActivityBaseLoadStyle findLoadStyle(Activity activity) {
        //hashcode 再次哈希作为 key
        int hash = secondaryHash(activity.hashCode());
        // An absent key and a collected helper both end in null.
        WeakReference<ActivityBaseLoadStyle> weakReference = ACTIVITY_LOAD_STYLES.get(hash);
        return weakReference != null ? weakReference.get() : null;
    }

    /**
     * 查找 fragment 对应的 LoadStyle
     *
     * @param baseFragment
     * @return FragmentBaseLoadStyle
     */
    static FragmentBaseLoadStyle findLoadStyle(BaseFragment baseFragment) {
        //hashcode 再次哈希作为 key
        int hash = secondaryHash(baseFragment.hashCode());
        WeakReference<FragmentBaseLoadStyle> weakReference = FRAGMENT_LOAD_STYLES.get(hash);
        return weakReference != null ? weakReference.get() : null;
    }


    /**
     * 存储 fragment 对应的 LoadStyle
     *
     * @param baseFragment
     */
    static void storageLoadStyle(BaseFragment baseFragment, FragmentBaseLoadStyle helper) {
        // Equal hashCode values give equal keys, so a second fragment with the same hash replaces
        // the earlier entry.
        int hash = secondaryHash(baseFragment.hashCode());
        WeakReference<FragmentBaseLoadStyle> weakReference = new WeakReference<FragmentBaseLoadStyle>(helper);
        // put overwrites any earlier helper stored for the same fragment, so only the latest one
        // is found.
        FRAGMENT_LOAD_STYLES.put(hash, weakReference);
    }

    /**
     * 存储 activity 对应的 LoadStyle
     *
     * @param activity
     */
    static void storageLoadStyle(Activity activity, ActivityBaseLoadStyle helper) {
        int hash = secondaryHash(activity.hashCode());
        WeakReference<ActivityBaseLoadStyle> weakReference = new WeakReference<ActivityBaseLoadStyle>(helper);
        // Re-registering the same activity replaces its previous helper.
        ACTIVITY_LOAD_STYLES.put(hash, weakReference);
    }

    /**
     * 作用：移除 activity 对应的 LoadStyle
     *
     * @param activity activity
     * @see ActivityBaseLoadStyle#onDestroy(Activity)
     */
    static boolean destroyActivityLoadStyle(Activity activity) {
        int hash = secondaryHash(activity.hashCode());
        WeakReference<ActivityBaseLoadStyle> remove = ACTIVITY_LOAD_STYLES.remove(hash);
        // True means an entry was removed, even if its helper had already been collected.
        return remove != null;
    }

    /**
     * 作用：移除 fragment 对应的 LoadStyle
     *
     * @param fragment BaseFragment
     * @see FragmentBaseLoadStyle#onDestory(BaseFragment)
     */
    static boolean destroyFragmentLoadStyle(Fragment fragment) {
        int hash = secondaryHash(fragment.hashCode());
        // Accepts any Fragment, but the key matches only if it is derived from the same object
        // passed to storageLoadStyle.
        WeakReference<FragmentBaseLoadStyle> remove = FRAGMENT_LOAD_STYLES.remove(hash);
        return remove != null;
    }

    /**
     * finalize 回收{@link ActivityBaseLoadStyle}
     *
     * @see ActivityBaseLoadStyle#finalize()
     */
    static void recyclerUselessActivityLoadStyle() {
        // Removal goes through the entry-set iterator, so the map is changed without a
        // concurrent-modification error during the walk.
        Set<Map.Entry<Integer, WeakReference<ActivityBaseLoadStyle>>> entries = ACTIVITY_LOAD_STYLES.entrySet();
        for (Iterator<Map.Entry<Integer, WeakReference<ActivityBaseLoadStyle>>> iterator = entries.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, WeakReference<ActivityBaseLoadStyle>> entry = iterator.next();
            WeakReference<ActivityBaseLoadStyle> value = entry.getValue();
            // A cleared reference means the helper was garbage-collected. A null value is treated
            // the same way.
            if (value == null || value.get() == null) {
                iterator.remove();
            }
        }
        // Logs the number of entries left after pruning.
        int size = ACTIVITY_LOAD_STYLES.size();
        PrintLog.e(TAG, "ActivityLoadStyle size: " + size);
    }

    /**
     * finalize 回收{@link FragmentBaseLoadStyle}
     *
     * @see FragmentBaseLoadStyle#finalize()
     */
    static void recyclerUselessFragmentLoadStyle() {
        Set<Map.Entry<Integer, WeakReference<FragmentBaseLoadStyle>>> entries = FRAGMENT_LOAD_STYLES.entrySet();
        for (Iterator<Map.Entry<Integer, WeakReference<FragmentBaseLoadStyle>>> iterator = entries.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, WeakReference<FragmentBaseLoadStyle>> entry = iterator.next();
            WeakReference<FragmentBaseLoadStyle> value = entry.getValue();
            if (value == null || value.get() == null) {
                iterator.remove();
            }
        }
        int size = FRAGMENT_LOAD_STYLES.size();
        PrintLog.e(TAG, "FragmentLoadStyle size: " + size);
    }


    /**
     * @param code hashcode
     * @return 再次哈希值
     */
    private static int secondaryHash(int code) {
        // Each step XORs h with right shifts of itself, which is an invertible mix. Distinct hash
        // codes therefore map to distinct keys, and only equal hashCode values collide.
        int h = code;
        h ^= (h >>> 20) ^ (h >>> 12);
        // For example, code 0x100000 becomes 0x100101 after the first step and 0x112113 here.
        return h ^ (h >>> 7) ^ (h >>> 4);
    }
}
