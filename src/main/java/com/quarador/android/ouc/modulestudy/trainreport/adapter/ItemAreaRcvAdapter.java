/*
 * Lists the cities under one province and highlights the city whose "citycode" equals the origin
 * area id cached when the adapter is created. setData refills the list through clear and
 * Collections.addAll. Each bound row, when tapped, sends its city code, province code, city name
 * and a type to the listener from addAreaCityListener. The type is 1 when the bean has no
 * "procode" and 2 when it has one.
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
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport.cache.AreaCache;
import com.quarador.android.ouc.modulestudy.trainreport.callback.AreaCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 省下对应的城市
 */

public class ItemAreaRcvAdapter extends RecyclerView.Adapter<ItemAreaRcvAdapter.AreaViewHodler> {

    private static final String TAG = "ItemAreaRcvAdapter";

    private final LayoutInflater mInflater;
    private final List<EntityBean> mAreas;
    /**
     * Read once in the constructor, so the highlight reflects the cached id at that moment.
     */
    private final String mCityCode;

    private AreaCallback.AreaItemClickListener mListener;

    public ItemAreaRcvAdapter(Context context) {
        mAreas = new ArrayList<EntityBean>();
        mCityCode = AreaCache.AreaSpCache.getOriginAreaId();
        mInflater = LayoutInflater.from(context);
    }

    public void setData(EntityBean[] beans) {
        if (beans != null && beans.length > 0) {
            // clear does not notify on its own; the single notifyDataSetChanged below covers both
            // the removal and the refill.
            clear();
            Collections.addAll(mAreas, beans);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without notifying the RecyclerView. A caller that uses it directly must
     * trigger a refresh itself for the view to match the empty list.
     */
    public void clear(){
        if (mAreas.size() > 0) {
            mAreas.clear();
        }
    }

    public void addAreaCityListener(AreaCallback.AreaItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public AreaViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHodler(mInflater.inflate(R.layout.modulestudy_itemview_area_headview, parent, false));
    }

    @Override
    public void onBindViewHolder(AreaViewHodler hodler, final int position) {
        final EntityBean bean = mAreas.get(position);
        if (bean == null) {
            return;
        }
        final String city = bean.getString("city");
        hodler.mTvTitle.setText(city);
        final String cityCode = bean.getString("citycode");
        // An empty cached id or a different code gives the normal style, and only an exact match
        // gets the highlighted background and yellow text. Both branches set both values because
        // holders are recycled.
        if (TextUtils.isEmpty(mCityCode)
                || !mCityCode.equals(cityCode)) {
            hodler.mLl.setBackgroundResource(R.drawable.modulestudy_selector_area_select_itemview);
            hodler.mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_4d));
        } else {
            hodler.mLl.setBackgroundResource(R.drawable.modulestudy_shape_itemview_area_headview);
            hodler.mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_normal));
        }
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province code is read when the row is tapped, while the city name and code
                // were captured at bind time. For example, an empty procode gives type 1 and "44"
                // gives type 2.
                String proCode = bean.getString("procode");
                int type = TextUtils.isEmpty(proCode) ? 1 : 2;// 判断无/有省级编码，无则定位为城市否则为省级
                if (mListener != null) {
                    mListener.onItemClick(cityCode, proCode, city, type);
                }
            }
        });


    }

    /**
     * Builds the same four values as the row click handler, reading all of them from the bean at
     * call time, and skips the call when no listener is set.
     */
    private void onItemClick(EntityBean bean) {
        String city = bean.getString("city");
        String cityCode = bean.getString("citycode");
        String proCode = bean.getString("procode");
        int type = TextUtils.isEmpty(proCode) ? 1 : 2;
        if (mListener != null) {
            mListener.onItemClick(cityCode, proCode, city, type);
        }
    }

    @Override
    public int getItemCount() {
        return mAreas.size();
    }


    public class AreaViewHodler extends RecyclerView.ViewHolder {

        private LinearLayout mLl;
        private TextView mTvTitle;

        public AreaViewHodler(View view) {
            super(view);
            mLl = (LinearLayout) view.findViewById(R.id.ll_modulestudy_area_detail);
            // Sets an initial background before binding. onBindViewHolder swaps it for one of the
            // two selection drawables.
            mLl.setBackground(AppUtil.getResources().getDrawable(R.drawable.modulestudy_selector_area_city));
            mTvTitle = (TextView) view.findViewById(R.id.tv_modulestudy_area_headview);
        }
    }
}
