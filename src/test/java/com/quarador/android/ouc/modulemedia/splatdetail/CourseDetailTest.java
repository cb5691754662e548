package com.quarador.android.ouc.modulemedia.splatdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.splatdetail.cwidsplatdetail.CatalogDetailActivity4;
import com.quarador.android.ouc.modulemedia.video.VideoActivity;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.protocol.ProtocolActivity;
import com.quarador.android.tab.ParcelledStarts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The course detail of the study platform, opened by its route as the study platform's pages do:
 * the header and the catalog tab come from the course details; a chapter opens its catalog page
 * (after the course agreement), whose video courseware enters the video player.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void entersAVideoFromTheCatalog() throws Exception {
        Application app = StudyTests.app();
        AppStack.registerActivityCallback(app);
        // the route as the study platform's pages navigate it (the navigation itself needs
        // ARouter's interceptor service, which the test start does not load)
        Postcard route = ARouter.getInstance().build("/modulemedia/CourseDetailActivity4")
                .withString("address", "c1").withBoolean("course_detail_comform", true);
        LogisticsCenter.completion(route);
        assertEquals(CourseDetailActivity4.class, route.getDestination());
        Intent open = new Intent(app, route.getDestination()).putExtras(route.getExtras());
        CourseDetailActivity4 detail;
        // the answer waits until the first layout has made the tab pages, as on a device
        synchronized (server.state()) {
            detail = Robolectric.buildActivity(CourseDetailActivity4.class, open).setup().get();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        TextView title = detail.findViewById(R.id.modulestudy_tv_course_detail3_title);
        assertTrue(StubServer.waitFor(() -> "保险基础知识".equals(title.getText().toString())));
        RecyclerView chapters = detail.findViewById(R.id.modulestudy_course_detail3_catalog_rcv_);
        assertEquals(2, chapters.getAdapter().getItemCount());
        StudyTests.clickRow(chapters, 0);
        // the course's agreement is not signed yet: the agreement first, which hands the chapter back
        ShadowActivity.IntentForResult protocol = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ProtocolActivity.class.getName(), protocol.intent.getComponent().getClassName());
        shadowOf(detail).receiveResult(protocol.intent, 104, new Intent().putExtra("result_code_activity", true)
                .putExtra("course_protocol_dirid", "d1").putExtra("course_protocol_dirid_name", "第一章 保险概述"));

        ShadowActivity.IntentForResult chapter = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CatalogDetailActivity4.class.getName(), chapter.intent.getComponent().getClassName());
        assertEquals(101, chapter.requestCode);
        CataLog catalog = chapter.intent.getParcelableExtra("address");
        assertEquals("d1", catalog.mDirid);
        CatalogDetailActivity4 page = Robolectric.buildActivity(CatalogDetailActivity4.class, chapter.intent).setup().get();
        ExpandableListView list = page.findViewById(R.id.modulestudy_elv_catalog_detail);
        assertTrue(StubServer.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        ShadowActivity.IntentForResult study = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), study.intent.getComponent().getClassName());
        VideoParams params = study.intent.getParcelableExtra("video_extra_params");
        assertEquals("w1", params.mCwid);
        assertEquals("c1", params.mCourseId);
        assertEquals("s1001", params.mStudentNo);
    }

    @Test
    public void aSecondCourseOpensItsOwnDetail() throws Exception {
        StudyTests.app();
        // as a study-platform page opens a course (BYStudyModule.jumpToDetail)
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailActivity4.entry(page, "c2", false);
        CourseDetailActivity4 detail = Robolectric.buildActivity(CourseDetailActivity4.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        TextView title = detail.findViewById(R.id.modulestudy_tv_course_detail3_title);
        assertTrue(StubServer.waitFor(() -> "健康保险实务".equals(title.getText().toString())));
        assertEquals("c2", server.state().lastBean("studyGetTrainDetails").get("courseid").getAsString());
    }

    @Test
    public void theQuestionButtonOpensTheCoursesQuestionPage() throws Exception {
        StudyTests.app();
        // a course whose details carry its question page
        JsonObject course = server.state().table("course").getAsJsonArray().get(0).getAsJsonObject();
        course.addProperty("courseid", "c3");
        course.addProperty("qaurl", StubServer.base() + "/bbapp/course/qa-c3.html");
        server.state().addRecord("course", course);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailActivity4.entry(page, "c3", false);
        CourseDetailActivity4 detail = Robolectric.buildActivity(CourseDetailActivity4.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.modulestudy_tv_course_detail3_title);
        assertTrue(StubServer.waitFor(() -> "保险基础知识".equals(title.getText().toString())));

        // the start as the system receives it (parcelled), before the app pools its params again
        List<Intent> started = new ArrayList<>();
        Instrumentation.ActivityMonitor starts = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                started.add(ParcelledStarts.parcelled(intent));
                return null;
            }
        };
        ShadowInstrumentation.getInstrumentation().addMonitor(starts);
        detail.findViewById(R.id.modulestuyd_tv_question_btn).performClick();
        ShadowInstrumentation.getInstrumentation().removeMonitor(starts);
        assertEquals(1, started.size());
        assertEquals(BbWebActivity2.class.getName(), started.get(0).getComponent().getClassName());
        WebParams params = started.get(0).getParcelableExtra("to_extra_params");
        assertEquals(StubServer.base() + "/bbapp/course/qa-c3.html", params.mWebUrl);
    }
}
