/*
 * Launches an Activity from a Context or a Fragment by passing the target class, Bundle and
 * request code to the inherited navigation method, after a check that runs only when
 * StrictConsts.OPENED_STRICT is set. In that mode a null Bundle is swapped for one from
 * CachePools.getBundle(). A caller's Bundle without a true "cacheBundle" flag is rejected with
 * IllegalArgumentException. The Bundle is flagged "JumpRouter2" before navigation receives it, and
 * the JumpMeta overload has an empty body.
 */
package com.quarador.android.ouc.modulebase.jump.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.core.BaseTarget;
import com.quarador.android.ouc.modulebase.jump.core.JumpMeta;

/**
 * 实际上的跳转目标站
 */
public final class BbRouterTarget extends BaseTarget {

    /**
     * 跳转 Activity
     *
     * @param from        包裹页面
     * @param toCls       目标页面
     * @param bundle      参数
     * @param requestCode code
     */
    @Override
    public void toTarget(Context from, Class<? extends Activity> toCls, Bundle bundle, int requestCode) {
        // In strict mode the pooled replacement is assigned here, so one instance is checked,
        // flagged and then passed to navigation.
        if (StrictConsts.OPENED_STRICT && bundle == null) {
            bundle = CachePools.getBundle();
        }
        // Must run before navigation, because it can throw and stop the launch and it writes the
        // "JumpRouter2" flag into the Bundle that navigation receives.
        verifyFromInfor(bundle);
        navigation(from, toCls, bundle, requestCode);
    }

    /**
     * 跳转
     *
     * @param from        包裹页面
     * @param toCls       目标页面
     * @param bundle      参数
     * @param requestCode code
     */
    @Override
    public void toTarget(Fragment from, Class<? extends Activity> toCls, Bundle bundle, int requestCode) {
        if (StrictConsts.OPENED_STRICT && bundle == null) {
            bundle = CachePools.getBundle();
        }
        verifyFromInfor(bundle);
        navigation(from, toCls, bundle, requestCode);
    }

    /**
     * 验证参数
     *
     * @param bundle bundle
     */
    private void verifyFromInfor(Bundle bundle) {
        // With strict mode off nothing is checked or written, so a null Bundle reaches navigation
        // as null.
        if (StrictConsts.OPENED_STRICT) {
            if (bundle == null) {
                bundle = CachePools.getBundle();
            } else {
                isCacheBundle(bundle);
            }
            bundle.putBoolean("JumpRouter2", true);
        }
    }

    /**
     * 是否是缓存的 Bundle
     *
     * @param bundle bundle
     */
    private void isCacheBundle(Bundle bundle) {
        // A Bundle made with new Bundle() has no "cacheBundle" key, so getBoolean falls back to
        // false and the launch fails.
        if (!bundle.getBoolean("cacheBundle", false)) {
            throw new IllegalArgumentException("Bundle instance please use 'CachePools.getBundle()'");
        }
    }

    @Override
    public void toTarget(Context from, JumpMeta meta) {
    }
}
