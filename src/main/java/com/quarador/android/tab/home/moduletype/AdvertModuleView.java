/*
 * Displays a vertical list of advert images, one per bean in the "moduleinfo" array of a module
 * EntityBean, each loaded with Glide from its "androidcdnurl" field. setData hands that array to
 * the inner adapter, which stores each row's bean as a tag keyed by the row view's own id. The
 * adapter is also the click listener for every row: it reads the tag back, routes through
 * JumpRouter2 and logs a homepage tracking event with the bean's "name".
 */
package com.quarador.android.tab.home.moduletype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView;

public class AdvertModuleView extends BetterRecyclerView {
    private WarnAdapter mRcvAdapter;

    public AdvertModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindAdapter(context);
        // Keeps a single off-screen row view cached before it goes to the shared recycled pool.
        setItemViewCacheSize(1);
    }

    public void setData(EntityBean data) {
        if (data == null) {
            return;
        }
        if (mRcvAdapter != null) {
            EntityBean[] moduleInfo = data.getBeans("moduleinfo");
            mRcvAdapter.setData(moduleInfo);
        }
    }

    private void bindAdapter(Context cxt) {
        mRcvAdapter = new WarnAdapter(cxt);
        setAdapter(mRcvAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(cxt);
        setLayoutManager(manager);
    }

    static class WarnViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv;

        public WarnViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_itemview_rcv_warnmoduleview);
        }
    }

    private static class WarnAdapter extends RecyclerView.Adapter<WarnViewHolder> implements View.OnClickListener {
        private final Context mCxt;
        private final LayoutInflater mInflater;
        private EntityBean[] mBeans;

        WarnAdapter(Context cxt) {
            mCxt = cxt;
            mInflater = LayoutInflater.from(cxt);
        }

        /**
         * A null array is ignored, so the rows already shown stay in place; an empty array makes
         * getItemCount return 0 and clears the list.
         */
        public void setData(EntityBean[] b) {
            if (b == null) {
                return;
            }
            mBeans = b;
            notifyDataSetChanged();
        }

        @Override
        public WarnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = mInflater.inflate(R.layout.itemview_rcv_warnmoduleview, parent, false);
            return new WarnViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(WarnViewHolder holder, int position) {
            // Indexing mBeans directly works because getItemCount returns 0 until setData has
            // stored an array, so no position is bound before then.
            EntityBean bean = mBeans[position];
            if (bean != null) {
                String androidcdnurl = bean.getString("androidcdnurl", "");
                Glide.with(mCxt).load(androidcdnurl).into(holder.mIv);
                // The key is the row view's id, the same key onClick uses with getTag to find this
                // bean again.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                // Recycled row views already carry the listener, so it is attached only the first
                // time a view is bound.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A missing array counts as zero rows rather than throwing.
            return mBeans == null ? 0 : mBeans.length;
        }

        @Override
        public void onClick(View v) {
            // Views with no EntityBean tag fail the instanceof check, and the click does nothing.
            Object tag = v.getTag(v.getId());
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                JumpRouter2.jump(v.getContext(), bean);
                String name = bean.getString("name");
                // The bean's "name" becomes the event label, so it may be null if the bean has no
                // name.
                Tracker_Google.getInstance().addEvent("homepage", "click-广告模块", name);
            }
        }
    }

}
