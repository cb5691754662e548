/*
 * Shows certificate entities in a RecyclerView list. setData copies a non-empty array into the
 * backing list and refreshes the view. Each bind fills the title, number and date from string keys
 * of that row's bean. The bind also attaches a click handler that passes the bean to whichever
 * listener is registered at click time.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.studyrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.R;

import java.util.ArrayList;
import java.util.List;

public class StudyCertRcvAdapter extends RecyclerView.Adapter<StudyCertRcvAdapter.RecordHolder> {

    /**
     * Backing list created once in the constructor and refilled by setData; it is never null.
     */
    private final List<EntityBean> mBeans;
    private OnItemClickListener mListener;
    private final LayoutInflater mInflater;

    public StudyCertRcvAdapter(Context context) {
        mBeans = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setData(EntityBean[] ents) {
        // A null or empty array returns early, so the rows already shown stay in place instead of
        // being cleared.
        if (ents == null || ents.length <= 0) return;
        clear();
        for (EntityBean eb : ents) mBeans.add(eb);
        notifyDataSetChanged();

    }

    private void clear() {
        if (mBeans != null && mBeans.size() > 0) mBeans.clear();
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordHolder(mInflater.inflate(R.layout.modulestudy_itemview_study_cert_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        final EntityBean bean = mBeans.get(position);
        if (bean == null) return;
        holder.mTvTitle.setText(bean.getString("planname"));
        holder.mTvNum.setText(new StringBuilder("证书编号：").append(bean.getString("studentno")));
        holder.mTvDate.setText(new StringBuilder("获得日期：").append(bean.getString("completetime")));
        // A fresh listener is set on every bind and captures this row's bean, so a recycled view
        // reports its current row and not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before addItemClickListener is called are ignored rather than failing.
                if (mListener != null) mListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void addItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    protected static class RecordHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvNum;
        private TextView mTvDate;

        private RecordHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.modulestudy_tv_study_cert_title);
            mTvNum = itemView.findViewById(R.id.modulestudy_tv_study_cert_num);
            mTvDate = itemView.findViewById(R.id.modulestudy_tv_study_cert_date);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(EntityBean bean);
    }
}
