/*
 * Lists one row per fee entry bean, showing its term name, its amount with a 元 suffix and a pay
 * status. Paid rows get a green label with no click handling. Unpaid rows become a button whose
 * click forwards the entry's pay link to the IToPayListener given to setPayListener. The adapter
 * itself is the click listener, and the link travels from bind to click as a view tag keyed by the
 * status view's own id.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SchoolingRcvAdapter extends RecyclerView.Adapter<SchoolingRcvAdapter.SchoolingViewHolder> implements View.OnClickListener {

    /**
     * Replaced wholesale by setData, with one row per element, including any null elements.
     */
    private final List<EntityBean> mBeans = new ArrayList<>();
    private IToPayListener mCallback;

    /**
     * Null or empty input leaves the current rows in place, so an empty response does not clear
     * the list.
     */
    public void setData(EntityBean[] beans){
        if (beans != null && beans.length > 0){
            mBeans.clear();
            Collections.addAll(mBeans, beans);
            notifyDataSetChanged();
        }
    }

    /**
     * May be null, in which case clicks do nothing.
     */
    public void setPayListener(IToPayListener callback){
        this.mCallback = callback;
    }

    @Override
    public SchoolingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchoolingViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.app_itemview_schooling, parent, false));
    }

    @Override
    public void onBindViewHolder(SchoolingViewHolder holder, int position) {
        EntityBean itemInfo = mBeans.get(position);
        // A null entry is still counted as a row but is not bound, so a recycled view keeps its
        // previous content.
        if (itemInfo != null){
            holder.mTvBatchTime.setText(itemInfo.getString("termname"));
            // Example: paymoney "3600" shows as "3600元".
            holder.mTvBatchPrix.setText(String.format("%s元", itemInfo.getString("paymoney")));
            // Both branches set text, colour, background and listener, because recycled holders
            // carry over whatever the last bind left.
            if (itemInfo.getBoolean("ispay")){
                holder.mTvBatchStatus.setText(AppUtil.getString(R.string.app_string_gk_payed));
                // Removing the listener makes a paid row unclickable; the old tag stays but is
                // never read.
                holder.mTvBatchStatus.setOnClickListener(null);
                holder.mTvBatchStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));
                holder.mTvBatchStatus.setBackground(null);
            }else {
                // Attaches this adapter once per view; a view last bound as paid lost its listener
                // and gets it back here.
                if (!holder.mTvBatchStatus.hasOnClickListeners()){
                    holder.mTvBatchStatus.setOnClickListener(this);
                }
                String payLink = itemInfo.getString("ouc_pay_link");
                // Keying the tag by the view id keeps it apart from the view's plain tag, and
                // onClick reads it with the same key.
                holder.mTvBatchStatus.setTag(holder.mTvBatchStatus.getId(), payLink);
                holder.mTvBatchStatus.setText(AppUtil.getString(R.string.app_string_gk_unpay));
                holder.mTvBatchStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                holder.mTvBatchStatus.setBackground(AppUtil.getDrawable(R.drawable.modulestudy_shape_resetbtn_play_normal));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id, or clicks with no callback set, are ignored.
        if (v.getId() == R.id.tv_pay_status_schooling && mCallback != null){
            Object tag = v.getTag(v.getId());
            // A missing or empty link never reaches the callback.
            String toPayUrl = tag == null ? null : String.valueOf(tag);
            if (!TextUtils.isEmpty(toPayUrl)){
                mCallback.toPay(toPayUrl);
            }
        }
    }

    static class SchoolingViewHolder extends RecyclerView.ViewHolder{

        private final TextView mTvBatchTime;
        private final TextView mTvBatchPrix;
        private final TextView mTvBatchStatus;

        SchoolingViewHolder(View view) {
            super(view);
            mTvBatchTime = view.findViewById(R.id.tv_tuition_fee_key_schooling);
            mTvBatchPrix = view.findViewById(R.id.tv_tuition_fee_value_schooling);
            mTvBatchStatus = view.findViewById(R.id.tv_pay_status_schooling);
        }
    }

    /**
     * Receives the non-empty pay link of a clicked unpaid row.
     */
    public interface IToPayListener{
        void toPay(String payLink);
    }
}
