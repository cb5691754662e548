package com.quarador.android.ouc.modulestudy.mygkcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * My OUC courses (CourseTotalListActivity, jumptype "ouc"): the screen loads the user's study types
 * when it starts, takes the first one, and each page lists that type's courses by term.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseGkListActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void firstStudyTypeIsChosenAndItsCoursesListedByTerm() throws Exception {
        Application app = StudyTests.app();
        Intent intent = new Intent(app, CourseGkListActivity.class)
                .putExtra("course_train_type", "3")
                .putExtra("course_train_type_name", "国开课程");
        CourseGkListActivity activity = Robolectric.buildActivity(CourseGkListActivity.class, intent).setup().get();

        TextView typeName = activity.findViewById(R.id.tv_gk_type_name);
        assertTrue(StubServer.waitFor(() -> "法学本科".equals(typeName.getText().toString())));

        RecyclerView list = activity.findViewById(R.id.rcv_courselistfragment);
        assertTrue(StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3));
        // the page asked for the chosen type (the first study type's sign-up id)
        assertEquals("g1", server.state().lastBean("bbt_course_sMyOUCCourseList").get("edusignupid").getAsString());
    }
}
