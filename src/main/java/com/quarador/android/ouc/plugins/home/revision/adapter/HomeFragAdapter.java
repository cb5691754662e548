/*
 * Supplies the pages of a two-mode pager, each page a fragment built from an optional EntityBean
 * array. mType picks the mode. When it equals mInsFrag, beans are read with the keys name and id,
 * and pages become InsNewTopFragment and then HealthyFragment. Otherwise the keys are classifyname
 * and classifyid, and pages become NewComFragment and then RecComFragment. Position 0 gets the
 * first kind and every later position gets the second. All created fragments receive the same
 * RecycledViewPool, and getTabView builds tab views with the same titles as getPageTitle.
 */
package com.quarador.android.ouc.plugins.home.revision.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.plugins.home.revision.fragment.HealthyFragment;
import com.quarador.android.ouc.plugins.home.revision.fragment.InsNewTopFragment;
import com.quarador.android.ouc.plugins.home.revision.fragment.NewComFragment;
import com.quarador.android.ouc.plugins.home.revision.fragment.RecComFragment;

public class HomeFragAdapter extends FragmentPagerAdapter {
    /**
     * Page count used only when no beans were given.
     */
    private static final int mCount = 2;
    public static final int mInsFrag = 0;
    public static final int mConFrag = 1;

    public NewComFragment mNewComFragment;
    public InsNewTopFragment mInsNewTopFragment;
    public HealthyFragment mHealthyFragment;
    public RecComFragment mRecComFragment;
    /**
     * Mode selector compared against mInsFrag; any value other than 0 selects the classify mode.
     */
    private int mType = 0;
    private EntityBean[] mBeans;
    /**
     * One RecycledViewPool is handed to every fragment this adapter creates.
     */
    private RecyclerView.RecycledViewPool mPool = new RecyclerView.RecycledViewPool();



    /**
     * currentItem is stored as the mode, not as a page index; with no beans there are two pages
     * with null titles and null fragment arguments.
     */
    public HomeFragAdapter(FragmentManager fm, int currentItem) {
        super(fm);
        mType = currentItem;
    }

    public HomeFragAdapter(FragmentManager fm, int currentItem, EntityBean[] bean) {
        super(fm);
        mType = currentItem;
        mBeans = bean;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        // With beans there is one page per bean, so three beans give three pages; without beans
        // there are mCount pages.
        return mBeans != null ? mBeans.length : mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    /**
     * Both branches read the same key, so the title depends only on the mode and the bean at that
     * position.
     */
    private String getTitle(int position) {
        if (position == 0) {
            return mType == mInsFrag ? beanString(position, "name") : beanString(position, "classifyname");
        } else {
            return mType == mInsFrag ? beanString(position, "name") : beanString(position, "classifyname");
        }
    }

    private String beanString(int position, String key) {
        // Returns null when no beans exist; with beans, positions stay within the array because
        // getCount equals its length.
        return mBeans != null ? mBeans[position].getString(key) : null;
    }

    private BaseFragment getFragment(int position) {
        if (position == 0) {
            // Each fragment gets the id of its own bean; for example, position 2 in the classify
            // mode yields a RecComFragment built with bean 2's classifyid.
            return mType == mInsFrag ? createInsTopFragment(beanString(position, "id")) : createNewComFragment(beanString(position, "classifyid"));
        } else {
            return mType == mInsFrag ? createHealthyFragment(beanString(position, "id")) : createReComFragment(beanString(position, "classifyid"));
        }
    }

    public View getTabView(Context context, int position) {
        // Inflated with no parent, so the tab view is returned detached for the caller to attach.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.custom_text);
        if (position == 0) {
            // Only the first tab is colored here; the other tabs keep the layout's text color.
            tv.setTextColor(Color.parseColor("#FF9803"));
            tv.setText(mType == mInsFrag ? beanString(position, "name") : beanString(position, "classifyname"));
        } else {
            tv.setText(mType == mInsFrag ? beanString(position, "name") : beanString(position, "classifyname"));
        }
        return v;
    }

    /**
     * Each create method builds the fragment through its newInstance factory and hands it the
     * shared pool before returning it.
     */
    private BaseFragment createInsTopFragment(String args) {
        InsNewTopFragment fragment = InsNewTopFragment.newInstance(args);
        fragment.setPool(mPool);
        return fragment;
    }

    private BaseFragment createHealthyFragment(String args) {
        HealthyFragment fragment = HealthyFragment.newInstance(args);
        fragment.setPool(mPool);
        return fragment;
    }


    private BaseFragment createNewComFragment(String args) {
        NewComFragment fragment = NewComFragment.newInstance(args);
        fragment.setPool(mPool);
        return fragment;
    }

    private BaseFragment createReComFragment(String args) {
        RecComFragment fragment = RecComFragment.newInstance(args);
        fragment.setPool(mPool);
        return fragment;
    }
    public void release() {
    }

}
