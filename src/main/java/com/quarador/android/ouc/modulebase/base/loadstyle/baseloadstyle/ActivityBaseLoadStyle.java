/*
 * Gives each activity one load-state helper and keeps it in a shared static registry keyed by that
 * activity, so that later static lookups can find it. The constructor first lets the subclass
 * build its state in createLoadStyle and then registers the instance. onDestroy drops the entry,
 * and finalize sweeps out entries whose helper has been garbage-collected. Every registry access
 * locks StorageLoadStyle.class.
 */
package com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle;

import android.app.Activity;
import android.view.View;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 作用：BaseActivity 界面，LoadStyle 的基类
 */
public abstract class ActivityBaseLoadStyle implements BaseLoadStyle,View.OnClickListener {

    private static final String TAG = "ActivityBaseLoadStyle";

    /**
     * createLoadStyle 创建 LoadStyle
     *
     * @see ActivityBaseLoadStyle#createLoadStyle(Activity)
     */
    protected ActivityBaseLoadStyle(Activity activity) {
        /**
         * 创建 LoadStyle
         */
        createLoadStyle(activity);
        //存储 LoadStyle
        synchronized (StorageLoadStyle.class) {
            // The registry holds only a weak reference, so the caller must keep this helper
            // reachable. Otherwise findLoadStyle can return null.
            StorageLoadStyle.storageLoadStyle(activity, this);
        }
    }

    /**
     * 创建 LoadStyle
     * @param activity
     */
    public abstract void createLoadStyle(Activity activity);

    /**
     * activity 销毁了
     *
     * @param activity 销毁了
     */
    public static void onDestroy(Activity activity) {
        boolean remove;
        // This is the same monitor used by every registry call, because the ArrayMap behind it is
        // not thread-safe.
        synchronized (StorageLoadStyle.class) {
            remove = StorageLoadStyle.destroyActivityLoadStyle(activity);
        }
        // Logs true only if an entry existed for this activity.
        PrintLog.e(TAG, "removed: " + remove);
    }

    /**
     * 查找 LoadStyle
     *
     * @param activity activity
     * @return null 没有 LoadStyle
     */
    protected static ActivityBaseLoadStyle findLoadStyle(Activity activity) {
        synchronized (StorageLoadStyle.class) {
            // Returns null when nothing was stored for this activity or when its helper has
            // already been collected.
            return StorageLoadStyle.findLoadStyle(activity);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            //回收
            synchronized (StorageLoadStyle.class) {
                // Runs on the finalizer thread as this helper is collected, and clears every
                // activity entry whose referent is gone, not only this one.
                StorageLoadStyle.recyclerUselessActivityLoadStyle();
            }
        } finally {
            super.finalize();
        }
    }
}
