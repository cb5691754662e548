/*
 * Lists study-record entities and formats their study time in hours and minutes. setData replaces
 * the rows and sums every bean's "overtime" value. If a listener is already registered, setData
 * reports that sum through onTotalStudyRecord, so the listener must be added before setData for
 * the total to arrive. Each bind formats its own row's overtime the same way. Both paths share the
 * one mTime builder and reset it before use, which relies on their calls not overlapping.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.studyrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.R;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordRcvAdapter extends RecyclerView.Adapter<StudyRecordRcvAdapter.RecordHolder> {

    private final List<EntityBean> mBeans;
    private OnItemClickListener mListener;
    private final LayoutInflater mInflater;
    /**
     * Scratch builder shared by setData and every bind; each use starts with setLength(0) so
     * earlier text never leaks into a row.
     */
    private final StringBuilder mTime;

    public StudyRecordRcvAdapter(Context context) {
        mBeans = new ArrayList<>();
        mTime = new StringBuilder();
        mInflater = LayoutInflater.from(context);
    }

    public void setData(EntityBean[] ents) {
        if (ents == null || ents.length <= 0) return;
        final int size = ents.length;
        clear();
        double total = 0;
        for (EntityBean eb : ents) {
            // total is a double, so fractions add up fully. For example, 1.5 + 1.5 gives 3.
            total += eb.getDouble("overtime", 0d);
            mBeans.add(eb);
        }
        notifyDataSetChanged();
        // With no listener the total is worked out but dropped, and adding a listener later does
        // not resend it.
        if (mListener == null) return;
        mTime.setLength(0);
        // Overtime is split as minutes: a total of 135 gives 135 / 60 = 2 hours and 135 % 60 = 15
        // minutes. The int casts drop fractions, so 90.5 shows 1 hour 30 minutes.
        mTime.append(AppUtil.getString(R.string.modulestudy_string_total_study_time))
                .append((int) (total / 60))
                .append(AppUtil.getString(R.string.modulestudy_hour))
                .append((int) (total % 60))
                .append(AppUtil.getString(R.string.modulestudy_minutes));
        mListener.onTotalStudyRecord(mTime.toString());
    }

    private void clear() {
        if (mBeans != null && mBeans.size() > 0) mBeans.clear();
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordHolder(mInflater.inflate(R.layout.modulestudy_itemview_study_record_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        final EntityBean bean = mBeans.get(position);
        if (bean == null) return;
        holder.mTvTitle.setText(bean.getString("planname"));
        final String time = bean.getString("updatetime");
        holder.mTvDate.setText(DateUtil.FormatDate(time, "yyyy-MM-dd HH:mm:ss"));
        holder.mTvType.setText(bean.getString("newtrainname"));
        final String newTrainName = bean.getString("newtrainname");
        holder.mTvType.setText(newTrainName);
        // An empty type name clears the background, so the shape drawable does not show behind a
        // blank label.
        if (TextUtils.isEmpty(newTrainName))
            holder.mTvType.setBackground(null);
        else
            holder.mTvType.setBackground(AppUtil.getDrawable(R.drawable.modulestudy_shape_tv_study_record));
        double total = bean.getDouble("overtime", 0d);
        mTime.setLength(0);
        // Below 60 only minutes show, truncated: 45.9 shows 45 minutes.
        if (total < 60) {
            holder.mTvRecordTime.setText(mTime.append((int) total).append(AppUtil.getString(R.string.modulestudy_minutes)).toString());
        } else {
            // From 60 up, a zero part is left out: 120 shows 2 hours with no minutes, and 125
            // shows 2 hours 5 minutes.
            int mins = (int) (total % 60d);
            int hours = (int) (total / 60d);
            mTime.append(hours > 0 ? hours : "").append(hours > 0 ? AppUtil.getString(R.string.modulestudy_hour) : "").append(mins > 0 ? mins : "").append(mins > 0 ? AppUtil.getString(R.string.modulestudy_minutes) : "");
            holder.mTvRecordTime.setText(mTime.toString());
        }
        // Captures this row's bean per bind; the listener is read at tap time and a null listener
        // makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    public void addItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    protected static class RecordHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvDate;
        private TextView mTvType;
        private TextView mTvRecordTime;

        private RecordHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.modulestudy_tv_study_title);
            mTvRecordTime = itemView.findViewById(R.id.modulestudy_tv_study_time);
            mTvType = itemView.findViewById(R.id.modulestudy_tv_study_type);
            mTvDate = itemView.findViewById(R.id.modulestudy_tv_study_date);
        }
    }


    /**
     * onItemClick fires per row tap, and onTotalStudyRecord receives the formatted total built in
     * setData.
     */
    public interface OnItemClickListener {
        void onItemClick(EntityBean bean);

        void onTotalStudyRecord(String time);
    }
}
