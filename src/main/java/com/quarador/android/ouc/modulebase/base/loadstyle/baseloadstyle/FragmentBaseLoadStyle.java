/*
 * Fragment counterpart of the activity helper base. The constructor calls createLoadStyle and then
 * stores a weak reference to this instance in the shared registry under the fragment's key. Static
 * methods look it up or remove it. finalize prunes entries whose helpers were collected. All calls
 * lock StorageLoadStyle.class.
 */
package com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle;

import android.view.View;

import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 作用：BaseFragment 的 LoadStyle 基类
 */
public abstract class FragmentBaseLoadStyle implements BaseLoadStyle,View.OnClickListener {

    private static final String TAG = "FragmentBaseLoadStyle";

    /**
     * createLoadStyle runs inside this constructor, so subclass field initializers have not run
     * yet when it is called.
     */
    protected FragmentBaseLoadStyle(BaseFragment fragment) {
        /**
         * 创建 LoadStyle
         */
        createLoadStyle(fragment);
        /**
         * 存储 LoadStyle
         */
        synchronized (StorageLoadStyle.class) {
            StorageLoadStyle.storageLoadStyle(fragment, this);
        }
    }

    /**
     * 创建 LoadStyle
     * @param fragment
     */
    public abstract void createLoadStyle(BaseFragment fragment);

    /**
     * 移除 fragment 对应的 LoadStyle
     *
     * @param fragment BaseFragment
     */
    public static void onDestory(BaseFragment fragment) {
        boolean remove;
        synchronized (StorageLoadStyle.class) {
            // Returns false if no entry was stored for this fragment or if it was already removed.
            remove = StorageLoadStyle.destroyFragmentLoadStyle(fragment);
        }
        PrintLog.e(TAG, "removed: " + remove);
    }

    /**
     * 作用：查找 LoadStyle
     *
     * @param fragment fragment
     * @return null ： 没有
     */
    protected static FragmentBaseLoadStyle findLoadStyle(BaseFragment fragment) {
        synchronized (StorageLoadStyle.class) {
            // Returns null if nothing was stored or if the weakly held helper has been collected.
            return StorageLoadStyle.findLoadStyle(fragment);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            synchronized (StorageLoadStyle.class) {
                // Sweeps every fragment entry with a cleared reference, not just the entry for
                // this helper.
                StorageLoadStyle.recyclerUselessFragmentLoadStyle();
            }
        } finally {
            super.finalize();
        }
    }

}
