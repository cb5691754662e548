package com.quarador.android.ouc.moduletestonline.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.solmera.app.FirstQuaradorWeexActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The Weex online-exam entry (ExamEnterBefore, as the exam detail's start and code 1035 call it):
 * the user's exams are checked for the chosen subject, its process asked for, and the Weex exam
 * page opens with the exam and the process the server gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamEnterBeforeTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void chosenSubjectOpensTheWeexExamPage() throws Exception {
        StudyTests.app();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        new ExamEnterBefore(detail, "{'examtype':'e1','examsubject':'s1'}", "dist/exam/ExamProcess.js").showData(StudyTests.CARDNO);
        assertTrue(StubServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));

        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(FirstQuaradorWeexActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("dist/exam/ExamProcess.js", page.getStringExtra("bundleUrl"));
        JSONObject data = new JSONObject(page.getStringExtra("data"));
        assertEquals("x1", data.getString("examid"));
        // the process the server gave goes to the page in its JSON form
        assertEquals("0", new JSONObject(data.getString("pushTempData")).getJSONObject("result").getJSONObject("list").getString("isexamcode"));
        assertEquals("x1", server.state().lastBean("examol_bbt_getExamprocessByExamType").get("examid").getAsString());
    }

    @Test
    public void finishedExamOpensTheProcessPage() throws Exception {
        StudyTests.app();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        EntityBean list = new EntityBean();
        list.set("dats", "1");
        list.set("examstate", "2");
        EntityBean result = new EntityBean();
        result.set("list", list);
        EntityBean process = new EntityBean();
        process.set("result", result);
        new ExamEnterBefore(detail, "{'examtype':'e1','examsubject':'s1'}", "dist/exam/ExamProcess.js").enterExam(process, null);
        assertEquals("dist/exam/ExamProcess.js", shadowOf(detail).getNextStartedActivity().getStringExtra("bundleUrl"));
    }
}
