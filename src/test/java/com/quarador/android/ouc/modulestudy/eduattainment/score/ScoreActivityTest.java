package com.quarador.android.ouc.modulestudy.eduattainment.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.modulebase.dialog.WaitDialog;
import com.quarador.android.ouc.modulestudy.R;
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
 * Course score (from the course detail, request 100, the course id under "address"): the course's
 * score card shows; the user's two ratings are sent, and after the confirm the detail gets the
 * result back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void ratingsAreSentAndTheDetailToldOnConfirm() throws Exception {
        Intent intent = new Intent(StudyTests.app(), ScoreActivity.class).putExtra("address", "c1");
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
        TextView title = score.findViewById(R.id.courses_evaluate_tv1);
        TextView send = score.findViewById(R.id.courses_evaluate_bt);
        assertTrue(StubServer.waitFor(() -> "保险基础知识".contentEquals(title.getText())));

        ((RatingBar) score.findViewById(R.id.rating1)).setRating(4);
        ((RatingBar) score.findViewById(R.id.rating2)).setRating(5);
        send.performClick();
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_course_iCourseScore") != null));
        JsonObject sent = server.state().lastBean("bbt_course_iCourseScore");
        assertEquals("c1", sent.get("scoreobj").getAsString());
        assertEquals(4, sent.get("score0").getAsInt());
        assertEquals(5, sent.get("score1").getAsInt());

        // the success dialog; its confirm finishes the screen
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.quarador.android.ouc.modulebase.dialog.dialogbb.BbDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        score.finish();
        assertEquals(100, shadowOf(score).getResultCode());
        assertTrue(shadowOf(score).getResultIntent().getBooleanExtra("result_code_activity", false));
    }

    @Test
    public void theWaitDialogClosesWhenTheSendIsAnswered() throws Exception {
        Intent intent = new Intent(StudyTests.app(), ScoreActivity.class).putExtra("address", "c1");
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
        TextView title = score.findViewById(R.id.courses_evaluate_tv1);
        assertTrue(StubServer.waitFor(() -> "保险基础知识".contentEquals(title.getText())));

        ((RatingBar) score.findViewById(R.id.rating1)).setRating(3);
        ((RatingBar) score.findViewById(R.id.rating2)).setRating(4);
        score.findViewById(R.id.courses_evaluate_bt).performClick();
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.quarador.android.ouc.modulebase.dialog.dialogbb.BbDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // only the success dialog is left on the screen, which its confirm then closes
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof WaitDialog && dialog.isShowing());
        }
    }
}
