package com.quarador.android.splatweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.splatweex.web.WebExamActivity;
import com.quarador.android.splatweex.web.WeexWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The web exam / training page, opened with the course ware the study entry hands it. */
@RunWith(RobolectricTestRunner.class)
public class WebExamPageTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the page with what the study entry's route hands it, and waits for the courseware page. */
    private <T extends WebExamActivity> WebView open(Class<T> page) {
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w1";
        params.mStudentNo = "s1001";
        Intent started = new Intent(app, page).putExtra("video_params_parcelable", params);
        WebView web = Robolectric.buildActivity(page, started).setup().get().getWebView();
        assertTrue(StubServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals(StubServer.base() + "/splat/live/w1.html", shadowOf(web).getLastLoadedUrl());
        return web;
    }

    @Test
    public void trainingPageLoadsTheCoursewarePageOfTheServer() {
        // the route /app/WebExamActivity
        WebView web = open(WebExamActivity.class);
        assertNotNull(StubServer.state().lastBean("studyGetTrainVideoData"));
        assertNotNull(shadowOf(web).getJavascriptInterface("Study"));
    }

    @Test
    public void weexWebCoursewareOpensItsPage() {
        // the route /app/WeexWebActivity (cwtype 6, 8, 9, ...)
        open(WeexWebActivity.class);
    }
}
