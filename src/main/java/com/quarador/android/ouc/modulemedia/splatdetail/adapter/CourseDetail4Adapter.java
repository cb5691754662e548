/*
 * Supplies a two-page ViewPager with a description page at position 0 and a catalog page at
 * position 1. Each fragment is created on first request and reused after that. setData forwards a
 * result only to the fragments that already exist. A fragment that getItem has not yet created
 * does not receive that call.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.splatdetail.coursesplattab.CourseCataLogFragment4;
import com.quarador.android.ouc.modulemedia.splatdetail.coursesplattab.CourseDescFragment4;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

public class CourseDetail4Adapter extends FragmentPagerAdapter {

    private static final String TAG="CourseDetail4Adapter";

    /**
     * Titles indexed by page position; getPageTitle reads this array directly, so it needs as many
     * entries as getCount returns.
     */
    private final String[] mTitle = {
            AppUtil.getString(R.string.modulestudy_string_course_catalog),
            AppUtil.getString(R.string.modulestudy_string_course_list)
    };

    /**
     * Both stay null until getItem first asks for their page.
     */
    private CourseDescFragment4 mDescFragment;
    private CourseCataLogFragment4 mCatalogFragment;

    public CourseDetail4Adapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only the catalog fragment receives isShowMust; the description fragment receives just the
     * result.
     */
    public void setData(CourseTrainDirBean2.Result result, boolean isShowMust) {
        if (result == null) {
            PrintLog.e(TAG, "setData: result == null");
            return;
        }
        if (mDescFragment != null) {
            mDescFragment.setData(result);
        }
        if (mCatalogFragment != null) {
            mCatalogFragment.setData(result, isShowMust);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 maps to the catalog page.
        if (position == 0) {//课程简介
            return getDescFragment();
        } else {//课程目录
            return getCatalogFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }

    //课程简介
    private CourseDescFragment4 getDescFragment() {
        if (mDescFragment == null) {
            mDescFragment = new CourseDescFragment4();
        }
        return mDescFragment;
    }

    //课程目录
    private CourseCataLogFragment4 getCatalogFragment() {
        if (mCatalogFragment == null) {
            mCatalogFragment = new CourseCataLogFragment4();
        }
        return mCatalogFragment;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the length of mTitle and the two branches of getItem.
        return 2;
    }

}
