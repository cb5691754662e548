package com.quarador.android.ouc.modulestudy.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The course agreement (from a chapter of the course detail): once the page has loaded, "next"
 * unlocks after a 6 s countdown; accepting records the agreement and hands the chapter back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void acceptingAfterTheCountdownRecordsItAndReturnsTheChapter() throws Exception {
        Application app = StudyTests.app();
        Intent intent = new Intent(app, ProtocolActivity.class)
                .putExtra("course_protocol_dirid", "d1")
                .putExtra("course_protocol_dirid_name", "第一章 保险概述");
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.modulestudy_webview_protocol_activity);
        // the page engine reports the agreement page loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();

        View next = activity.findViewById(R.id.modulestudy_ll_next_protocol);
        assertFalse(next.isClickable());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(next.isClickable());

        next.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(104, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("result_code_activity", false));
        assertEquals("d1", result.getStringExtra("course_protocol_dirid"));
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_course_uCourseAgreementState") != null));
        assertNotNull(server.state().lastBean("bbt_course_uCourseAgreementState").get("userid"));
    }
}
