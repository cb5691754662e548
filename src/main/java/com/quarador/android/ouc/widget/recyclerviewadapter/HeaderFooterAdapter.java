/*
 * Lays out adapter positions as an optional header at 0, then the content rows, then an optional
 * footer, and maps between adapter positions and content indexes in both directions.
 * getItemViewType tags header and footer with two reserved minimum values and shifts content types
 * by ITEM_TYPE_OFFSET; onCreateNormalItemViewHolder reverses that shift, and
 * onBindNormalViewHolder strips the header slot before calling the content hook and wiring click
 * listeners. Subclasses decide whether header and footer exist and supply counts and views, and
 * the reportNotify methods let them report changes by content index.
 */
package com.quarador.android.ouc.widget.recyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderFooterAdapter<VH extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder>
        extends BaseRecyclerViewAdapter<VH> {

    public static final int ITEM_TYPE_HEADER = Integer.MIN_VALUE;

    public static final int ITEM_TYPE_FOOTER = Integer.MIN_VALUE + 1;

    // 每个ItemType之间需要留多少间隔
    public static final int ITEM_TYPE_OFFSET = 2;

    protected OnItemClickListener mOnItemClickListener;

    protected OnItemLongClickListener mOnItemLongClickListener;

    @Override
    protected VH onCreateNormalItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                return onCreateHeaderItemViewHolder(parent);
            case ITEM_TYPE_FOOTER:
                return onCreateFooterItemViewHolder(parent);
            default:
                // Undoes the shift from getItemViewType: content type 0 arrives as 2 and is handed
                // on as 0.
                return onCreateContentItemViewHolder(parent, viewType - ITEM_TYPE_OFFSET);
        }
    }

    @Override
    protected void onBindNormalViewHolder(final VH holder, int position) {
        // Checking both the position and the holder's view type keeps a content holder at position
        // 0 from being bound as a header.
        if (position == 0 && ITEM_TYPE_HEADER == holder.getItemViewType()) {
            onBindHeaderView(holder, position);
        } else if (position == getContentItemCount() + (hasHeader() ? 1 : 0)
                && ITEM_TYPE_FOOTER == holder.getItemViewType()) {
            onBindFooterView(holder, position);
        } else {
            // pos is the content index. The listeners read the holder's current adapter position,
            // so a click reports the index the item has at click time.
            final int pos = position - (hasHeader() ? 1 : 0);
            onBindContentView(holder, pos);
            if (mOnItemClickListener != null) {
                // A new listener is set on every bind, replacing the one a recycled holder
                // carried, but only when a listener is registered at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition();
                        // getAdapterPosition is negative when the holder has no current position,
                        // such as during removal, so the click is dropped.
                        if (p >= 0) {
                            mOnItemClickListener.onItemClick(v, p - (hasHeader() ? 1 : 0));
                        }
                    }
                });
            }
            if (mOnItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int p = holder.getAdapterPosition();
                        // A long click with no current position returns false, so the event is not
                        // consumed.
                        return p >= 0 && mOnItemLongClickListener.onItemLongClick(v,
                                p - (hasHeader() ? 1 : 0));
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader()) {
            return ITEM_TYPE_HEADER;
        } else if (position == getContentItemCount() + (hasHeader() ? 1 : 0) && hasFooter()) {
            return ITEM_TYPE_FOOTER;
        } else {
            return getContentItemViewType(position - (hasHeader() ? 1 : 0)) + ITEM_TYPE_OFFSET;
        }
    }

    @Override
    public int getItemCount() {
        int count = getContentItemCount();
        if (hasHeader()) {
            count++;
        }
        if (hasFooter()) {
            count++;
        }
        return count;
    }

    // 以下reportNotifyItem系列方法按是否有header修正位置
    public void reportNotifyItemInserted(int position) {
        // For example content index 3 becomes adapter position 4 when a header is shown.
        notifyItemInserted(hasHeader() ? position + 1 : position);
    }

    public void reportNotifyItemChanged(int position) {
        notifyItemChanged(hasHeader() ? position + 1 : position);
    }

    public void reportNotifyItemRemoved(int position) {
        notifyItemRemoved(hasHeader() ? position + 1 : position);
    }

    public void reportNotifyItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(hasHeader() ? positionStart + 1 : positionStart, itemCount);
    }

    public void reportNotifyItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(hasHeader() ? positionStart + 1 : positionStart, itemCount);
    }

    protected abstract int getContentItemViewType(int position);

    protected abstract int getContentItemCount();

    protected abstract void onBindContentView(VH holder, int position);

    protected abstract VH onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderView(VH holder, int position);

    protected abstract VH onCreateHeaderItemViewHolder(ViewGroup parent);

    protected abstract boolean hasHeader();

    protected abstract void onBindFooterView(VH holder, int position);

    protected abstract VH onCreateFooterItemViewHolder(ViewGroup parent);

    protected abstract boolean hasFooter();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }
}
