package com.quarador.android.ouc.plugins.vip.myintegral;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Base of the points lists: one row layout, rows bound in convert, paging through the load-more
 * calls of BaseQuickAdapter.
 */
public abstract class MyIntegralQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public MyIntegralQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected abstract void convert(K helper, T item);
}
