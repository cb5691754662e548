package com.quarador.android.ouc.plugins.vip;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.plugins.home.CustomerModuleJumpHelper;
import com.quarador.android.ouc.plugins.vip.dailysign.DailySignActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralExchange2Activity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskActivity;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralActivity;
import com.quarador.android.ouc.plugins.vip.share.DailySignShareActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/**
 * VIP and points, each opened from its home module code as the home page does: the VIP centre,
 * the daily sign-in and its poster, my points, the points exchange and the points tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    /** Logs in and taps the home module with this code; the screen it opens. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T fromHome(String code, String url) throws Exception {
        loginAs("student1", "abc12345");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerModuleJumpHelper.toJump(home, code, "1", "", code, url, null);
        Intent intent = next(home);
        return (T) start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static String dialogText(int id) {
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText());
    }

    @Test
    public void vipCentreExchangesPointsForACard() throws Exception {
        VipCenterActivity vip = fromHome("1004", "");
        assertTrue(StubServer.waitFor(() -> "15积分".equals(text(vip, R.id.tv_score))));
        assertEquals("普通会员", text(vip, R.id.tv_vip_type));
        RecyclerView cards = vip.findViewById(R.id.rv_vip_card);
        assertTrue(StubServer.waitFor(() -> cards.getAdapter().getItemCount() == 2));

        // the 7-day card needs 30 points: not enough
        laidOut(cards).getChildAt(1).findViewById(R.id.rl_item).performClick();
        tap(vip, R.id.iv_exchange);
        assertEquals("您当前积分不足\n赶紧去赚取积分吧", dialogText(R.id.dialog_integralexchange_tips));
        ShadowDialog.getLatestDialog().dismiss();

        // the 3-day card for 15 points: the server makes the user a premium member
        // (a second tap within 0.8 s is taken for a double tap)
        Thread.sleep(900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        laidOut(cards).getChildAt(0).findViewById(R.id.rl_item).performClick();
        tap(vip, R.id.iv_exchange);
        assertTrue(StubServer.waitFor(() -> "至尊会员".equals(text(vip, R.id.tv_vip_type))));
        assertEquals("g1", sent("bbt_vip_iVIPGoodsByGoodsid").get("goodsid").getAsString());
        assertEquals(vip.getString(R.string.exchange_success), dialogText(R.id.tv_status_title));
        assertEquals("2027-01-03到期", text(vip, R.id.tv_deadline));
    }

    @Test
    public void dailySignInAndSharePoster() throws Exception {
        DailySignActivity sign = fromHome("1025", "");
        // opening the page signs in: the success note, the days strip and the ranking
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "恭喜您获得 5 分".equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sign_succ_hdjf_tv)).getText()))));
        assertEquals("110101199001010011", sent("bbt_vip_iVipUserScoresbyqd").get("cardno").getAsString());
        assertTrue(StubServer.waitFor(() -> ((android.view.ViewGroup) sign.findViewById(R.id.dailysign_days_ll)).getChildCount() == 3));
        assertEquals("我的积分：20", text(sign, R.id.dailysign_wdjf_total_tv));
        RecyclerView rank = sign.findViewById(R.id.dailysign_rcv);
        assertTrue(StubServer.waitFor(() -> rank.getAdapter().getItemCount() > 1));

        // "show off" in the note opens the share poster
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sign_succ_wzdl_tv).performClick();
        Intent poster = next(sign);
        assertEquals(DailySignShareActivity.class.getName(), poster.getComponent().getClassName());
        DailySignShareActivity share = Robolectric.buildActivity(DailySignShareActivity.class,
                poster.setClass(app(), DailySignShareActivity.class)).setup().visible().get();
        sent("bbt_weex_sUserQDShareInfo");
        ViewPager pages = share.findViewById(R.id.view_pager);
        assertTrue(StubServer.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2));
        // the poster kept on the phone
        tap(share, R.id.download_local_ll);
        assertEquals("图片已保存到手机相册", dialogText(R.id.tv_save));
        File[] saved = new File(FolderConstants.SAVE_PHOTO).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    @Test
    public void savingThePosterBeforeItShowsSavesNothing() throws Exception {
        loginAs("student1", "abc12345");
        // not laid out yet: the pager shows no poster
        DailySignShareActivity share = Robolectric.buildActivity(DailySignShareActivity.class,
                new Intent(app(), DailySignShareActivity.class)).create().start().resume().get();
        String[] before = new File(FolderConstants.SAVE_PHOTO).list();
        share.findViewById(R.id.download_local_ll).performClick();
        String[] after = new File(FolderConstants.SAVE_PHOTO).list();
        assertEquals(before == null ? 0 : before.length, after == null ? 0 : after.length);
    }

    @Test
    public void myPoints() throws Exception {
        MyIntegralActivity points = fromHome("1026", "");
        assertTrue(StubServer.waitFor(() -> "15".equals(text(points, R.id.myintegral_userScores))));
        ViewPager pages = points.findViewById(R.id.myintegral_vp);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("110101199001010011", sent("bbt_vip_sTotalScores").get("cardno").getAsString());
        // swiping to the expense and income tabs: the tab follows and each list loads
        TabLayout tabs = points.findViewById(R.id.myintegral_tablayout);
        pages.setCurrentItem(1);
        idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        sent("bbt_vip_sTotalCostScores");
        pages.setCurrentItem(2);
        idle();
        assertEquals(2, tabs.getSelectedTabPosition());
        RecyclerView income = points.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.item_rcv_myintegral_frg_rcv);
        assertTrue(StubServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) income.getAdapter()).getData().size() == 2));
        // the exchange entry
        tap(points, R.id.myintegral_jfdh_ll);
        assertEquals(IntegralExchange2Activity.class.getName(), nextName(points));
    }

    @Test
    public void pointsExchangeOfABackground() throws Exception {
        IntegralExchange2Activity exchange = fromHome("1028", "");
        RecyclerView grid = exchange.findViewById(R.id.iexchagezyxbg_rcv);
        assertTrue(StubServer.waitFor(() -> grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3));
        laidOut(grid).getChildAt(1).findViewById(R.id.item_rcv_integralexchangebg_tv).performClick();
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_integralexchange_confirm) != null));
        tapInDialog(R.id.dialog_integralexchange_confirm);
        assertEquals("s1", sent("bbt_vip_iScoresCostRecord").get("goodsid").getAsString());
        assertTrue(StubServer.state().table("scorecost").toString().contains("s1"));
    }

    @Test
    public void pointsTasksPages() throws Exception {
        String url = StubServer.base() + "/bbapp/vip/tasks.html?cardno=110101199001010011";
        IntegralTaskActivity tasks = fromHome("1024", url);
        assertTrue(tasks.getIntent().getStringExtra(IntegralTaskActivity.DAILY_URL).startsWith(url + "&screenwidth="));
        assertTrue(tasks.getIntent().getStringExtra(IntegralTaskActivity.DAILY_URL).endsWith("&type=1"));
        assertTrue(tasks.getIntent().getStringExtra(IntegralTaskActivity.BASIC_URL).endsWith("&type=2"));
        ViewPager pages = tasks.findViewById(R.id.integral_task_vp);
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void pointsTaskLinkToAnotherSiteOpensInTheBrowser() throws Exception {
        IntegralTaskActivity tasks = fromHome("1024", StubServer.base() + "/bbapp/vip/tasks.html?cardno=110101199001010011");
        WebView page = tasks.findViewById(R.id.fragment_integraltask_wv);
        String loaded = shadowOf(page).getLastLoadedUrl();

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example.org/a.html");
        assertEquals(loaded, shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://news.example.org/a.html"), browser.getData());

        // a link on the task page's own server stays in the page
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, StubServer.base() + "/bbapp/vip/rule.html");
        assertEquals(StubServer.base() + "/bbapp/vip/rule.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pointsTasksClosedLeaveNoPageOnTheEventBus() throws Exception {
        IntegralTaskActivity tasks = fromHome("1024", StubServer.base() + "/bbapp/vip/tasks.html?cardno=110101199001010011");
        ActivityController<IntegralTaskActivity> again = Robolectric.buildActivity(IntegralTaskActivity.class, tasks.getIntent()).setup();
        Fragment page = again.get().getSupportFragmentManager().getFragments().get(0);
        again.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(page));
    }
}
