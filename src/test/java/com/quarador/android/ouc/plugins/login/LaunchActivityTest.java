package com.quarador.android.ouc.plugins.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.appbase.BBApp;
import com.quarador.android.tab.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import stubserver.StubServer;

/**
 * The app's start as the launcher opens it: BBApp is the application, the launch screen asks the
 * server for the opening ads and, after its delay, hands on to the main screen through its route.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void launchAsksForTheAdsThenOpensTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BBApp);
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.get());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(StubServer.waitFor(() -> StubServer.state().lastBean("bbt_ads_getAppOpenAds") != null));
        ShadowLooper.idleMainLooper(LaunchActivity.LAUNCH_DELAY_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
