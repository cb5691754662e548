/*
 * Exposes two JavaScript-callable methods on the WebView bridge named "Study" that forward page
 * events to a LiveActivity. Each call returns early when isBadToken() is true and otherwise posts
 * its work to the UI handler. The posting matters because @JavascriptInterface methods run on a
 * WebView background thread, while the activity must be touched on the main thread.
 */
package com.quarador.android.thirdparty.livetrain;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

public class LiveStudyBridge extends BaseBridge<LiveActivity> {
    private static final String TAG = "TrainLiveBridge";

    public LiveStudyBridge(LiveActivity target) {
        super(target);
    }

    @Override
    public String getBridgeName() {
        return "Study";
    }

    @JavascriptInterface
    public void toLive(final String andUrl) {
        if (isBadToken()) {
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // An empty or null address only shows a toast. The target is null-checked when the
                // runnable runs, not when it is posted, and a null target drops the call.
                if (TextUtils.isEmpty(andUrl)) {
                    AlertUtil.showToast("未获取到加载地址：andUrl == null");
                } else if (LiveStudyBridge.this.getTarget() != null) {
                    LiveStudyBridge.this.getTarget().dispatchMessage(andUrl);
                }
            }
        });
    }

    @JavascriptInterface
    public void updateCoursePraxis() {
        if (isBadToken()) {
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                LiveActivity target = LiveStudyBridge.this.getTarget();
                if (target != null) {
                    target.updateCoursePraxis(true);
                }
            }
        });
    }
}
