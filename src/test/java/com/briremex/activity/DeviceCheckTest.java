package com.briremex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.briremex.R;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The exam's device check asks the exam server whether the phone's second camera is on for this
 * exam and lets the candidate go on once it is.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void theSecondCameraOnLetsTheCandidateGoOn() throws Exception {
        // the extras DeviceCheckModule.pushWithJsonStr puts
        Intent intent = new Intent(StudyTests.app(), DeviceCheckActivity.class)
                .putExtra("examid", "x1").putExtra("cardno", StudyTests.CARDNO).putExtra("examtype", "e1")
                .putExtra("examsubject", "s1").putExtra("isNeedFacecheck", "0")
                .putExtra("pageUrl", StubServer.base() + "/exam/push.html");
        ActivityController<DeviceCheckActivity> screen = Robolectric.buildActivity(DeviceCheckActivity.class, intent).create();
        DeviceCheckActivity check = screen.get();
        // no tap goes on before the second camera's state has come
        assertFalse(check.findViewById(R.id.bt_next).isClickable());
        screen.start().postCreate(null).resume().visible();

        TextView mark = check.findViewById(R.id.tv_mark);
        assertTrue(StubServer.waitFor(() -> "手机端副摄像头已开启".equals(mark.getText().toString())));
        assertTrue(check.findViewById(R.id.bt_next).isClickable());
        assertEquals("x1", server.state().lastBean("examol_checkWxMonitorState").get("examid").getAsString());
        screen.pause().stop().destroy(); // stops the check's timer
    }
}
