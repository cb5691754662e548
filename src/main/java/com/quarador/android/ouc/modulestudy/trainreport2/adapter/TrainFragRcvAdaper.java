/*
 * Lists training groups in one of two row layouts. The layout is chosen by mCurrentStyle when a
 * holder is created, not per item. Binding loads the cover with Glide and fills in the title,
 * duration and price; style 1 also shows a report count, and style 2 shows a sign-up deadline. The
 * adapter is itself the click listener for every row. It stores the bound bean as a tag on the
 * row, keyed by the row's own id, and onClick reads it back to pass groupid and courserestype to
 * OnTrainItemClick. mFormatBuilder and mFormatter share one buffer for all text formatting.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.Locale;

public class TrainFragRcvAdaper extends RecyclerView.Adapter implements View.OnClickListener {

    private static final String TAG = "TrainFragAdaper";
    private final Context mCxt;
    private final LayoutInflater mInflater;
    private final ArrayList<EntityBean> mBeans;
    /**
     * ITEM_TYPE_STYLE1 selects the first layout. Any other value selects the second.
     */
    private int mCurrentStyle = ITEM_TYPE_STYLE1;
    //用来格式化时间
    private final StringBuilder mFormatBuilder;
    private final Formatter mFormatter;
    private OnTrainItemClick mOnTrainItemClick;
    public static final int ITEM_TYPE_STYLE1     = 0;

    public TrainFragRcvAdaper(Context context) {
        mBeans = new ArrayList<>();
        mCxt = context;
        mInflater = LayoutInflater.from(context);

        mFormatBuilder = new StringBuilder(5);
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * A null or empty array is ignored and the old rows remain. Use clearAndNotify to empty the
     * list.
     */
    public void setData(EntityBean[] beans) {
        if (beans != null && beans.length > 0) {
            mBeans.clear();
            Collections.addAll(mBeans, beans);
            notifyDataSetChanged();
        }
    }

    public void clearAndNotify() {
        if (mBeans.size() > 0) {
            mBeans.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * This does not rebind. Only holders created from now on use the new layout, and existing
     * holders keep the layout they were inflated with.
     */
    public void setItemType(int type) {
        this.mCurrentStyle = type;
        PrintLog.e(TAG, "currentItemStyle: " + type);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row has the same view type. Holders of
        // either class can therefore be recycled into any position.
        if (mCurrentStyle == ITEM_TYPE_STYLE1) {
            View view = mInflater.inflate(R.layout.modulestudy_item_train_list_frag, parent, false);
            return new TrainViewHolder(view);
        }
        else {
            View view1 = mInflater.inflate(R.layout.modulestudy_item_style2_train_list_frag, parent, false);
            return new TrainView2Holder(view1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EntityBean bean = mBeans.get(position);
        // Dispatching on the holder's class rather than on mCurrentStyle keeps holders created
        // before a setItemType call binding correctly.
        if (holder instanceof TrainViewHolder) {
            TrainViewHolder holder1 = (TrainViewHolder) holder;
            bindViewHolderStyle1(holder1, bean);
        }
        else if (holder instanceof TrainView2Holder) {
            bindViewHolderStyle2((TrainView2Holder) holder, bean);
        }
        else {
            PrintLog.e(TAG, "onBindViewHolder: 未找到匹配类型");
        }
    }

    private void bindViewHolderStyle1(TrainViewHolder holder, EntityBean bean) {
        if (bean != null) {
            String cdnUrl = bean.getString("cdnurl");
            String groupName = bean.getString("groupname");
            double groupTime = bean.getDouble("grouptime", (double) 0);
            String count = bean.getString("count");
            double groupFee = bean.getDouble("groupfee", (double) 0);
            Glide.
                    with(mCxt).
                    load(cdnUrl).
                    placeholder(R.drawable.modulestudy_course_detail_top_default_icon).
                    error(R.drawable.modulestudy_course_detail_top_default_icon).
                    into(holder.mIv);
            holder.mTvTitle.setText(groupName);

            // The builder is cleared because formatTimeUnit returns the whole buffer's text.
            mFormatBuilder.setLength(0);
            // The cast truncates the fraction, so 90.7 becomes 90 before formatting.
            holder.mTvTime.setText(formatTimeUnit((int) groupTime));

            // A missing or empty count shows "0".
            holder.mTvReport.setText(TextUtils.isEmpty(count) ? "0" : count);

            // A fee of zero, a negative fee or no fee shows the free label. Otherwise the double
            // is appended as it is, so 99 shows as "¥ 99.0".
            if (groupFee > 0) {
                mFormatBuilder.setLength(0);
                holder.mTvPrix.setText(mFormatBuilder.append("¥").append(" ").append(groupFee).toString());
            }
            else {
                holder.mTvPrix.setText("免费");
            }

            //添加点击监听
            holder.itemView.setTag(holder.itemView.getId(), bean);
            // The listener is set once per row view. Since onClick reads the bean from the tag, a
            // recycled row reports whichever bean was bound to it last.
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(this);
            }
        }
    }

    private void bindViewHolderStyle2(TrainView2Holder holder, EntityBean bean) {
        if (bean != null) {
            String cdnUrl = bean.getString("cdnurl");
            Glide.
                    with(mCxt).
                    load(cdnUrl).
                    placeholder(R.drawable.modulestudy_course_detail_top_default_icon).
                    error(R.drawable.modulestudy_course_detail_top_default_icon).
                    into(holder.mIv);
            String groupName = bean.getString("groupname");
            holder.mTvTitle.setText(groupName);
            double groupFee = bean.getDouble("groupfee", (double) 0);
            if (groupFee > 0) {
                mFormatBuilder.setLength(0);
                holder.mTvPrice.setText(mFormatBuilder.append("¥").append(" ").append(groupFee).toString());
            }
            else {
                holder.mTvPrice.setText("免费");
            }

            double groupTime = bean.getDouble("grouptime", (double) 0);
            mFormatBuilder.setLength(0);
            holder.mTvTime.setText(formatTimeUnit((int) groupTime));

            String signUpEndTime = bean.getString("signupendtime", "");
            mFormatBuilder.setLength(0);
            // The deadline is reformatted to yyyy-MM-dd. An empty value leaves only the label.
            mFormatBuilder.append("报名截止时间 ").append(TextUtils.isEmpty(signUpEndTime) ? "" : DateUtil.FormatDate(signUpEndTime, "yyyy-MM-dd"));
            holder.mTvReportTime.setText(mFormatBuilder.toString());

            //添加点击监听
            holder.itemView.setTag(holder.itemView.getId(), bean);
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(this);
            }
        }
    }
    //时间单位处理
    private String formatTimeUnit(int totalSencond) {
        // The value is split by 60: the quotient becomes the hours and the remainder the minutes.
        // For example, 135 gives "2小时15分钟" and 120 gives "2小时". 45 gives "45分钟", and 5 gives "
        // 5分钟", padded with a leading space by %2d.
        int minute = totalSencond % 60;
        int hour   = totalSencond / 60;
        if (hour > 0) {
            if (minute > 0) {
                // Formatter.toString returns the entire builder, which is why each caller clears
                // it before calling this method.
                return mFormatter.format("%d小时%02d分钟", hour, minute).toString();
            }
            else {
                return mFormatter.format("%d小时", hour).toString();
            }
        }
        else {
            if (minute > 9) {
                return mFormatter.format("%02d分钟", minute).toString();
            }
            else {
                return mFormatter.format("%2d分钟", minute).toString();
            }
        }
    }

    @Override public int getItemCount() { return mBeans.size(); }

    private static final class TrainViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;
        private TextView mTvTitle, mTvTime, mTvReport, mTvPrix;
        private TrainViewHolder(View view) {
            super(view);
            this.mIv       = view.findViewById(R.id.modulestudy_iv_item_train_list);
            this.mTvTitle  = view.findViewById(R.id.modulestudy_tv_title_item_train_list);
            this.mTvTime   = view.findViewById(R.id.modulestudy_tv_time_item_train_list);
            this.mTvReport = view.findViewById(R.id.modulestudy_tv_report_item_train_list);
            this.mTvPrix   = view.findViewById(R.id.modulestudy_tv_prix_item_train_list);
        }
    }

    private static final class TrainView2Holder extends RecyclerView.ViewHolder {
        private ImageView mIv;
        private TextView  mTvTitle, mTvPrice, mTvTime, mTvReportTime;
        private TrainView2Holder(View view) {
            super(view);
            this.mIv         = view.findViewById(R.id.modulestudy_iv_item_train_list_style2_frag);
            this.mTvTitle    = view.findViewById(R.id.modulestudy_tv_title_item_train_list_style2_frag);
            this.mTvPrice    = view.findViewById(R.id.modulestudy_tv_price_item_train_list_style2_frag);
            this.mTvTime     = view.findViewById(R.id.modulestudy_tv_time_train_list_style2_frag);
            this.mTvReportTime      = view.findViewById(R.id.modulestudy_tv_report_train_list_style2_frag);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        // Reads back the bean that the bind step stored under the row's id. Any other tag, or a
        // missing listener, makes the click a no-op.
        Object tag = view.getTag(view.getId());
        if (tag instanceof EntityBean) {
            EntityBean bean = (EntityBean) tag;
            if (mOnTrainItemClick != null) {
                mOnTrainItemClick.itemClick(bean.getString("groupid"), bean.getString("courserestype"));
            }
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void addOnTrainItemClick(OnTrainItemClick click) {
        this.mOnTrainItemClick = click;
    }

    public interface OnTrainItemClick {
        void itemClick(String groupId, String courseResType);
    }
}
