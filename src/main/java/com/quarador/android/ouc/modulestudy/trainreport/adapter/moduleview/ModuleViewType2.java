/*
 * Shows a vertical list of provinces built from EntityBean records and reports the tapped one to a
 * listener. setData replaces the inner adapter's rows. Each row shows the "province" value, plus a
 * check mark when its "procode" equals the origin area id that the constructor reads once from
 * AreaCache. A tap goes through onItemClick, which derives a shortened code before calling the
 * listener set by addClickListener.
 */
package com.quarador.android.ouc.modulestudy.trainreport.adapter.moduleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport.cache.AreaCache;
import com.quarador.android.ouc.modulestudy.trainreport.callback.AreaCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleViewType2 extends LinearLayout {

    private final static String TAG = "ModuleViewType2";

    private ModuleViewType2Adapter mAdapter;

    private AreaCallback.AreaItemClickListener  mListener;
    /**
     * Read only at construction, so a selection cached afterwards does not move the check mark in
     * this instance.
     */
    private final String        mCityCode;

    private RecyclerView        mRcv;

    private final Context         mCxt;
    private final LayoutInflater  mInflater;

    public ModuleViewType2(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        mCxt = cxt;
        mInflater = LayoutInflater.from(cxt);
        mCityCode = AreaCache.AreaSpCache.getOriginAreaId();
        init();
    }

    /**
     * The adapter ignores null or empty input, so the existing rows stay.
     */
    public void setData(EntityBean[] beans) {
        if (mAdapter!=null) {
            mAdapter.setData(beans);
        }
    }

    /**
     * Replaces any earlier listener; rows do nothing on tap while it is null.
     */
    public void addClickListener(AreaCallback.AreaItemClickListener listener) {
        this.mListener = listener;
    }

    private void init() {
        mInflater.inflate(R.layout.modulestudy_itmeview_moduleview_type2_area_selecter, this,
                true);

        mRcv = (RecyclerView) findViewById(R.id.rcv_modulestudy_moduleview_type2);
        mRcv.setLayoutManager(new LinearLayoutManager(mCxt));

        bindAdapter();
    }

    private void bindAdapter() {
        mAdapter = new ModuleViewType2Adapter();
        mRcv.setAdapter(mAdapter);
    }

    private static final class ModuleViewHolder extends RecyclerView.ViewHolder {
        private TextView  mTvTitle;
        private ImageView mIvChecked;

        private ModuleViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title_moduleview_type2_area_modulestudy);
            mIvChecked = (ImageView) view.findViewById(R.id.iv_checked_modulestudy_area_all);
        }
    }

    private class ModuleViewType2Adapter extends RecyclerView.Adapter<ModuleViewHolder> {

        /**
         * Holds the entries of the last non-empty array passed to setData; row positions index
         * directly into it.
         */
        private final List<EntityBean> mAllBeans;

        private ModuleViewType2Adapter() {
            mAllBeans = new ArrayList<>();
        }

        /**
         * Clears before adding, so a second call replaces the earlier rows rather than appending
         * to them.
         */
        public void setData(EntityBean[] beans) {
            if (beans!=null&&beans.length>0) {
                if (mAllBeans.size()>0) mAllBeans.clear();
                Collections.addAll(mAllBeans, beans);
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ModuleViewHolder(mInflater.inflate(
                    R.layout.modulestudy_itemview_moduleview_type2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
            // A null entry gets no text, click handler or check mark update, so a reused holder
            // keeps what its previous row set.
            final EntityBean bean = mAllBeans.get(position);
            if (bean!=null) {
                final String province = bean.getString("province");
                holder.mTvTitle.setText(province);

                // The listener is read when the row is tapped, not when it is bound, so a listener
                // set after binding still receives taps.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener!=null) {
                            onItemClick(bean);
                        }
                    }
                });

                // Both branches set the visibility because holders are reused; an empty cached id
                // marks no row.
                String procode = bean.getString("procode");
                //标记当前已选中的区域
                if (!TextUtils.isEmpty(mCityCode)&&mCityCode.equals(procode)) {
                    holder.mIvChecked.setVisibility(VISIBLE);
                } else {
                    holder.mIvChecked.setVisibility(GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mAllBeans.size();
        }
    }

    /**
     * Only called when mListener is set. For example, procode "440100" with count 3 yields
     * interceptCode "44". With count 1, or with a code of two characters or fewer, interceptCode
     * stays equal to procode.
     */
    private void onItemClick(EntityBean bean) {
        String province = bean.getString("province");
        String procode = bean.getString("procode");
        int count = bean.getInt("count"); //子项个数，如果大于1,则可以展开
        String interceptCode = procode;
        //如果有子项，则将procode取前两位
        if (count>1&&!TextUtils.isEmpty(procode)&&procode.length()>2) {
            try {
                interceptCode = procode.substring(0,2);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
                interceptCode = procode;
            }
        }
        // Passes the full procode as the item id and the possibly shortened code as the intercept
        // id.
        mListener.onItemClick(procode, interceptCode, province, count);
    }
}
