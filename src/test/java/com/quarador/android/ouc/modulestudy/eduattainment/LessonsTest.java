package com.quarador.android.ouc.modulestudy.eduattainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.DispatchBbStudy;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The lessons of a chapter: DispatchBbStudy opens the screen of the courseware's style, which asks
 * the server for the courseware and shows it (video, video with its page, picture with its page,
 * gallery, exercise page, exam page, new-style study page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LessonsTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    /** The lesson that open started last. */
    private ActivityController<? extends Activity> lesson;

    /** Opens the lesson of this style the way the chapter screen does, and starts it. */
    private Activity open(String cwid, String style) throws Exception {
        Application app = StudyTests.app();
        Activity chapter = Robolectric.buildActivity(Activity.class).setup().get();
        VideoParams params = new VideoParams();
        params.mCourseId = "c9";
        params.mCwid = cwid;
        params.mCwidStyle = style;
        params.mCwidName = cwid;
        params.mStudentNo = "s9001";
        params.mPathNo = "p9";
        DispatchBbStudy.dispatchStudyAndEntry(chapter, params);
        Intent intent = shadowOf(chapter).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        lesson = Robolectric.buildActivity(screen, intent).setup();
        return lesson.get();
    }

    private static void playable(String url) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StudyTests.app(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    private static boolean pageLoaded(Activity lesson, String url) {
        WebView web = StudyTests.findWebView(lesson.getWindow().getDecorView());
        return web != null && shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().startsWith(url);
    }

    @Test
    public void videoLessonPlaysTheCoursewareVideo() throws Exception {
        playable(StubServer.base() + "/files/video/s9v.mp4");
        Activity lesson = open("s9v", "video");
        IjkVideoView player = lesson.findViewById(R.id.video_insuranceact);
        assertTrue(StubServer.waitFor(player::isPlaying));
        assertEquals("s9v", server.state().lastBean("bbt_course_getVideoData").get("cwid").getAsString());
    }

    @Test
    public void videoWithTextLessonPlaysOverItsPage() throws Exception {
        playable(StubServer.base() + "/files/video/s9vw.mp4");
        Activity lesson = open("s9vw", "video_word");
        assertTrue(StubServer.waitFor(() -> pageLoaded(lesson, StubServer.base() + "/bbapp/course/s9vw.html")));
        IjkVideoView player = lesson.findViewById(R.id.pv_video);
        assertTrue(StubServer.waitFor(player::isPlaying));
    }

    @Test
    public void videoWithTextLessonReadyWhileAwayWaitsForTheReturn() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StudyTests.app(), Uri.parse(StubServer.base() + "/files/video/s9vw.mp4")),
                new ShadowMediaPlayer.MediaInfo(600000, 1000));
        // the learner left this lesson at 30 s
        JsonObject left = server.state().table("courseware").getAsJsonArray().get(1).getAsJsonObject();
        left.addProperty("cwid", "s9vl");
        left.addProperty("position", 30000);
        server.state().addRecord("courseware", left);
        Activity screen = open("s9vl", "video_word");
        assertTrue(StubServer.waitFor(() -> pageLoaded(screen, StubServer.base() + "/bbapp/course/s9vw.html")));
        IjkVideoView player = screen.findViewById(R.id.pv_video);

        // the user leaves while the video loads: it gets ready but stays still, and no study is sent
        lesson.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.getDuration() > 0);
        assertFalse(player.isPlaying());
        assertNull(server.state().lastBean("bbt_course_uStudyProcessRecord"));
        // back on the screen it plays on from the learner's place
        lesson.restart().resume();
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 30000);
    }

    @Test
    public void pictureLessonShowsItsPage() throws Exception {
        Activity lesson = open("s9w", "pic_word");
        assertTrue(StubServer.waitFor(() -> pageLoaded(lesson, StubServer.base() + "/bbapp/course/s9w.html")));
    }

    @Test
    public void galleryLessonPagesThroughItsPictures() throws Exception {
        Activity lesson = open("s9p", "pic");
        ViewPager pager = lesson.findViewById(R.id.vp_picact);
        assertTrue(StubServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
    }

    @Test
    public void galleryLessonStaysOnItsPictureWhenRecreated() throws Exception {
        ViewPager pager = open("s9p", "pic").findViewById(R.id.vp_picact);
        assertTrue(StubServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        pager.setCurrentItem(1);

        // turned: the pictures come again and the second one stays in view, with its number
        Activity again = lesson.recreate().get();
        ViewPager pages = again.findViewById(R.id.vp_picact);
        assertTrue(StubServer.waitFor(() -> pages.getAdapter().getCount() == 2));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/2", ((TextView) again.findViewById(R.id.iv_toolbar_right_tv)).getText().toString());
    }

    @Test
    public void pdfLessonFetchesTheDocumentForTheViewer() throws Exception {
        Activity lesson = open("s9f", "pdf");
        View parsing = lesson.findViewById(R.id.modulestudy_pb_parse_pdf);
        // the document is fetched and handed to the viewer: its parse spinner shows until the
        // renderer ends, which here (no native pdfium under Robolectric) is with its error toast
        String failed = lesson.getString(R.string.modulestudy_string_pdf_render_failed);
        assertTrue(StubServer.waitFor(() -> parsing.getVisibility() == View.VISIBLE
                || StudyTests.toast().startsWith(failed)));
        assertEquals("s9f", server.state().lastBean("bbt_course_getVideoData").get("cwid").getAsString());
    }

    @Test
    public void exerciseLessonOpensItsExercisePage() throws Exception {
        Activity lesson = open("s9e", "ex");
        assertTrue(StubServer.waitFor(() -> pageLoaded(lesson, StubServer.base() + "/bbapp/course/s9e.html")));
    }

    @Test
    public void courseTaskLessonGivesItsPageTheRecordAndExerciseCode() throws Exception {
        Activity lesson = open("s9e", "8");
        assertTrue(StubServer.waitFor(() -> pageLoaded(lesson, StubServer.base() + "/bbapp/course/s9e.html?recordid=r9e&courseid=c9&testid=s9e&")));
        WebView web = StudyTests.findWebView(lesson.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&studentno=s9001&excode=e9&cwtype=8"));
    }

    @Test
    public void examLessonOpensItsExamPage() throws Exception {
        Activity lesson = open("s9x", "3");
        assertTrue(StubServer.waitFor(() -> pageLoaded(lesson, StubServer.base() + "/bbapp/course/s9x.html?recordid=")));
    }

    @Test
    public void newStyleLessonOpensItsStudyPage() throws Exception {
        Activity lesson = open("s9n", "18");
        assertTrue(StubServer.waitFor(() -> pageLoaded(lesson, StubServer.base() + "/bbapp/course/s9n.html")));
    }
}
