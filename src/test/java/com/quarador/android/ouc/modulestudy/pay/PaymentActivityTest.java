package com.quarador.android.ouc.modulestudy.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.assist.ToBuy;
import com.quarador.android.ouc.plugins.Screens;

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
 * price show; Alipay (the balance given up when asked) with the agreement ticked asks the server for
 * the pay order, which the server stand-in does not give as payable, so the course stays unpaid; the
 * balance, after the login's password, fails unpaid and succeeds once the test marks the course paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    /** The payment screen for course c2, as the course detail's buy opens it, with its balance shown. */
    private static Activity payment() throws Exception {
        StudyTests.app();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        EntityBean signup = new EntityBean();
        signup.set("courseid", "c2");
        signup.set("signupid", "su2");
        ToBuy.toPaymentActivity(detail, signup, "c2");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        TextView balance = pay.findViewById(R.id.ifview_payment_111111).findViewById(R.id.item_payment_detail);
        assertTrue(StubServer.waitFor(() -> "（可用余额200.00元）".contentEquals(balance.getText())));
        return pay;
    }

    /** Whether a pay dialog comes up that says shown. */
    private static boolean dialogSays(String shown) {
        return StubServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null ? null : d.findViewById(R.id.dialog_courses_content);
            return text != null && d.isShowing() && shown.contentEquals(text.getText());
        });
    }

    @Test
    public void alipayAsksForTheOrderAndEndsUnpaid() throws Exception {
        Application app = StudyTests.app();
        Activity pay = payment();
        assertEquals("健康保险实务", ((TextView) pay.findViewById(R.id.ifview_payment_tv1)).getText().toString());
        assertEquals("￥99.0", ((TextView) pay.findViewById(R.id.ifview_payment_tv4)).getText().toString());

        pay.findViewById(R.id.ifview_payment_zfb).findViewById(R.id.item_payment_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_yue_confirm).performClick();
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

    @Test
    public void balancePayFailsUnpaidAndSucceedsOncePaid() throws Exception {
        // logged in at the login screen: the balance's password screen checks the login's password
        StudyTests.app();
        Screens.next(Screens.loginAtScreen("student1", "abc12345"));

        Activity pay = payment();
        ((CheckBox) pay.findViewById(R.id.buy_protocol_checkbox)).setChecked(true);
        for (String shown : new String[]{"支付失败", "支付成功"}) {
            pay.findViewById(R.id.ifview_payment_btbt).performClick();
            Activity password = StudyTests.started(pay);
            ((EditText) password.findViewById(R.id.inputpassword_password)).setText("abc12345");
            password.findViewById(R.id.inputpassword_bt).performClick();
            assertTrue(dialogSays(shown));
            server.state().setPaid("c2"); // paid only now, by the test
        }
    }
}
