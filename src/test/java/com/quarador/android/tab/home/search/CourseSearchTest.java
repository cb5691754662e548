package com.quarador.android.tab.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.R;
import com.quarador.android.tab.TabUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Course search as the home presenter starts it: the hot tags, a tag searches courses by plan
 * name and goes into the history.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void hotTagSearchesAndIsKeptInHistory() {
        TabUser.signIn("student1", "abc12345");
        CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseSearchActivity.class)).setup().get();
        ViewGroup hot = search.findViewById(R.id.tfl_search_hot);
        assertTrue(StubServer.waitFor(() -> hot.getChildCount() == 2));
        assertEquals("保险基础知识培训", ((TextView) hot.getChildAt(0)).getText().toString());

        hot.getChildAt(0).performClick();
        assertTrue(StubServer.waitFor(() -> search.findViewById(R.id.rcv_search_list) != null
                && ((RecyclerView) search.findViewById(R.id.rcv_search_list)).getAdapter().getItemCount() == 1));
        RecyclerView courses = search.findViewById(R.id.rcv_search_list);
        courses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        courses.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder row = courses.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("保险基础知识培训", ((TextView) row.itemView.findViewById(R.id.modulestudy_tv_title_item_train_list_style2_frag)).getText().toString());
        ViewGroup history = search.findViewById(R.id.tfl_search_history);
        assertEquals(1, history.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_history).getVisibility());
    }
}
