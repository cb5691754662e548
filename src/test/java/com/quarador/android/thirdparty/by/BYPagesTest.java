package com.quarador.android.thirdparty.by;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quarador.android.ouc.plugins.Screens.failsOffline;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarador.android.dialog.ShareDialog;
import com.quarador.android.ouc.R;
import com.quarador.android.tab.TabUser;
import com.quarador.android.thirdparty.by.activity.BYWebActivity;
import com.quarador.android.thirdparty.by.activity.ClientManagerActivity;
import com.quarador.android.thirdparty.by.activity.importcontacts.ImportContactsActivity;
import com.quarador.android.thirdparty.by.javascriptInterface.ProComInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The BY partner pages: a product page (InnerWebTarget 2004 opens it with type 3) asks the partner
 * server for its address and loads it with the page's bridge; the page's share call opens the share
 * dialog. The client-manager page imports the phone's contacts: the page asks for them, the import
 * page lists them, and importing reloads the client-manager page.
 */
@RunWith(RobolectricTestRunner.class)
public class BYPagesTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        TabUser.signIn("student1", "abc12345");
    }

    private static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void productPageLoadsTheAuthorisedAddressAndSharesThroughItsBridge() {
        Intent intent = new Intent(app, BYWebActivity.class).putExtra("EXTRA_PARAMS_TYPE", 3);
        BYWebActivity activity = Robolectric.buildActivity(BYWebActivity.class, intent).setup().get();
        String href = StubServer.base() + "/by/page.html";
        assertTrue(StubServer.waitFor(() -> href.equals(lastUrl(activity.mWebView))));
        JsonObject sent = StubServer.state().lastBean("app_isauthorization");
        assertEquals("3", sent.get("page").getAsString());
        assertEquals("u1", sent.get("userid").getAsString());

        ShadowWebView web = shadowOf(activity.mWebView);
        ProComInterface bridge = (ProComInterface) web.getJavascriptInterface("bb");
        bridge.shareParams("产品点评", "内容", href, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clientManagerImportsContactsAndReloadsItsPage() {
        ClientManagerActivity activity = Robolectric.buildActivity(ClientManagerActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview_actclientma);
        String href = StubServer.base() + "/by/page.html";
        assertTrue(StubServer.waitFor(() -> href.equals(lastUrl(webView))));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Object bridge = shadowOf(webView).getJavascriptInterface("bb");
        try {
            java.lang.reflect.Method getContact = bridge.getClass().getMethod("getContact");
            getContact.setAccessible(true);
            getContact.invoke(bridge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ImportContactsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b1", started.getStringExtra("by_userid"));

        // the page moves on meanwhile; the import brings it back to the client list
        webView.loadUrl("about:blank");
        ImportContactsActivity importPage = Robolectric.buildActivity(ImportContactsActivity.class, started).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) importPage.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof ListView);
        Button importButton = (Button) page.getChildAt(1);
        importButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(importPage.isFinishing());
        assertEquals(href, lastUrl(webView));
    }

    @Test
    public void clientManagerPageThatFailedOnceShowsWhenTheReloadLoads() {
        ClientManagerActivity activity = Robolectric.buildActivity(ClientManagerActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview_actclientma);
        String href = StubServer.base() + "/by/page.html";
        assertTrue(StubServer.waitFor(() -> href.equals(lastUrl(webView))));
        // the first load fails (no network for a moment)
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, href, null);
        failsOffline(client, webView, href);
        client.onPageFinished(webView, href);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup error = activity.findViewById(R.id.bv_clientman);
        assertEquals(View.VISIBLE, error.getVisibility());

        // the reload loads the page
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        error.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
