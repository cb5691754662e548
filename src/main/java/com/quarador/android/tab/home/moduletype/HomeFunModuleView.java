/*
 * Shows function entries in a five-column grid, capped at ten, each with an icon, a text label and
 * an optional badge image taken from one "moduleinfo" bean. setData passes the array to the
 * adapter. Binding either fills a holder's views from its bean or clears them for a null entry,
 * and stores the bean as the row's tag under the row view's id. The adapter's click handler reads
 * that tag back, routes through JumpRouter2 and logs the "distext" label.
 */
package com.quarador.android.tab.home.moduletype;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView;

public final class HomeFunModuleView extends BetterRecyclerView {
    private FunctionAdapter mRcvAdapter;

    public HomeFunModuleView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        // Caches ten views off screen, the same number as the item cap in getItemCount.
        setItemViewCacheSize(10);
        bindAdapter(cxt);
    }

    public void setData(EntityBean b) {
        if (b == null) {
            return;
        }
        if (mRcvAdapter != null) {
            EntityBean[] moduleInfo = b.getBeans("moduleinfo");
            mRcvAdapter.setData(moduleInfo);
        }
    }

    private void bindAdapter(Context cxt) {
        mRcvAdapter = new FunctionAdapter(cxt);
        mRcvAdapter.setHasStableIds(false);
        setAdapter(mRcvAdapter);
        // Five columns, so the ten-item cap fills at most two rows.
        GridLayoutManager manager = new GridLayoutManager(cxt, 5);
        setLayoutManager(manager);
    }

    private static class FunctionAdapter extends RecyclerView.Adapter<FunctionViewHolder> implements View.OnClickListener {
        private final Context mCxt;
        private final LayoutInflater mInflater;
        private EntityBean[] mBeans;

        private FunctionAdapter(Context cxt) {
            mCxt = cxt;
            mInflater = LayoutInflater.from(cxt);
        }

        /**
         * A null array is ignored and the current entries stay visible.
         */
        public void setData(EntityBean[] b) {
            if (b == null) {
                return;
            }
            mBeans = b;
            notifyDataSetChanged();
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = mInflater.inflate(R.layout.itemview_functionview_homefragment, parent, false);
            return new FunctionViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            EntityBean bean = mBeans[position];
            if (bean != null) {
                String iconUrl = bean.getString("androidcdnurl");
                // For a missing or empty URL the holder's pending Glide load is cleared first, so
                // an earlier request for this recycled holder cannot replace the default image
                // afterwards.
                if (!TextUtils.isEmpty(iconUrl)) {
                    Glide.with(mCxt).load(iconUrl)
                            .error(R.drawable.default_image_homefragment_reversion)
                            .into(holder.mIv);
                } else {
                    Glide.clear(holder.mIv);
                    holder.mIv.setImageResource(R.drawable.default_image_homefragment_reversion);
                }
                String label = bean.getString("distext");
                // The text is set only when it differs, so a recycled holder that already shows
                // the same label is not touched.
                if (!TextUtils.equals(holder.mTv.getText(), label)) {
                    holder.mTv.setText(label);
                }
                String labelurl = bean.getString("labelurl");
                if (!TextUtils.isEmpty(labelurl)) {
                    // Visibility is changed only when it differs from the current state; the badge
                    // shows only when "labelurl" is non-empty.
                    if (holder.mIvHot.getVisibility() != View.VISIBLE) {
                        holder.mIvHot.setVisibility(View.VISIBLE);
                    }
                    Glide.with(mCxt).load(labelurl).into(holder.mIvHot);
                } else {
                    if (holder.mIvHot.getVisibility() != View.GONE) {
                        holder.mIvHot.setVisibility(View.GONE);
                    }
                }
                // Stored under the row view's id, the key onClick reads back.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                // A null entry resets the icon, label and badge and removes the tag, so a recycled
                // holder keeps nothing from its earlier bean and onClick ignores the row.
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTv.setText(null);
                holder.mIvHot.setVisibility(View.GONE);
                holder.itemView.setTag(holder.itemView.getId(), null);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the count at ten: with a 12-entry array only positions 0 to 9 are bound, and
            // entries 10 and 11 never show.
            if (mBeans != null) {
                int length = mBeans.length;
                if (length > 10) {
                    length = 10;
                }
                return length;
            }
            return 0;
        }

        @Override
        public void onClick(View v) {
            // Only rows bound from a non-null bean carry an EntityBean tag; others fail the check
            // and the click does nothing.
            Object tag = v.getTag(v.getId());
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                JumpRouter2.jump(v.getContext(), bean);
                Tracker_Google.getInstance().addEvent("homepage", "click-功能入口", bean.getString("distext"));
            }
        }
    }

    /**
     * Looks up the icon, label and badge views once per row view, so binding does no view lookups.
     */
    static class FunctionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv;
        private final TextView mTv;
        private final ImageView mIvHot;

        private FunctionViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_itemview_functionview_homefragment);
            mTv = (TextView) itemView.findViewById(R.id.tv_itemview_functionview_homefragment);
            mIvHot = (ImageView) itemView.findViewById(R.id.iv_itemview_funactionview_homefragment);
        }
    }

}
