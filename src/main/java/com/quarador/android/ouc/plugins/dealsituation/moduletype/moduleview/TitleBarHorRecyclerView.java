/*
 * Shows a header image and title above a horizontally scrolling row of icon-and-text entries, all
 * built from one EntityBean. The constructor inflates the layout and sets up the horizontal layout
 * manager and adapter, so setData works immediately. setData replaces the row's items from
 * modulecontent and then sets the header from the bean's own androidcdnurl and distext. Tapping an
 * entry routes with that entry's bean and logs its distext under the study category.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description:标题+recyclerview实现的横向列表
 */

public class TitleBarHorRecyclerView extends LinearLayout {
    private static final String TAG = "TitleRecyclerView";

    private final int mIndexLeft = ScreenUnit.dip2px(18.0F);
    private final int mFirstIndexLeft = mIndexLeft + ScreenUnit.dip2px(8.0F);

    private Context mCxt;
    private LayoutInflater mInflater;
    private RecyclerView mRecyclerView;
    private TitleAdapter mAdapter;
    private ImageView mIv;
    private TextView mTvTitle;

    public TitleBarHorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mCxt = context;
        initView();
    }

    public void setData(EntityBean bean) {
        if (bean == null) {
            return;
        }

        // The item list is replaced before the header is updated; every call with a non-null bean
        // rebuilds the row completely.
        if (mAdapter != null) {
            EntityBean[] contents = bean.getBeans("modulecontent");
            mAdapter.setData(contents);
        }

        String imgUrl = bean.getString("androidcdnurl");
        String title = bean.getString("distext");
        setTitle(imgUrl, title);
    }

    private void setTitle(String imgUrl, String title) {
        // The header image is loaded only for a non-empty URL, while the title is always set, so a
        // null distext empties it.
        if (mIv != null && !TextUtils.isEmpty(imgUrl)) {
            Glide.with(mCxt)
                    .load(imgUrl)
                    .into(mIv);
        }

        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    private void initView() {
        // Inflating with attachToRoot true returns this view itself, so the lookups below search
        // the newly added children.
        View parent = mInflater.inflate(R.layout.itemview_titlerecyclerview_sf, this, true);
        mRecyclerView = (RecyclerView) parent.findViewById(R.id.rcy_titlerecyclerview_sf);
        LinearLayoutManager manager = new LinearLayoutManager(mCxt);
        // Horizontal orientation lays the entries out in one sideways-scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        mIv = (ImageView) parent.findViewById(R.id.iv_titlerecyclerview_sf);
        mTvTitle = (TextView) parent.findViewById(R.id.tv_titlerecyclerview_sf);

        bindAdapter();
    }


    private void bindAdapter() {
        mAdapter = new TitleAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleItemView> implements View.OnClickListener {
        private List<EntityBean> mItemBeans;

        private TitleAdapter() {
            mItemBeans = new ArrayList<>();
        }

        public void setData(EntityBean[] data) {
            // Null or empty input empties the list and refreshes, so a module with no content
            // shows no entries rather than the previous ones.
            if (data == null || data.length <= 0) {
                clear();
                notifyDataSetChanged();
                return;
            }

            clear();
            // Every element is kept, in array order and with no cap; null elements are added too
            // and drawn as blank entries.
            Collections.addAll(mItemBeans, data);
            notifyDataSetChanged();
        }

        public void clear() {
            if (mItemBeans != null) {
                mItemBeans.clear();
            }
        }

        @Override
        public TitleItemView onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TitleItemView(mInflater.inflate(R.layout.itemview_subview_titlercy_sf, parent, false));
        }

        @Override
        public int getItemCount() {
            return mItemBeans.size();
        }

        @Override
        public void onBindViewHolder(TitleItemView holder, int pos) {
            // pos is below mItemBeans.size(), the value getItemCount reports.
            EntityBean bean = mItemBeans.get(pos);
            boolean left = holder.mIv.getLayoutParams() instanceof LinearLayout.LayoutParams;
            if (bean != null) {
                String imgUrl = bean.getString("androidcdnurl");

                if (!TextUtils.isEmpty(imgUrl)) {
                    Glide.with(mCxt)
                            .load(imgUrl)
                            .placeholder(R.drawable.bg_icon)
                            .into(holder.mIv);
                } else {
                    // Clearing cancels any pending load for a recycled entry before the bg_icon
                    // image is set, so a late image from an earlier entry cannot replace it.
                    Glide.clear(holder.mIv);
                    holder.mIv.setImageResource(R.drawable.bg_icon);
                }

                String distext = bean.getString("distext");
                holder.mTv.setText(distext);

                // The bean is tagged under the entry's own id for onClick to read back; the
                // adapter is the listener and is attached only once per holder.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                // A null element renders as an empty entry, and the cleared tag makes taps on it
                // do nothing.
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTv.setText(null);
                holder.itemView.setTag(holder.itemView.getId(), null);
            }
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag(v.getId());
            if (object instanceof EntityBean) {
                EntityBean bean = (EntityBean) object;
                JumpRouter2.jump(v.getContext(), bean);
                String title = bean.getString("distext");
                // The tracking label is the tapped entry's distext, logged under the study
                // category.
                Tracker_Google.getInstance().addEvent("study", "click-课程类别", title);
            }
        }

        class TitleItemView extends RecyclerView.ViewHolder {
            private final ImageView mIv;
            private final TextView mTv;

            TitleItemView(View itemView) {
                super(itemView);
                mIv = (ImageView) itemView.findViewById(R.id.iv_titlercy_sf);
                mTv = (TextView) itemView.findViewById(R.id.tv_titlercy_sf);
            }
        }
    }
}
