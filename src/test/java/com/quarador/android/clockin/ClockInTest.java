package com.quarador.android.clockin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Clock-in during video study (the player's sign control, type 2 = a sum to answer): at the
 * session's clock-in point the question shows; the right answer lets study go on and the sign-in
 * is recorded on the study platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClockInTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void answeredSumAtTheClockInPointIsRecorded() throws Exception {
        StudyTests.app();
        Activity video = Robolectric.buildActivity(Activity.class).setup().get();
        EntityBean control = new EntityBean();
        control.set("type", 2);
        control.set("count", 1);
        control.set("mintime", 1);
        ClockIn clockIn = new ClockIn(video, control);
        boolean[] going = {false};
        clockIn.setClockInListener(new OnClockInListener() {
            @Override
            public void onClockIn() {
            }

            @Override
            public void onContinue() {
                going[0] = true;
            }

            @Override
            public void onClockInBack() {
            }
        });
        clockIn.setNotifyClockInListener(() -> {
            EntityBean bean = new EntityBean();
            bean.set("cwid", "w1");
            return bean;
        });
        // an 8-minute session clocks in once, half-way
        assertTrue(clockIn.parseClockIn(8 * 60 * 1000));
        clockIn.getProgressListener().onClockIning(100 * 1000);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        clockIn.getProgressListener().onClockIning(4 * 60 * 1000);

        Dialog topic = ShadowDialog.getLatestDialog();
        assertTrue(topic.isShowing());
        String[] sum = ((TextView) topic.findViewById(R.id.tv_exercises)).getText().toString().replace("=", "").trim().split(" ");
        int a = Integer.parseInt(sum[0]);
        int b = Integer.parseInt(sum[2]);
        ((EditText) topic.findViewById(R.id.et_answer)).setText(String.valueOf("+".equals(sum[1]) ? a + b : a - b));
        topic.findViewById(R.id.tv_commit).performClick();

        assertFalse(topic.isShowing());
        assertTrue(going[0]);
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("study_insertSignRecord") != null));
        // the study platform gets its (encrypted) sign-in record
        assertTrue(server.state().lastBean("study_insertSignRecord").has("bean"));
    }
}
