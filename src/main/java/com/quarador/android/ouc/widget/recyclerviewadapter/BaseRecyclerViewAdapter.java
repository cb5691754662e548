/*
 * Routes RecyclerView's create and bind calls straight to two abstract hooks, so subclasses such
 * as the header-footer adapter can put their own dispatch in between; the nested holder is the
 * common holder type these adapters share.
 */
package com.quarador.android.ouc.widget.recyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter<VH extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder>
        extends RecyclerView.Adapter<VH> {

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type passes through unchanged; any translation happens in the subclass.
        return onCreateNormalItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindNormalViewHolder(holder, position);
    }

    protected abstract VH onCreateNormalItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindNormalViewHolder(VH holder, int position);

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
