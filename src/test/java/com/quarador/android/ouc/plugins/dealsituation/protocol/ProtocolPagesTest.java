package com.quarador.android.ouc.plugins.dealsituation.protocol;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulestudy.educontinuing.CourseDetailActivity3;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.ThhpPayDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** The purchase protocol from the pay detail, and the course protocol page with its read flag. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolPagesTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void purchaseAndCourseProtocols() throws Exception {
        loginAs("student1", "abc12345");
        // the exam list of another part opens the detail by its route's extras
        ThhpPayDetailActivity detail = start(ThhpPayDetailActivity.class,
                new Intent().putExtra("thhp_detail_pay_id", "x1").putExtra("thhp_detail_countdown", "0"));
        assertTrue(StubServer.waitFor(() -> detail.findViewById(R.id.tv_thhpbuy_protocol) != null));
        tap(detail, R.id.tv_thhpbuy_protocol);
        // (the launch hands its parameters back to their pool, so only the screen is checked here)
        assertEquals(BbWebActivity2.class.getName(), nextName(detail));

        UserProtocol.bbStudyUserProtocol(detail, "c1");
        UserProtocolActivity protocol = start(UserProtocolActivity.class, next(detail));
        WebView web = protocol.findViewById(R.id.wv_upa);
        String url = UrlConstants.BB_BASE + "/LEAP/html/studyAgreement.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle();
        View next = protocol.findViewById(R.id.ll_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        // "next" waits six seconds after the page shows
        assertFalse(next.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(next.isClickable());
        assertFalse(UserProtocol.isReadedCourseProtocol("c1"));
        tap(protocol, R.id.ll_next);
        assertTrue(UserProtocol.isReadedCourseProtocol("c1"));
        // on to the course's detail
        assertEquals(CourseDetailActivity3.class.getName(), nextName(protocol));
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void courseProtocolThatFailsToLoadOffersReloadNotNext() throws Exception {
        loginAs("student1", "abc12345");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        UserProtocol.bbStudyUserProtocol(course, "c1");
        UserProtocolActivity protocol = start(UserProtocolActivity.class, next(course));
        WebView web = protocol.findViewById(R.id.wv_upa);
        String url = shadowOf(web).getLastLoadedUrl();
        // no network: the page fails, and the WebView's own error page (its title has no "error") finishes
        WebViewClient client = shadowOf(web).getWebViewClient();
        failsOffline(client, web, url);
        client.onPageFinished(web, url);
        idle();
        assertEquals(View.GONE, protocol.findViewById(R.id.ll_next).getVisibility());
        assertEquals(View.VISIBLE, protocol.findViewById(R.id.bfv_upa).getVisibility());
    }
}
