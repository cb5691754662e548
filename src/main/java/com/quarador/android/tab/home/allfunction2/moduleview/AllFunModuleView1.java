/*
 * Shows one module as a five-column grid of icon-and-text entries. setData takes the module bean's
 * "moduleinfo" array and hands it to the inner adapter, which keeps at most five entries. The
 * adapter loads each icon URL with Glide over a default image and opens the entry through
 * StudyJumpMap when tapped. The layout and adapter are built once in the constructor, so setData
 * can be called again whenever the list row is rebound.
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
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyJumpMap;

import java.util.ArrayList;
import java.util.List;

public class AllFunModuleView1 extends LinearLayout {

    private static final String TAG = "AllFunModuleView1";

    private final LayoutInflater mInflater;
    private Context mCxt;
    private ModuleView1Adapter mAdapter;

    public AllFunModuleView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is kept for inflating entry views and for Glide loads.
        mCxt = context;
        mInflater = LayoutInflater.from(mCxt);
        initView();
    }

    public void setData(EntityBean bean) {
        // A null module bean, or a module with no entries, leaves the previous grid content in
        // place, because the inner setData returns early on null or empty input.
        if (bean == null)
            return;
        EntityBean[] beans = bean.getBeans("moduleinfo");
        if (mAdapter != null)
            mAdapter.setData(beans);
    }

    private void initView() {
        mInflater.inflate(R.layout.moduleview1_allfun, this, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcy_modyle_typeview1_allfun);
        // Five columns matches the five-entry cap in the adapter's setData, so all entries fit on
        // one grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(mCxt, 5));
        mAdapter = new ModuleView1Adapter();
        recyclerView.setAdapter(mAdapter);
    }


    private class ModuleView1ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final ImageView mIv;

        public ModuleView1ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_module_type1_allfun);
            mIv = (ImageView) itemView.findViewById(R.id.iv_module_typeview1_allfun);
        }
    }

    private class ModuleView1Adapter extends RecyclerView.Adapter<ModuleView1ViewHolder> {

        /**
         * The initial capacity of 5 mirrors the cap applied in setData.
         */
        private final List<EntityBean> mBeans = new ArrayList<>(5);

        @Override
        public ModuleView1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ModuleView1ViewHolder(mInflater.inflate(R.layout.itemview_module_typeview1_allfun, parent, false));
        }

        @Override
        public void onBindViewHolder(ModuleView1ViewHolder holder, int position) {
            final EntityBean itemBean = mBeans.get(position);
            // setData copies entries as given, so one can be null. The holder may be recycled, so
            // its icon, text and click listener are reset to avoid showing an earlier entry.
            if (itemBean == null) {
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTitle.setText(null);
                holder.itemView.setOnClickListener(null);
                return;
            }
            String iconUrl = itemBean.getString("androidcdnurl");
            String iconText = itemBean.getString("distext");
            holder.mTitle.setText(iconText);

            // Glide.clear cancels any load still pending for this recycled ImageView before the
            // local default image is set, so a late result cannot replace it.
            if (!TextUtils.isEmpty(iconUrl))
                Glide.with(mCxt).load(iconUrl).placeholder(R.drawable.default_image_homefragment).into(holder.mIv);
            else {
                Glide.clear(holder.mIv);
                holder.mIv.setImageResource(R.drawable.default_image_homefragment);
            }

            // A new listener is made on each bind, so a tap always uses the bean bound to this
            // position.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyJumpMap.jump(v.getContext(), itemBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        public void setData(EntityBean[] beans) {
            // Null or empty input keeps the existing entries and skips the refresh.
            if(beans == null || beans.length <= 0)
                return;
            mBeans.clear();
            int num = 0;
            // Copies at most five entries. An array of 8 yields entries 0 to 4, and the rest are
            // ignored.
            for (EntityBean bean: beans){
                if(num >= 5)
                    break;
                mBeans.add(bean);
                num++;
            }

            notifyDataSetChanged();
        }
    }
}
