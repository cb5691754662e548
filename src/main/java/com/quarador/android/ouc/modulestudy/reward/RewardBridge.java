/*
 * Exposes two methods that the reward page's JavaScript can call: one copies text to the
 * clipboard, the other opens sharing with a title, link, content and icon. Both hand their work to
 * the base bridge's UI handler, because JavaScript interface calls arrive on a thread other than
 * the main thread.
 */
package com.quarador.android.ouc.modulestudy.reward;

import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareDialog;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulestudy.utils.ClipboardUtil;

/**
 * 描    述：与打赏页面交互的JS 的 Android 端实现方法
 */
public final class RewardBridge extends BaseBridge<RewardWebActivity> {
    public RewardBridge(RewardWebActivity rewardActivity) {
        super(rewardActivity);
    }

    @JavascriptInterface
    public void copyToClipboard(final String content) {
        // When isBadToken returns true, the copy is dropped without any message.
        if (isBadToken()) {
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                ClipboardUtil.copyToClipboard(getTarget(), content);
            }
        });
    }

    @JavascriptInterface
    public final void shareParams(final int type, final String shareTitle, final String sharePath, final String shareContent, final String shareIcon) {
        // Only types 1 to 4 reach the share builder; a type such as 0 or 5 shows a toast naming it
        // and nothing is shared.
        if (type < 1 || type > 4) {
            AlertUtil.showToast("Unknown sharing type: " + type);
        } else {
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Both callbacks are empty, so the share outcome is not reported back to the
                    // page.
                    ShareDialog.ShareCallback callback = new ShareDialog.ShareCallback() {
                        @Override
                        public void shareSuccess(int shareType, String platform) {

                        }

                        @Override
                        public void shareFailure(int shareType, String platform) {

                        }
                    };
                    new ShareBuild()
                            .makeShareTitle(shareTitle)
                            .makeShareContent(shareContent)
                            .makeShareUrl(sharePath)
                            .makeShareImgUrl(shareIcon)
                            .listenerCallback(callback)
                            .performShare(type);

                }
            });
        }

    }
}
