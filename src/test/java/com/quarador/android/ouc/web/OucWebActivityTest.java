package com.quarador.android.ouc.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quarador.android.face.verify.FaceVerifyActivity;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.web.bridge.OucWebBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

/**
 * The OUC page's face check: the page asks with its signup id, the camera is granted, the face
 * check starts for that signup id and its result goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class OucWebActivityTest {

    @Test
    public void faceCheckAskedByThePageKeepsItsSignupIdAndAnswersThePage() throws Exception {
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/oucsplat/signup.html";
        OucWebActivity page = Robolectric.buildActivity(OucWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OucWebActivity.class)
                        .putExtra(WebParams.WEB_EXTRA_PARAMS, params)).setup().get();
        ShadowWebView webView = shadowOf(page.getWebView());
        OucWebBridge bridge = (OucWebBridge) webView.getJavascriptInterface("bb");

        bridge.toOucFaceRecognition("signup-7");
        shadowOf(Looper.getMainLooper()).idle();
        // the camera notice, then the system request, granted
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_modulebase_dialog_right).performClick();
        ShadowActivity shadowPage = shadowOf(page);
        ShadowActivity.PermissionsRequest request = shadowPage.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent faceCheck = shadowPage.getNextStartedActivityForResult().intent;
        assertEquals(FaceVerifyActivity.class.getName(), faceCheck.getComponent().getClassName());
        Field signUp = FaceLauncher.class.getDeclaredField("mSignUpId");
        signUp.setAccessible(true);
        assertEquals("signup-7", signUp.get(FaceLauncher.getRegistry(page)));

        shadowPage.receiveResult(faceCheck, Activity.RESULT_OK, new Intent()
                .putExtra("result_verify_status", true).putExtra("result_verify_times", 2));
        assertEquals("javascript:faceResult('{\"faceTimes\":2,\"faceStatus\":1}')", webView.getLastEvaluatedJavascript());
    }
}
