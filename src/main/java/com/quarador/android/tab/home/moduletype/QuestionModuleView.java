/*
 * Shows a titled home-page block of question entries: setData takes one module entry, writes its
 * title, decides whether the "more" link shows, and hands its "moduleinfo" array to a vertical
 * RecyclerView. QuestionAdapter binds each entry's image, title, review count and time into a
 * QuestionViewHolder, and puts the entry on the row as a tag. A row tap reads that tag, routes
 * through JumpRouter2 and logs a tracker event. A tap on the "more" link routes to a fixed target
 * built by StudyClickHelper. The layout is inflated in the constructor, so setData may be called
 * right after construction.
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

public class QuestionModuleView extends LinearLayout implements View.OnClickListener {

    private final static String TAG = "QuestionModuleView";

    private final LayoutInflater mInflater;
    private final Context mCxt;
    private RecyclerView mRcv;
    private QuestionAdapter mQuestionAdapter;
    private View mNewsMore;
    private TextView mTvTitle;

    /**
     * Takes Context and AttributeSet, so the view can be declared in XML; mCxt and mInflater are
     * set before initView because initView inflates through mInflater.
     */
    public QuestionModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * A null entry is ignored and leaves the title, link and list as they were.
     */
    public void setData(EntityBean info) {
        if (info == null) {
            return;
        }

        if (mTvTitle != null) {
            String title = info.getString("distext");
            mTvTitle.setText(title);
        }

        // "0" shows the link, any other non-empty value hides it, and null or empty leaves the
        // visibility unchanged; for example "1" gives GONE.
        String ismore = info.getString("ismore");
        if (mNewsMore != null && !TextUtils.isEmpty(ismore)) {
            mNewsMore.setVisibility("0".equals(ismore) ? VISIBLE : GONE);
        }

        if (mQuestionAdapter != null) {
            // A null array is dropped by the adapter's setData, so the rows already shown stay.
            EntityBean[] beans = info.getBeans("moduleinfo");
            mQuestionAdapter.setData(beans);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "more" link has this view as its listener, but the id check keeps other views
        // from triggering the jump.
        if (v.getId() == R.id.ll_question_more_homefragment) {
            EntityBean entity = StudyClickHelper.generatorJump("1", "1011");
            JumpRouter2.jump(mCxt, entity);
            Tracker_Google.getInstance().addEvent("homepage", "click-全部问答", "");
        }
    }

    private void initView() {
        // attachToRoot is true, so the inflated children are added straight into this
        // LinearLayout, and the findViewById calls below search them.
        mInflater.inflate(R.layout.home_module_type12_layout, this, true);
        mNewsMore = findViewById(R.id.ll_question_more_homefragment);
        mNewsMore.setOnClickListener(this);
        mRcv = findViewById(R.id.rcv_questionmoduleview);
        mRcv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to three off-screen rows bound so they return without a rebind.
        mRcv.setItemViewCacheSize(3);
        mTvTitle = findViewById(R.id.tv_title_module_question_home_fragment);
        bindAdapter();
    }

    private void bindAdapter() {
        mQuestionAdapter = new QuestionAdapter(mCxt);
        mQuestionAdapter.setHasStableIds(false);
        mRcv.setAdapter(mQuestionAdapter);
    }


    /**
     * Keeps the array from setData and binds one row per element; it is the shared click listener
     * for every row.
     */
    private static class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder>
            implements View.OnClickListener {

        private final Context mCxt;
        private final LayoutInflater mInflater;
        /**
         * Holds the array length, so getItemCount is 0 until the first non-null setData.
         */
        private int mLength;
        private EntityBean[] mBeans;

        private QuestionAdapter(Context cxt) {
            mCxt = cxt;
            mInflater = LayoutInflater.from(cxt);
        }

        public void setData(EntityBean[] beans) {
            if (beans == null) {
                return;
            }
            mBeans = beans;
            mLength = beans.length;
            // Rebinds every row, because no per-item change is computed.
            notifyDataSetChanged();
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.itemview_rcv_questionmoduleview, parent, false);
            return new QuestionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, int position) {
            EntityBean bean = mBeans[position];
            if (bean != null) {
                // A missing URL gives "", which takes the default-image branch below.
                String url = bean.getString("androidcdnurl", "");
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(mCxt).load(url)
                            .error(com.briremex.R.drawable.modulebase_bg_default_news)
                            .into(holder.mIvRank);
                } else {
                    // Cancels any load still pending on this recycled ImageView, so an older image
                    // cannot replace the default set next.
                    Glide.clear(holder.mIvRank);
                    holder.mIvRank.setImageResource(com.briremex.R.drawable.modulebase_bg_default_news);
                }

                String title = bean.getString("title");
                // Skips setText when the text is unchanged, which avoids needless text relayout on
                // rebinds.
                if (!TextUtils.equals(holder.mTvTitle.getText(), title)) {
                    holder.mTvTitle.setText(title);
                }

                String reviewnum = bean.getString("reviewnum");
                String createTime = bean.getString("createtime");

                holder.mTvRead.setText(TextUtils.isEmpty(reviewnum) ? "" : reviewnum);
                holder.mTvTime.setText(TextUtils.isEmpty(createTime) ? "" : createTime);

                // The entry is stored under the row's own id as key; onClick reads it back with
                // the same key.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                // The adapter is the listener for every row, so it only needs to be attached once
                // per holder.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                // A null element clears every field and the tag, so a recycled row shows nothing
                // from its last entry and its taps do nothing.
                Glide.clear(holder.mIvRank);
                holder.mIvRank.setImageDrawable(null);
                holder.mTvTitle.setText(null);
                holder.mTvRead.setText(null);
                holder.mTvTime.setText(null);
                holder.itemView.setTag(holder.itemView.getId(), null);
            }
        }

        @Override
        public int getItemCount() {
            return mLength;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(v.getId());
            // Rows bound to a null element hold a null tag and are ignored here.
            if (!(tag instanceof EntityBean)) {
                return;
            }
            EntityBean entity = (EntityBean) tag;
            String title = entity.getString("title");
            JumpRouter2.jump(v.getContext(), entity);
            Tracker_Google.getInstance().addEvent("homepage", "click-问答模块", title);
        }
    }

    /**
     * Looks up the four child views once per inflated row so binds don't search the view tree.
     */
    private static class QuestionViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvTitle;
        private final TextView mTvRead;
        private final TextView mTvTime;
        private final ImageView mIvRank;

        QuestionViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_title_itemview_questionmodleview);
            mTvRead = itemView.findViewById(R.id.tv_read_itemview_questionmoduleview);
            mTvTime = itemView.findViewById(R.id.tv_time_itemview_questionmoduleview);
            mIvRank = itemView.findViewById(R.id.iv_question_rank_num);
        }
    }
    
}
