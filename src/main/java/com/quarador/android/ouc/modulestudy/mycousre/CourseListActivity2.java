/*
 * Hosts four course-list tabs in a pager, each a CourseListFragment built with the tab index plus
 * the train type and flag taken from the launching intent or from saved state. getContentViewId
 * restores or reads those values, and initView wires the toolbar, tab strip and pager. The pager
 * adapter creates the fragments, and all of them share one RecycledViewPool. Tab selections are
 * reported to the tracker with the tab's label, and the selected tab index is saved and reapplied
 * across recreation. On destroy the activity drops any event subscriber registered under the
 * fragment's tag.
 */
package com.quarador.android.ouc.modulestudy.mycousre;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.ouc.modulestudy.R;

/**
 * 我的课程分页class
 */

public class CourseListActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener {
    private BetterViewPager mVp;
    /**
     * Bundle key under which the selected tab index is saved and read back.
     */
    private final String PAGE_CURRENT_POSITION = "current_position";
    private int mCurrentPage;
    private String mTrainType;
    private String mFlag;


    //分页数量
    private final int mPageSize = 4;
    private static final String TAG = "CourseListActivity2";

    /**
     * Tab labels indexed by page position. Its length must match mPageSize, because both
     * getPageTitle and the tracking event in onPageSelected read it by position.
     */
    private final int[] mName = {
            R.string.modulestudy_string_course_unfinish,
            R.string.modulestudy_string_course_finished,
            R.string.modulestudy_string_course_expired,
            R.string.modulestudy_string_all
    };

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // A recreated activity takes tab, train type and flag from its own saved bundle; only a
        // fresh start reads the intent extras.
        if (savedInstanceState != null) {
            int currentItem = savedInstanceState.getInt(PAGE_CURRENT_POSITION);
            mCurrentPage = currentItem;
            mTrainType = savedInstanceState.getString("course_train_type");
            mFlag = savedInstanceState.getString("course_train_flag");
        } else {
            getExtra();
        }
        return R.layout.modulestudy_activity_my_course;
    }

    @Override
    public void initView() {
        initTitle();

        TabLayout tl = (TabLayout) findViewById(R.id.tl_courselistactivity);

        mVp = (BetterViewPager) findViewById(R.id.vp_courselistactivity);
        // With four pages a limit of three keeps every page alive, so switching tabs does not
        // recreate fragments or reload their lists.
        mVp.setOffscreenPageLimit(mPageSize - 1);
        mVp.addOnPageChangeListener(this);
        // Tab titles come from the adapter's getPageTitle once the pager has an adapter.
        tl.setupWithViewPager(mVp);
        bindAdapter();

        Tracker_Google.getInstance().addGoogleScreenName("study-我的课程");
    }

    private void getExtra() {
        Bundle extras = getIntent().getExtras();
        // Without extras both values stay null; with extras a missing key yields an empty string.
        // Either value is passed on to every fragment.
        if (extras != null) {
            mTrainType = extras.getString("course_train_type", "");
            mFlag = extras.getString("course_train_flag", "");
        }
    }

    private void bindAdapter() {
        CourseListPagerAdapter adapter = new CourseListPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(adapter);
    }

    @Override
    public void resetStatusBarColor() {
        super.resetStatusBarColor();
    }

    private void initTitle() {
        Toolbar tb = (Toolbar) findViewById(R.id.bb_toolbar);
        tb.setTitle(R.string.modulestudy_string_my_course);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mName != null) {
            // Example: selecting position 2 sends "click-" followed by the expired-course label.
            addGoogleEvent("click-" + getString(mName[position]));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * pager 适配器
     */
    private class CourseListPagerAdapter extends FragmentPagerAdapter {

        /**
         * A single pool for all four lists, so item views recycled by one tab's RecyclerView can
         * be reused by another tab.
         */
        private RecyclerView.RecycledViewPool mPool;

        private CourseListPagerAdapter(FragmentManager fm) {
            super(fm);
            mPool = new RecyclerView.RecycledViewPool();
        }

        @Override
        public Fragment getItem(int position) {
            CourseListFragment fragment = generatorCourseFragment(position);
            fragment.setPool(mPool);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(mName[position]);
        }

        @Override
        public int getCount() {
            return mPageSize;
        }
    }

    /**
     * Also records the position of the most recently created page; onSaveInstanceState stores
     * the pager's current item instead when the pager exists.
     */
    private CourseListFragment generatorCourseFragment(int position) {
        mCurrentPage = position;
        CourseListFragment fragment = CourseListFragment.newInstance(position, mTrainType, mFlag);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mVp is only assigned in initView, so the fallback applies only when the view was never
        // set up.
        outState.putInt(PAGE_CURRENT_POSITION, mVp != null ? mVp.getCurrentItem() : mCurrentPage);
        outState.putString("course_train_type", mTrainType);
        outState.putString("course_train_flag", mFlag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // mCurrentPage holds the index read from the bundle in getContentViewId. The null check
        // skips the jump if the pager was never created.
        if (mVp != null) {
            mVp.setCurrentItem(mCurrentPage);
        }
    }

    private void addGoogleEvent(String action) {
        Tracker_Google.getInstance().addEvent("study-我的课程", action, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fragments register under CourseListFragment.TAG while visible; this removes whatever
        // registration is left when the host goes away.
        Event.getDefault().unRegister(CourseListFragment.TAG);
    }
}
