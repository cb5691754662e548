package com.briremex.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.briremex.activity.DeviceCheckActivity;
import com.quarador.android.face.verify.FacePreviewActivity;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.im.common.UserManager;
import com.quarador.android.ouc.modulebase.weex.module.BBUtilModule;
import com.solmera.app.PageScript;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WeexStack;
import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * An exam page's JSON object reaches the app as an EntityBean with its fields, nested bean and
 * array: read by Gson (BBUtilModule.okbhttp's json2Object) and by the engine's argument conversion
 * (fastjson), which hands the exam to the device check. The exam page's audio (AudioModule) plays
 * the track the page gives and reports its states.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPageFieldsTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearStackAndExamUser() {
        WeexStack.STACK.clear();
        MIMCUser user = UserManager.getInstance().getMIMCUser();
        if (user != null && user.isOnline()) {
            user.logout();
        }
    }

    @Test
    public void examFieldsReachTheServerAndTheDeviceCheck() {
        QuaradorWeexActivity page = Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(app, QuaradorWeexActivity.class).putExtra("bundleUrl", "dist/exam/ExamOnline.js")).setup().get();
        PageScript script = new PageScript(page.mWXSDKInstance);
        String exam = "{\"examid\":\"e1\",\"examtype\":\"t1\",\"examsubject\":\"s1\",\"cardno\":\"110101199001011234\","
                + "\"paper\":{\"paperid\":\"p1\"},\"rooms\":[{\"roomid\":\"r1\"}]}";

        // what BBUtilModule.okbhttp sends (read by Gson)
        EntityBean sent = BBUtilModule.json2Object(exam);
        assertEquals("e1", sent.getString("examid"));
        assertEquals("p1", sent.getBean("paper").getString("paperid"));
        assertEquals("r1", sent.getBeans("rooms")[0].getString("roomid"));

        script.call("DeviceCheckModule", "pushWithJsonStr", exam);
        Intent check = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("e1", check.getStringExtra("examid"));
        assertEquals("s1", check.getStringExtra("examsubject"));
        assertEquals("110101199001011234", check.getStringExtra("cardno"));
        LoadDataManager.getInstance(app); // made on the main thread by the exam pages' calls before this one
        ActivityController<DeviceCheckActivity> device = Robolectric.buildActivity(DeviceCheckActivity.class, check).setup();
        assertFalse(device.get().isFinishing());
        device.pause().stop(); // its state polling ends with the page
    }

    @Test
    public void photoPermissionGrantAfterTheFaceStepOpensNoFacePreview() {
        QuaradorWeexActivity page = openExamPage().get();
        PageScript script = new PageScript(page.mWXSDKInstance);
        // the face step asks for the camera and shows its notice
        script.call("LEPageJumpModule", "toFaceRecognition1",
                "{\"examid\":\"e1\",\"examtype\":\"t1\",\"examsubject\":\"s1\",\"pushUrl\":\"dist/exam/Question.js\"}");

        // the page then takes a photo: the camera and storage are asked for and granted
        script.call("UtilModule", "photo1", new PageScript.Callback());
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent started;
        while ((started = shadowOf(page).getNextStartedActivity()) != null) {
            assertNotEquals(FacePreviewActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    private ActivityController<QuaradorWeexActivity> openExamPage() {
        return Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(app, QuaradorWeexActivity.class).putExtra("bundleUrl", "dist/exam/ExamOnline.js")).setup();
    }

    @Test
    public void audioThatCannotBeOpenedReportsFail() {
        String track = new File(app.getFilesDir(), "exam/listen1.mp3").getPath(); // not downloaded
        ShadowMediaPlayer.addException(DataSource.toDataSource(track), new IOException("no such file"));
        PageScript.Callback state = new PageScript.Callback();

        new PageScript(openExamPage().get().mWXSDKInstance).call("AudioModule", "create", track, state);

        assertEquals("{\"state\":\"fail\"}", state.last());
    }

    @Test
    public void audioPausedByThePageStaysPausedWhenTheAppComesBack() {
        String track = StubServer.base() + "/files/exam/listen1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<QuaradorWeexActivity> page = openExamPage();
        PageScript script = new PageScript(page.get().mWXSDKInstance);
        PageScript.Callback state = new PageScript.Callback();
        script.call("AudioModule", "create", track, state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"state\":\"prepared\"}", state.last());

        script.call("AudioModule", "pause");
        page.pause().resume();
        PageScript.Callback position = new PageScript.Callback();
        script.call("AudioModule", "getCurrentPosition", position);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        script.call("AudioModule", "getCurrentPosition", position);

        assertEquals(position.values.get(0), position.values.get(1));
    }
}
