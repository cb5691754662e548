/*
 * Builds a news block with a title, a "more" link and a vertical list of news rows, all inflated
 * from one layout into this LinearLayout. setData fills the title from "distext", sets the link's
 * visibility from "ismore", and passes the "moduleinfo" beans to the inner adapter. Each row shows
 * an image transformed by GlideRoundTransform, a title, a read count and a creation time. A row
 * click routes through JumpRouter2; a click on the more link builds a fixed jump bean with
 * StudyClickHelper and opens it with StudyJumpMap. Both paths log a homepage tracking event.
 */
package com.quarador.android.tab.home.moduletype;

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
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyJumpMap;
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform;

//资讯模块(moduletype4)
public class NewsModuleView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "NewsModuleView";
    private final Context mCxt;
    private final LayoutInflater mInflater;
    private NewsAdapter mNewsAdapter;
    private RecyclerView mRcv;
    private TextView mTvTitle;
    private View mNewsMore;

    public NewsModuleView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        mCxt = cxt;
        mInflater = LayoutInflater.from(cxt);
        // initView uses mInflater, so the inflater must be assigned before this call.
        initView();
    }

    public void setData(EntityBean b) {
        if (b == null) {
            return;
        }
        if (mTvTitle != null) {
            String title = b.getString("distext");
            mTvTitle.setText(title);
        }
        // A missing or empty "ismore" leaves the link's visibility as it was; "0" shows the link
        // and any other value hides it, so "1" gives GONE.
        String ismore = b.getString("ismore");
        if (mNewsMore != null && !TextUtils.isEmpty(ismore)) {
            int visible = "0".equals(ismore) ? View.VISIBLE : View.GONE;
            mNewsMore.setVisibility(visible);
        }

        // initView always creates the adapter, so the data reaches the list once the constructor
        // has run.
        if (mNewsAdapter != null) {
            EntityBean[] moduleInfo = b.getBeans("moduleinfo");
            mNewsAdapter.setData(moduleInfo);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the more link is registered with this listener; rows use the adapter's own
        // listener.
        if (id == R.id.ll_news_more_homefragment) {
            // The jump target comes from two fixed codes, not from the module's data.
            EntityBean bean = StudyClickHelper.generatorJump("1", "1012");//新闻动态更多
            StudyJumpMap.jump(getContext(), bean);
            Tracker_Google.getInstance().addEvent("homepage", "click-全部资讯", "");
        }
    }

    private void initView() {
        // With attachToRoot set to true, the layout's views become children of this view, which is
        // why the findViewById calls below find them.
        mInflater.inflate(R.layout.home_module_type4_layout, this, true);
        mNewsMore = findViewById(R.id.ll_news_more_homefragment);
        mNewsMore.setOnClickListener(this);
        mRcv = (RecyclerView) findViewById(R.id.rcv_newsmoduleview);
        mRcv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps five row views cached off screen before they return to the recycled pool.
        mRcv.setItemViewCacheSize(5);
        mTvTitle = (TextView) findViewById(R.id.tv_title_module_type3_home_fragment);
        bindAdapter();
    }

    private void bindAdapter() {
        mNewsAdapter = new NewsAdapter(mCxt);
        // No stable ids, so each notifyDataSetChanged rebinds every visible row.
        mNewsAdapter.setHasStableIds(false);
        mRcv.setAdapter(mNewsAdapter);
    }

    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv;
        private final TextView mTvTitle;
        private final TextView mTvRead;
        private final TextView mTvTime;

        NewsViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_itemview_newsmoduleview);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title_itemview_newsmodleview);
            mTvRead = (TextView) itemView.findViewById(R.id.tv_read_itemview_newsmoduleview);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time_itemview_newsmoduleview);
        }
    }

    private static class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> implements View.OnClickListener {
        private final Context mCxt;
        private final LayoutInflater mInflater;
        private EntityBean[] mBeans;
        /**
         * Always equal to the length of the last non-null array from setData, and 0 before the
         * first one.
         */
        private int mLength;//位置个数

        private NewsAdapter(Context cxt) {
            mCxt = cxt;
            mInflater = LayoutInflater.from(cxt);
        }

        /**
         * A null array is ignored, leaving both mBeans and mLength as they were.
         */
        public void setData(EntityBean[] b) {
            if (b == null) {
                return;
            }
            mBeans = b;
            mLength = mBeans.length;
            notifyDataSetChanged();
        }

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = mInflater.inflate(R.layout.itemview_rcv_newsmoduleview, parent, false);
            return new NewsViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, int position) {
            // A null entry clears the row's image, text and tag.
            EntityBean bean = mBeans[position];
            if (bean != null) {
                String visitnum;
                String createtime;
                String androidcdnurl = bean.getString("androidcdnurl", "");
                // For a missing or empty URL the pending Glide load is cleared before the default
                // image is set, so an earlier request for this recycled holder cannot overwrite
                // it.
                if (!TextUtils.isEmpty(androidcdnurl)) {
                    // The error drawable is used when the load fails, and GlideRoundTransform is
                    // applied to the loaded image.
                    Glide.with(mCxt)
                            .load(androidcdnurl)
                            .error(com.briremex.R.drawable.modulebase_bg_default_news)
                            .transform(new GlideRoundTransform(mCxt))
                            .into(holder.mIv);
                } else {
                    Glide.clear(holder.mIv);
                    holder.mIv.setImageResource(com.briremex.R.drawable.modulebase_bg_default_news);
                }
                String title = bean.getString("title");
                // The title is set only when it differs from the text already shown.
                if (!TextUtils.equals(holder.mTvTitle.getText(), title)) {
                    holder.mTvTitle.setText(title);
                }
                visitnum = bean.getString("visitnum");//阅读数量
                createtime = bean.getString("createtime");//创建时间
                // Null or empty values become empty text, so a recycled row never keeps an earlier
                // row's count or time.
                holder.mTvRead.setText(TextUtils.isEmpty(visitnum) ? "" : visitnum);
                holder.mTvTime.setText(TextUtils.isEmpty(createtime) ? "" : createtime);
                // Stored under the row view's id, the key onClick uses to read the bean back.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                // Recycled row views already have the listener, so it is attached only on their
                // first bind.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTvTitle.setText(null);
                holder.mTvRead.setText(null);
                holder.mTvTime.setText(null);
                holder.itemView.setTag(holder.itemView.getId(), null);
            }
        }

        @Override
        public int getItemCount() {
            // Uses the cached length, not mBeans, so the count is 0 until setData has received an
            // array.
            return mLength;
        }

        @Override
        public void onClick(View v) {
            // Rows bound from a null entry have their tag cleared, so they fail this check and the
            // click does nothing.
            Object tag = v.getTag(v.getId());
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                String title = bean.getString("title");
                JumpRouter2.jump(v.getContext(), bean);
                // The news title becomes the event label, read before the jump.
                Tracker_Google.getInstance().addEvent("homepage", "click-资讯模块", title);
            }
        }
    }
}
