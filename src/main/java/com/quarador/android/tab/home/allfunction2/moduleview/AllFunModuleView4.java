/*
 * Shows one home-page function module as a title above a four-column grid of icon-and-label items.
 * setData reads the module's "name" for the title and passes its "moduleinfo" beans to the inner
 * adapter. The adapter loads each icon with Glide and stores the bean on its item view. A tap
 * reads that stored bean back, routes through JumpRouter2 and records an analytics event. initView
 * runs from the constructor, so the title view and adapter exist before any setData call.
 */
package com.quarador.android.tab.home.allfunction2.moduleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllFunModuleView4 extends LinearLayout {
    private final LayoutInflater mInflater;
    private final Context mCxt;

    public AllFunModuleView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    private TextView mTvModuleName;
    private ModuleView4Adapter mAdapter;

    /**
     * A null module returns at once. A module with no "moduleinfo" beans still updates the title,
     * but the grid keeps whatever items it showed before.
     */
    public void setData(EntityBean moduleBean) {
        if (moduleBean == null) {
            return;
        }

        String moduleName = moduleBean.getString("name");
        if (mTvModuleName != null) {
            mTvModuleName.setText(moduleName);
        }

        EntityBean[] beans = moduleBean.getBeans("moduleinfo");
        if (beans == null || beans.length <= 0) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.setData(beans);
        }
    }


    private void initView() {
        View view = mInflater.inflate(R.layout.moduleview4_allfun, this, true);
        mTvModuleName = (TextView) view.findViewById(R.id.tv_name_moduleview4_allfun);
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv_module_typeview4_alfun);
        // With a span count of 4, items fill rows of four, so ten beans give three rows with two
        // cells in the last.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mCxt, 4);
        rcv.setLayoutManager(gridLayoutManager);
        mAdapter = new ModuleView4Adapter();
        rcv.setAdapter(mAdapter);

    }

    private class ModuleView4Adapter extends RecyclerView.Adapter<ModuleView4ViewHolder>
            implements View.OnClickListener {

        private final List<EntityBean> mBeans = new ArrayList<>();


        /**
         * Null or empty arrays are ignored rather than clearing the list, so existing items stay.
         * Otherwise the list is replaced wholesale and the whole grid is rebound.
         */
        public void setData(EntityBean[] beans) {
            if (beans == null || beans.length <= 0) {
                return;
            }
            mBeans.clear();
            Collections.addAll(mBeans, beans);
            notifyDataSetChanged();
        }

        @Override
        public ModuleView4ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ModuleView4ViewHolder(mInflater.inflate(
                    R.layout.itemview_module_typeview4_allfun, null, false));
        }

        @Override
        public void onBindViewHolder(ModuleView4ViewHolder holder, int position) {
            // Holders are recycled, so a null entry must wipe the image request, text and tag left
            // from an earlier position; otherwise a tap could route to a stale bean.
            EntityBean entityBean = mBeans.get(position);
            if (entityBean == null) {
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTv.setText(null);
                holder.itemView.setTag(holder.itemView.getId(), null);
                return;
            }

            String functionName = entityBean.getString("distext");
             String icon = entityBean.getString("androidcdnurl");
            holder.mTv.setText(functionName);
            // Without a URL, the pending Glide load is cleared first so an earlier request cannot
            // finish later and overwrite the default image.
            if (!TextUtils.isEmpty(icon)) {
                Glide.with(mCxt).load(icon)
                        .placeholder(R.drawable.default_image_homefragment)
                        .error(R.drawable.default_image_homefragment)
                        .into(holder.mIv);
            } else {
                Glide.clear(holder.mIv);
                holder.mIv.setImageResource(R.drawable.default_image_homefragment);
            }

            View itemView = holder.itemView;
            int hashCode = itemView.getId();
            // The bean is keyed by the item view's own id, and onClick reads it back with the same
            // key, so the two must stay in step.
            itemView.setTag(hashCode, entityBean);
            // The adapter itself is the one click listener; the check avoids reassigning it on
            // every rebind of a recycled view.
            if (!itemView.hasOnClickListeners()) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Object tag = v.getTag(id);
            // Only a bean tag triggers navigation and tracking, so an item bound from a null
            // entry, whose tag was cleared, does nothing on tap.
            if (tag instanceof EntityBean) {
                EntityBean entityBean = (EntityBean) tag;
                JumpRouter2.jump(v.getContext(), entityBean);

                String moren = entityBean.getString("distext");
                // 发布事件
                Tracker_Google.getInstance().addEvent("homepage-全部功能", "click-第三方服务",moren);
            }

        }
    }

    private class ModuleView4ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv;
        private final ImageView mIv;

        ModuleView4ViewHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_itemview_module_typeview4_allfun);
            mIv = (ImageView) itemView.findViewById(R.id.iv_itemview_module_typeview4_allfun);
        }
    }
}
