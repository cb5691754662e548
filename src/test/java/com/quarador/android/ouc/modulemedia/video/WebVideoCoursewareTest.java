package com.quarador.android.ouc.modulemedia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lzf.easyfloat.EasyFloat;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.cameragraph.PhotoGraph;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The web-video courseware: the study platform gives the video and the page; the video plays with
 * the page under it, the progress heartbeat starts once it plays, and the face-photo preview floats
 * over the screen when the courseware asks for face photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebVideoCoursewareTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void playsTheVideoOverItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        String video = StubServer.base() + "/files/splat/w1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));

        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w1";
        params.mStudentNo = "s1001";
        params.mCwidName = "1.1 风险与保险";
        params.mCwidStyle = "16";
        Intent intent = new Intent(app, VideoWebActivity.class).putExtra("video_extra_params", params);
        VideoWebActivity activity = Robolectric.buildActivity(VideoWebActivity.class, intent).setup().get();

        assertTrue(StubServer.waitFor(() -> server.state().lastBean("studyUpdateTrainProcessRecord") != null));
        WebView page = activity.findViewById(R.id.wv_webvideo);
        assertEquals(StubServer.base() + "/splat/cw/w1.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(((IjkVideoView) activity.findViewById(R.id.pv_video)).isPlaying());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(EasyFloat.getFloatView(activity, "WebVideoEduActivity").findViewById(R.id.camera_preview)
                instanceof PhotoGraph);
        activity.finish();
    }

    @Test
    public void aVideoReadyWhileTheUserIsAwayWaitsForTheReturn() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(StubServer.base() + "/files/splat/w1.mp3")),
                new ShadowMediaPlayer.MediaInfo(600000, 1000));
        // a courseware the learner left at 30 s
        JsonObject w5 = server.state().table("splatcourseware").getAsJsonArray().get(0).getAsJsonObject();
        w5.addProperty("cwid", "w5");
        w5.addProperty("position", "30000");
        server.state().addRecord("splatcourseware", w5);
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w5";
        params.mStudentNo = "s1001";
        Intent intent = new Intent(app, VideoWebActivity.class).putExtra("video_extra_params", params);
        ActivityController<VideoWebActivity> screen = Robolectric.buildActivity(VideoWebActivity.class, intent).setup();
        IjkVideoView player = screen.get().findViewById(R.id.pv_video);
        WebView page = screen.get().findViewById(R.id.wv_webvideo);
        assertTrue(StubServer.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null));

        // the user leaves while the video loads: it gets ready but stays still, and no study is sent
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.getDuration() > 0);
        assertFalse(player.isPlaying());
        assertNull(server.state().lastBean("studyUpdateTrainProcessRecord"));
        // back on the screen it plays on from the learner's place
        screen.restart().resume();
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 30000);
        screen.get().finish();
    }
}
