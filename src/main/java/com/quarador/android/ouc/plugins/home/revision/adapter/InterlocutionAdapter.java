/*
 * Binds Interlocution question items to a single row layout on top of SimpleArrayAdapter. Every
 * content row uses view type 0 and InterlocutionViewHolder, and onBindContentView passes the item
 * at that position to parseData, which fills the texts and sets the tap listener. hasFooter
 * returns false, so this adapter reports no footer row. A tap calls the empty onItemClickListener
 * hook, which subclasses override.
 */
package com.quarador.android.ouc.plugins.home.revision.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.Interlocution;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.widget.recyclerviewadapter.BaseRecyclerViewAdapter;
import com.quarador.android.ouc.widget.recyclerviewadapter.SimpleArrayAdapter;

public class InterlocutionAdapter extends SimpleArrayAdapter<Interlocution> {
    private LayoutInflater mInflater;
    private boolean mHasFooter = true;

    /**
     * Only an inflater is kept from the activity, reused for every row.
     */
    public InterlocutionAdapter(BaseActivity activity) {
        mInflater = LayoutInflater.from(activity);
    }


    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent) {
        return new FooterView(mInflater.inflate(R.layout.footerview, parent, false));
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new InterlocutionViewHolder(mInflater.inflate(R.layout.item_interlocution, parent, false));
    }

    @Override
    protected void onBindContentView(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, final int position) {
        final Interlocution item = getItem(position);
        // The cast holds because onCreateContentItemViewHolder creates only
        // InterlocutionViewHolder for content rows.
        parseData((InterlocutionViewHolder) holder, position, item);
    }

    private void parseData(InterlocutionViewHolder holder, final int position, final Interlocution item) {
        holder.mTextTitle.setText(item.title);
        holder.mTextNick.setText(item.nickname);
        holder.mTextTime.setText(item.createtimestr);
        // The description line is hidden when qadesc is null or empty, so a row without one closes
        // up instead of leaving a blank line.
        holder.mTextComment.setVisibility(TextUtils.isEmpty(item.qadesc) ? View.GONE : View.VISIBLE);
        holder.mTextComment.setText(item.qadesc);
        // The answer count gets a fixed suffix, so an aswnum of 3 shows as 3回答.
        holder.mTextComCount.setText(item.aswnum + "回答");
        // The whole row is the tap target; each bind sets a new listener that captures this
        // position and item, so recycled rows report their current item.
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(position, item);
            }
        });
    }

    /**
     * Empty hook called with the tapped question and its bound position; subclasses override it.
     */
    public void onItemClickListener(int position, Interlocution interlocution) {
    }

    @Override
    protected int getContentItemViewType(int position) {
        // A single layout serves all content rows, matching onCreateContentItemViewHolder, which
        // ignores viewType.
        return 0;
    }

    /**
     * Finds the row's views once so parseData only sets values on each bind.
     */
    private class InterlocutionViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        private TextView mTextTitle;
        private TextView mTextNick;
        private TextView mTextTime;
        private TextView mTextComment;
        private TextView mTextComCount;
        private View mRootView;

        public InterlocutionViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextTitle = (TextView) itemView.findViewById(R.id.tvtitle_interl);
            mTextNick = (TextView) itemView.findViewById(R.id.tvnick_interl);
            mTextTime = (TextView) itemView.findViewById(R.id.tvtime_interl);
            mTextComment = (TextView) itemView.findViewById(R.id.tvcomment_interl);
            mTextComCount = (TextView) itemView.findViewById(R.id.tvcomcount_interl);
        }
    }

    /***
     * 底部ViewHolder
     */
    private class FooterView extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        public FooterView(View itemView) {
            super(itemView);
        }
    }
}
