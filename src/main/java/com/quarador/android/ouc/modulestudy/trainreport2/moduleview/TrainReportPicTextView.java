/*
 * Shows a module as a grey single-line heading followed by a vertical list of image-and-title
 * rows, capped at 20 rows. setData sets the heading from the bean's "displaytext" and passes its
 * "moulebean" array and the module type name to the adapter. Images load through Glide, with a
 * default news drawable as the placeholder and error image. Tapping a row routes its bean through
 * JumpRouter2 and records a tracker event labelled with the module type name.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.moduleview;

import android.content.Context;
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
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.adapter.RightRcvAdapter;

import java.util.ArrayList;
import java.util.List;

// 图文模块
public final class TrainReportPicTextView extends LinearLayout {

    private static final String TAG = "TrainReportPicTextView";
    private TextView mTvModuleTitle;
    private PicTextRcvAdapter mRcvAdapter;
    private final Context mCxt;

    public TrainReportPicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;

        initView();
    }

    private void initView() {
        mTvModuleTitle = new TextView(mCxt);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Heading margins come from RightRcvAdapter's shared constants.
        lp.topMargin = RightRcvAdapter.MARGIN_TOP;
        lp.leftMargin = RightRcvAdapter.MARGIN_RIGHT_AND_LEFT;
        lp.rightMargin = RightRcvAdapter.MARGIN_RIGHT_AND_LEFT;
        mTvModuleTitle.setLayoutParams(lp);
        mTvModuleTitle.setTextSize(14f);
        mTvModuleTitle.setSingleLine();
        mTvModuleTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
        addView(mTvModuleTitle);

        RecyclerView recyclerView = new RecyclerView(mCxt);
        recyclerView.setLayoutManager(new LinearLayoutManager(mCxt));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        addView(recyclerView);
        mRcvAdapter = new PicTextRcvAdapter(mCxt);
        recyclerView.setAdapter(mRcvAdapter);
    }

    /**
     * 设置数据 和 模块标题
     *
     * @param bean
     */
    public void setData(EntityBean bean, String moduleTypeName) {
        // The heading text is updated whenever the bean is non-null, even when the row array turns
        // out to be empty and the old rows stay.
        if (bean != null) {
            final String displayText = bean.getString("displaytext");
            if (mTvModuleTitle != null) {
                mTvModuleTitle.setText(displayText);
            }

            EntityBean[] beans = bean.getBeans("moulebean");
            if (mRcvAdapter != null) {
                mRcvAdapter.setData(beans, moduleTypeName);
            }
        }
    }

    private static final class PicTextRcvAdapter extends RecyclerView.Adapter<PicTextViewHolder> implements View.OnClickListener {

        private final List<EntityBean> mBean = new ArrayList<>();
        private final LayoutInflater mInflater;
        private String mTypeName;
        /**
         * Row count after the last setData, kept in step with mBean; binding uses it to find the
         * last row.
         */
        private int mLength = 0;

        private PicTextRcvAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * A null or empty array returns before anything changes, so neither the rows nor mTypeName
         * are replaced. Otherwise the first 20 beans are kept; given 30 beans, mLength ends at 20.
         */
        public void setData(EntityBean[] beans, String typeName) {
            if (beans == null || beans.length <= 0) return;

            clear();
            for (EntityBean bean : beans) {
                if (mLength >= 20) break;

                mBean.add(bean);
                mLength++;
            }

            notifyDataSetChanged();
            mTypeName = typeName;
        }

        private void clear() {
            if (mBean != null && mBean.size() > 0) {
                mBean.clear();
            }
            // mLength is reset here even when the list was already empty, so the count restarts at
            // zero for each load.
            mLength = 0;
        }

        @Override
        public PicTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PicTextViewHolder(mInflater.inflate(R.layout.modulestudy_pictext_item_view_train_report, parent, false));
        }

        @Override
        public void onBindViewHolder(PicTextViewHolder holder, int position) {
            EntityBean bean = mBean.get(position);
            if (bean != null) {
                final String cdnurl = bean.getString("cdnurl_android");
                Glide.with(holder.itemView.getContext())
                        .load(cdnurl)
                        .placeholder(R.drawable.modulebase_bg_default_news)
                        .error(R.drawable.modulebase_bg_default_news)
                        .into(holder.mIv);

                final String title = bean.getString("title");
                holder.mTvTitle.setText(title);

                // The whole bean is stored as the tag, keyed by the row's own id. The listener is
                // set only once per recycled view, so it must read the current row's data at click
                // time.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            }

            // Hides the divider under the last row only; with 4 rows, position 3 hides it and
            // positions 0 to 2 show it. Both branches set visibility because recycled rows keep
            // their previous state.
            if (position == mLength - 1) {
                holder.mLine.setVisibility(View.GONE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mBean.size();
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(v.getId());
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                // The event label is the module type name from the last non-empty setData, not the
                // tapped row's title.
                JumpRouter2.jump(v.getContext(), bean);

                Tracker_Google.getInstance().addEvent("全部课程页", "click-二级分类", mTypeName);
            }
        }
    }

    private static final class PicTextViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIv;
        private final TextView mTvTitle;
        private final View mLine;

        private PicTextViewHolder(View itemView) {
            super(itemView);

            mIv = (ImageView) itemView.findViewById(R.id.modulestudy_iv_itemview_pictext_train_report);
            mTvTitle = (TextView) itemView.findViewById(R.id.modulestudy_tv_title_itemview_pictext_train_report);
            mLine = itemView.findViewById(R.id.modulestudy_view_line_train_report);
        }
    }
}
