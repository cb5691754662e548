package com.quarador.android.ouc.moduletestonline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.adapter.ExamListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * My exams (home code 1037, InnerTarget): the user's exam types; a type opens its exam
 * list by subject; an exam's detail opens its admission ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyExamsTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void examTypeOpensItsListWhoseSubjectIsPicked() throws Exception {
        Activity types = StudyTests.jump("1", "1037");
        assertTrue(types instanceof MyExamListActivity);
        RecyclerView typeList = types.findViewById(R.id.rcv_my_exam_list);
        assertTrue(StubServer.waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() >= 1));
        assertEquals(StudyTests.CARDNO, server.state().lastBean("bbt_sExamTypeListcollect").get("cardno").getAsString());

        StudyTests.clickRow(typeList, 0);
        Intent listIntent = shadowOf(types).getNextStartedActivity();
        assertEquals("e1", listIntent.getStringExtra("examtypeid"));
        Activity list = Robolectric.buildActivity(ExamListActivity.class, listIntent).setup().get();
        // the subject drop-down: the user picks the second subject after "all"
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_sEXAMSUSubjectList") != null));
        list.findViewById(R.id.ll_sub_zone).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StudyTests.clickRow(window.getContentView().findViewById(com.quarador.android.ouc.modulebase.R.id.rv_stypwindow), 2);
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_sEXAMSUSearchList") != null
                && "s2".equals(server.state().lastBean("bbt_sEXAMSUSearchList").get("examsubject").getAsString())));
    }

    /** The list opened from an exam type shows that type's exams on its "all" tab (all subjects, all states). */
    @Test
    public void examListShowsTheTypesExams() throws Exception {
        Activity types = StudyTests.jump("1", "1037");
        RecyclerView typeList = types.findViewById(R.id.rcv_my_exam_list);
        assertTrue(StubServer.waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() >= 1));
        StudyTests.clickRow(typeList, 0);
        Activity list = StudyTests.started(types);
        RecyclerView exams = StudyTests.findRecycler(list.getWindow().getDecorView(), R.id.rcv_hainan_frg_rcv);
        assertTrue(StubServer.waitFor(() -> ((ExamListAdapter) exams.getAdapter()).getData().size() == 2));
        StudyTests.layout(exams);
        assertEquals("保险基础", ((TextView) exams.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_type_item_test_data)).getText().toString());
    }

    /** An exam of the list (its row's bean as the list hands it on) shows its detail and admission ticket. */
    @Test
    public void examDetailShowsTheExamAndOpensItsTicket() throws Exception {
        String exam = "{\"id\":\"x2\",\"examtype\":\"e1\",\"examtypename\":\"从业资格考试\",\"examsubject\":\"s2\","
                + "\"examsubjectname\":\"保险法规\",\"examstate\":\"1\",\"examroomname\":\"线上考场\",\"fee\":\"50\"}";
        Intent intent = new Intent(StudyTests.app(), ExamDetailActivity.class).putExtra("isBj", false).putExtra("isOuc", false)
                .putExtra("dataString", exam).putExtra("id", "x2");
        Activity detail = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        assertEquals("保险法规", ((TextView) detail.findViewById(R.id.tv_type_item_test_data)).getText().toString());
        assertEquals("线上考场", ((TextView) detail.findViewById(R.id.tv_address_test_data)).getText().toString());

        detail.findViewById(R.id.btn_check_card).performClick();
        Intent ticketIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AdmissionTicketActivity.class.getName(), ticketIntent.getComponent().getClassName());
        Robolectric.buildActivity(AdmissionTicketActivity.class, ticketIntent).setup();
    }
}
