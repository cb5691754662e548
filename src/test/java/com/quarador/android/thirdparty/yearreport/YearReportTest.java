package com.quarador.android.thirdparty.yearreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.tab.ParcelledStarts;
import com.quarador.android.tab.TabUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * The year report (out-of-app target 3010): the page's share goes through the share dialog, and the
 * chosen platform is counted on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class YearReportTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void sharingTheReportCountsThePlatform() {
        TabUser.signIn("student1", "abc12345");
        ParcelledStarts context = new ParcelledStarts();
        String url = StubServer.base() + "/bbapp/yearreport/index.html";
        JumpRouter2.jump(context, JumpRouter2.ToWhereType.OUT, "3010", url, "年度报告");
        Intent started = context.started.get(0);
        assertEquals(YearReportActivity.class.getName(), started.getComponent().getClassName());

        YearReportActivity activity = Robolectric.buildActivity(YearReportActivity.class, started).setup().get();
        ShadowWebView web = shadowOf(activity.getWebView());
        assertTrue(StubServer.waitFor(() -> url.equals(web.getLastLoadedUrl())));
        BaseBridge bridge = (BaseBridge) web.getJavascriptInterface("bb");
        assertTrue(bridge instanceof YearReportBridge);

        bridge.shareParams("我的年度报告", url, "一年的学习", "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.modulebase_dialog_share_ll_wechat).performClick();

        assertTrue(StubServer.waitFor(() -> StubServer.state().lastBean("bbt_uYearReportShareNum") != null));
        assertEquals("wx", StubServer.state().lastBean("bbt_uYearReportShareNum").get("type").getAsString());
        assertEquals("u1", StubServer.state().lastBean("bbt_uYearReportShareNum").get("userid").getAsString());
    }
}
