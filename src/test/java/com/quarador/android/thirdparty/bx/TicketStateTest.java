package com.quarador.android.thirdparty.bx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.R;
import com.quarador.android.tab.TabUser;
import com.quarador.android.thirdparty.bx.activity.TicketStateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The coupon page the QR scan opens: a valid coupon asks for the deal price; confirming consumes it
 * on the server and the page shows the coupon as used.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketStateTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void confirmingAValidCouponConsumesItAndShowsItUsed() {
        TabUser.signIn("student1", "abc12345");
        // the extras QRcodeActivity puts after checking the coupon code
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketStateActivity.class)
                .putExtra("goodsname", "体检套餐")
                .putExtra("goodsoldprice", "500")
                .putExtra("goodsdiscountprice", "400")
                .putExtra("expiretime", "2025-12-31")
                .putExtra("couponcode", "YH001")
                .putExtra("discountrate ", "8折")
                .putExtra("orderstate", "0");
        TicketStateActivity activity = Robolectric.buildActivity(TicketStateActivity.class, intent).setup().get();
        TextView state = activity.findViewById(R.id.tv_state);
        assertEquals("折扣券验证已通过", state.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_edit_price).getVisibility());

        ((EditText) activity.findViewById(R.id.et_edit_price)).setText("380");
        activity.findViewById(R.id.rl_continue).performClick();

        assertTrue(StubServer.waitFor(() -> "折扣券已使用".equals(state.getText().toString())));
        JsonObject sent = StubServer.state().lastBean("bbt_yhq_consumeCurGoods");
        assertEquals("YH001", sent.get("couponcode").getAsString());
        assertEquals("380", sent.get("dealprice").getAsString());
        assertEquals("110101199001010011", sent.get("cardno").getAsString());
        assertEquals("继续扫码", ((TextView) activity.findViewById(R.id.tv_continue)).getText().toString());
    }
}
