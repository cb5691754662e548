/*
 * Shows a titled vertical list of content entries taken from one EntityBean. setData passes the
 * "modulecontent" array to the inner adapter, stores "moduletype", and sets the title text and
 * whether the "more" view is visible. The stored module type is shared with the adapter. It
 * decides where the "more" click goes ("2" and "4" open two different activities) and which
 * "towhere" value and tracking label an item click uses. Views and the adapter are built once in
 * the constructor, so setData can be called again to replace the content.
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
import com.quarador.android.ouc.plugins.home.revision.ConsultationActivity;
import com.quarador.android.ouc.plugins.home.revision.QuestionsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TitleBarVerRecyclerView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "LinearRecyclerView";

    private RecyclerView mRecyclerView;

    private LayoutInflater mInflater;

    private LinearRcvAdapter mAdapter;

    private TextView mTvTitle;

    private View mTvMore;

    /**
     * Module type from the last setData call, read by both click handlers. It starts empty, so
     * before any data the more click matches no branch and an item click takes the else branch.
     */
    private String mModuletype = "";


    private Context mCxt;

    public TitleBarVerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCxt = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Null input is ignored and the earlier content stays on screen.
     */
    public void setData(EntityBean b) {
        if (b == null) return;
        if (mAdapter != null) {
            mAdapter.setData(b.getBeans("modulecontent"));
        }
        mModuletype = b.getString("moduletype");
        String cdnurl = b.getString("androidcdnurl");
        String distext = b.getString("distext");
        String ismore = b.getString("ismore");
        setTitle(cdnurl, distext, ismore);
    }

    private void setTitle(String cdnurl, String distext, String ismore) {
        if (mTvTitle != null)
            mTvTitle.setText(distext);
        if (mTvMore != null) {
            // Only the exact string "0" shows the more view; null or any other value removes it
            // from the layout with GONE.
            mTvMore.setVisibility("0".equals(ismore) ? View.VISIBLE : View.GONE);
        }
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search the inflated children.
        View v = View.inflate(mCxt, R.layout.itemview_linear_sf, this);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rcy_linearview_sf);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCxt));
        mTvTitle = (TextView) v.findViewById(R.id.tv_linearview_sf);
        mTvMore = v.findViewById(R.id.tv_more_tbrcv);
        mTvMore.setOnClickListener(this);

        bindAdapter();
    }

    private void bindAdapter() {
        mAdapter = new LinearRcvAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_more_tbrcv) {
            // Types other than "2" and "4" do nothing here, even though the more view can still be
            // visible when ismore is "0".
            if ("2".equals(mModuletype)) {//资讯
                JumpRouter2.jump(v.getContext(), ConsultationActivity.class);

                Tracker_Google.getInstance().addEvent("study", "click-查看更多", "资讯专栏1");
            } else if ("4".equals(mModuletype)) {//问答
                JumpRouter2.jump(v.getContext(), QuestionsActivity.class);

                Tracker_Google.getInstance().addEvent("study", "click-查看更多", "问答专栏1");
            }
        }
    }

    /**
     * Keeps the entries in its own list; setData replaces that list wholesale and rebinds every
     * row.
     */
    private class LinearRcvAdapter extends RecyclerView.Adapter<LinearRcvAdapter.LinearItemView>
            implements View.OnClickListener {
        private List<EntityBean> mItemBeans = new ArrayList<>();

        private void setData(EntityBean[] beans) {
            // Null or empty input still empties the list and notifies, so the view shows no rows
            // instead of stale ones.
            if (beans == null || beans.length <= 0) {
                clear();
                notifyDataSetChanged();

                return;
            }

            clear();
            Collections.addAll(mItemBeans, beans);
            notifyDataSetChanged();
        }

        private void clear() {
            if (mItemBeans != null)
                mItemBeans.clear();
        }

        @Override
        public LinearItemView onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.itemview_linearrecyclerview, parent, false);
            LinearItemView ivh = new LinearItemView(v);
            return ivh;
        }

        @Override
        public void onBindViewHolder(LinearItemView holder, int position) {
            EntityBean bean = mItemBeans.get(position);
            // A null entry blanks every field, cancels any pending image load and drops the tag,
            // so a recycled row shows no leftover content and its click finds no bean.
            if (bean == null) {
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTvTitle.setText(null);
                holder.mTvSubTitle.setText(null);
                holder.mTvTime.setText(null);
                holder.itemView.setTag(holder.itemView.getId(), null);
                return;
            }
            String androidcdnurl = bean.getString("androidcdnurl");
            // Without a URL, the load is cleared first so that an earlier request for this
            // recycled view cannot overwrite the default drawable.
            if (!TextUtils.isEmpty(androidcdnurl)) {
                Glide.with(mCxt).load(androidcdnurl)
                        .centerCrop()
                        .placeholder(R.drawable.modulebase_bg_default_news)
                        .into(holder.mIv);
            } else {
                Glide.clear(holder.mIv);
                holder.mIv.setImageResource(R.drawable.modulebase_bg_default_news);
            }
            holder.mTvTitle.setText(bean.getString("title"));

            // The subtitle shows "reviewnum" and the time field is always blanked.
            holder.mTvSubTitle.setText(bean.getString("reviewnum"));
            holder.mTvTime.setText("");

            // Stores the bean as a tag keyed by the row's own view id, and onClick reads it back
            // with the same key. Rows are recycled, so the single adapter-wide listener is
            // attached only once per view.
            holder.itemView.setTag(holder.itemView.getId(), bean);
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(LinearRcvAdapter.this);
            }
        }

        @Override
        public int getItemCount() {
            return mItemBeans.size();
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(v.getId());
            if (tag instanceof EntityBean) {
                EntityBean b = (EntityBean) tag;
                String title = b.getString("title");
                // Type "2" sets "towhere" to "2017" and every other type, including empty, sets
                // "2018". The changed bean itself is then passed to JumpRouter2.jump.
                if ("2".equals(mModuletype)) {
                    b.set("towhere", "2017");
                    Tracker_Google.getInstance().addEvent("study", "click-资讯专栏1", title);
                } else {
                    b.set("towhere", "2018");
                    Tracker_Google.getInstance().addEvent("study", "click-问答专栏1", title);
                }
                JumpRouter2.jump(v.getContext(), b);
            }
        }

        /**
         * Caches the four child views of one row, looked up once when the holder is created.
         */
        class LinearItemView extends RecyclerView.ViewHolder {

            private final ImageView mIv;
            private final TextView mTvTitle;
            private final TextView mTvSubTitle;
            private final TextView mTvTime;

            LinearItemView(View itemView) {
                super(itemView);

                mIv = itemView.findViewById(R.id.iv_itemview_linearrcy);
                mTvTitle = itemView.findViewById(R.id.tv_linearrcv_sf);
                mTvSubTitle = itemView.findViewById(R.id.tvsub_linearrcv_sf);
                mTvTime = itemView.findViewById(R.id.tv_time_itemview_newsmoduleview);
            }
        }
    }
}
