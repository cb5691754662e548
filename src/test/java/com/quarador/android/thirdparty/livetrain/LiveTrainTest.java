package com.quarador.android.thirdparty.livetrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulemedia.IEnterStudyProvider;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.tab.ParcelledStarts;
import com.quarador.android.tab.TabUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.StubServer;

/**
 * A live courseware as the study entry hands it to the route /app/EnterLive: the study platform
 * gives the live page, the live screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTrainTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void liveCoursewareOpensItsPage() {
        TabUser.signIn("student1", "abc12345");
        IEnterStudyProvider live = (IEnterStudyProvider) ARouter.getInstance().build("/app/EnterLive").navigation();
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w1";
        ParcelledStarts starts = new ParcelledStarts();
        live.toLive(starts, params);
        assertTrue(StubServer.waitFor(() -> starts.started.size() == 1));
        Intent intent = starts.started.get(0);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());

        LiveActivity page = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_live_activity);
        assertTrue(StubServer.waitFor(() -> (StubServer.base() + "/splat/live/w1.html").equals(shadowOf(web).getLastLoadedUrl())));
    }

    @Test
    public void healthAppSignedWithAnotherKeyIsNotHandedTheLogin() {
        TabUser.signIn("student1", "abc12345");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[] {new Signature("0a0a")};
        PackageInfo health = new PackageInfo();
        health.packageName = ExtraConts.BYJK_APP_PACKAGE_NAME;
        health.signatures = new Signature[] {new Signature("0b0b")};
        pm.installPackage(health);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.enter(home, StubServer.base() + "/splat/live/w1.html", true);
        assertNull(shadowOf(home).getNextStartedActivity());

        // the health app signed with this app's key is opened with the login
        pm.getInternalMutablePackageInfo(ExtraConts.BYJK_APP_PACKAGE_NAME).signatures = new Signature[] {new Signature("0a0a")};
        LiveActivity.enter(home, StubServer.base() + "/splat/live/w1.html", true);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ExtraConts.BYJK_APP_PACKAGE_NAME, started.getComponent().getPackageName());
        assertTrue(started.hasExtra("by_extra_params"));
    }
}
