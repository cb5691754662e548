package com.briremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.android.ouc.modulestudy.StudyTests;
import com.solmera.app.PageScript;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
