/*
 * JavaScript interface for the study page. Each method returns early when isBadToken() reports
 * true. Each one posts its work to the UI handler, because WebView invokes @JavascriptInterface
 * methods on a background thread.
 */
package com.quarador.android.ouc.modulestudy.newstudy;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulestudy.utils.ClipboardUtil;

import java.lang.reflect.Method;

public final class NewStudyBridge extends BaseBridge<NewStudyActivity> {

    /**
     * True while a live-page launch is posted but has not finished, so repeated calls from the
     * page are ignored.
     */
    private boolean mToLive;

    public NewStudyBridge(NewStudyActivity target) {
        super(target);
    }

    @JavascriptInterface
    public void copyToClipboard(final String content) {
        if (isBadToken())
            return;
        if (getTarget() == null)
            return;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardUtil.copyToClipboard(getTarget(), content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void studyToLiveClass(final String url) {
        if (mToLive || isBadToken()) return;
        mToLive = true;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 通过反射进入直播页
                    Class<?> classActivity = Class.forName("com.quarador.android.thirdparty.livetrain.LiveActivity");
                    Method method = classActivity.getDeclaredMethod("enter", Context.class, String.class, boolean.class);
                    method.invoke(null, getTarget(), url, false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mToLive = false;
                }
                // This runs after the finally block, so the study page finishes even when the live
                // page could not be opened.
                finishTarget();
            }
        });
    }

    @JavascriptInterface
    public void updateCoursePraxis() {
        if (isBadToken())
            return;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The activity may be gone by the time the posted task runs, so it is checked
                // before updateCwidState is called.
                if (getTarget() != null)
                    getTarget().updateCwidState();
            }
        });
    }
}
