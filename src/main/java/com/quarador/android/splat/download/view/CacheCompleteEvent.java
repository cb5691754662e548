/*
 * Carries one flag telling listeners whether caching has finished. The flag is mutable, so a
 * receiver can change it after the event is built.
 */
package com.quarador.android.splat.download.view;

/**
 * 缓存完成事件传递
 */

public class CacheCompleteEvent {
    private boolean cacheComplete;

    public CacheCompleteEvent(boolean cacheComplete) {
        this.cacheComplete = cacheComplete;
    }

    public boolean isCacheComplete() {
        return cacheComplete;
    }

    public void setCacheComplete(boolean cacheComplete) {
        this.cacheComplete = cacheComplete;
    }
}
