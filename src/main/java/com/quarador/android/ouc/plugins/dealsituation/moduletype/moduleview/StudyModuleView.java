/*
 * Shows a titled block of up to ten service cells laid out five per row, with an optional "see
 * all" link, all built from one EntityBean. The constructor inflates the layout and wires the grid
 * and adapter, so setData can be called right after construction. setData fills the header from
 * distext and ismore, hands modulecontent to the inner adapter, and stores the style code. Both
 * click handlers read that stored style to pick their tracking label: "1002" gives the 第三方服务
 * label, and any other value gives the 保险学院服务 label. Tapping the link opens a fixed route, and
 * tapping a cell routes with that cell's own bean.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview;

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

/**
 * Description: 第三方服务、保险学院服务一行，表格类型的排列
 */

public final class StudyModuleView extends LinearLayout implements View.OnClickListener {

    private final Context mCxt;
    private final LayoutInflater mInflater;
    private TextView mTvModuleName;
    private View mMore;
    private MineModuleViewAdapter mAdapter;
    /**
     * Starts empty, so a click before setData compares "" and falls to the 保险学院服务 label; only the
     * exact value "1002" selects the 第三方服务 labels.
     */
    private String mStyle = "";

    public StudyModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public void setData(EntityBean bean) {
        if (bean == null) {
            return;
        }

        String title = bean.getString("distext");
        if (mTvModuleName != null) {
            mTvModuleName.setText(title);
        }

        String more = bean.getString("ismore");
        if (mMore != null) {
            // The link is shown only when ismore is exactly "1"; any other value, including null,
            // hides it.
            mMore.setVisibility("1".equals(more) ? VISIBLE : GONE);
        }

        EntityBean[] contents = bean.getBeans("modulecontent");
        if (mAdapter != null) {
            // A null or empty modulecontent leaves the current cells in place, because the adapter
            // returns before clearing.
            mAdapter.setData(contents);
        }
        // The style is only read inside the click handlers, so setting it after the adapter update
        // does not affect what is drawn.
        this.mStyle = bean.getString("style");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_more_mine_fragment2) {
            // The destination is built from fixed codes and does not depend on any bean passed to
            // setData.
            JumpRouter2.jump(v.getContext(), "1", "1009");
            Tracker_Google.getInstance().addEvent("mine", "click-查看全部服务", "1002".equals(mStyle) ? "第三方服务" : "保险学院服务");
        }
    }


    /**
     * Runs from the constructor, so the header views, the link's listener and the adapter are all
     * assigned before any setData call.
     */
    private void initView() {
        mInflater.inflate(R.layout.moduleview_mine_fragment, this, true);

        mTvModuleName = (TextView) findViewById(R.id.tv_name_mine_module);
        mMore = findViewById(R.id.ll_more_mine_fragment2);
        mMore.setOnClickListener(this);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rcv_mine2_fragment);
        // Five columns combined with the adapter's ten-item cap give at most two rows.
        GridLayoutManager mGridLayoutManager = new

                GridLayoutManager(getContext(), 5);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mAdapter = new

                MineModuleViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private static final class MineModuleViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv;
        private final TextView mTv;
        private final ImageView mIvHot;

        MineModuleViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_itemview_mine2_fragment);
            mTv = (TextView) itemView.findViewById(R.id.tv_itemview_mine2_fragment);
            mIvHot = (ImageView) itemView.findViewById(R.id.iv_itemview_funactionview_minefragment);
        }
    }

    private class MineModuleViewAdapter extends RecyclerView.Adapter<MineModuleViewHolder> implements View.OnClickListener {
        /**
         * Holds at most ten beans, copied from the last non-empty array passed to setData.
         */
        private final List<EntityBean> mBeans;

        MineModuleViewAdapter() {
            mBeans = new ArrayList<>();
        }

        public void setData(EntityBean[] contents) {
            // Null or empty input returns early and keeps the previous items, so an empty payload
            // does not blank the grid.
            if (contents == null || contents.length <= 0) {
                return;
            }
            mBeans.clear();
            int num = 0;
            for (EntityBean bean : contents) {
                // Copying stops after ten beans; for example, a 12-entry array keeps entries 0 to
                // 9 and drops the last two.
                if (num >= 10) { // 最多只需要10项
                    break;
                }
                mBeans.add(bean);
                num++;
            }

            notifyDataSetChanged();
        }

        @Override
        public MineModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MineModuleViewHolder(mInflater.inflate(R.layout.itemview_moduleview_mine2_fragment, parent, false));
        }

        @Override
        public void onBindViewHolder(MineModuleViewHolder holder, int position) {
            EntityBean bean = mBeans.get(position);
            if (bean != null) {
                String iv_url = bean.getString("androidcdnurl");
                String distext = bean.getString("distext");
                holder.mTv.setText(distext);

                // With a URL, Glide shows the reversion placeholder while loading and the other
                // default image on failure.
                if (!TextUtils.isEmpty(iv_url)) {
                    Glide.with(mCxt)
                            .load(iv_url)
                            .placeholder(R.drawable.default_image_homefragment_reversion)
                            .error(R.drawable.default_image_homefragment)
                            .into(holder.mIv);
                } else {
                    // Clearing cancels any pending load into this recycled view, so an image
                    // requested for an earlier row cannot land after the default is set.
                    Glide.clear(holder.mIv);
                    holder.mIv.setImageResource(R.drawable.default_image_homefragment_reversion);
                }

                String label = bean.getString("labelurl");
                if (!TextUtils.isEmpty(label)) {
                    // The hot label is shown only for a non-empty labelurl and hidden otherwise,
                    // because a recycled holder may still carry the previous row's visibility.
                    if (holder.mIvHot.getVisibility() != VISIBLE) {
                        holder.mIvHot.setVisibility(VISIBLE);
                    }
                    Glide.with(mCxt)
                            .load(label)
                            .into(holder.mIvHot);
                } else {
                    if (holder.mIvHot.getVisibility() != GONE) {
                        holder.mIvHot.setVisibility(GONE);
                    }
                }

                // The bean is stored on the row under the row's own id and read back in onClick
                // with the same key, which is how a click finds its data without a position.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                // The adapter itself is the listener, so it is attached once per holder and kept
                // across rebinds.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                // A null element still gets a cell, but it is blank, and the cleared tag makes
                // taps on it do nothing.
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTv.setText(null);
                holder.mIvHot.setVisibility(GONE);
                holder.itemView.setTag(holder.itemView.getId(), null);
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag(v.getId());
            if (object instanceof EntityBean) {
                EntityBean bean = (EntityBean) object;
                JumpRouter2.jump(v.getContext(), bean);
                String name = bean.getString("distext");

                // The event name depends on the style stored by the enclosing view's setData, and
                // the label is the tapped cell's distext.
                Tracker_Google.getInstance().addEvent("mine", "1002".equals(mStyle) ? "click-第三方服务" : "click-保险学院服务", name);
            }
        }
    }
}
