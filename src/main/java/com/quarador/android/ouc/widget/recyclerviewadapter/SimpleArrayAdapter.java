/*
 * Array adapter with neither header nor footer: both has-methods return false, so content rows
 * take every adapter position and the header and footer hooks stay empty.
 */
package com.quarador.android.ouc.widget.recyclerviewadapter;

import android.view.ViewGroup;

public abstract class SimpleArrayAdapter<T> extends ArrayAdapter<T> {

    public static final int ITEM_TYPE_DEFAULT = 0x1024;

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected void onBindHeaderView(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {

    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent) {
        // getItemViewType's header branch is never taken here, since hasHeader returns false.
        return null;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    protected void onBindFooterView(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {

    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent) {
        return null;
    }
}
