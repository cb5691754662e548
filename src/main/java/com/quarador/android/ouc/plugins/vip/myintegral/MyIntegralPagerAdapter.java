/*
 * Supplies the three tabs, creating fragments with PAGE_ALL, PAGE_EXPEND and PAGE_INCOME for
 * positions 0, 1 and 2, titled 全部, 支出 and 收入. getCount is fixed at 3, so the pager never asks for
 * a position that reaches the default branches.
 */
package com.quarador.android.ouc.plugins.vip.myintegral;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyIntegralPagerAdapter extends FragmentPagerAdapter {

    MyIntegralPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for the position exists in the
        // manager, so a new fragment with fresh arguments is made each time.
        MyIntegralFragment frg = new MyIntegralFragment();
        Bundle bundle = new Bundle();
        String pageName = null;
        switch (position) {
            case 0:
                pageName = MyIntegralFragment.PAGE_ALL;
                break;
            case 1:
                pageName = MyIntegralFragment.PAGE_EXPEND;
                break;
            case 2:
                pageName = MyIntegralFragment.PAGE_INCOME;
                break;
            default:
                break;
        }
        bundle.putString(MyIntegralFragment.PAGE, pageName);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "全部";
                break;
            case 1:
                title = "支出";
                break;
            case 2:
                title = "收入";
                break;
            default:
                break;
        }
        return title;
    }
}
