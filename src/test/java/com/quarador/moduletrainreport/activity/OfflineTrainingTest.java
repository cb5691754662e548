package com.quarador.moduletrainreport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.moduletrainreport.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Offline training (home code 1017, AssistReportJump): a Beijing user goes straight to the training
 * detail with its papers; a paper opens its exam list for sign-up; "my registrations" lists the
 * user's sign-ups, and a signed-up one opens its admission info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineTrainingTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private Activity trainingDetail() throws Exception {
        StudyTests.app();
        UserInfor.getInstance().setUserZYXX("110000000000");
        Activity detail = StudyTests.jump("1", "1017");
        RecyclerView papers = detail.findViewById(R.id.rcv_train);
        assertTrue(StubServer.waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getItemCount() == 1));
        return detail;
    }

    @Test
    public void paperOpensItsExamListForSignUp() throws Exception {
        Activity detail = trainingDetail();
        RecyclerView papers = detail.findViewById(R.id.rcv_train);
        StudyTests.layout(papers);
        papers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), intent.getComponent().getClassName());
        ExamListActivity sessions = Robolectric.buildActivity(ExamListActivity.class, intent).setup().get();
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_offlineExam_getExamList") != null));
        assertEquals("oe1", server.state().lastBean("bbt_offlineExam_getExamList").get("examtypeid").getAsString());
        assertEquals("110000", server.state().lastBean("bbt_offlineExam_getExamList").get("areaid").getAsString());

        // the day's second room, where the user has not signed up yet, opens the payment for its seat
        RecyclerView days = sessions.findViewById(R.id.rcv_exam_list);
        assertTrue(StubServer.waitFor(() -> days.getAdapter().getItemCount() >= 1));
        StudyTests.layout(days);
        RecyclerView rooms = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcv_exam_details);
        StudyTests.layout(rooms);
        // a row drops a tap within 800 ms (wall clock) of the last tap on these screens (ToolUtils)
        Thread.sleep(801);
        rooms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_all).performClick();
        assertTrue(StubServer.waitFor(() -> shadowOf(sessions).peekNextStartedActivity() != null));
        Intent pay = shadowOf(sessions).getNextStartedActivity();
        assertEquals(ConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("rm2", pay.getStringExtra("examroomid"));
        assertEquals("0", pay.getStringExtra("examstateflag"));
    }

    @Test
    public void paperOfTrainingWithoutPictureStillOpensItsExamList() throws Exception {
        TrainDetailsActivity detail = (TrainDetailsActivity) trainingDetail();
        // the server's reply for a training that has no header picture
        EntityBean paper = new EntityBean();
        paper.set("areaid", "110000");
        paper.set("introduction", "无图培训");
        paper.set("examtypeid", "oe2");
        paper.set("papername", "无图试卷");
        detail.showData(new EntityBean[]{paper});
        assertEquals("无图培训", ((TextView) detail.findViewById(R.id.tv_train_content)).getText().toString());
        RecyclerView papers = detail.findViewById(R.id.rcv_train);
        StudyTests.layout(papers);
        papers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        assertEquals("oe2", shadowOf(detail).getNextStartedActivity().getStringExtra("examtypeid"));
    }

    @Test
    public void signedUpRegistrationOpensItsAdmissionInfo() throws Exception {
        Activity detail = trainingDetail();
        detail.findViewById(R.id.rl_click).performClick();
        Activity mine = StudyTests.started(detail);
        RecyclerView list = mine.findViewById(R.id.rcv_my_exam);
        assertTrue(StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));

        StudyTests.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_my_exam).performClick();
        assertTrue(StubServer.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null));
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(EnterExamActivity.class.getName(), intent.getComponent().getClassName());
        Activity ticket = Robolectric.buildActivity(EnterExamActivity.class, intent).setup().get();
        TextView center = ticket.findViewById(R.id.tv_exam_center_details);
        assertTrue(StubServer.waitFor(() -> "北京考场".contentEquals(center.getText())));
    }
}
