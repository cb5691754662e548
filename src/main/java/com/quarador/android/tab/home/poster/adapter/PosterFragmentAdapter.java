package com.quarador.android.tab.home.poster.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 海报分类页：每个分类一页，标题为分类名（list 与 titles 一一对应）
 */
public class PosterFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mList;
    private final List<String> mTitles;

    public PosterFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        mList = list;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
