package com.quarador.moduletrainreport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.moduletrainreport.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Paying for an exam seat (from the offline exam list or my registrations, the app's own start so
 * its routes are loaded): WeChat with the agreement ticked signs the user up for the seat, asks
 * for the WeChat pay order, whose time left to pay then counts down; the WeChat pay page gets the
 * order, and back from it the seat is still unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void wechatPayTakesTheSeatAndPlacesItsOrder() throws Exception {
        StudyTests.app();
        // a user whose identity is checked and whose profile is complete may pay
        UserInfor.getInstance().setIsRealCardNo("1");
        UserInfor.getInstance().setUserphone("13800000001");
        Intent intent = new Intent(StudyTests.app(), ConfirmPayActivity.class).putExtra("online", "0").putExtra("countdown", "1")
                .putExtra("examroomid", "rm1").putExtra("examroom", "北京考场").putExtra("examtimename", "2025-06-01 09:00-11:00")
                .putExtra("papername", "保险代理人资格").putExtra("examtypeid", "oe1").putExtra("examsubjectid", "os1")
                .putExtra("examsubject", "am").putExtra("areaid", "110000").putExtra("examtime", "2025-06-01 09:00:00")
                .putExtra("examtimeend", "2025-06-01 11:00:00").putExtra("examstateflag", "0").putExtra("timestmp", 0L)
                .putExtra("fee", 50.0);
        ConfirmPayActivity pay = Robolectric.buildActivity(ConfirmPayActivity.class, intent).setup().get();
        pay.findViewById(R.id.rl_wx).performClick();
        ((CheckBox) pay.findViewById(R.id.cb_content)).setChecked(true);
        Thread.sleep(800); // taps of this part closer than 800 ms apart (an earlier test's too) count as a double tap
        pay.findViewById(R.id.rl_pay).performClick();

        // the seat is taken and its WeChat order placed; the time left to pay counts down
        TextView left = pay.findViewById(R.id.tv_text);
        assertTrue(StubServer.waitFor(() -> left.getText().toString().startsWith("支付剩余时间")));
        assertEquals("rm1", server.state().lastBean("bbt_offlineExam_openExam").get("examroomid").getAsString());
        assertEquals("rm1", server.state().lastBean("bbt_exam_goWxPay").getAsJsonObject("signupeb").get("examroomid").getAsString());

        // the WeChat pay page (/app/ThhpWechatPayActivity) gets the order; back from it, the seat is still unpaid
        assertTrue(StubServer.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult page = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(1002, page.requestCode);
        String tradeNo = page.intent.getStringExtra("thhp_wechat_pay_params_id");
        shadowOf(pay).receiveResult(page.intent, 100, new Intent());
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_exam_getExamPayState") != null));
        assertEquals(tradeNo, server.state().lastBean("bbt_exam_getExamPayState").get("out_trade_no").getAsString());
    }
}
