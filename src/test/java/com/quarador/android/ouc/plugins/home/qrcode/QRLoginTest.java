package com.quarador.android.ouc.plugins.home.qrcode;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.quarador.android.ouc.R;
import com.quarador.android.thirdparty.bx.activity.TicketStateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** QR scan: a PC-login code from the scanner is checked, confirmed and ends on the success page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRLoginTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    /** A signed-in user's scanner reads the code: the screen it opens. */
    private static Intent scan(String code) throws Exception {
        loginAs("student1", "abc12345");
        QRcodeActivity scan = start(QRcodeActivity.class);
        scan.onScanQRCodeSuccess(code);
        return next(scan);
    }

    @Test
    public void pcLoginCode() throws Exception {
        Intent confirm = scan("APPQrcode7f3a");
        assertEquals(QRconfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("APPQrcode7f3a", sent("bbt_login_scanQRCode").get("qrCodeContent").getAsString());

        QRconfirmActivity a = start(QRconfirmActivity.class, confirm);
        tap(a, R.id.qrconfirm_confirm);
        assertEquals(QRloginsuccessActivity.class.getName(), nextName(a));
        assertEquals("u1", sent("bbt_login_ensureLogin").get("userID").getAsString());
    }

    @Test
    public void couponCodeOpensItsTicket() throws Exception {
        Intent ticket = scan("yhq&YH001");
        assertEquals(TicketStateActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("体检套餐", ticket.getStringExtra("goodsname"));
        assertEquals("0", ticket.getStringExtra("orderstate"));
        assertEquals("110101199001010011", sent("bbt_yhq_checkCurGoods").get("cardno").getAsString());
    }

    @Test
    public void plainTextCodeIsRefused() throws Exception {
        loginAs("student1", "abc12345");
        QRcodeActivity scan = start(QRcodeActivity.class);
        scan.onScanQRCodeSuccess("hello");
        assertEquals("解析二维码失败", toast());
    }
}
