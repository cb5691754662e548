package com.quarador.android.ouc.modulebase.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.R;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web page: opened with its WebParams, it loads the url with the "bb" bridge; the page's
 * calls come back as a toast, a call into the page and the window closing.
 */
@RunWith(RobolectricTestRunner.class)
public class BbWebActivity2Test {

    @Test
    public void loadsTheUrlAndAnswersThePageThroughTheBridge() {
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/bbapp/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbWebActivity2.class)
                .putExtra(WebParams.WEB_EXTRA_PARAMS, params);
        ActivityController<BbWebActivity2> controller = Robolectric.buildActivity(BbWebActivity2.class, intent).setup();
        BbWebActivity2 activity = controller.get();

        BbWebView webView = activity.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(params.mWebUrl, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().contains("bb/"));
        BaseBridge bridge = (BaseBridge) shadow.getJavascriptInterface("bb");
        assertNotNull(bridge);

        bridge.showHintMsg("已保存");
        bridge.getDeviceInfor();
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("已保存", toast.getText().toString());
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("javascript:setDeviceInfoForGA('"));

        bridge.finishWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
