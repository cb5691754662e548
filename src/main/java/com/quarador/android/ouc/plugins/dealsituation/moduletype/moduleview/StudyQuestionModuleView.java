/*
 * Shows a vertical list of question entries under a title, with an optional link to the full
 * question list, all built from one EntityBean. The constructor inflates the layout, sets a linear
 * layout manager and binds the adapter, so setData can be called right away. setData sets the
 * title, toggles the link from ismore, and passes modulecontent to the adapter. Each row shows a
 * rank image, title, reviewnum and creation time. Tapping a row routes with that row's bean and
 * logs its title, while the link opens a fixed route built by StudyClickHelper.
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
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;

/**
 * Description:  第12种样式：问答
 */

public class StudyQuestionModuleView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "StudyQuestionModuleView";

    private final Context mCxt;
    private final LayoutInflater mInflater;
    private View mNewsMore;
    private RecyclerView mRcv;
    private QuestionAdapter mQuestionAdapter;
    private TextView mTvTitle;

    public StudyQuestionModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(mCxt);
        initView();
    }

    public void setData(EntityBean bean) {
        if (bean == null) {
            return;
        }
        if(mTvTitle != null ){
            String title = bean.getString("distext") ;
            mTvTitle.setText(title);
        }
        String ismore = bean.getString("ismore");
        // Here the link is shown when ismore is "0" and hidden for any other non-empty value; a
        // null or empty ismore leaves the visibility as the layout or an earlier call set it.
        if (mNewsMore != null && !TextUtils.isEmpty(ismore)) {
            mNewsMore.setVisibility("0".equals(ismore) ? VISIBLE : GONE);
        }
        if (mQuestionAdapter != null) {
            EntityBean[] contents = bean.getBeans("modulecontent");
            // The adapter ignores a null modulecontent, so the previous list stays; an empty array
            // shrinks the list to zero rows.
            mQuestionAdapter.setData(contents);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_question_more_homefragment) {
            // The jump target comes from fixed codes, so this link ignores whatever bean was
            // passed to setData.
            EntityBean jumpBean = StudyClickHelper.generatorJump("1", "1011");
            JumpRouter2.jump(mCxt, jumpBean);
            Tracker_Google.getInstance().addEvent("homepage", "click-全部问答", "");
        }
    }

    private void initView() {
        mInflater.inflate(R.layout.home_module_type12_layout, this, true);

        mNewsMore = findViewById(R.id.ll_question_more_homefragment);
        mNewsMore.setOnClickListener(this);

        mRcv = (RecyclerView) findViewById(R.id.rcv_questionmoduleview);
        mRcv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to three off-screen rows bound, so scrolling back to them can reuse them
        // without rebinding.
        mRcv.setItemViewCacheSize(3);

        mTvTitle = (TextView) findViewById(R.id.tv_title_module_question_home_fragment);

        bindAdapter();
    }

    private void bindAdapter() {
        mQuestionAdapter = new QuestionAdapter(mCxt);
        // Without stable ids, each notifyDataSetChanged from setData rebinds every visible row.
        mQuestionAdapter.setHasStableIds(false);
        mRcv.setAdapter(mQuestionAdapter);
    }

    private static class QuestionViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitle;
        private final TextView mTvRead;
        private final TextView mTvTime;
        private final ImageView mIvRank;//排名

        QuestionViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title_itemview_questionmodleview);
            mTvRead = (TextView) itemView.findViewById(R.id.tv_read_itemview_questionmoduleview);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time_itemview_questionmoduleview);
            mIvRank = (ImageView) itemView.findViewById(R.id.iv_question_rank_num);
        }
    }

    private static class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> implements View.OnClickListener {
        private final Context mCxt;
        private final LayoutInflater mInflater;
        /**
         * Mirrors mBeans.length and stays 0 until the first non-null setData, so onBindViewHolder
         * is never asked to index the array before it is assigned.
         */
        private int mLength;
        private EntityBean[] mBeans;

        private QuestionAdapter(Context mCxt) {
            this.mCxt = mCxt;
            this.mInflater = LayoutInflater.from(mCxt);
        }

        public void setData(final EntityBean[] data) {
            if (data == null) {
                return;
            }
            // The caller's array is kept by reference, and its length is captured at this moment
            // for getItemCount.
            this.mBeans = data;
            mLength = data.length;
            notifyDataSetChanged();
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuestionViewHolder(mInflater.inflate(R.layout.itemview_rcv_questionmoduleview, parent, false));
        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, final int position) {
            // Positions stay below mLength, the length of the array stored with it.
            EntityBean bean = mBeans[position];
            if (bean != null) {
                String url = bean.getString("androidcdnurl", "");
                // The rank image comes from androidcdnurl, defaulting to the empty string; a
                // failed load falls back to the default news image.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(mCxt)
                            .load(url)
                            .error(R.drawable.modulebase_bg_default_news)
                            .into(holder.mIvRank);
                } else {
                    // Clearing cancels any pending load for a recycled row before the default
                    // image is set, so a late image from an earlier row cannot replace it.
                    Glide.clear(holder.mIvRank);
                    holder.mIvRank.setImageResource(R.drawable.modulebase_bg_default_news);
                }

                //// 标题的显示加个判断
                String title = bean.getString("title");
                // TextUtils.equals compares text content, so rebinding a row with an unchanged
                // title skips setText.
                if (!TextUtils.equals(holder.mTvTitle.getText(), title)) {
                    holder.mTvTitle.setText(title);
                }

                //一个回答的人数
                String reviewnum = bean.getString("reviewnum");

                String createtime = bean.getString("createtime");

                // Null or empty values become "", so a recycled row never keeps the previous
                // entry's count or time.
                holder.mTvRead.setText(TextUtils.isEmpty(reviewnum) ? "" : reviewnum);
                holder.mTvTime.setText(TextUtils.isEmpty(createtime) ? "" : createtime);

                // The bean is tagged under the row's own id for onClick to read back; the adapter
                // is the listener and is attached only once per holder.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                // A null element keeps its slot but renders empty, and the cleared tag makes taps
                // on it do nothing.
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
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                String title = bean.getString("title");
                JumpRouter2.jump(v.getContext(), bean);

                // The tracking label is the tapped entry's title, logged under the homepage
                // category.
                Tracker_Google.getInstance().addEvent("homepage", "click-问答模块", title);
            }
        }
    }
}
