package com.quarador.android.ouc.modulebase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoSwitchView;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoViewAdapter;
import com.quarador.android.ouc.modulebase.window.ExercisesWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel: it shows a point per banner, moves on by itself every 3 s and reports the
 * tapped banner. The drop-down type picker: the types flow in rows, a tap reports the type and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAndPickerTest {

    private static EntityBean banner(String title) {
        EntityBean bean = new EntityBean();
        bean.set("title", title);
        bean.set("cdnurlandroid", "http://127.0.0.1:28470/files/ads/" + title + ".png");
        return bean;
    }

    @Test
    public void bannerCarouselSwitchesAndReportsTheTappedBanner() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AutoSwitchView banners = new AutoSwitchView(activity);
        activity.setContentView(banners, new ViewGroup.LayoutParams(720, 300));
        final EntityBean[] tapped = {null};
        banners.setBannerClickListener(new AutoViewAdapter.BannerItemClickListener<EntityBean>() {
            @Override
            public void onBannerItemClick(EntityBean item) {
                tapped[0] = item;
            }
        });
        EntityBean[] data = {banner("a"), banner("b"), banner("c")};
        banners.setData(data);
        banners.startAutoSwitch();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup points = banners.findViewById(R.id.modulebase_ll_autoview);
        assertEquals(3, points.getChildCount());
        int first = banners.getSwitchView().getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        int next = banners.getSwitchView().getCurrentItem();
        assertEquals(first + 1, next);

        ViewGroup pager = banners.getSwitchView();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (page.getTag(page.getId()) == data[next % 3]) {
                page.performClick();
            }
        }
        assertSame(data[next % 3], tapped[0]);
    }

    /** The banners are set again (a refresh): after a single banner, three banners show three points again. */
    @Test
    public void bannerPointsComeBackAfterASingleBanner() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AutoSwitchView banners = new AutoSwitchView(activity);
        activity.setContentView(banners, new ViewGroup.LayoutParams(720, 300));
        banners.setData(new EntityBean[]{banner("a"), banner("b"), banner("c")});
        banners.setData(new EntityBean[]{banner("a")});
        banners.setData(new EntityBean[]{banner("a"), banner("b"), banner("c")});
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup points = banners.findViewById(R.id.modulebase_ll_autoview);
        assertEquals(3, points.getChildCount());
    }

    /** The banner leaves the screen and comes back, as in a scrolled list, and its page is moved on at once: it slides. */
    @Test
    public void bannerSlidesWhenMovedOnAsItComesBackOnScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(720, 300));
        AutoSwitchView banners = new AutoSwitchView(activity);
        list.addView(banners, new ViewGroup.LayoutParams(720, 300));
        banners.setData(new EntityBean[]{banner("a"), banner("b"), banner("c")});
        shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> states = new ArrayList<>();
        ViewPager pager = banners.getSwitchView();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                states.add(state);
            }
        });

        list.removeView(banners);
        list.addView(banners, new ViewGroup.LayoutParams(720, 300));
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertTrue(states.contains(ViewPager.SCROLL_STATE_SETTLING));
    }

    @Test
    public void dropDownPickerShowsTheTypesInRowsAndReportsThePickedOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        activity.setContentView(anchor, new ViewGroup.LayoutParams(720, 100));
        List<EntityBean> types = new ArrayList<>();
        String[][] names = {{"1", "单选题"}, {"2", "多选题"}, {"3", "判断题"}, {"4", "案例分析题"}};
        for (String[] n : names) {
            EntityBean bean = new EntityBean();
            bean.set("tktype", n[0]);
            bean.set("typename", n[1]);
            types.add(bean);
        }
        final String[] picked = {null};
        ExercisesWindow window = new ExercisesWindow(activity);
        window.addItemClickListener(new ExercisesWindow.OnItemClickListener() {
            @Override public void show(RotateAnimation r, AlphaAnimation a) { }
            @Override public void dismiss(RotateAnimation r, AlphaAnimation a) { }
            @Override public void onTypeClick(String typeName, String tktype) {
                picked[0] = tktype + ":" + typeName;
            }
        });
        window.setData(types, "2");
        window.showAsDropDown(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isShowing());

        RecyclerView rows = window.getContentView().findViewById(R.id.rv_stypwindow);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, rows.getMeasuredHeight());
        assertEquals(4, rows.getChildCount());
        // rows flow: the second row sits to the right of the first
        assertTrue(rows.getChildAt(1).getLeft() > rows.getChildAt(0).getLeft());
        rows.getChildAt(2).performClick();
        assertEquals("3:判断题", picked[0]);
        assertFalse(window.isShowing());
    }
}
