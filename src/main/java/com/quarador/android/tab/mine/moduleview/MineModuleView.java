/*
 * Shows one titled block of tappable icons in a five-column grid, with an optional "more" entry.
 * setData copies the block's name, its ismore flag and its style from an EntityBean, and hands the
 * moduleinfo array to the inner adapter. The adapter binds each item's icon, text and optional
 * label image. A tap on an item routes that item's bean through JumpRouter2, while the "more"
 * entry routes by fixed codes chosen from the style. Both report to Tracker_Google with a label
 * picked by the same style test, and the inner adapter reads the outer view's inflater, Context
 * and mStyle.
 */
package com.quarador.android.tab.mine.moduleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

import java.util.ArrayList;
import java.util.List;

public final class MineModuleView extends LinearLayout implements View.OnClickListener
{

    private final Context mCxt;
    private final LayoutInflater mInflater;
    private TextView mTvModuleName;
    private View mMore;
    private MineModuleViewAdapter mAdapter;
    /**
     * Starts empty, so until setData stores a style every tap takes the non-"1002" branch in both
     * click handlers.
     */
    private String mStyle = "";

    public MineModuleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public void setData(final EntityBean bean)
    {
        if (bean == null)
        {
            return;
        }

        String name = bean.getString("name");
        if (mTvModuleName != null)
        {
            mTvModuleName.setText(name);
        }

        String isMore = bean.getString("ismore");
        if (mMore != null)
        {
            // Only the exact string "1" shows the entry. Null or any other value hides it and
            // removes it from the layout.
            int status = "1".equals(isMore) ? VISIBLE : GONE;
            mMore.setVisibility(status);
        }

        EntityBean[] beans = bean.getBeans("moduleinfo");
        if (mAdapter != null)
        {
            // A null or empty moduleinfo array leaves the adapter's previous items in place,
            // because its setData returns early.
            mAdapter.setData(beans);
        }

        // Stored after the items are bound, which works because mStyle is read only when a tap
        // happens.
        mStyle = bean.getString("style");
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.ll_more_mine_fragment2:
                // Style "1002" routes with code "1018" and anything else with "1009"; the tracker
                // label below uses the same test.
                if ("1002".equals(mStyle))
                {
                    JumpRouter2.jump(v.getContext(), "1", "1018");
                } else
                {
                    JumpRouter2.jump(v.getContext(), "1", "1009");
                }

                Tracker_Google.getInstance().addEvent("mine", "click-查看全部服务", ("1002".equals(mStyle) ? "第三方服务" : "保险学院服务"));
                break;
            default:
                break;
        }
    }

    private void initView()
    {
        mInflater.inflate(R.layout.moduleview_mine_fragment, this, true);
        mTvModuleName = findViewById(R.id.tv_name_mine_module);
        mMore = findViewById(R.id.ll_more_mine_fragment2);
        mMore.setOnClickListener(this);
        final RecyclerView rcv = findViewById(R.id.rcv_mine2_fragment);


        // The grid has five columns, and the adapter keeps at most ten items, so it shows no more
        // than two rows.
        rcv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mAdapter = new MineModuleViewAdapter();
        rcv.setAdapter(mAdapter);
    }

    private static final class MineModuleViewHolder extends RecyclerView.ViewHolder
    {

        private final ImageView mIv;
        private final TextView mTv;
        private final ImageView mIvHot;

        MineModuleViewHolder(View itemView)
        {
            super(itemView);
            mIv = itemView.findViewById(R.id.iv_itemview_mine2_fragment);
            mTv = itemView.findViewById(R.id.tv_itemview_mine2_fragment);
            mIvHot = itemView.findViewById(R.id.iv_itemview_funactionview_minefragment);
        }
    }

    private class MineModuleViewAdapter extends RecyclerView.Adapter<MineModuleViewHolder> implements View.OnClickListener
    {

        private final List<EntityBean> mBeans = new ArrayList<EntityBean>();

        public void setData(final EntityBean[] beans)
        {
            if (beans == null || beans.length <= 0)
            {
                return;
            }

            mBeans.clear();

            int ix = 0;
            for (EntityBean bean : beans)
            {
                // Items past the tenth are dropped, so an array of 13 beans keeps the first 10.
                // Null beans count toward the cap.
                if (ix >= 10) break;
                mBeans.add(bean);
                ix++;
            }

            notifyDataSetChanged();

        }

        @Override
        public MineModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new MineModuleViewHolder(mInflater.inflate(R.layout.itemview_moduleview_mine2_fragment, parent, false));
        }

        @Override
        public void onBindViewHolder(MineModuleViewHolder holder, int position)
        {
            EntityBean bean = mBeans.get(position);
            // A null entry still takes a grid cell; it is shown empty and taps do nothing.
            if (bean == null)
            {
                // Clearing Glide first cancels any load still pending for this recycled holder,
                // which could otherwise put an old icon into an empty cell.
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTv.setText(null);
                holder.mIvHot.setVisibility(GONE);
                // Overwrites any bean left on this recycled view by an earlier binding.
                holder.itemView.setTag(holder.itemView.getId(), null);
                return;
            }

            String iconUrl = bean.getString("androidcdnurl");
            String tvName = bean.getString("distext");
            holder.mTv.setText(tvName);

            if (!TextUtils.isEmpty(iconUrl))
            {
                Glide.with(mCxt)
                        .load(iconUrl)
                        .placeholder(R.drawable.default_image_homefragment_reversion)
                        .error(R.drawable.default_image_homefragment)
                        .into(holder.mIv);
            } else
            {
                // Cleared for the same reason, so a pending load from the holder's previous item
                // cannot replace the default icon.
                Glide.clear(holder.mIv);
                holder.mIv.setImageResource(R.drawable.default_image_homefragment_reversion);
            }

            String labelUrl = bean.getString("labelurl");

            if (!TextUtils.isEmpty(labelUrl))
            {
                // Visibility is changed only when it differs, because a recycled holder may carry
                // either state from its previous item.
                if (holder.mIvHot.getVisibility() != VISIBLE)
                {
                    holder.mIvHot.setVisibility(VISIBLE);
                }
                Glide.with(mCxt).load(labelUrl).into(holder.mIvHot);
            } else
            {
                if (holder.mIvHot.getVisibility() != GONE)
                {
                    holder.mIvHot.setVisibility(GONE);
                }
            }


            // The bean is stored under the item view's own id and read back with the same key in
            // onClick. Rebinding replaces it, so a recycled view opens its current item.
            holder.itemView.setTag(holder.itemView.getId(), bean);
            // Holders are recycled, so the listener, which is the adapter itself, is set once per
            // item view instead of on every bind.
            if (!holder.itemView.hasOnClickListeners())
            {
                holder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount()
        {
            return mBeans.size();
        }

        @Override
        public void onClick(View v)
        {
            Object obj = v.getTag(v.getId());

            // The instanceof check also rejects the null tag written for empty cells.
            if (obj instanceof EntityBean)
            {
                EntityBean bean = (EntityBean) obj;
                JumpRouter2.jump(v.getContext(), bean);

                String name = bean.getString("distext");
                // The event label comes from the outer view's current mStyle, and the item's
                // display text is sent as the event value.
                Tracker_Google.getInstance().addEvent("mine", ("1002".equals(mStyle) ? "click-第三方服务" : "click-保险学院服务"), name);
            }
        }
    }
}
