package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.moduletestonline.activity.ExamDetailActivity;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.SelectPayView;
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

import java.io.File;

import stubserver.StubServer;

/**
 * Exam fee payment: the list and the pay detail (the exam's name, the WeChat page's QR picture),
 * paying by WeChat QR and by Alipay's page (no payment app here: orders stay unpaid unless the test
 * itself marks one paid), the pay error page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamFeeJobsTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private static RecyclerView payList(ThhpPayListActivity list, int rows) {
        RecyclerView rv = list.findViewById(R.id.rv_paylist);
        assertTrue(StubServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Counts the times the list's rows are set anew. */
    private static int[] reloads(RecyclerView rv) {
        final int[] n = {0};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                n[0]++;
            }
        });
        return n;
    }

    /** The route another part takes into a pay screen, with the extras it puts. */
    @SuppressWarnings("unchecked")
    private static <T extends android.app.Activity> T route(String path, Intent extras) {
        Postcard card = ARouter.getInstance().build(path);
        LogisticsCenter.completion(card);
        T a = Robolectric.buildActivity((Class<T>) card.getDestination(),
                extras.setClass(app(), card.getDestination())).setup().visible().get();
        idle();
        return a;
    }

    /** A finger's tap on the middle of a row's circle, as the row gets it. */
    private static void touchCircle(View row) {
        View circle = row.findViewById(R.id.iv_alibaba_phhpdetail);
        int[] rowAt = new int[2];
        int[] at = new int[2];
        row.getLocationInWindow(rowAt);
        circle.getLocationInWindow(at);
        float x = at[0] - rowAt[0] + circle.getWidth() / 2f;
        float y = at[1] - rowAt[1] + circle.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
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
        // the study page's "exam fee" entry (code 1016)
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        StudyClickHelper.dispatchClickOptions(home, 0, StudyClickHelper.generatorJump("1", "1016"));
        ThhpPayListActivity list = start(ThhpPayListActivity.class, next(home));
        RecyclerView rv = payList(list, 3);
        // the first exam waits for its fee: its button opens the pay detail
        rv.getChildAt(1).findViewById(R.id.tv_pay_item_paythhp).performClick();
        Intent detailIntent = next(list);
        assertEquals("x1", detailIntent.getStringExtra("thhp_detail_pay_id"));
        assertEquals("x1", sent("bbt_exam_getExamInfo").get("id").getAsString());

        ThhpPayDetailActivity detail = start(ThhpPayDetailActivity.class, detailIntent);
        assertEquals("¥50", text(detail, R.id.tv_money_phhpdetail));
        assertEquals("从业资格考试", text(detail, R.id.tv_exam_name_phhpdetail));
        // a tap on a row's circle chooses that method, and the other row's circle goes off
        SelectPayView alipayRow = detail.findViewById(R.id.ll_alibaba_phhpdetail);
        touchCircle(alipayRow);
        touchCircle(detail.findViewById(R.id.ll_wechart_phhpdetail));
        assertFalse(alipayRow.isChecked());
        tap(detail, R.id.tv_paybtn_phhpdetail);
        assertEquals(detail.getString(R.string.modulestudy_string_course_study_thhp_buy_user_procotol), toast());
        ((CheckBox) detail.findViewById(R.id.thhpbuy_protocol_checkbox)).setChecked(true);
        tap(detail, R.id.tv_paybtn_phhpdetail);
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        tapInDialog(detail.getString(R.string.thhp_dialog_confirm_btn));
        Intent wechat = next(detail);
        assertEquals(ThhpWechatPayActivity.class.getName(), wechat.getComponent().getClassName());
        assertTrue(wechat.getStringExtra("thhp_wechat_pay_params_id").startsWith("T"));
        ThhpWechatPayActivity qr = start(ThhpWechatPayActivity.class, wechat);
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_wechat_pay_qrcode)).getDrawable());

        // leaving the detail unpaid tells the list, which loads again
        int[] reloads = reloads(rv);
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        tapInDialog(detail.getString(R.string.thhp_paydetail_dialog_confirm_btn));
        assertTrue(detail.isFinishing());
        assertTrue(StubServer.waitFor(() -> reloads[0] > 0));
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
        assertTrue(StubServer.waitFor(() -> wechat.getString(R.string.thhp_unpay_hint).equals(toast())));
        assertEquals(wxOrder, sent("bbt_exam_getExamPayState").get("out_trade_no").getAsString());
        // the QR page can be kept as a picture
        tap(wechat, R.id.bb_toolbar_right_rl_tv);
        assertTrue(StubServer.waitFor(() -> {
            File[] now = new File(FolderConstants.SAVE_PHOTO).listFiles();
            for (File saved : now == null ? new File[0] : now) {
                if (saved.getName().startsWith("wechat_pay_") && saved.length() > 0) {
                    return true;
                }
            }
            return false;
        }));
        // paid (only the test says so): the query hands "paid" back to the detail
        StubServer.state().setPaid(wxOrder);
        tap(wechat, R.id.tv_query_payed_infor);
        assertTrue(StubServer.waitFor(wechat::isFinishing));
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
        assertTrue(StubServer.waitFor(() -> alipay.getString(R.string.thhp_unpay_hint).equals(toast())));
        assertTrue(!alipay.isFinishing());
    }

    @Test
    public void payErrorPageRefreshesTheList() throws Exception {
        loginAs("student1", "abc12345");
        ThhpPayListActivity list = start(ThhpPayListActivity.class);
        int[] reloads = reloads(payList(list, 3));
        // a cancelled order, as the pay screens open the page
        ActivityController<ThhpPayExceptionActivity> error = Robolectric.buildActivity(ThhpPayExceptionActivity.class,
                new Intent(app(), ThhpPayExceptionActivity.class)
                        .putExtra("thhp_pay_exception_key", ThhpPayExceptionActivity.ExceptionFlag.CANCLE)).setup();
        assertEquals(error.get().getString(R.string.thhp_exception_act_cancle_text), text(error.get(), R.id.tv_exception_hint));
        // closing the error page has the list load again
        error.pause().stop().destroy();
        assertTrue(StubServer.waitFor(() -> reloads[0] > 0));
    }

    @Test
    public void cancelledPayPageKeepsItsHintWhenMadeAgain() throws Exception {
        loginAs("student1", "abc12345");
        ActivityController<ThhpPayExceptionActivity> error = Robolectric.buildActivity(ThhpPayExceptionActivity.class,
                new Intent(app(), ThhpPayExceptionActivity.class)
                        .putExtra("thhp_pay_exception_key", ThhpPayExceptionActivity.ExceptionFlag.CANCLE)).setup();
        // the device turns: the page is made again from its saved state
        error.recreate();
        assertEquals(error.get().getString(R.string.thhp_exception_act_cancle_text), text(error.get(), R.id.tv_exception_hint));
    }

    @Test
    public void payResultsBackInTheDetail() throws Exception {
        loginAs("student1", "abc12345");
        Intent route = new Intent().putExtra("thhp_detail_pay_id", "x1").putExtra("thhp_detail_countdown", "0");
        // the pay screen reports "failed" (1): the detail closes
        ThhpPayDetailActivity failed = start(ThhpPayDetailActivity.class, route);
        assertTrue(StubServer.waitFor(() -> failed.findViewById(R.id.ll_wechart_phhpdetail) != null));
        shadowOf(failed).callOnActivityResult(1000, 100, new Intent().putExtra("thhp_pay_result_key", 1));
        assertTrue(failed.isFinishing());
        // it reports "paid" (0): on to the exam's detail, and the pay detail closes
        ThhpPayDetailActivity paid = start(ThhpPayDetailActivity.class, route);
        assertTrue(StubServer.waitFor(() -> paid.findViewById(R.id.ll_wechart_phhpdetail) != null));
        shadowOf(paid).callOnActivityResult(1000, 100, new Intent().putExtra("thhp_pay_result_key", 0));
        Intent exam = next(paid);
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("x1", exam.getStringExtra("id"));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void failedDetailLoadShowsRetryThatLoadsAgain() throws Exception {
        loginAs("student1", "abc12345");
        StubServer.stop();
        ThhpPayDetailActivity detail = start(ThhpPayDetailActivity.class, new Intent().putExtra("thhp_detail_pay_id", "x1"));
        View error = detail.findViewById(R.id.ll_request_error_click_reset_layout);
        assertTrue(StubServer.waitFor(error::isShown));
        StubServer.start();
        tap(detail, R.id.btn_click_reset_layout);
        assertTrue(StubServer.waitFor(() -> "¥50".equals(text(detail, R.id.tv_money_phhpdetail))));
    }
}
