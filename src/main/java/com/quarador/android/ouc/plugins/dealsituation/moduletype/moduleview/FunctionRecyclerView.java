/*
 * Shows a list of function entries from the "modulecontent" beans, each with an icon and a label.
 * setData passes the array to the inner FunctionAdapter, which copies it into its list and
 * refreshes the RecyclerView; each bound row hands its bean to StudyClickHelper when tapped.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;

import java.util.ArrayList;
import java.util.List;

public final class FunctionRecyclerView extends FrameLayout {

    private static final String TAG = "FunctionRecyclerView";

    private RecyclerView mRecyclerView;
    private LinearLayout mProgress;

    private LayoutInflater mInflater;
    private Context mCxt;

    private FunctionAdapter mAdapter;

    /**
     * Inflates the layout into this view and attaches the adapter during construction, so setData
     * can be called as soon as the view exists.
     */
    public FunctionRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        View rootView = mInflater.inflate(R.layout.itemview_functionrcv_sf , this,true);
        mRecyclerView = rootView.findViewById(R.id.rcy_itemview_funrcv_sf);
        mProgress = rootView.findViewById(R.id.ll_itemview_funrcv_sf);
        bindAdapter();
    }

    private void bindAdapter() {
        mAdapter = new FunctionAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 外部调用设置数据
     * @param data 数据
     */
    public void setData(EntityBean data) {
        if (data == null) {
            return;
        }
        // A missing key or an empty array keeps whatever the adapter showed before, since
        // FunctionAdapter.setData ignores such input.
        EntityBean[] contentBeans = data.getBeans("modulecontent");
        if (mAdapter != null) {
            mAdapter.setData(contentBeans);
        }
    }

    /**
     * 子模块
     */
    private class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionItemHolder> {

        private List<EntityBean> mBeans = new ArrayList<>();

        private void setData(EntityBean[] contentBeans) {
            // Only a non-empty array replaces the list; null or empty input is ignored, with no
            // clear and no refresh.
            if (contentBeans != null && contentBeans.length > 0) {
                clear();
                int length = contentBeans.length;
                EntityBean indexBean;
                for (int i = 0; i < length; i++) {
                    indexBean = contentBeans[i];
                    mBeans.add(indexBean);
                }
                // A full refresh rebinds every visible row, e.g. going from 8 beans to 4 drops the
                // last 4 rows.
                notifyDataSetChanged();
            }
        }

        private void clear() {
            if (mBeans != null) {
                mBeans.clear();
            }
        }

        @NonNull
        @Override
        public FunctionItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FunctionItemHolder(mInflater.inflate(R.layout.itemview_vp1_subview,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull FunctionItemHolder holder, int position) {
            // Every bind sets all of the row's views, image, text and listener, because holders
            // are reused across positions.
            EntityBean itemBean = mBeans.get(position);
            if (itemBean != null) {
                Glide.with(mCxt)
                        .load(itemBean.getString("androidcdnurl"))
                        .placeholder(R.drawable.bg_icon)
                        .into(holder.mIv);
                holder.mTv.setText(itemBean.getString("distext"));
                // Each bind creates a new listener that captures this row's bean, so a reused
                // holder never dispatches the bean it showed before.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StudyClickHelper.dispatchClickOptions(mCxt ,
                                1,itemBean);
                    }
                });
            } else {
                // A null bean clears any pending image load, the image, the text and the click, so
                // the row shows nothing left over from its last bean.
                Glide.clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
                holder.mTv.setText(null);
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        public class FunctionItemHolder extends RecyclerView.ViewHolder {

            private ImageView mIv;
            private TextView mTv;

            /**
             * Looks the views up once per holder, so binding does no view searches.
             */
            public FunctionItemHolder(@NonNull View itemView) {
                super(itemView);
                mIv = itemView.findViewById(R.id.iv_itemview_vp1_subview);
                mTv = itemView.findViewById(R.id.tv_itemview_vp1_subview);
            }
        }
    }
}
