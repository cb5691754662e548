package com.quarador.android.ouc.modulemedia.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.audio.service.AudioService;
import com.quarador.android.ouc.modulemedia.audio.weight.AudioFloatManager;
import com.quarador.android.ouc.modulemedia.audio.weight.AudioSlideView;
import com.quarador.android.ouc.modulemedia.audio.weight.AudioSpeedDialog;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The audio courseware: the screen asks the study platform for the courseware, plays its audio in
 * the bound audio service (every speed offered, the picked one played) and starts the progress
 * heartbeat; left while playing, the audio goes on under a floating control on the next screen,
 * which leads back to the audio screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioCoursewareTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @After
    public void tearDown() {
        AudioFloatManager.quitBackgroundAudioManager();
        AudioSpeedDialog.releaseReference(); // as the screen's onDestroy, which the test does not reach
    }

    private AudioService service;

    /** The audio courseware w1 as the catalogue opens it, with the audio service bound as on a device. */
    private ActivityController<AudioActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.base() + "/files/splat/w1.mp3"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent()));
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w1";
        params.mStudentNo = "s1001";
        params.mCwidName = "1.1 风险与保险";
        params.mCwidStyle = "15";
        Intent intent = new Intent(app, AudioActivity.class).putExtra("video_extra_params", params);
        return Robolectric.buildActivity(AudioActivity.class, intent).setup();
    }

    @Test
    public void playsInTheServiceAndGoesOnUnderTheFloatingControl() {
        AppStack.registerActivityCallback(RuntimeEnvironment.getApplication());
        ActivityController<AudioActivity> controller = open();
        AudioActivity activity = controller.get();

        // prepared and playing: the heartbeat sends the record at once
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("studyUpdateTrainProcessRecord") != null));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:02/02:00", ((TextView) activity.findViewById(R.id.tv_progress_audio)).getText().toString());
        assertEquals("1.1 风险与保险", ((TextView) activity.findViewById(R.id.tv_autio_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.modulemedia_tv_hint).getVisibility());
        // the bar follows the played position on its 0-1000 scale: 00:30 of 02:00 is a quarter
        ShadowLooper.idleMainLooper(28, TimeUnit.SECONDS);
        assertEquals(250, ((SeekBar) activity.findViewById(R.id.sk_audio_progress)).getProgress(), 10);

        // the speed dialog shows every speed side by side; 1.5X picked: the speed shows and the audio goes on
        activity.findViewById(R.id.tv_speed).performClick();
        StudyTests.pickSpeed(2);
        assertEquals(4, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_speed)).getChildCount());
        assertEquals("1.5X", ((TextView) activity.findViewById(R.id.tv_speed)).getText().toString());
        assertTrue(service.isPlaying());

        // leaving while it plays hands the audio to the floating control
        activity.finish();
        assertTrue(AudioFloatManager.currentBackgroungAudioPlayer());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = next.findViewById(android.R.id.content);
        AudioSlideView floatView = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AudioSlideView) {
                floatView = (AudioSlideView) content.getChildAt(i);
            }
        }
        assertNotNull("no floating audio control", floatView);
        assertTrue(service.isPlaying());

        floatView.performClick();
        Intent back = shadowOf(next).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(AudioFloatManager.EXTRA_AUDIO_FLOAT, false));

        AudioFloatManager.quitBackgroundAudioManager();
        assertFalse(AudioFloatManager.currentBackgroungAudioPlayer());
    }

    @Test
    public void leftAtOnceTheScreenLeavesNoCameraPreviewBehind() {
        ActivityController<AudioActivity> controller = open();
        AudioActivity activity = controller.get();
        // the courseware is in (its page loads); it asks for face photos, so a camera preview is due
        WebView page = activity.findViewById(R.id.wv_audio);
        assertTrue(StubServer.waitFor(() -> (StubServer.base() + "/splat/cw/w1.html").equals(shadowOf(page).getLastLoadedUrl())));

        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.findViewById(R.id.camera_preview));
    }
}
