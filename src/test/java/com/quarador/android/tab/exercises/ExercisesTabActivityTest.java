package com.quarador.android.tab.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.tab.ParcelledStarts;
import com.quarador.android.tab.exercises.exercise.EActPresenter;
import com.quarador.android.tab.exercises.exercise.ExercisesTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The exercise web page as inner web target 2005 opens it: its name as title, its address in the
 * page; the page's "bb" bridge hides the date box and closes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class ExercisesTabActivityTest {

    @Test
    public void pageTitleBridgeAndClose() {
        String address = StubServer.base() + "/bbapp/exercise/daily.html";
        ParcelledStarts starts = new ParcelledStarts();
        JumpRouter2.jump(starts, "2", "2005", address, "每日一练");
        Intent intent = starts.started.get(0);
        assertEquals(ExercisesTabActivity.class.getName(), intent.getComponent().getClassName());
        ExercisesTabActivity page = Robolectric.buildActivity(ExercisesTabActivity.class, intent).setup().get();
        assertEquals("每日一练", ((TextView) page.findViewById(com.briremex.R.id.bb_toolbar_middle_title)).getText().toString());
        WebView web = page.findViewById(R.id.wv_exercises_act_tab);
        assertEquals(address, shadowOf(web).getLastLoadedUrl());

        EActPresenter bb = (EActPresenter) shadowOf(web).getJavascriptInterface("bb");
        bb.dismissDateBox(false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(com.briremex.R.id.bb_toolbar_right_rl).getVisibility());
        assertFalse(page.isFinishing());
        bb.updateCoursePraxis();
        bb.finishWindow();
        assertTrue(page.isFinishing());
    }
}
