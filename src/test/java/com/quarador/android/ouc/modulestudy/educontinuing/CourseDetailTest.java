package com.quarador.android.ouc.modulestudy.educontinuing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.InsuranceActivity;
import com.quarador.android.ouc.modulestudy.educontinuing.cwiddetail.CatalogDetailActivity;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;
import com.quarador.android.ouc.modulestudy.protocol.ProtocolActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * A course's detail (home code 1015 or my course list: the course id under "address"): it shows
 * the course and its chapters; a chapter of a course whose agreement is not yet signed goes
 * through the agreement, then opens the chapter, whose lessons open their player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseDetailTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void chapterOpensAfterTheAgreementAndItsLessonOpensThePlayer() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("address", "c1");
        extras.putString("student_no", "s1001");
        Activity detail = StudyTests.start(CourseDetailActivity3.class, extras);
        TextView title = detail.findViewById(R.id.modulestudy_tv_course_detail3_title);
        assertTrue(StubServer.waitFor(() -> "保险基础知识".contentEquals(title.getText())));
        // the local server can answer before the pager has made its pages; the screen's own refresh
        // (after a post or a purchase) brings the chapters to the made catalog page
        Event.getDefault().preformEvent(new Npnr("CourseDetailActivity3", "refush_catalog_detail3"));

        RecyclerView chapters = StudyTests.findRecycler(detail.getWindow().getDecorView(), R.id.modulestudy_course_detail3_catalog_rcv_);
        assertTrue(StubServer.waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2));
        StudyTests.clickRow(chapters, 0);
        Intent protocol = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());

        // the agreement accepted (ProtocolActivityTest) hands the chapter back
        shadowOf(detail).receiveResult(protocol, 104, new Intent().putExtra("result_code_activity", true)
                .putExtra("course_protocol_dirid", "d1").putExtra("course_protocol_dirid_name", "第一章 保险概述"));
        Intent chapter = shadowOf(detail).getNextStartedActivity();
        assertEquals(CatalogDetailActivity.class.getName(), chapter.getComponent().getClassName());

        Activity lessons = Robolectric.buildActivity(CatalogDetailActivity.class, chapter).setup().get();
        ExpandableListView list = lessons.findViewById(R.id.modulestudy_elv_catalog_detail);
        assertTrue(StubServer.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0));
        assertEquals("d1", server.state().lastBean("bbt_course_sTrainDetailsStructure").get("dirid").getAsString());
        // on WiFi the lesson opens without the mobile-data question
        ConnectivityManager net = (ConnectivityManager) lessons.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        adapter.getChildView(0, 0, false, null, list).performClick();
        Intent lesson = shadowOf(lessons).getNextStartedActivity();
        assertEquals(InsuranceActivity.class.getName(), lesson.getComponent().getClassName());
        VideoParams params = lesson.getParcelableExtra("video_params_parcelable");
        assertEquals("w1", params.mCwid);
        assertEquals("c1", params.mCourseId);
    }
}
