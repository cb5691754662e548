package com.quarador.android.ouc.modulestudy.mycousre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.educontinuing.CourseDetailActivity3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * My courses (home code 1001, InnerTarget): the overview lists the user's course categories; a "bb" category
 * opens its course list, whose pages list the courses; a course opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCoursesTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void overviewOpensTheCategoryListWhoseCourseOpensItsDetail() throws Exception {
        Activity overview = StudyTests.jump("1", "1001");
        assertTrue(overview instanceof CourseTotalListActivity);
        RecyclerView categories = overview.findViewById(R.id.rcv_my_course_total_list);
        assertTrue(StubServer.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 1));

        StudyTests.clickRow(categories, 0);
        Activity list = StudyTests.started(overview);
        assertTrue(list instanceof CourseListActivity2);
        assertEquals("1", list.getIntent().getStringExtra("course_train_flag"));

        RecyclerView courses = StudyTests.findRecycler(list.getWindow().getDecorView(), R.id.rcv_courselistfragment);
        assertTrue(StubServer.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() >= 2));
        StudyTests.clickRow(courses, 0);
        Intent detail = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailActivity3.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("address"));
    }

    @Test
    public void aRefreshFailingWhileTheListFlingsEmptiesIt() throws Exception {
        for (int i = 2; i <= 12; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("flag", "1");
            category.addProperty("jumptype", "bb");
            category.addProperty("traintypename", "分类" + i);
            category.addProperty("totalnum", "1");
            category.addProperty("cardno", StudyTests.CARDNO);
            server.state().addRecord("courseclassify", category);
        }
        Activity overview = StudyTests.jump("1", "1001");
        RecyclerView categories = overview.findViewById(R.id.rcv_my_course_total_list);
        assertTrue(StubServer.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 12));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // more categories than the screen holds, so a fling brings new rows in
        assertTrue(categories.getChildCount() < 12);

        // the network is gone when the user pulls to refresh, and the list is still flinging when
        // the failure comes: no row is left, and the fling does not ask for the rows gone
        StubServer.stop();
        ((CourseTotalListActivity) overview).onRefresh();
        categories.fling(0, 4000);
        String networkError = overview.getString(R.string.modulebase_string_network_error_text);
        assertTrue(StubServer.waitFor(() -> networkError.equals(StudyTests.toast())));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, categories.getChildCount());
    }

    @Test
    public void courseListStaysOnTheViewedTabWhenRecreated() throws Exception {
        Activity overview = StudyTests.jump("1", "1001");
        RecyclerView categories = overview.findViewById(R.id.rcv_my_course_total_list);
        assertTrue(StubServer.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 1));
        StudyTests.clickRow(categories, 0);
        Intent intent = org.robolectric.Shadows.shadowOf(overview).getNextStartedActivity();
        ActivityController<CourseListActivity2> list = Robolectric.buildActivity(CourseListActivity2.class, intent).setup();
        // all four tabs' pages are built; the first tab is the one in view
        assertTrue(StubServer.waitFor(() -> StudyTests.findRecycler(list.get().getWindow().getDecorView(), R.id.rcv_courselistfragment) != null));

        list.recreate();
        assertEquals(0, ((ViewPager) list.get().findViewById(R.id.vp_courselistactivity)).getCurrentItem());
    }
}
