package com.quarador.android.face.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The face-verification service (FaceLauncher, as the course catalog calls it): the verify screen
 * opens under request 105; the photo it takes goes through FaceVerifyProxy to the server's face
 * match against the user's photo, and the match state it then asks for is reported back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceVerifyServiceTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @After
    public void release() {
        FaceLauncher.releaseFace();
    }

    @Test
    public void takenPhotoIsMatchedAndTheMatchReported() throws Exception {
        StudyTests.app();
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        FaceLauncher.getRegistry(course).startFaceVerify(StubServer.base() + "/files/photo/u1.png", "0", "face_course");
        ShadowActivity.IntentForResult verify = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(FaceVerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(105, verify.requestCode);

        // what the verify screen does with its photo (the camera and the detector are not here)
        List<String> got = new ArrayList<>();
        FaceVerifyProxy.uploadFacePhoto(1, "cGhvdG8=", new FaceVerifyProxy.FaceUploadCallback() {
            @Override
            public void uploadFaceSuccess(String facematchid) {
                got.add("id " + facematchid);
                FaceVerifyProxy.queryMatchResult(facematchid, new FaceVerifyProxy.FaceMatchCallback() {
                    @Override
                    public void faceMatchSuccess() {
                        got.add("match");
                    }

                    @Override
                    public void faceMatchSuccess(String msg) {
                        got.add("match");
                    }

                    @Override
                    public void faceMatchFailed(String msg) {
                        got.add("failed " + msg);
                    }

                    @Override
                    public void retryGetMatchState(String facematchid, String msg) {
                        got.add("retry");
                    }
                });
            }

            @Override
            public void uploadFaceFailed(String msg) {
                got.add("upload failed " + msg);
            }
        });
        assertTrue(StubServer.waitFor(() -> got.size() == 2));
        assertEquals("id fm1", got.get(0));
        assertEquals("match", got.get(1));
        assertEquals(StubServer.base() + "/files/photo/u1.png", server.state().lastBean("bbt_FaceMatchs").get("oldPicUrl").getAsString());
        assertEquals("fm1", server.state().lastBean("bbt_getFaceMatchstate").get("facematchid").getAsString());
    }
}
