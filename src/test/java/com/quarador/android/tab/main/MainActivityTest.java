package com.quarador.android.tab.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.R;
import com.quarador.android.tab.TabUser;
import com.quarador.android.tab.home.allfunction2.AllFunction2Activity;
import com.quarador.android.tab.home.poster.PosterListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The main screen as the launch screen opens it (route /app/MainActivity after the app's start):
 * the five bottom tabs, a tab moves the pager; the IM tab hosts the IM home and shows its unread
 * count.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void routeOpensTheFiveTabs() {
        TabUser.signIn("student1", "abc12345");
        // the app has no interceptor: the green channel is ARouter's own way without them
        ARouter.getInstance().build("/app/MainActivity").greenChannel().navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();

        RecyclerView tabs = main.get().findViewById(R.id.rcv_layout_tab_menu_view);
        ViewPager pager = main.get().findViewById(R.id.vp_activity_main_modulebase);
        String[] names = {"首页", "消息", "学习", "题库", "我的"};
        assertEquals(5, tabs.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) tab(tabs, i).findViewById(R.id.tv_itemview_tab_menu_view_modulebase)).getText().toString());
        }
        assertEquals(0, pager.getCurrentItem());
        tab(tabs, 3).performClick();
        assertEquals(3, pager.getCurrentItem());

        // the IM tab: its page loads the conversations once shown, the tab carries the unread count
        tab(tabs, 1).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView groups = main.get().findViewById(R.id.rcv_group_list);
        assertTrue(StubServer.waitFor(() -> groups.getAdapter().getItemCount() == 5));
        TextView badge = tab(tabs, 1).findViewById(R.id.tv_warn_itemview_tab_menu_view_app);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("4", badge.getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void homeTabModulesLeadToAllFunctions() {
        MainActivity main = open();
        RecyclerView home = main.findViewById(R.id.rcv_homefragment);
        // the banner head, then the function module
        assertTrue(StubServer.waitFor(() -> home.getAdapter().getItemCount() == 2));
        RecyclerView functions = row(home, 1).findViewById(R.id.itemview_functionmoduleview_homefragment);
        assertEquals(2, functions.getAdapter().getItemCount());
        View all = row(functions, 0);
        assertEquals("全部功能", ((TextView) all.findViewById(R.id.tv_itemview_functionview_homefragment)).getText().toString());
        all.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AllFunction2Activity.class.getName(), next.getComponent().getClassName());

        AllFunction2Activity allPage = Robolectric.buildActivity(AllFunction2Activity.class, next).setup().get();
        RecyclerView groups = allPage.findViewById(R.id.rcv_allfun_activity);
        // the group, then the bottom line
        assertTrue(StubServer.waitFor(() -> groups.getAdapter().getItemCount() == 2));
        RecyclerView group = row(groups, 0).findViewById(R.id.rcy_modyle_typeview1_allfun);
        assertEquals(2, group.getAdapter().getItemCount());
        assertEquals("海报中心", ((TextView) row(group, 1).findViewById(R.id.tv_module_type1_allfun)).getText().toString());
        row(group, 1).performClick();
        assertEquals(PosterListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen, opened by its route for student1 as after the app's start and the login. */
    private MainActivity open() {
        TabUser.signIn("student1", "abc12345");
        ARouter.getInstance().build("/app/MainActivity").greenChannel().navigation(app);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 200);
    }

    private static View tab(RecyclerView tabs, int position) {
        layout(tabs);
        RecyclerView.ViewHolder holder = tabs.findViewHolderForAdapterPosition(position);
        assertNotNull("tab " + position, holder);
        return holder.itemView;
    }
}
