package com.quarador.android.ouc.plugins.publicWeb;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.quarador.android.dialog.ShareDialog;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangeInfoActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The public web page: its title and address from the extras, and the page's "bb" bridge opening
 * a screen of the app (the nickname).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicWebTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void pageLoadsAndItsBridgeOpensTheNickname() throws Exception {
        loginAs("student1", "abc12345");
        String url = StubServer.base() + "/bbapp/task/index.html";
        PublicWebActivity a = start(PublicWebActivity.class, new Intent()
                .putExtra(PublicWebActivity.TITLE, "积分任务").putExtra(PublicWebActivity.URL, url));
        WebView web = a.findViewById(R.id.publicweb_wv);
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        assertEquals(url, shadowOf(inner).getLastLoadedUrl());
        js(inner, "bb", "toNC");
        Intent next = next(a);
        assertEquals(ChangeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void pageSharesFromTheBridgeThread() throws Exception {
        PublicWebActivity a = start(PublicWebActivity.class, new Intent()
                .putExtra(PublicWebActivity.TITLE, "积分任务").putExtra(PublicWebActivity.URL, StubServer.base() + "/bbapp/task/index.html"));
        WebView web = a.findViewById(R.id.publicweb_wv);
        PublicWebPresenter bb = (PublicWebPresenter) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("bb");
        // the page's calls come in on the web view's own thread, not the main one
        Thread bridge = new Thread(() -> bb.share(StubServer.base() + "/bbapp/task/index.html", "积分任务", "做任务得积分", ""));
        bridge.start();
        bridge.join();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportPageSharesFromTheBridgeThread() throws Exception {
        PubActivity a = start(PubActivity.class, new Intent()
                .putExtra(PublicWebActivity.TITLE, "年度报告").putExtra(PublicWebActivity.URL, StubServer.base() + "/bbapp/task/index.html"));
        WebView web = a.findViewById(R.id.webview);
        Object bb = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("bb");
        java.lang.reflect.Method share = bb.getClass().getMethod("share", String.class, String.class, String.class, String.class);
        share.setAccessible(true);
        Thread bridge = new Thread(() -> {
            try {
                share.invoke(bb, StubServer.base() + "/bbapp/task/index.html", "年度报告", "我的学习年报", "");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        bridge.start();
        bridge.join();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportPageShowsWhenTheRetryLoads() throws Exception {
        String url = StubServer.base() + "/bbapp/task/index.html";
        PubActivity a = start(PubActivity.class, new Intent()
                .putExtra(PublicWebActivity.TITLE, "年度报告").putExtra(PublicWebActivity.URL, url));
        android.webkit.WebView inner = (android.webkit.WebView) ((WebView) a.findViewById(R.id.webview)).getView();
        // the first load fails (no network for a moment)
        failsOffline(shadowOf(inner).getWebViewClient(), inner, url);
        assertEquals(View.VISIBLE, a.findViewById(R.id.web_loading_error).getVisibility());

        // the retry loads the page
        tap(a, R.id.web_loading_error);
        shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.webview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.web_loading_error).getVisibility());
    }
}
