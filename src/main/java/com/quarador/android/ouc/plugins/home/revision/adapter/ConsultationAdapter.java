/*
 * Binds a list of Insurace news items to two row layouts: a picture row when the item has a
 * newspic value, and a text-only row otherwise, plus an optional footer row. The base adapter asks
 * getContentItemViewType for each position, creates the matching holder in
 * onCreateContentItemViewHolder, and binds it in onBindContentView, which routes to one of two
 * fill methods. Row taps go to the empty onItemClickListener hook for subclasses. The footer is
 * shown between onLoadMoreInsert and onLoadMoreComplete, which share the mHasFooter flag.
 */
package com.quarador.android.ouc.plugins.home.revision.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.Insurace;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.widget.recyclerviewadapter.BaseRecyclerViewAdapter;
import com.quarador.android.ouc.widget.recyclerviewadapter.SimpleArrayAdapter;

/**
 * 资讯适配器
 *
 */
public class ConsultationAdapter extends SimpleArrayAdapter<Insurace> {
    private static final String TAG = "ConsultationAdapter";
    private LayoutInflater mInflater;
    private final int mItemViewType_0 = 0;
    private final int mItemViewType_1 = 1;
    private int mCurrent_ItemViewType = 0;
    /**
     * True while a load-more footer is wanted; hasFooter returns it and the two load-more methods
     * set and clear it.
     */
    private boolean mHasFooter;

    /**
     * Only an inflater is taken from the activity, and it is reused for every content row and the
     * footer.
     */
    public ConsultationAdapter(BaseActivity activity) {
        mInflater = LayoutInflater.from(activity);
    }


    @Override
    protected int getContentItemViewType(int position) {
        // A null or empty newspic gives the text-only type 1, and any other value gives the
        // picture type 0. The result is also kept in mCurrent_ItemViewType.
        mCurrent_ItemViewType = TextUtils.isEmpty(getItem(position).newspic) ? mItemViewType_1 : mItemViewType_0;
        return mCurrent_ItemViewType;
    }

    @Override
    protected boolean hasFooter() {
        return mHasFooter;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is what getContentItemViewType returns for items with a picture; any other type
        // value falls through to the text-only layout.
        if (viewType == 0) {
            return new PicViewHolder(mInflater.inflate(R.layout.item_insurance_0, parent, false));
        }
        return new ViewHolder(mInflater.inflate(R.layout.item_insurance_1, parent, false));
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent) {
        return new FooterView(mInflater.inflate(R.layout.footerview, parent, false));
    }


    @Override
    protected void onBindContentView(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        final Insurace item = getItem(position);
        // The choice follows the holder's class, which the view type fixed at creation, so the
        // fill method always matches the layout the holder was inflated with.
        if (holder instanceof PicViewHolder) {
            parseDataPicViewHolder((PicViewHolder) holder, position, item);
        } else {
            parseDataViewHolder((ViewHolder) holder, position, item);
        }
    }

    private void parseDataPicViewHolder(PicViewHolder holder, final int postion, final Insurace item) {
        // Glide loads newspic using the holder's context and center-crops it into mImageView; only
        // picture rows reach this, and by the type rule their newspic is not empty.
        Glide.with(holder.itemView.getContext()).load(item.newspic).centerCrop().into(holder.mImageView);
        holder.mTextTitle.setText(item.title);
        holder.mTextFrom.setText(item.newfrom);
        // The comment count gets a fixed suffix, so a reviewnumstr of 12 shows as 12评论.
        holder.mTextComment.setText(item.reviewnumstr + "评论");
        holder.mTextTime.setText(item.createtime);
        // Each bind replaces the row's listener with a new one that captures this bind's position
        // and item, so a recycled row reports the item it now shows.
        holder.mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(postion, item);
            }
        });
    }

    /**
     * Fills a text-only row the same way as the picture variant, only without the image load.
     */
    private void parseDataViewHolder(ViewHolder holder, final int position, final Insurace item) {
        holder.mTextTitle.setText(item.title);
        holder.mTextFrom.setText(item.newfrom);
        holder.mTextComment.setText(item.reviewnumstr + "评论");
        holder.mTextTime.setText(item.createtime);
        holder.mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(position, item);
            }
        });
    }

    /**
     * Empty hook called with the bound position and item when a row is tapped; subclasses override
     * it to react.
     */
    public void onItemClickListener(int position, Insurace insurace) {
    }

    /**
     * Turns the footer on, since hasFooter returns this flag. onLoadMoreComplete sets it back
     * to false.
     */
    public void onLoadMoreInsert() {
        mHasFooter = true;
    }

    /**
     * The last position is read while mHasFooter is still true, then the flag is cleared and the
     * view is told that row was removed; with no footer showing, a call does nothing.
     */
    public void onLoadMoreComplete() {
        if (mHasFooter) {
            int footerPosition = getItemCount() - 1;
            mHasFooter = false;
            notifyItemRemoved(footerPosition);
        }
    }

    /**
     * Holder for picture rows; it finds its views once so each bind only sets values.
     */
    private class PicViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        private ImageView mImageView;
        private TextView mTextTitle;
        private TextView mTextFrom;
        private TextView mTextComment;
        private TextView mTextTime;
        private View mClickView;

        public PicViewHolder(View itemView) {
            super(itemView);
            mClickView = itemView;
            mImageView = (ImageView) itemView.findViewById(R.id.ivpic_insurance_0);
            mTextTitle = (TextView) itemView.findViewById(R.id.tvtitle_insurance_0);
            mTextFrom = (TextView) itemView.findViewById(R.id.tvfrom_insurance_0);
            mTextComment = (TextView) itemView.findViewById(R.id.tvconment_insurance_0);
            mTextTime = (TextView) itemView.findViewById(R.id.tvtime_insurance_0);
        }
    }

    /**
     * Holder for text-only rows, with the same fields as PicViewHolder but no image and the ids
     * from the second layout.
     */
    private class ViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        private TextView mTextTitle;
        private TextView mTextFrom;
        private TextView mTextComment;
        private TextView mTextTime;
        private View mClickView;

        public ViewHolder(View itemView) {
            super(itemView);
            mClickView = itemView;
            mTextTitle = (TextView) itemView.findViewById(R.id.tvtitle_insurance_1);
            mTextFrom = (TextView) itemView.findViewById(R.id.tvfrom_insurance_1);
            mTextComment = (TextView) itemView.findViewById(R.id.tvconment_insurance_1);
            mTextTime = (TextView) itemView.findViewById(R.id.tvtime_insurance_1);
        }
    }

    /***
     * 底部ViewHolder
     */
    private class FooterView extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {
        /**
         * Keeps no view references, and nothing in this class binds data to the footer.
         */
        public FooterView(View itemView) {
            super(itemView);
        }
    }
}
