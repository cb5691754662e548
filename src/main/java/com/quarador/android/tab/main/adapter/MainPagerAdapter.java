/*
 * Maps five pager positions to the main fragments in menu order. Home, study, exercises and mine
 * get one shared RecycledViewPool, so their RecyclerViews can reuse item views across pages. The
 * IM fragment is created without it.
 */
package com.quarador.android.tab.main.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.tab.im.IMFragment;
import com.quarador.android.tab.main.exercises.ExercisesFragment;
import com.quarador.android.tab.main.home.HomeFragment;
import com.quarador.android.tab.main.mine.MineFragment;
import com.quarador.android.tab.main.study.StudyFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * One pool per adapter instance, shared by every fragment this adapter creates.
     */
    private final RecyclerView.RecycledViewPool mRecycleViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Must equal the number of positions handled in getItem and the five menu entries from
     * MainModel.
     */
    private static final int PAGER_COUNT = 5;

    /**
     * These positions follow the order of MainModel's labels and icons, so menu index n opens page
     * n.
     */
    private static final int HOME = 0;
    private static final int IM = 1;
    private static final int STUDY = 2;
    private static final int EXERCISES = 3;
    private static final int MINE = 4;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public BaseFragment getItem(int position) {
        switch (position) {
            case HOME:
                return HomeFragment.newInstance(mRecycleViewPool);
            case IM:
                return IMFragment.newInstance();
            case STUDY:
                return StudyFragment.newInstance(mRecycleViewPool);
            case EXERCISES:
                return ExercisesFragment.newInstance(mRecycleViewPool);
            case MINE:
                return MineFragment.newInstance(mRecycleViewPool);
        }

        return null;
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }
}
