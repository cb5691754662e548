/*
 * Public entry point that delegates to the package-private SpCache.
 */
package com.quarador.android.ouc.modulebase.utils.spcache;

public class SpUtil {

    public static SpCacheInterface getSpCache(String name) {
        return SpCache.getSpCache(name);
    }
}
