/*
 * Shows hot cities as tappable rows and highlights the row whose "areaid" equals the origin area
 * id read from AreaCache when the adapter is built. setData replaces the adapter's list.
 * onBindViewHolder sets each row's title, colours and click handler. A tap goes through
 * onItemClick, which works out a code from the area id and hands it to the listener set with
 * addAllHotAreaListener. That listener may be set after binding, because the click handler checks
 * for it only at tap time.
 */
package com.quarador.android.ouc.modulestudy.trainreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport.cache.AreaCache;
import com.quarador.android.ouc.modulestudy.trainreport.callback.AreaCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要热门城市
 */

public class HotAreaRcvAdapter extends RecyclerView.Adapter<HotAreaRcvAdapter.HotAreaViewHolder> {

    private static final String TAG = "HotAreaRcvAdapter";

    private final LayoutInflater mInflater;
    private final List<EntityBean> mHotBeans;
    /**
     * Read once in the constructor, so a later change to the cached origin area does not move the
     * highlight until a new adapter is created.
     */
    private final String mCityCode;

    private AreaCallback.AreaItemClickListener mListener;

    public HotAreaRcvAdapter(Context context) {
        mCityCode = AreaCache.AreaSpCache.getOriginAreaId();
        mHotBeans = new ArrayList<EntityBean>();
        mInflater = LayoutInflater.from(context);
    }

    public void setData(EntityBean[] beans) {
        // Null or empty input is ignored and the current rows remain.
        if (beans != null && beans.length > 0) {
            if (mHotBeans.size() > 0) {
                mHotBeans.clear();
            }
            for (int length = beans.length, i = 0; i < length; i++){
                mHotBeans.add(beans[i]);
            }
            notifyDataSetChanged();
        }
    }

    public void addAllHotAreaListener(AreaCallback.AreaItemClickListener listener){
        this.mListener = listener;
    }

    @Override
    public HotAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotAreaViewHolder(mInflater.inflate(R.layout.modulestudy_itemview_area_headview,parent,false));
    }

    @Override
    public void onBindViewHolder(HotAreaViewHolder holder, int position) {
        final EntityBean bean = mHotBeans.get(position);
        if (bean == null) {
            return;
        }
        holder.mTvTitle.setText(bean.getString("name"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is registered does nothing. onItemClick relies on this
                // check, since it calls the listener without testing it.
                if (mListener != null) {
                    onItemClick(bean);
                }
            }
        });
        String areaid = bean.getString("areaid");
        // An empty cached id matches no row, so every row gets the normal style. Both branches set
        // the background and the text colour, because a recycled holder may still carry the
        // highlight from another row.
        if (!TextUtils.isEmpty(mCityCode)
                && mCityCode.equals(areaid)) {
            holder.mLl.setBackgroundResource(R.drawable.modulestudy_shape_itemview_area_headview);
            holder.mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_normal));
        } else {
            holder.mLl.setBackgroundResource(R.drawable.modulestudy_selector_area_select_itemview);
            holder.mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_4d));
        }
    }

    private void onItemClick(EntityBean bean) {
        String name = bean.getString("name");
        String areaid = bean.getString("areaid");
        int count = bean.getInt("count");
        String code;// citycode、procode
        // When the count is above one and the area id is longer than two characters, the code is
        // the first two characters, which the inline note treats as the province prefix. For
        // example, areaid "310100" with count 3 gives code "31", while the same id with count 1 is
        // passed through unchanged as the code.
        if (count > 1 && !TextUtils.isEmpty(areaid)
                && areaid.length() > 2) {
            try {
                code = areaid.substring(0, 2);// 城市市级前两位隐性的别为省级
            } catch (Exception e){
                PrintLog.printStackTrace(e);
                code = areaid;
            }
        }else{
            code = areaid;
        }
        // The count goes out as the last argument, the slot that ItemAreaRcvAdapter fills with its
        // type of 1 or 2.
        mListener.onItemClick(areaid, code, name, count);
    }

    @Override
    public int getItemCount() {
        return mHotBeans.size();
    }

    public class HotAreaViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLl;
        private TextView mTvTitle;

        public HotAreaViewHolder(View view) {
            super(view);
            mLl = (LinearLayout) view.findViewById(R.id.ll_modulestudy_area_detail);
            // Sets a starting background. For a non-null bean, onBindViewHolder replaces it with
            // one of the two selection drawables.
            mLl.setBackground(AppUtil.getResources().getDrawable(R.drawable.modulebase_selector_item_corners_click_allfunction));
            mTvTitle = (TextView) view.findViewById(R.id.tv_modulestudy_area_headview);
            mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_4d));
        }
    }

}
