package com.quarador.android.jump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quarador.android.checkVersion.UpdataAPK1Test;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.moduletestonline.activity.MyExamListActivity;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;
import com.quarador.android.util.PrefUtils;
import com.solmera.app.FirstQuaradorWeexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Jump codes as a home page hands them to the router: an in-app code opens its screen, a web code
 * its web page with the address, and the sign-up code opens the self-updating Weex page of the app
 * "SIGN" once storage may be written (first it explains and asks for it).
 */
@RunWith(RobolectricTestRunner.class)
public class JumpTargetsTest {

    @Test
    public void codesOpenTheirScreensAndTheSignUpCodeAsksForStorageFirst() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        ShadowActivity shadow = shadowOf(home);

        JumpRouter2.jump(home, "1", "1037", "ouc", "我的考试");
        Intent exams = shadow.getNextStartedActivity();
        assertEquals(MyExamListActivity.class.getName(), exams.getComponent().getClassName());
        assertEquals("ouc", exams.getStringExtra(JumpRouter2.KEY.TO_ADDRESS));

        JumpRouter2.jump(home, "2", "2013", "http://127.0.0.1:28470/bbapp/news/1.html", "新闻");
        Intent web = shadow.getNextStartedActivity();
        assertEquals(PublicWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:28470/bbapp/news/1.html", web.getStringExtra(JumpRouter2.KEY.TO_ADDRESS));

        JumpRouter2.jump(home, "1", "1040", "views/sign.js", "报名");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
        UpdataAPK1Test.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);

        shadow.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JumpRouter2.jump(home, "1", "1040", "views/sign.js", "报名");
        shadowOf(Looper.getMainLooper()).idle();
        Intent sign = shadow.getNextStartedActivity();
        assertEquals(FirstQuaradorWeexActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("views/sign.js", sign.getStringExtra("bundleUrl"));
        assertEquals("SIGN", sign.getStringExtra("weexAppNameKey"));
        assertEquals("baobaoSignZip", sign.getStringExtra("weexParameterNameKey"));
        assertEquals(2, sign.getIntExtra("updateVersionOrder", 0));
        assertEquals("{\"towhere\":\"1040\"}", sign.getStringExtra("data"));
        assertEquals("com.quarador.android.ouc.FileProvider", PrefUtils.getString(home, "weexFileProviderNameKey", null));
    }

    @Test
    public void signCodeOpensTheSignPageFromTheShippedBundle() {
        Activity home = Robolectric.setupActivity(Activity.class);
        shadowOf(home).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JumpRouter2.jump(home, "1", "1040", "views/index.js", "报名");
        shadowOf(Looper.getMainLooper()).idle();
        Intent sign = shadowOf(home).getNextStartedActivity();

        FirstQuaradorWeexActivity page = Robolectric.buildActivity(FirstQuaradorWeexActivity.class, sign).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File entry = new File(home.getExternalFilesDir("Weex/SIGN"), "views/index.js");
        assertEquals("file:///" + entry.getPath(), page.mWXSDKInstance.getBundleUrl());
    }
}
