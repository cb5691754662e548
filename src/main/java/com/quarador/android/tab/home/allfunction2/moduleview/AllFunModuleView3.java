/*
 * Shows one module as a titled four-column grid of icon-and-text entries. setData sets the title
 * from the module's "name" and passes the "moduleinfo" array to the inner adapter, which replaces
 * its entries only when the array is non-empty. Clicks follow the same pattern as
 * AllFunModuleView2. Each bound item view carries its bean as a tag keyed by its own id, and the
 * adapter's single onClick reads it, opens it through JumpRouter2 and logs a tracking event with
 * the entry text.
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

public class AllFunModuleView3 extends LinearLayout {

    private static final String TAG = "AllFunModuleView3";
    private TextView mTvModuleName;
    private ModuleView3Adapter mAdapter;

    public AllFunModuleView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No context field is kept. getContext() supplies the context for inflation and Glide
        // loads.
        initView();
    }

    public void setData(EntityBean bean) {
        if (bean == null) {
            return;
        }
        String moduleName = bean.getString("name");
        if (mTvModuleName != null) {
            mTvModuleName.setText(moduleName);
        }
        EntityBean[] beans = bean.getBeans("moduleinfo");
        // A null array is passed through, and the adapter's setData ignores it and keeps its old
        // entries.
        if (mAdapter != null)
            mAdapter.setData(beans);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.moduleview3_allfun, this, true);
        mTvModuleName = findViewById(R.id.tv_name_moduleview3_allfun);
        RecyclerView recyclerView = findViewById(R.id.rcv_module_typeview3_alfun);
        // Four columns with no cap on entries, so the grid wraps to as many rows as needed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ModuleView3Adapter();
        recyclerView.setAdapter(mAdapter);
    }

    private class ModuleView3Adapter extends RecyclerView.Adapter<ModuleView3ViewHolder> implements View.OnClickListener{
        private final List<EntityBean> mBeans = new ArrayList<>();
        @Override
        public ModuleView3ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ModuleView3ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_module_typeview3_allfun, null, false));
        }

        @Override
        public void onBindViewHolder(ModuleView3ViewHolder holder, int position) {
            EntityBean bean = mBeans.get(position);
            // A null entry gets a blank image and text, and a cleared tag so onClick ignores it.
            if(bean == null){
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTv.setText(null);
                holder.itemView.setTag(holder.itemView.getId(), null);
                return;
            }

            // The "" default covers a missing key. The isEmpty check below treats both null and ""
            // as having no icon.
            String iconUrl = bean.getString("androidcdnurl", "");
            String text = bean.getString("distext");

            holder.mTv.setText(text);
            // Only an error drawable is given here, unlike AllFunModuleView2, which also sets a
            // placeholder.
            if(!TextUtils.isEmpty(iconUrl))
                Glide.with(getContext()).load(iconUrl).error(R.drawable.default_image_homefragment).into(holder.mIv);
            else {
                // Cancels any load still pending for this recycled view, so it cannot overwrite
                // the default image.
                Glide.clear(holder.mIv);
                holder.mIv.setImageResource(R.drawable.default_image_homefragment);
            }


            // Rebinding overwrites the tag, so a tap on a recycled view opens the entry now bound
            // to it.
            holder.itemView.setTag(holder.itemView.getId(), bean);
            // The shared listener is attached only on the first bind of each item view.
            if(!holder.itemView.hasOnClickListeners()){
                holder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        public void setData(EntityBean[] beans) {
            if (beans == null || beans.length <= 0)
                return;
            mBeans.clear();
            // Copies every entry, nulls included, and refreshes the whole grid.
            Collections.addAll(mBeans, beans);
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
                // The event uses fixed first and second arguments for this module and the entry's
                // display text as the last.
                Tracker_Google.getInstance().addEvent("homepage-全部功能", "click-保险学院服务", distext);
            }
        }
    }

    /**
     * Being static, the holder keeps no reference to the outer view. The adapter reads its fields
     * directly.
     */
    private static class ModuleView3ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv;
        private final TextView mTv;

        public ModuleView3ViewHolder(View itemView){
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_itemview_module_typeview3_allfun);
            mTv = (TextView) itemView.findViewById(R.id.tv_itemview_module_typeview3_allfun);
        }
    }
}
