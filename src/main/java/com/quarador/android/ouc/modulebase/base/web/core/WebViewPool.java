/*
 * Static pool holding at most three recycled BbWebView instances, guarded by locking on the list
 * itself. getRecycleWebView hands out the oldest pooled view or builds a fresh one.
 */
package com.quarador.android.ouc.modulebase.base.web.core;

import java.util.ArrayList;
import java.util.List;

/**
 * BbWebView复用池
 *
 */
public class WebViewPool {
    private static final int MAX_RECYCLE_WEB_SIZE = 3;
    private static final List<BbWebView> WEB_RECYCLES = new ArrayList<>(MAX_RECYCLE_WEB_SIZE);

    public static void recycleWebView(BbWebView webView) {
        synchronized (WEB_RECYCLES) {
            // Once the pool is full, the view is not added and the pool keeps no reference to it.
            if (WEB_RECYCLES.size() < MAX_RECYCLE_WEB_SIZE) {
                WEB_RECYCLES.add(webView);
            }
        }
    }

    public static BbWebView getRecycleWebView() {
        synchronized (WEB_RECYCLES) {
            BbWebView webView = null;
            if (WEB_RECYCLES.size() > 0) {
                webView = WEB_RECYCLES.remove(0);
            }
            if (webView == null) {
                // Falls back to a new view, which is null if construction failed.
                webView = InitedWebView.createWebView();
            }
            return webView;
        }
    }

}
