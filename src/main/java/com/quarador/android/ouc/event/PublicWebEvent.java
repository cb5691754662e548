/*
 * Wraps one Category fixed at construction, and the nested enum holds the single constant JFRW.
 */
package com.quarador.android.ouc.event;

/**
 *
 * 公共WebView事件
 */

public class PublicWebEvent {
    private final Category mCategory;

    public PublicWebEvent(Category category) {
        mCategory = category;
    }

    public Category getCategory() {
        return mCategory;
    }

    public enum Category {
        JFRW
    }
}
