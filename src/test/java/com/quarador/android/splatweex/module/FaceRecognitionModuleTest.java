package com.quarador.android.splatweex.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quarador.android.face.verify.FaceVerifyActivity;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.solmera.app.PageScript;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WeexStack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** FaceRecognitionModule as a study page's script calls it, in the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freeLauncher() {
        // the launcher keeps the first page it was given until a page releases it
        FaceLauncher.releaseFace();
    }

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    @Test
    public void faceCheckResultGoesBackToThePage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QuaradorWeexActivity page = Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(app, QuaradorWeexActivity.class).putExtra("bundleUrl", "views/Exercise.js")).setup().get();
        PageScript.Callback result = new PageScript.Callback();

        new PageScript(page.mWXSDKInstance).call("FaceRecognitionModule", "toFaceRecognition", "http://127.0.0.1:28470/photo/old.jpg", result);

        ShadowActivity.IntentForResult verify = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FaceVerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(105, verify.requestCode);
        shadowOf(page).receiveResult(verify.intent, Activity.RESULT_OK, new Intent().putExtra("result_verify_status", true));
        assertEquals(1, result.last());
    }
}
