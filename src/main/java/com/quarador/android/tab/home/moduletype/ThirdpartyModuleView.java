/*
 * Shows a titled home-page grid of shortcut entries, five per row. setData writes the module title
 * and gives the "moduleinfo" array to ThirdAdapter, which binds each element's icon and label into
 * a ThridViewHolder and stores the element on the cell as a tag. A cell tap reads that tag, routes
 * through JumpRouter2 and logs a tracker event with the label.
 */
package com.quarador.android.tab.home.moduletype;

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

public class ThirdpartyModuleView extends LinearLayout {

    private final static String TAG = "ThirdpartyModuleView";

    private final LayoutInflater mInflater;
    private RecyclerView mRcv;
    private TextView mTvTitle;
    private ThirdAdapter mThirdAdapter;
    private boolean mAttachedToWindow;
    private boolean mNotifyDataSetChanged;

    public ThirdpartyModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * A null entry is ignored; unlike the other modules there is no "more" link to toggle.
     */
    public void setData(EntityBean info) {
        if (info == null) {
            return;
        }

        String title = info.getString("distext");
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }

        if (mThirdAdapter != null) {
            EntityBean[] beans = info.getBeans("moduleinfo");
            mThirdAdapter.setData(beans);

        }
    }

    private void initView() {
        mInflater.inflate(R.layout.home_module_type5_layout, this, true);
        mRcv = findViewById(R.id.rcv_thirdpartymoduleview);
        // Five cells per row, so seven entries give one full row of five and a second row of two.
        mRcv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Keeps up to ten off-screen cells bound, two full rows.
        mRcv.setItemViewCacheSize(10);
        mTvTitle = findViewById(R.id.tv_title_module_type4_home_fragment);
        bindAdapter();
    }

    private void bindAdapter() {
        mThirdAdapter = new ThirdAdapter(getContext());
        // Ids come from getItemId, which returns the position.
        mThirdAdapter.setHasStableIds(true);
        mRcv.setAdapter(mThirdAdapter);
    }


    /**
     * Keeps the array from setData and binds one cell per element; it is the shared click listener
     * for every cell.
     */
    private static class ThirdAdapter extends RecyclerView.Adapter<ThridViewHolder> implements View.OnClickListener {

        private final LayoutInflater mInflater;
        private final Context mCxt;
        private int mLength;
        private EntityBean[] mBeans;

        ThirdAdapter(Context cxt) {
            mCxt = cxt;
            mInflater = LayoutInflater.from(cxt);
        }

        /**
         * A null array is ignored; otherwise all cells are replaced and rebound, and getItemCount
         * follows the new length.
         */
        public void setData(EntityBean[] beans) {
            if (beans == null) {
                return;
            }
            mBeans = beans;
            mLength = beans.length;
            notifyDataSetChanged();
        }

        @Override
        public ThridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.itemview_rcv_thirdpartymoduleview, parent, false);
            return new ThridViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ThridViewHolder holder, int position) {
            EntityBean bean = mBeans[position];
            if (bean != null) {
                // A missing URL gives "", which takes the default-image branch.
                String url = bean.getString("androidcdnurl", "");
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(mCxt).load(url)
                            .error(R.drawable.default_image_homefragment)
                            .into(holder.mIv);
                } else {
                    // Cancels any pending load on the recycled ImageView so it cannot overwrite
                    // the default image set next.
                    Glide.clear(holder.mIv);
                    holder.mIv.setImageResource(R.drawable.default_image_homefragment);
                }

                // The "distext" value is both the cell label and the tracker label on click.
                String title = bean.getString("distext");
                if (!TextUtils.equals(holder.mTv.getText(), title)) {
                    holder.mTv.setText(title);
                }

                // The element is stored under the cell's own id; onClick reads it back with the
                // same key.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                // A null element clears the icon, label and tag so a recycled cell keeps nothing
                // from its last entry.
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTv.setText(null);
                holder.itemView.setTag(holder.itemView.getId(), null);
            }
        }

        @Override
        public int getItemCount() {
            return mLength;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onClick(View v) {
            // Reads the element back from the tag set in onBindViewHolder, then routes and logs
            // with its label.
            EntityBean tag = (EntityBean) v.getTag(v.getId());
            JumpRouter2.jump(v.getContext(), tag);
            String distext = tag.getString("distext");
            Tracker_Google.getInstance().addEvent("homepage", "click-第三方入口", distext);
        }
    }

    private static class ThridViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIv;
        private final TextView mTv;

        private ThridViewHolder(View itemView) {
            super(itemView);

            mIv = itemView.findViewById(R.id.iv_rcv_thirdmoduleview);
            mTv = itemView.findViewById(R.id.tv_rcv_thirdmoduleview);

        }
    }

}
