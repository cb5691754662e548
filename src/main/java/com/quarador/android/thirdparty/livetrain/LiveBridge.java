/*
 * Exposes packagePath to the page's JavaScript so the web guide can pass an apk URL to
 * LiveActivity. JavaScript interface calls run off the UI thread, so the work is posted to the UI
 * handler. There, an empty URL shows a toast, and otherwise the target's dispatchMessage runs.
 */
package com.quarador.android.thirdparty.livetrain;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

public class LiveBridge extends BaseBridge<LiveActivity> {

    private static final String TAG = "TrainLiveBridge";

    public LiveBridge(LiveActivity activity) {
        super(activity);
    }

    @JavascriptInterface
    public void packagePath(final String loadUrl, String callbackId) {
        // When isBadToken returns true, the call is dropped before anything is posted.
        if (isBadToken()) return;

        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(loadUrl)) {
                    AlertUtil.showToast("未获取到加载地址：andUrl == null");
                    return;
                }

                // The target is checked for null when the Runnable runs, not when the call
                // arrives.
                if (null != getTarget()) {
                    getTarget().dispatchMessage(loadUrl);
                }
            }
        });
    }

}
