/*
 * Supplies the right-hand pages, creating one ContainerFragment per category bean. The id, name
 * and area flag are read from the bean and passed to the fragment through ContainerParams. Every
 * fragment gets the same RecycledViewPool, so RecyclerViews on different pages can reuse each
 * other's item views.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.trainreport2.fragment.ContainerFragment;
import com.quarador.android.ouc.modulestudy.trainreport2.params.ContainerParams;

public class RightPagerAdapter extends FragmentPagerAdapter {
    private EntityBean[] mBeans;
    /**
     * Created once per adapter, so every page built by getItem shares it.
     */
    private final RecyclerView.RecycledViewPool mPool;

    public RightPagerAdapter(FragmentManager fm) {
        super(fm);
        mPool = new RecyclerView.RecycledViewPool();
    }

    public void setData(EntityBean[] beans) {
        this.mBeans = beans;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Only reached for positions below getCount, which is 0 while mBeans is null. A missing
        // "id" or "classifyname" becomes an empty string.
        EntityBean bean = mBeans[position];
        ContainerParams i = ContainerParams.newInstance();
        i.mId       = bean.getString("id", "");
        i.mTypeName = bean.getString("classifyname", "");
        i.mWithArea = bean.getInt("iswitharea");
        ContainerFragment fragment = ContainerFragment.newInstance(i);
        fragment.setRecyclerPool(mPool);
        return fragment;
    }

    @Override public int getCount() { return mBeans == null ? 0 : mBeans.length; }
}
