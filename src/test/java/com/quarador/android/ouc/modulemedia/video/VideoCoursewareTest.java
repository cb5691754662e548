package com.quarador.android.ouc.modulemedia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulemedia.EntryStudy;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The video courseware entered by its cwtype: the player asks the study platform for the video,
 * plays it (at a picked speed too) and reports the study progress at once and every minute while it
 * plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCoursewareTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void playsAndReportsItsProgress() throws Exception {
        Application app = StudyTests.app();
        AppStack.registerActivityCallback(app);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(StubServer.base() + "/files/splat/w1.mp3")),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity catalog = Robolectric.buildActivity(Activity.class).setup().get();
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w1";
        params.mPathNo = "p1";
        params.mStudentNo = "s1001";
        params.mCwidName = "风险与保险（视频）";
        params.mCwidStyle = "0";

        EntryStudy.toStudy(catalog, params);
        Intent intent = shadowOf(catalog).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        assertTrue(StubServer.waitFor(() -> server.state().lastBean("studyUpdateTrainProcessRecord") != null));
        assertNotNull(server.state().lastBean("studyGetTrainVideoData"));
        IjkVideoView player = video.findViewById(R.id.video_insuranceact);
        assertTrue(player.isPlaying());

        // 1.5X picked: the speed shows and the video goes on
        video.findViewById(R.id.speed).performClick();
        StudyTests.pickSpeed(2);
        assertEquals("1.5X", ((TextView) video.findViewById(R.id.speed)).getText().toString());
        assertTrue(player.isPlaying());

        // a minute on: the position has moved and the progress goes to the platform again
        int sent = StubServer.state().table("studyUpdateTrainProcessRecord").getAsJsonArray().size();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(StubServer.waitFor(() -> StubServer.state().table("studyUpdateTrainProcessRecord")
                .getAsJsonArray().size() == sent + 1));
        assertTrue(player.getCurrentPosition() >= 60000);
        video.finish();
    }
}
