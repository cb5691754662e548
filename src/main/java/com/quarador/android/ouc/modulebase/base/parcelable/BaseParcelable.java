/*
 * Abstract base for Parcelable parameter objects that adds an optional object-pool check. A
 * subclass opts into pooling through cachePool, and fromCachePools marks an instance as taken from
 * a pool. In strict mode, writeToParcel throws if a pooling type is parceled without that mark.
 * The base writes no data, so subclasses call super first and then write their fields.
 */
package com.quarador.android.ouc.modulebase.base.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;

/**
 * 作用：实现自定义打包[封装]
 */
public abstract class BaseParcelable implements Parcelable {
    /**
     * Bundle 对象 extra key
     */
    public static final String EXTRA_PARCELABLE_PARAMS = "to_extra_params";

    protected static final String TAG = "BaseParcelable";

    /**
     * CachePools 打包
     */
    private boolean mCachePools;


    protected BaseParcelable() {
    }

    /**
     * 设置 对象池
     */
    public void fromCachePools() {
        // Once set, the flag is never cleared here, not even by clear().
        mCachePools = true;
    }

    /**
     * 提供一个接口，允许对象池启动
     *
     * @return false 默认不开启
     */
    public abstract boolean cachePool();

    /**
     * 重置数据
     */
    public abstract void clear();


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (StrictConsts.OPENED_STRICT) {
            // Example: cachePool() returns true and fromCachePools was never called, so it throws.
            // If cachePool() returns false, the check never fires.
            if (cachePool() && !mCachePools) {
                throw new RuntimeException("please use CachePools.getParcelable() or cachePool() return false");
            }
        }
    }

}
