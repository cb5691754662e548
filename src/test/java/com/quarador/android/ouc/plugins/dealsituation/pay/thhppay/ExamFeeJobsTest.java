package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.ThhpPayDetailActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay.ThhpAlibbPayActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay.ThhpPayExceptionActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay.ThhpWechatPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Exam fee payment: the list and the pay detail, paying by WeChat QR and by Alipay's page (no
 * payment app here: orders stay unpaid unless the test itself marks one paid), the pay error page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamFeeJobsTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private static RecyclerView payList(ThhpPayListActivity list, int rows) {
        RecyclerView rv = list.findViewById(R.id.rv_paylist);
        StubServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** The route another part takes into a pay screen, with the extras it puts. */
    @SuppressWarnings("unchecked")
    private static <T extends android.app.Activity> T route(String path, Intent extras) {
        Postcard card = ARouter.getInstance().build(path);
        LogisticsCenter.completion(card);
        return start((Class<T>) card.getDestination(), extras);
    }

    /** An order as the pay detail places it for exam x1. */
    private static String order(String method) {
        EntityBean signup = new EntityBean();
        signup.set("id", "x1");
        EntityBean bean = new EntityBean();
        bean.set("signupeb", signup);
        return call(method, bean).getBean("result").getString("out_trade_no");
    }

    @Test
    public void examFeeListAndPayDetail() throws Exception {
        loginAs("student1", "abc12345");
        ThhpPayListActivity list = start(ThhpPayListActivity.class);
        RecyclerView rv = payList(list, 3);
        // the first exam waits for its fee: its button opens the pay detail
        rv.getChildAt(1).findViewById(R.id.tv_pay_item_paythhp).performClick();
        Intent detailIntent = next(list);
        assertEquals("x1", detailIntent.getStringExtra("thhp_detail_pay_id"));
        assertEquals("x1", sent("bbt_exam_getExamInfo").get("id").getAsString());

        ThhpPayDetailActivity detail = start(ThhpPayDetailActivity.class, detailIntent);
        assertEquals("¥50", text(detail, R.id.tv_money_phhpdetail));
        tap(detail, R.id.ll_wechart_phhpdetail);
        tap(detail, R.id.tv_paybtn_phhpdetail);
        assertEquals(detail.getString(R.string.modulestudy_string_course_study_thhp_buy_user_procotol), toast());
        ((CheckBox) detail.findViewById(R.id.thhpbuy_protocol_checkbox)).setChecked(true);
        tap(detail, R.id.tv_paybtn_phhpdetail);
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInDialog(detail.getString(R.string.thhp_dialog_confirm_btn));
        Intent wechat = next(detail);
        assertEquals(ThhpWechatPayActivity.class.getName(), wechat.getComponent().getClassName());
        assertTrue(wechat.getStringExtra("thhp_wechat_pay_params_id").startsWith("T"));

        // leaving the detail unpaid tells the list, which loads again (one exam fewer meanwhile)
        StubServer.state().table("examlist").getAsJsonObject().getAsJsonArray("exambean").remove(1);
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        tapInDialog(detail.getString(R.string.thhp_paydetail_dialog_confirm_btn));
        payList(list, 2);
    }

    @Test
    public void payByWechatQrOrAlipayPage() throws Exception {
        loginAs("student1", "abc12345");
        String wxOrder = order("bbt_exam_goWxPay");
        ThhpWechatPayActivity wechat = route("/app/ThhpWechatPayActivity", new Intent()
                .putExtra("thhhp_wechat_pay_params_qrcode", "")
                .putExtra("thhp_wechat_pay_params_id", wxOrder)
                .putExtra("thhp_detail_pay_id", "x1")
                .putExtra("thhp_wechat_pay_params_time", "900000"));
        tap(wechat, R.id.tv_query_payed_infor);
        StubServer.waitFor(() -> wechat.getString(R.string.thhp_unpay_hint).equals(toast()));
        assertEquals(wxOrder, sent("bbt_exam_getExamPayState").get("out_trade_no").getAsString());
        // the QR page can be kept as a picture
        tap(wechat, R.id.bb_toolbar_right_rl_tv);
        // paid (only the test says so): the query hands "paid" back to the detail
        StubServer.state().setPaid(wxOrder);
        tap(wechat, R.id.tv_query_payed_infor);
        StubServer.waitFor(wechat::isFinishing);
        assertEquals(100, shadowOf(wechat).getResultCode());
        assertEquals(0, shadowOf(wechat).getResultIntent().getIntExtra("thhp_pay_result_key", -1));

        String aliOrder = order("bbt_exam_goAliPay");
        String payUrl = StubServer.base() + "/pay/" + aliOrder + ".html";
        ThhpAlibbPayActivity alipay = route("/app/ThhpAlibbPayActivity", new Intent()
                .putExtra("thhp_alibb_pay_url", payUrl)
                .putExtra("thhp_wechat_pay_params_id", aliOrder)
                .putExtra("thhp_detail_pay_id", "x1"));
        WebView page = alipay.findViewById(R.id.wv_alibbpay);
        assertEquals(payUrl, shadowOf(page).getLastLoadedUrl());
        // the page hands over to the Alipay app, which this machine does not have
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startApp?appId=1");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(alipay, R.id.tv_alipay_query);
        StubServer.waitFor(() -> alipay.getString(R.string.thhp_unpay_hint).equals(toast()));
        assertTrue(!alipay.isFinishing());
    }

    @Test
    public void payErrorPageRefreshesTheList() throws Exception {
        loginAs("student1", "abc12345");
        ThhpPayListActivity list = start(ThhpPayListActivity.class);
        payList(list, 3);
        // a cancelled order, as the pay screens open the page
        ActivityController<ThhpPayExceptionActivity> error = Robolectric.buildActivity(ThhpPayExceptionActivity.class,
                new Intent(app(), ThhpPayExceptionActivity.class)
                        .putExtra("thhp_pay_exception_key", ThhpPayExceptionActivity.ExceptionFlag.CANCLE)).setup();
        assertEquals(error.get().getString(R.string.thhp_exception_act_cancle_text), text(error.get(), R.id.tv_exception_hint));
        StubServer.state().table("examlist").getAsJsonObject().getAsJsonArray("exambean").remove(1);
        // closing the error page has the list load again
        error.pause().stop().destroy();
        payList(list, 2);
    }
}
