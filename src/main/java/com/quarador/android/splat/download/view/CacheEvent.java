/*
 * Carries a single mutable flag that listeners read to learn the caching state.
 */
package com.quarador.android.splat.download.view;

/**
 * 缓存事件传递
 */

public class CacheEvent {
    private boolean isCache;

    public CacheEvent(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
}
