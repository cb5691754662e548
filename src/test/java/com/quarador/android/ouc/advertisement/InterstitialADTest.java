package com.quarador.android.ouc.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.advertisement.InterstitialAD.InterstitialAD;
import com.quarador.android.ouc.advertisement.InterstitialAD.InterstitialADListener;
import com.quarador.android.ouc.advertisement.admanager.ADManager;
import com.quarador.android.ouc.advertisement.detail.ADdetailActivity;
import com.quarador.android.ouc.modulebase.common.FolderConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The app-entry (interstitial) ad: with the zone number saved at login it fetches the ad, downloads
 * its image and only then shows; a tap opens the ad's page. Without a zone number nothing is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialADTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private static final class Result implements InterstitialADListener {
        Boolean loaded;

        @Override
        public void onSuccess() {
            loaded = true;
        }

        @Override
        public void onFail() {
            loaded = false;
        }
    }

    @Test
    public void adOfTheUsersZoneIsShownAndOpensItsPage() {
        ADManager.getInstance().setManagerzoneno("370200", "u100");
        ADManager.getInstance().init(FolderConstants.CACHE_DIR);
        Activity home = Robolectric.setupActivity(Activity.class);
        final InterstitialAD ad = ADManager.getInstance().createInterstitialAD(home);
        Result result = new Result();
        ad.setInterstitialADListener(result);
        assertTrue(StubServer.waitFor(() -> result.loaded != null));
        assertTrue(result.loaded);
        assertEquals("370200", server.state().lastBean("bbt_getAppIndexAds").get("managerzoneno").getAsString());

        Dialog dialog = ad.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ad_interstitial_dialog_iv).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ADdetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StubServer.base() + "/bbapp/ads/index1.html", page.getStringExtra("url"));
        assertFalse(dialog.isShowing());

        ADdetailActivity detail = Robolectric.buildActivity(ADdetailActivity.class, page).setup().get();
        android.webkit.WebView webView = detail.findViewById(R.id.addetail_webview);
        assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void noZoneNumberNoAd() {
        ADManager.getInstance().setManagerzoneno("", "u300");
        Result result = new Result();
        ADManager.getInstance().createInterstitialAD(Robolectric.setupActivity(Activity.class))
                .setInterstitialADListener(result);
        assertFalse(result.loaded);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adPageOpenedOfflineLoadsOnATapOnceTheNetworkIsBack() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        String url = StubServer.base() + "/bbapp/ads/index1.html";
        Intent page = new Intent(app, ADdetailActivity.class).putExtra("url", url);
        ADdetailActivity detail = Robolectric.buildActivity(ADdetailActivity.class, page).setup().get();
        WebView webView = detail.findViewById(R.id.addetail_webview);
        View error = detail.findViewById(R.id.loading_error_rootview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        error.performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
