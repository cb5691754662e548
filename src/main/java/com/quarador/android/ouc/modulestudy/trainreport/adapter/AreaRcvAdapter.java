/*
 * Shows every area in a RecyclerView, one row per EntityBean, titled by the bean's "text" value.
 * setData copies the array into the adapter's own list and refreshes it. getItemCount and
 * onBindViewHolder both read from that list, so no rows appear until setData gets a non-empty
 * array.
 */
package com.quarador.android.ouc.modulestudy.trainreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部地区
 */
public class AreaRcvAdapter extends RecyclerView.Adapter<AreaRcvAdapter.AreaViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Holds the adapter's own copy of the last non-empty array passed to setData. It starts empty,
     * so the count is 0 before any data arrives.
     */
    private List<EntityBean> mBeans;

    public AreaRcvAdapter(Context context){
        mBeans = new ArrayList<EntityBean>();
        mInflater=LayoutInflater.from(context);
    }

    public void setData(EntityBean[] beans){
        // A null or empty array is ignored, so the rows already shown stay as they are and are not
        // cleared.
        if (beans != null && beans.length > 0){
            int length = beans.length;
            if (mBeans.size() > 0){
                mBeans.clear();
            }
            for (int i = 0; i < length; i++){
                mBeans.add(beans[i]);
            }
            // The whole list was replaced, so a full refresh is used instead of item-range
            // notifications.
            notifyDataSetChanged();
        }
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(mInflater.inflate(R.layout.modulestudy_itemview_area_all,parent,false));
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, final int position) {
        final EntityBean bean = mBeans.get(position);
        // A null element still counts as a row but is left unbound, so its title stays as inflated
        // or as last bound.
        if (bean == null){
            return;
        }
        holder.mTvTitle.setText(bean.getString("text"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvTitle;

        public AreaViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title_modulestudy_itemview_area);
        }
    }
}
