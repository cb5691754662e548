package com.quarador.android.ouc.modulestudy.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.assist.ToBuy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Course payment (ToBuy.toPaymentActivity from the course detail's buy): the pending course and its
 * price show; Alipay with the agreement ticked asks the server for the pay order, which the server
 * stand-in does not give as payable, so the course stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void alipayAsksForTheOrderAndEndsUnpaid() throws Exception {
        Application app = StudyTests.app();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        EntityBean signup = new EntityBean();
        signup.set("courseid", "c2");
        signup.set("signupid", "su2");
        ToBuy.toPaymentActivity(detail, signup, "c2");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        TextView name = pay.findViewById(R.id.ifview_payment_tv1);
        assertTrue(StubServer.waitFor(() -> "健康保险实务".contentEquals(name.getText())));
        assertEquals("￥99.0", ((TextView) pay.findViewById(R.id.ifview_payment_tv4)).getText().toString());

        pay.findViewById(R.id.ifview_payment_zfb).findViewById(R.id.item_payment_rl).performClick();
        ((CheckBox) pay.findViewById(R.id.buy_protocol_checkbox)).setChecked(true);
        pay.findViewById(R.id.ifview_payment_btbt).performClick();
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_pay_getAlipayPayUrl2") != null));
        assertEquals("su2", server.state().lastBean("bbt_pay_getAlipayPayUrl2").getAsJsonObject("trainsignup").get("signupid").getAsString());
        // the failure notice; no paid broadcast reaches the course detail
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("PAY_SUCCESS".equals(sent.getAction()));
        }
    }
}
