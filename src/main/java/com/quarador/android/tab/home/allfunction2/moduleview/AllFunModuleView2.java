/*
 * Shows one module as a titled, horizontally scrolling row of icon-and-text entries. setData
 * writes the module's "name" to the title and, when "moduleinfo" has entries, replaces the inner
 * adapter's list with all of them. Each bound item view stores its bean as a tag keyed by the
 * view's own id. One shared click handler, the adapter itself, reads that tag, routes the bean
 * through JumpRouter2 and records a tracking event.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllFunModuleView2 extends LinearLayout {

    private LayoutInflater mInflater;
    private ModuleView2Adapter mAdapter;
    private TextView mTvModuleName;
    private Context mCxt;

    public AllFunModuleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(mCxt);
        initView();
    }

    public void setData(EntityBean bean) {
        if (bean == null) {
            return;
        }
        // The title is updated even when the entry array is missing or empty, in which case the
        // list keeps its previous entries.
        String moduleName = bean.getString("name");
        if (mTvModuleName != null) {
            mTvModuleName.setText(moduleName);
        }
        EntityBean[] beans = bean.getBeans("moduleinfo");
        if (beans != null && beans.length > 0 && mAdapter != null)
            mAdapter.setData(beans);
    }

    private void initView() {
        mInflater.inflate(R.layout.moduleview2_allfun, this, true);
        mTvModuleName = findViewById(R.id.tv_name_moduleview2_allfun);
        RecyclerView recyclerView = findViewById(R.id.rcv_module_typeview2_allfun);

        // A horizontal linear layout lets any number of entries scroll sideways. Unlike the
        // five-column grid module, nothing caps the count here.
        LinearLayoutManager manager = new LinearLayoutManager(mCxt);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(manager);
        mAdapter = new ModuleView2Adapter();
        recyclerView.setAdapter(mAdapter);
    }

    private class ModuleView2Adapter extends RecyclerView.Adapter<ModuleView2ViewHodler> implements View.OnClickListener{

        private final List<EntityBean> mBeams = new ArrayList<>();


        @Override
        public ModuleView2ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ModuleView2ViewHodler(mInflater.inflate(R.layout.itemview_module_typeview2_allfun, parent, false));
        }

        @Override
        public void onBindViewHolder(ModuleView2ViewHodler hodler, int position) {
            EntityBean bean = mBeams.get(position);
            // Clearing the tag makes onClick ignore taps on this view, because the instanceof
            // check fails on null.
            if(bean == null) {
                Glide.clear(hodler.mIv);
                hodler.mIv.setImageDrawable(null);
                hodler.mTv.setText(null);
                hodler.itemView.setTag(hodler.itemView.getId(), null);
                return;
            }
            String iconUrl = bean.getString("androidcdnurl");
            String tvContet = bean.getString("distext");
            hodler.mTv.setText(tvContet);
            // Both the placeholder and the error image are the same default drawable, so a slow or
            // failed load shows that image.
            if (!TextUtils.isEmpty(iconUrl))
                Glide.with(mCxt).load(iconUrl).placeholder(R.drawable.default_image_homefragment).error(R.drawable.default_image_homefragment).into(hodler.mIv);
            else {
                Glide.clear(hodler.mIv);
                hodler.mIv.setImageResource(R.drawable.default_image_homefragment);
            }

            // The bean lives in the tag rather than in a per-bind listener, so one listener can
            // serve every item view. Rebinding overwrites the tag with the new bean.
            hodler.itemView.setTag(hodler.itemView.getId(), bean);

            // The listener is attached once per item view. Later binds of a recycled view only
            // swap the tag.
            if (!hodler.itemView.hasOnClickListeners()){
                hodler.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return mBeams.size();
        }

        public void setData(EntityBean[] beans) {
            if(beans == null || beans.length <= 0)
                return;

            mBeams.clear();
            // All entries are copied, including nulls, which onBindViewHolder then shows blank and
            // unclickable.
            Collections.addAll(mBeams, beans);
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Reads the bean that onBindViewHolder stored under this view's id key.
            Object tag = v.getTag(v.getId());
            if(tag instanceof EntityBean){
                EntityBean bean = (EntityBean) tag;
                JumpRouter2.jump(v.getContext(), bean);
                String distext = bean.getString("distext");
                // The first two event arguments are fixed for this module, and the entry's display
                // text is the last.
                Tracker_Google.getInstance().addEvent("homepage-全部功能", "click-为你推荐", distext);
            }
        }
    }

    /**
     * Being static, the holder keeps no reference to the outer view. The adapter reads its fields
     * directly.
     */
    private static class ModuleView2ViewHodler extends RecyclerView.ViewHolder {
        private final ImageView mIv;
        private final TextView mTv;

        public ModuleView2ViewHodler(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.iv_module_typeview2_allfun);
            mTv = itemView.findViewById(R.id.tv_module_typeview2_allfun);
        }
    }
}
