package com.quarador.android.tab.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.ManualSwitchView;
import com.quarador.android.ouc.plugins.aboutme.SettingActivity;
import com.quarador.android.ouc.plugins.aboutme.SuggestionLFView;
import com.quarador.android.tab.TabUser;
import com.quarador.android.tab.exercises.assist.ExercisesHelper;
import com.quarador.android.tab.exercises.exercise.ExercisesTabActivity;
import com.quarador.android.tab.home.news.NewsDetail2Activity;
import com.quarador.android.tab.home.allfunction2.AllFunction2Activity;
import com.quarador.android.tab.home.dialoghelper.priority.DialogManager;
import com.quarador.android.tab.home.poster.PosterListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The main screen as the launch screen opens it (route /app/MainActivity after the app's start):
 * the five bottom tabs, a tab moves the pager; the IM tab hosts the IM home and shows its unread
 * count; back asks for a second press within 2 s; each tab's page from the server stand-in.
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

        // back: the first press only asks for a second one; after 2 s the next press asks again
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", toast());
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        assertTrue(main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", toast());
        assertFalse(main.get().isFinishing());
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

    @Test
    public void studyTabModuleOpensTheNewsAndServiceIconTheConsultPage() {
        MainActivity main = open();
        RecyclerView tabs = main.findViewById(R.id.rcv_layout_tab_menu_view);
        tab(tabs, 2).performClick();
        RecyclerView study = main.findViewById(R.id.rlv_studyfragment);
        // the banner and notice head, then the news module
        assertTrue(StubServer.waitFor(() -> study.getAdapter().getItemCount() == 2));
        ViewGroup notices = row(study, 0).findViewById(R.id.study_fragment_bbdt_marqueeView);
        assertEquals("春季班开课通知", ((TextView) notices.getChildAt(0)).getText().toString());
        View module = row(study, 1);
        assertEquals("资讯专栏", ((TextView) module.findViewById(R.id.tv_linearview_sf)).getText().toString());
        RecyclerView news = module.findViewById(R.id.rcy_linearview_sf);
        View item = row(news, 0);
        assertEquals("保险从业人员继续教育新规", ((TextView) item.findViewById(R.id.tv_linearrcv_sf)).getText().toString());
        item.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());

        View page = main.getSupportFragmentManager().getFragments().get(2).getView();
        Toolbar toolbar = page.findViewById(com.briremex.R.id.bb_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(SuggestionLFView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studyTabShowsItsAdsAndTheCloseDismissesThem() {
        // no ad records: the first main screen shows none (one ad dialog in all, with both ads)
        open();
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_ads_getStudyIndexAds") != null));
        for (String id : new String[]{"sad1", "sad2"}) {
            JsonObject ad = new JsonObject();
            ad.addProperty("id", id);
            ad.addProperty("cdnurlandroid", StubServer.base() + "/files/ads/" + id + ".png");
            server.state().addRecord("bbt_ads_getStudyIndexAds", ad);
        }
        MainActivity main = open();
        tab(main.findViewById(R.id.rcv_layout_tab_menu_view), 2).performClick();
        assertTrue(StubServer.waitFor(() -> adDialogs().size() == 1 && adDialogs().get(0).isShowing()));
        Dialog ads = adDialogs().get(0);
        ManualSwitchView pager = ads.findViewById(R.id.msv_study_ad);
        assertEquals(2, pager.getSwitchView().getAdapter().getCount());
        ads.findViewById(R.id.iv_ad_close).performClick();
        assertFalse(ads.isShowing());
    }

    private static List<Dialog> adDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.msv_study_ad) != null) {
                found.add(d);
            }
        }
        return found;
    }

    @Test
    public void exercisesTabShowsTheFirstTypeAndItsDailyPractice() {
        MainActivity main = open();
        RecyclerView tabs = main.findViewById(R.id.rcv_layout_tab_menu_view);
        tab(tabs, 3).performClick();
        RecyclerView list = main.findViewById(R.id.recyview_exercises);
        TextView type = main.findViewById(R.id.exerceses_fragment_title_tv_sign);
        assertTrue(StubServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("保险代理人", type.getText().toString());
        View head = row(list, 0);
        assertEquals("3天", ((TextView) head.findViewById(R.id.tv_num_of_day_exercises_headview)).getText().toString());
        assertEquals("1200题", ((TextView) head.findViewById(R.id.tv_study_count_exercises_headview)).getText().toString());
        View module = row(list, 1);
        assertEquals("每日一练", ((TextView) module.findViewById(R.id.tv_moduletype1_title)).getText().toString());
        module.findViewById(R.id.iv_exercises_module_type1_top).performClick();
        assertEquals(ExercisesTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exercisesTabShowsACourseGridThatHasNoHeading() {
        // a question bank whose course grid (module type 6) comes without a heading (distext)
        JsonObject course = new JsonObject();
        course.addProperty("title", "车险理赔实务");
        course.addProperty("basecount", "35");
        JsonArray courses = new JsonArray();
        courses.add(course);
        JsonObject grid = new JsonObject();
        grid.addProperty("moduletype", "6");
        grid.add("childmodule", courses);
        JsonArray modules = new JsonArray();
        modules.add(grid);
        JsonObject config = new JsonObject();
        config.addProperty("tktype", "t3");
        config.add("bean_module", modules);
        server.state().addRecord("bbt_questionLibraryHomePageConfig", config);
        // the bank the user chose there before (student2: the choice is kept per user)
        TabUser.signIn("student2", "xyz98765");
        ExercisesHelper.saveTypeIdAndTypeNameToCache("车险", "t3");
        MainActivity main = open("student2", "xyz98765");
        tab(main.findViewById(R.id.rcv_layout_tab_menu_view), 3).performClick();
        RecyclerView list = main.findViewById(R.id.recyview_exercises);
        assertTrue(StubServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        RecyclerView gridView = row(list, 1).findViewById(R.id.exercises_module_type4_layout);
        assertEquals("车险理赔实务", ((TextView) row(gridView, 1).findViewById(R.id.tv_course_name)).getText().toString());
    }

    @Test
    public void mineTabShowsTheRecordAndServicesAndOpensSettings() {
        MainActivity main = open();
        RecyclerView tabs = main.findViewById(R.id.rcv_layout_tab_menu_view);
        tab(tabs, 4).performClick();
        RecyclerView list = main.findViewById(R.id.rcv_mine2_fragment);
        // the header, then the service module
        assertTrue(StubServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        TextView studyHours = main.findViewById(R.id.tv_study_time_mine2_fragment);
        assertTrue(StubServer.waitFor(() -> "2.08".equals(studyHours.getText().toString())));
        assertEquals("12", ((TextView) main.findViewById(R.id.tv_consume_record_mine2_fragment)).getText().toString());
        View module = row(list, 1);
        assertEquals("保险学院服务", ((TextView) module.findViewById(R.id.tv_name_mine_module)).getText().toString());
        assertEquals(2, ((RecyclerView) module.findViewById(R.id.rcv_mine2_fragment)).getAdapter().getItemCount());
        module.findViewById(R.id.ll_more_mine_fragment2).performClick();
        assertEquals(AllFunction2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePopUpsShowOneAfterAnotherByPriority() throws Exception {
        // the queue is one for the app's life: start from an empty one, as the app does
        Field queue = DialogManager.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        ((List<?>) queue.get(DialogManager.getInstance())).clear();
        Field showing = DialogManager.class.getDeclaredField("mShowing");
        showing.setAccessible(true);
        showing.set(DialogManager.getInstance(), null);
        // student2: a user whose daily sign was not asked yet today in this run
        open("student2", "xyz98765");
        // the text ad first (99), then the daily sign (2), then the WeChat reminder (0)
        assertTrue(StubServer.waitFor(() -> "新课上线".equals(dialogTitle())));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_modulebase_dialog_left).performClick();
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_home_sign_tv2) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("今天3位用户已签到", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_home_sign_tv2)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_home_sign_wzdl_tv).performClick();
        assertTrue(StubServer.waitFor(() -> "请绑定微信".equals(dialogTitle())));
    }

    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        View title = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_modulebase_dialog_title);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    /** The main screen, opened by its route for a seed user as after the app's start and the login. */
    private MainActivity open() {
        return open("student1", "abc12345");
    }

    private MainActivity open(String user, String password) {
        TabUser.signIn(user, password);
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

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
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
