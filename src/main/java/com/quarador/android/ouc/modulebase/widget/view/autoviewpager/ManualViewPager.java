/*
 * A pager that creates its own ManualViewAdapter in the constructor and passes data, the click
 * listener and the default picture through to it. Null or empty arrays are ignored. Unlike
 * AutoViewPager, it adds no automatic switching and no touch handling of its own.
 */
package com.quarador.android.ouc.modulebase.widget.view.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;

public final class ManualViewPager extends BetterViewPager {

    private ManualViewAdapter mAdapter;
    private int mLength;

    public ManualViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindAdapter();
    }

    public ManualViewPager(Context context) {
        this(context, null);
    }

    //设置数据
    public void setData(EntityBean[] array) {
        if (array == null) {
            return;
        }
        mLength = array.length;

        if (mLength > 0) {
            if (mAdapter != null) {
                mAdapter.setData(array);
            }

        }
    }

    //设置数据点击
    public void setBannerClickListener(ManualViewAdapter.BannerItemClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setBannerClickListener(listener);
        }
    }


    //设置默认图
    public void setDefaultPic(int pic) {
        // Relies on the adapter created in the constructor, which is always present.
        mAdapter.setDefaultPic(pic);
    }

    private void bindAdapter() {
        mAdapter = new ManualViewAdapter();
        setAdapter(mAdapter);
    }


}
