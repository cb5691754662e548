package com.briremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.android.face.verify.FaceVerifyActivity;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.solmera.app.PageScript;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * The online exam page reads its exam's monitoring config from the exam server and shows the
 * exam's own notice.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineExamConfigTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void showsTheNoticeOfItsExamConfig() throws Exception {
        // the extras LENavigator.lePushQuestionVC puts
        Intent intent = new Intent(StudyTests.app(), OnlineQuaradorWeexActivity.class)
                .putExtra("bundleUrl", StubServer.base() + "/exam/online.js")
                .putExtra("data", "{\"examid\":\"x1\",\"examtype\":\"e1\",\"examsubject\":\"s1\"}")
                .putExtra("examid", "x1").putExtra("examtype", "e1").putExtra("examsubject", "s1");
        OnlineQuaradorWeexActivity exam = Robolectric.buildActivity(OnlineQuaradorWeexActivity.class, intent).setup().get();

        assertTrue(StubServer.waitFor(() -> exam.findViewById(R.id.tv_tips) != null
                && "考试开始，请独立作答".equals(((TextView) exam.findViewById(R.id.tv_tips)).getText().toString())));
        assertEquals("x1", server.state().lastBean("examol_getExamConfigInfo").get("examid").getAsString());
    }

    private static OnlineQuaradorWeexActivity openExam() throws Exception {
        // the extras LENavigator.lePushQuestionVC puts
        Intent intent = new Intent(StudyTests.app(), OnlineQuaradorWeexActivity.class)
                .putExtra("bundleUrl", StubServer.base() + "/exam/online.js")
                .putExtra("data", "{\"examid\":\"x1\",\"examtype\":\"e1\",\"examsubject\":\"s1\"}")
                .putExtra("examid", "x1").putExtra("examtype", "e1").putExtra("examsubject", "s1");
        return Robolectric.buildActivity(OnlineQuaradorWeexActivity.class, intent).setup().get();
    }

    @Test
    public void refreshedPageHasOneHeaderAndOneGuide() throws Exception {
        OnlineQuaradorWeexActivity exam = openExam();
        ViewGroup body = exam.findViewById(com.quarador.longriseweexlibrary.R.id.bodyLayout);
        assertTrue(StubServer.waitFor(() -> exam.getHeadView() != null));
        View firstHeader = exam.getHeadView();

        new PageScript(exam.mWXSDKInstance).call("UtilModule", "refreshWeex");
        assertTrue(StubServer.waitFor(() -> exam.getHeadView() != firstHeader));

        assertEquals(2, body.getChildCount());
    }

    @Test
    public void photoPermissionGrantStartsNoFaceVerify() throws Exception {
        OnlineQuaradorWeexActivity exam = openExam();
        assertTrue(StubServer.waitFor(() -> exam.getHeadView() != null));
        PageScript script = new PageScript(exam.mWXSDKInstance);
        script.call("LEQuestionModule", "setTitle", "考试", "#000000");

        // the page takes a photo to upload: the camera is asked for and granted
        script.call("FileUploadDownloadMoudle", "fileUploadWithType", 4, "com.quarador.android.ouc.FileProvider",
                StubServer.base() + "/weex", "uploadFile", "{\"userid\":\"u1\"}", "file", new PageScript.Callback());
        ShadowActivity.PermissionsRequest request = shadowOf(exam).getLastRequestedPermission();
        shadowOf(StudyTests.app()).grantPermissions(request.requestedPermissions);
        exam.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent started;
        while ((started = shadowOf(exam).getNextStartedActivity()) != null) {
            assertNotEquals(FaceVerifyActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
