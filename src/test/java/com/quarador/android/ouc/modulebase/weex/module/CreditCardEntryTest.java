package com.quarador.android.ouc.modulebase.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.solmera.app.PageScript;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WeexStack;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * A page's credit card entry (BBUtilModule.bbPushCreditCardVC): the address comes from the home
 * configuration's service module and opens as an outside page.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardEntryTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    @Test
    public void opensTheCreditCardPageTheHomeConfigNames() throws Exception {
        QuaradorWeexActivity page = Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(StudyTests.app(), QuaradorWeexActivity.class).putExtra("bundleUrl", "views/Vip.js")).setup().get();

        new PageScript(page.mWXSDKInstance).call("BBUtilModule", "bbPushCreditCardVC");

        assertTrue(StubServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ThirdWebActivity.class.getName(), open.getComponent().getClassName());
        WebParams params = open.getParcelableExtra("to_extra_params");
        assertEquals(StubServer.base() + "/bbapp/creditcard/index.html", params.mWebUrl);
        assertEquals(StudyTests.CARDNO, server.state().lastBean("bbt_sHomePage").get("cardno").getAsString());
    }
}
