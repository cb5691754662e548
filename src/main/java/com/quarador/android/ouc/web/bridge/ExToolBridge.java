/*
 * Declares the JavaScript-callable tool entry points for a BbWebActivity2 page: sharing, a set of
 * to-prefixed calls, a rate-file upload and a dispatcher keyed by function code. Unlike the show
 * bridge, none of these methods checks isBadToken() or posts to a UI handler, so any body added
 * here runs on the WebView's bridge thread.
 */
package com.quarador.android.ouc.web.bridge;

import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;

public class ExToolBridge extends BaseBridge<BbWebActivity2> {

    public ExToolBridge(BbWebActivity2 target) {
        super(target);
    }

    @JavascriptInterface
    public void share(String shareTo, String text, String url, String image) {

    }

    @JavascriptInterface
    public void toExperience(String funCode) {
        // A switch on a String compares with equals(), so funCode must match a listed code
        // exactly. A null funCode throws NullPointerException, and an unlisted code matches no
        // case.
        switch (funCode) {
            case "1005":
                break;
            case "1006":
                break;
            case "1007":
                break;
            case "1009":
                break;
            case "1015":
                break;
            case "1016":
                break;
            case "1027":
                break;
        }
    }

    @JavascriptInterface
    public void toSFRZ() {

    }

    @JavascriptInterface
    public void toMRQD() {

    }

    @JavascriptInterface
    public void toZYRZ() {

    }

    @JavascriptInterface
    public void toNC() {
    }

    @JavascriptInterface
    public void toCPFA() {

    }

    @JavascriptInterface
    public void toZYXFX() {

    }

    @JavascriptInterface
    public void toGRJJ() {

    }

    @JavascriptInterface
    public void toKTKJDL() {

    }

    @JavascriptInterface
    public void uploadRateFile() {

    }


}
