package com.quarador.android.jump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.web.OucWebActivity;
import com.solmera.app.FirstQuaradorWeexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router's in-app targets (type "1" InnerTarget, type "2" InnerWebTarget), as a home entry jumps. */
@RunWith(RobolectricTestRunner.class)
public class JumpTargetsTest {

    @Test
    public void signUpEntryOpensTheSelfUpdatingSignPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        JumpRouter2.jump(home, "1", "1040", "views/sign/index.js", "报名");

        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(FirstQuaradorWeexActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("views/sign/index.js", page.getStringExtra("bundleUrl"));
        assertEquals("SIGN", page.getStringExtra("weexAppNameKey"));
        assertEquals("1040", JSON.parseObject(page.getStringExtra("data")).getString("towhere"));
    }

    @Test
    public void oucEntryOpensTheOucWebPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        JumpRouter2.jump(home, "2", "2035", "http://127.0.0.1:28470/ouc/index.html", "国开");

        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(OucWebActivity.class.getName(), page.getComponent().getClassName());
        WebParams params = page.getParcelableExtra(JumpRouter2.KEY.TO_EXTRA_PARANS);
        assertEquals("http://127.0.0.1:28470/ouc/index.html", params.mWebUrl);
    }
}
