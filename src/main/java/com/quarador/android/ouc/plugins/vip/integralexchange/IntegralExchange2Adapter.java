/*
 * Supplies the two tab fragments and their titles for the exchange pager, giving each fragment the
 * same origin value.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class IntegralExchange2Adapter extends FragmentPagerAdapter {
    private int pageFrom;
    public IntegralExchange2Adapter(FragmentManager fm,int pageFrom) {
        super(fm);
        this.pageFrom = pageFrom;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 builds the background fragment and every other position the medal fragment;
        // getCount limits positions to 0 and 1.
        switch (position) {
            case 0:
                fragment = IExchangezyxbgFragment.newInstance(pageFrom);
                break;
            default:
                fragment = IExchangezyxxzFragment.newInstance(pageFrom);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = null;
        // A position outside 0 and 1 returns a null title.
        switch (position) {
            case 0:
                tabTitle = "名片背景";
                break;
            case 1:
                tabTitle = "名片勋章";
                break;
        }
        return tabTitle;
    }

}
