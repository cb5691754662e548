/*
 * Stands in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) LoadMoreView, which no registry serves:
 * the last row of a paged list; its layout holds a loading view, a "failed" view (a tap retries)
 * and an "end" view, and the row shows the one that fits the paging state.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /** Makes the row's view (the adapter calls it). */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the part of the row that fits the state. */
    public void convert(BaseViewHolder holder) {
        boolean fail = mLoadMoreStatus == STATUS_FAIL;
        boolean end = mLoadMoreStatus == STATUS_END;
        show(holder, getLoadingViewId(), !fail && !end);
        show(holder, getLoadFailViewId(), fail);
        show(holder, getLoadEndViewId(), end);
    }

    private static void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    /** A tap on this view loads the page again. */
    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** The id of the view that retries (the adapter sets its click). */
    public final int getRetryViewId() {
        return getLoadFailViewId();
    }
}
