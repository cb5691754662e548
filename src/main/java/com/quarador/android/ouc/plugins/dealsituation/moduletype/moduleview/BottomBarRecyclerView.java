/*
 * A titled vertical list of course entries. setData takes the "modulecontent" children of an
 * EntityBean and gives them to the inner adapter. It also sets the header text from "distext" and
 * shows the "more" link according to "ismore". Each row loads an image with Glide and shows the
 * title, the price and a study count. Tapping a row marks its bean with "towhere" = "1015", routes
 * through JumpRouter2 and logs a Tracker_Google event. The "more" link routes with fixed codes.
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
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 课程专栏view
 */
public class BottomBarRecyclerView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "BottomTitleRecyclerView";

    /* Widget */
    private TextView mTvTitle;
    private View mNewsMore;
    private RecyclerView mRecyclerView;
    private BottomRcvAdapter mAdapter;
    private LayoutInflater mInflater;

    /**
     * Kept for Glide loads inside the adapter.
     */
    private Context mCxt;


    public BottomBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mCxt = context;
        initView();
    }

    public void setData(EntityBean bean) {
        if(bean == null){
            return;
        }
        if (mAdapter != null) {
            // Rows are replaced before the title is set. A null or empty array clears the list in
            // BottomRcvAdapter.setData.
            EntityBean[] beans = bean.getBeans("modulecontent");
            mAdapter.setData(beans);
        }
        String title = bean.getString("distext");
        String ismore = bean.getString("ismore");
        setTitle(title, ismore);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mInflater.inflate(R.layout.study_module_course_head_view, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_linearview_sf);
        mNewsMore = findViewById(R.id.tv_more_tbrcv);
        mNewsMore.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rcv_course_moduleview);
        // LinearLayoutManager is vertical by default, so courses stack top to bottom.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        bindAdapter();
    }

    /**
     * 绑定适配器
     */
    private void bindAdapter() {
        mAdapter = new BottomRcvAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置头部标题以及更多view显示效果
     *
     * @param title
     * @param ismore
     */
    private void setTitle(String title, String ismore) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        if (mNewsMore != null) {
            // The "more" link shows only when ismore is exactly "0". Null or any other value hides
            // it.
            mNewsMore.setVisibility("0".equals(ismore) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 课程专栏 更多点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_tbrcv:
                JumpRouter2.jump(v.getContext(), "1", "1002");
                break;
            default:
                break;
        }
    }

    private class BottomRcvAdapter
            extends RecyclerView.Adapter<BottomRcvAdapter.BottomItemView>
            implements View.OnClickListener {

        /**
         * The adapter owns this list. setData copies the array's references into it, so the
         * caller's array itself is not kept.
         */
        private final List<EntityBean> mCourses = new ArrayList<>();

        public void setData(EntityBean[] courses) {
            // Both branches clear the list and refresh it, and only a non-empty array adds rows.
            if (courses != null && courses.length > 0) {
                mCourses.clear();
                Collections.addAll(mCourses, courses);
                notifyDataSetChanged();
            } else {
                mCourses.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public BottomItemView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.itemview_bottomitemview, parent, false);
            return new BottomItemView(view);
        }

        @Override
        public int getItemCount() {
            return mCourses.size();
        }

        @Override
        public void onBindViewHolder(BottomItemView holder, int position) {
            EntityBean bean = mCourses.get(position);
            if (bean != null) {
                String icon = bean.getString("androidcdnurl");
                // A null URL is passed to Glide as an empty string, and the placeholder drawable
                // covers the view while loading.
                Glide.with(mCxt).load(icon == null ? "" : icon)
                        .placeholder(R.drawable.bg_default_class)
                        .into(holder.mIv);
                holder.mTvTitle.setText(bean.getString("title"));
                String price = bean.getString("price");
                // The price is shown in three cases: null or empty gives blank text, "0" gives
                // "免费", and anything else is formatted through a string resource, for example "12"
                // filled into string_price_study_home.
                if (!TextUtils.isEmpty(price)) {
                    if ("0".equals(price)) {
                        holder.mTvpoxy.setText("免费");
                    } else {
                        holder.mTvpoxy.setText(String.format(
                                AppUtil.getString(R.string.string_price_study_home), price));
                    }
                } else {
                    holder.mTvpoxy.setText("");
                }
                // A missing basecount is filled in as an empty string, not null.
                holder.mTvStudy.setText(String.format(
                        AppUtil.getString(R.string.string_count_study_home), bean.getString("basecount", "")));
            }
            // The bean is stored under the item view's own id, and onClick reads it back with the
            // same key. A null bean leaves a tag that fails the instanceof check, so the click is
            // ignored.
            holder.itemView.setTag(holder.itemView.getId(), bean);
            // The listener is set once per recycled view. This single adapter instance handles
            // clicks for all rows.
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View ve) {
            Object tag = ve.getTag(ve.getId());
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                // The key is written onto the list's own bean object before routing, so the stored
                // item keeps "towhere" afterwards.
                bean.set("towhere", "1015");
                JumpRouter2.jump(ve.getContext(), bean);
                String title = bean.getString("title");
                Tracker_Google.getInstance().addEvent("study", "click-课程专栏", title);
            }
        }

        /**
         * Looks up the image and three text views once per view, so binding never searches the
         * item layout again.
         */
        class BottomItemView extends RecyclerView.ViewHolder {

            private final ImageView mIv;
            private final TextView mTvTitle, mTvpoxy, mTvStudy;

            BottomItemView(View itemView) {
                super(itemView);
                mIv = (ImageView) itemView.findViewById(R.id.iv_btrcy_sf);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title_itemview_btrcy_sf);
                mTvpoxy = (TextView) itemView.findViewById(R.id.tv_poxy_itemview_btrcy_sf);
                mTvStudy = (TextView) itemView.findViewById(R.id.tv_study_itemview_btrcy_sf);
            }
        }
    }
}
