package com.quarador.android.ouc.modulemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.hardware.Camera;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulemedia.cameragraph.PhotoGraph;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.defend.DefendStudy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The study-progress heartbeat of every player: DefendStudy sends the playing record to the study
 * platform at once and then every 60 s; three failed sends in a row stop it and report type 0.
 * And the face photos taken during study: the preview takes one when its interval has passed and
 * sends it to the face match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudyHeartbeatTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final List<Boolean> mDefends = new ArrayList<>();
    private final List<Integer> mErrors = new ArrayList<>();
    private DefendStudy mStudy;
    private int mSends;

    @Before
    public void setUp() {
        AppContext.register(RuntimeEnvironment.getApplication());
        mStudy = new DefendStudy(new DefendStudy.DefendStudyCallback() {
            @Override
            public void onError(int type) {
                mErrors.add(type);
            }

            @Override
            public StudyRecordBase.Record getRecord() {
                mSends++;
                StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
                record.mCwid = "w1";
                record.mId = "r1";
                record.mStudentno = "s1001";
                record.mPosition = 30000;
                record.mDuration = 120000;
                return record;
            }

            @Override
            public void onDefend(boolean isOnDefend) {
                mDefends.add(isOnDefend);
            }
        });
    }

    @After
    public void tearDown() {
        mStudy.stop();
    }

    @Test
    public void sendsTheRecordAtOnceAndAgainAfterAMinute() {
        mStudy.monitor();
        assertTrue(StubServer.waitFor(() -> mDefends.size() == 1));
        assertNotNull(server.state().lastBean("studyUpdateTrainProcessRecord"));
        // the stand-in's record carries no isvideopass: not yet passed, so the heartbeat goes on
        assertEquals(Boolean.FALSE, mDefends.get(0));

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(StubServer.waitFor(() -> mDefends.size() == 2));
        assertTrue(mErrors.isEmpty());
    }

    @Test
    public void takesAFacePhotoWhenItsIntervalHasPassed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        PhotoGraph graph = new PhotoGraph(activity);
        activity.setContentView(graph);
        VideoParams params = new VideoParams();
        params.isgraphface = true;
        params.photographtime = 30;
        params.photographnum = 2;
        graph.setData(params);

        graph.startGraph();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(server.state().lastBean("study_FaceMatchs"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("study_FaceMatchs") != null));
        graph.timeCancel();
    }

    @Test
    public void threeFailedSendsStopTheHeartbeat() {
        StubServer.stop();
        mStudy.monitor();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(StubServer.waitFor(() -> mErrors.size() == 1));
        assertEquals(Integer.valueOf(0), mErrors.get(0));

        assertEquals(3, mSends);

        // stopped: a further minute sends nothing more
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(3, mSends);
        assertTrue(mDefends.isEmpty());
    }
}
