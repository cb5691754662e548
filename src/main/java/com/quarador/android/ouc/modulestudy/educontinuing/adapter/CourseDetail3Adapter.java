/*
 * Backs a two-page pager for a course detail screen: page 0 is the description fragment and every
 * other position is the catalog fragment. getItem creates both fragments lazily and keeps them in
 * fields, and setData forwards a loaded result to them.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.educontinuing.coursetab.CourseCataLogFragment;
import com.quarador.android.ouc.modulestudy.educontinuing.coursetab.CourseDescFragment;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

public class CourseDetail3Adapter extends FragmentPagerAdapter {

    private static final String TAG = "CourseDetail3Adapter";
    private CourseDescFragment mDescFragment;
    private CourseCataLogFragment mCatalogFragment;
    /**
     * Titles are indexed by page position, so they must stay in step with getCount. A position
     * outside 0..1 would throw.
     */
    private final String[] mTitle = {AppUtil.getString(R.string.modulestudy_string_course_catalog),
            AppUtil.getString(R.string.modulestudy_string_course_list)};

    public CourseDetail3Adapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only fragments already created through getItem receive the result; a fragment created later
     * does not get it from here. Only the catalog fragment gets the download flag.
     */
    public void setData(CourseTrainDirBean2.Result result, boolean fromdownload) {
        if (null == result) {
            PrintLog.e(TAG, "setData: result == null");
            return;
        }

        if (null != mDescFragment) {
            mDescFragment.setData(result);
        }

        if (null != mCatalogFragment) {
            mCatalogFragment.setData(result, fromdownload);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return getDescFragment();
        } else {
            return getCatalogFragment();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }

    private CourseDescFragment getDescFragment() {
        // Reuses the held instance, so repeated getItem calls for a position return the same
        // fragment that setData updates.
        if (null == mDescFragment) {
            mDescFragment = new CourseDescFragment();
        }
        return mDescFragment;
    }

    private CourseCataLogFragment getCatalogFragment() {
        if (null == mCatalogFragment) {
            mCatalogFragment = new CourseCataLogFragment();
        }

        return mCatalogFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
