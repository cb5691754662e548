/*
 * Exposes four JavaScript-callable methods to a page in a BbWebActivity2 web view, bound to that
 * activity through BaseBridge. Each method first calls isBadToken() and returns at once when it is
 * true. Otherwise it posts a Runnable to the handler from getUIHandler().
 */
package com.quarador.android.ouc.web.bridge;

import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;

public class ExShowBridge extends BaseBridge<BbWebActivity2> {
    public ExShowBridge(BbWebActivity2 target) {
        super(target);
    }

    @JavascriptInterface
    public final void call(String url) {
        // WebView calls JavascriptInterface methods on its own background thread, so any view work
        // has to be handed to the UI handler instead of running here.
        if (isBadToken()) return;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void menuBarStatus(boolean status) {
        if (isBadToken()) return;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void editData() {
        if (isBadToken()) return;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void changeFace(String unitId) {
        if (isBadToken()) return;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
