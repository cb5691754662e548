package com.quarador.android.ouc.modulestudy.trainreport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.trainreport.SelectAllAreaActivity2;
import com.quarador.android.ouc.modulestudy.trainreport.cache.AreaCache;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The training catalogue (home code 1002): categories on the left, each category's modules on the
 * right; a training type (code 1036, TrainListActivity.entry) lists its sub-types' courses; the
 * area picker lists all areas by province and gives the chosen area back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainCatalogueTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void catalogueShowsTheCategoriesAndTheFirstOnesModules() throws Exception {
        Activity catalogue = StudyTests.jump("1", "1002");
        assertTrue(catalogue instanceof TrainReportActivity);
        RecyclerView left = catalogue.findViewById(R.id.modulestudy_rcv_train_report);
        assertTrue(StubServer.waitFor(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 1));
        assertTrue(StubServer.waitFor(() -> {
            RecyclerView right = StudyTests.findRecycler(catalogue.getWindow().getDecorView(), R.id.modulestudy_rcv_fragment_right_gate);
            return right != null && right.getAdapter() != null && right.getAdapter().getItemCount() == 1;
        }));
        assertEquals("tc1", server.state().lastBean("bbt_course_sTrainClassifyDetails").get("id").getAsString());
    }

    @Test
    public void trainingTypeListsItsSubTypesCourses() throws Exception {
        TrainParams params = TrainParams.newInstance();
        params.mTypeId = "tt1";
        params.mTitle = "财产险";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StudyTests.app();
        TrainListActivity.entry(home, params);
        Activity list = StudyTests.started(home);
        assertTrue(StubServer.waitFor(() -> {
            RecyclerView courses = StudyTests.findRecycler(list.getWindow().getDecorView(), R.id.modulestudy_rcv_train_list_act);
            return courses != null && courses.getAdapter() != null && courses.getAdapter().getItemCount() == 1;
        }));
        assertEquals("tt11", server.state().lastBean("bbt_course_sNewTrainRecord").get("traintype").getAsString());
    }

    @Test
    public void trainingTypeTheServerDoesNotHoldShowsTheErrorPage() throws Exception {
        TrainParams params = TrainParams.newInstance();
        params.mTypeId = "tt9";
        params.mTitle = "意外险";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StudyTests.app();
        TrainListActivity.entry(home, params);
        Activity list = StudyTests.started(home);
        assertTrue(StubServer.waitFor(() -> {
            View error = list.findViewById(R.id.modulebase_iv_network_error);
            return error != null && error.isShown();
        }));
    }

    @Test
    public void areaPickerListsAllAreasAndGivesTheTappedHotAreaBack() throws Exception {
        StudyTests.app();
        AreaCache.AreaSpCache.cacheAreaIdAndName("110000", "北京");
        SelectAllAreaActivity2 picker = StudyTests.start(SelectAllAreaActivity2.class, null);
        RecyclerView areas = picker.findViewById(R.id.rcv_select_area);
        assertTrue(StubServer.waitFor(() -> {
            StudyTests.layout(areas);
            RecyclerView hot = picker.findViewById(R.id.rcv_modulestudy_area_headview);
            RecyclerView all = picker.findViewById(R.id.rcv_modulestudy_moduleview_type2);
            return hot != null && hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1
                    && all != null && all.getAdapter().getItemCount() == 1;
        }));
        RecyclerView all = picker.findViewById(R.id.rcv_modulestudy_moduleview_type2);
        StudyTests.layout(all);
        assertEquals("北京", ((TextView) all.getChildAt(0).findViewById(R.id.tv_title_moduleview_type2_area_modulestudy)).getText().toString());
        // the chosen province is marked
        ImageView mark = all.getChildAt(0).findViewById(R.id.iv_checked_modulestudy_area_all);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertNotNull(mark.getDrawable());
        StudyTests.clickRow(picker.findViewById(R.id.rcv_modulestudy_area_headview), 0);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        AreaParams area = result.getParcelableExtra("extra_params_area");
        assertEquals("北京", area.mAreaName);
    }
}
