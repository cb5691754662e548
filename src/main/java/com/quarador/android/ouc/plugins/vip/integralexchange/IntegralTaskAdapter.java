/*
 * Supplies the two task pages to the ViewPager: position 0 is the daily page and position 1 the
 * basic page. Each is a new IntegralTaskFragment whose arguments carry its address and a page
 * marker, which the fragment reads in initData. getPageTitle gives the matching tab labels to the
 * TabLayout.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class IntegralTaskAdapter extends FragmentPagerAdapter {

    private final String mDailyUrl;

    private final String mBasicUrl;

    public IntegralTaskAdapter(FragmentManager fm, String daily_url, String basic_url) {
        super(fm);
        this.mDailyUrl = daily_url;
        this.mBasicUrl = basic_url;

    }

    @Override
    public Fragment getItem(int position) {
        IntegralTaskFragment fragment = new IntegralTaskFragment();
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString(IntegralTaskFragment.URL, mDailyUrl);
                bundle.putString(IntegralTaskFragment.CURRENT_PAGE, IntegralTaskFragment.DAILY_TASK);
                break;
            case 1:
                bundle.putString(IntegralTaskFragment.URL, mBasicUrl);
                bundle.putString(IntegralTaskFragment.CURRENT_PAGE, IntegralTaskFragment.BASIC_TASK);
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "每日任务";
            case 1:
                return "基本任务";
        }
        return null;
    }

}
