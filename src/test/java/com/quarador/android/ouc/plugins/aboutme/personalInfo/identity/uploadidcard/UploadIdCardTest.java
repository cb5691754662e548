package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.uploadidcard;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** ID-card upload: both cropped sides sent to the exam server, then their addresses saved for the exam. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadIdCardTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void bothSidesAreUploadedAndSaved() throws Exception {
        submitBothSides();
        JsonObject sent = sent("examol_xcx_updateFacePic");
        assertEquals("ex1", sent.get("examid").getAsString());
        assertTrue(sent.get("forwardpic").getAsString().endsWith("/portrait.jpg"));
        assertTrue(sent.get("backwardpc").getAsString().endsWith("/guohui.jpg"));
    }

    /** The success notice stays up when touched outside: the page is locked through it, not sent twice. */
    @Test
    public void successNoticeStaysOnTouchOutside() throws Exception {
        submitBothSides();
        assertTrue(StubServer.waitFor(() -> dialogShows("您的审核资料已提交成功")));
        Dialog d = ShadowDialog.getLatestDialog();
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        assertTrue(d.isShowing());
    }

    /** student1 sends both cropped sides of the ID card for exam ex1. */
    private static void submitBothSides() throws Exception {
        loginAs("student1", "abc12345");
        UploadIdCardActivity a = start(UploadIdCardActivity.class, new Intent().putExtra("examId", "ex1"));
        // what the crop screen hands back for each side
        a.setPhoto(UploadIdCardActivity.sCROPGALLERYPORTRAIT, photo("portrait.jpg").getPath());
        a.setPhoto(UploadIdCardActivity.sCROPGALLERYGUOHUI, photo("guohui.jpg").getPath());
        tap(a, R.id.btn_submit);
        tapInDialog("确认提交");
    }
}
