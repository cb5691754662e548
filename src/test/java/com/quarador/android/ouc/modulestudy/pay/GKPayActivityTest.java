package com.quarador.android.ouc.modulestudy.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The GK payment page (web code 2024, the page address in WebParams): it opens the pay page with
 * the app's bridge, through which the page reports the payment done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GKPayActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void payPageOpensWithTheBridge() throws Exception {
        WebParams params = new WebParams();
        params.mWebUrl = StubServer.base() + "/gk/pay.html?orderid=o1";
        Intent intent = new Intent(StudyTests.app(), GKPayActivity.class).putExtra("to_extra_params", params);
        GKPayActivity pay = Robolectric.buildActivity(GKPayActivity.class, intent).setup().get();
        WebView web = pay.findViewById(R.id.wv_gk_pay_activity);
        assertEquals(params.mWebUrl, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("bb");
        assertNotNull(bridge);
        bridge.getClass().getMethod("gkPayComplete").invoke(bridge);
    }
}
