package com.quarador.android.ouc.modulebase.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebSettings;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web page: opened with its WebParams, it loads the url with the "bb" bridge; the page's
 * calls come back as a toast, a call into the page and the window closing. Offline it reads its
 * cache only, until the network is back.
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

    @Test
    public void offlinePageUsesItsCacheUntilTheNetworkIsBack() {
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/bbapp/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbWebActivity2.class)
                .putExtra(WebParams.WEB_EXTRA_PARAMS, params);
        BbWebActivity2 activity = Robolectric.buildActivity(BbWebActivity2.class, intent).setup().get();
        WebSettings settings = activity.getWebView().getSettings();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // the app start registered the network receiver; the resumed page listens to it
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebSettings.LOAD_CACHE_ONLY, settings.getCacheMode());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
    }

    @Test
    public void pageWithAnEmptyTitleIsShownNotReportedUnopenable() {
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/bbapp/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbWebActivity2.class)
                .putExtra(WebParams.WEB_EXTRA_PARAMS, params);
        BbWebActivity2 activity = Robolectric.buildActivity(BbWebActivity2.class, intent).setup().get();
        BbWebView webView = activity.getWebView();

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.modulebase_iv_network_error));
    }
}
