package com.quarador.android.thirdparty.kckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.tab.TabUser;
import com.quarador.android.thirdparty.kckp.activity.KCKPActivity;
import com.quarador.android.thirdparty.kckp.activity.KCKPGuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The KCKP page as an inner web target (2022) opens it: a user outside the region confirms first,
 * the guide leads on, the page loads the address the KCKP server gives for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class KCKPTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void confirmGuideAndPageAddress() {
        TabUser.signIn("student1", "abc12345");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpRouter2.jump(host, "2", "2022");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_modulebase_dialog_right).performClick();
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(KCKPGuideActivity.class.getName(), guide.getComponent().getClassName());

        KCKPGuideActivity guidePage = Robolectric.buildActivity(KCKPGuideActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.btn_join).performClick();
        Intent page = shadowOf(guidePage).getNextStartedActivity();
        assertEquals(KCKPActivity.class.getName(), page.getComponent().getClassName());

        KCKPActivity kckp = Robolectric.buildActivity(KCKPActivity.class, page).setup().get();
        WebView web = kckp.findViewById(R.id.webview_kckp);
        assertTrue(StubServer.waitFor(() -> (StubServer.base() + "/kckp/index.html").equals(shadowOf(web).getLastLoadedUrl())));
        assertEquals("u1", StubServer.state().lastBean("gethnkckpurl").get("uid").getAsString());

        // the next time this user goes straight to the guide
        JumpRouter2.jump(host, "2", "2022");
        assertEquals(KCKPGuideActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressThatFailsToComeShowsTheErrorPageAndReloadAsksAgain() {
        TabUser.signIn("student1", "abc12345");
        StubServer.stop();
        KCKPActivity kckp = Robolectric.buildActivity(KCKPActivity.class).setup().get();
        ViewGroup error = kckp.findViewById(R.id.bv_kckp);
        assertTrue(StubServer.waitFor(() -> error.getVisibility() == View.VISIBLE));

        StubServer.start();
        error.getChildAt(1).performClick();
        WebView web = kckp.findViewById(R.id.webview_kckp);
        assertTrue(StubServer.waitFor(() -> (StubServer.base() + "/kckp/index.html").equals(shadowOf(web).getLastLoadedUrl())));
    }
}
