package com.quarador.android.ouc.moduletestonline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.moduletestonline.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The online exam (ExamSelectActivity.enter, code 1035): the user's exams by type; the picked exam,
 * allowed and needing a face check, goes to the face check with its page address and exam id,
 * which the exam page then opens with (the camera and face detector are not here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineExamTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void pickedExamGoesToTheFaceCheckWithItsPageAndId() throws Exception {
        StudyTests.app();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ExamSelectActivity.enter(home);
        Activity select = StudyTests.started(home);
        RecyclerView exams = select.findViewById(R.id.rcv_exam_list);
        assertTrue(StubServer.waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getItemCount() >= 2));
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_getAppEntryPath") != null));
        StudyTests.clickRow(exams, 1);
        select.findViewById(R.id.btn_face_recognize).performClick();
        assertTrue(StubServer.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null));

        Intent face = shadowOf(select).getNextStartedActivity();
        assertEquals(FaceMainActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("x1", face.getStringExtra("examid"));
        assertEquals(StubServer.base() + "/exam/online.html", face.getStringExtra("pageUrl"));
        assertEquals("s1", server.state().lastBean("examol_bbt_getExamConfigByExamType").get("examsubject").getAsString());
    }

    @Test
    public void examPageOpensAtTheExamsAddress() throws Exception {
        WebParams params = new WebParams();
        params.mWebUrl = StubServer.base() + "/exam/online.html?examid=x1";
        Intent intent = new Intent(StudyTests.app(), ExamOnlineActivity.class).putExtra("to_extra_params", params)
                .putExtra("signupno", "sn1");
        Activity exam = Robolectric.buildActivity(ExamOnlineActivity.class, intent).setup().get();
        WebView web = StudyTests.findWebView(exam.getWindow().getDecorView());
        assertEquals(params.mWebUrl, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void examNoticeLeftAfterRotationGoesBackToTheSameExamList() throws Exception {
        WebParams params = new WebParams();
        params.mWebUrl = StubServer.base() + "/exam/online.html?examid=x1";
        Intent intent = new Intent(StudyTests.app(), ExamOnlineActivity.class).putExtra("to_extra_params", params)
                .putExtra("signupno", "sn1").putExtra("from", "myexamlist").putExtra("classifyid", "b1");
        ExamOnlineActivity exam = Robolectric.buildActivity(ExamOnlineActivity.class, intent).setup().recreate().get();
        WebView web = StudyTests.findWebView(exam.getWindow().getDecorView());
        assertEquals(params.mWebUrl, shadowOf(web).getLastLoadedUrl());
        exam.curPage("examnotice");
        exam.findViewById(R.id.iv_back).performClick();
        Intent list = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamSelectActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("b1", list.getStringExtra("classifyid"));
    }
}
