/*
 * Shows up to two banner-style images from a bean's "moulebean" array in a vertical list. Each
 * image loads through Glide, with a default drawable as the placeholder and error image. Tapping
 * an image routes its bean through JumpRouter2 and records a tracker event labelled with the
 * bean's "title".
 */
package com.quarador.android.ouc.modulestudy.trainreport2.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulestudy.R;

import java.util.ArrayList;
import java.util.List;

// 图片样式
public final class TrainReportPicView extends LinearLayout {

    private static final String TAG = "TrainReportPicView";
    private PicStyleRcvAdapter mRcvAdapter;
    private final Context mCxt;

    public TrainReportPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;

        initView();
    }

    private void initView() {
        RecyclerView recyclerView = new RecyclerView(mCxt);
        recyclerView.setLayoutManager(new LinearLayoutManager(mCxt));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(recyclerView, layoutParams);
        mRcvAdapter = new PicStyleRcvAdapter(mCxt);
        recyclerView.setAdapter(mRcvAdapter);
    }

    /**
     * A null bean does nothing; a null or empty array leaves the current images in place.
     */
    public void setData(EntityBean bean) {
        if (bean != null) {
            EntityBean[] beans = bean.getBeans("moulebean");
            if (mRcvAdapter != null) {
                mRcvAdapter.setData(beans);
            }
        }
    }

    private static final class PicStyleRcvAdapter extends RecyclerView.Adapter<PicStyleViewHolder> implements View.OnClickListener {

        /**
         * Sized for two because setData never keeps more than two beans.
         */
        private final List<EntityBean> mBeans = new ArrayList<>(2);
        private final LayoutInflater mInflater;

        private PicStyleRcvAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Clears and refills only for a non-empty array; of three beans, only the first two are
         * shown.
         */
        public void setData(EntityBean[] beans) {
            if (beans == null || beans.length <= 0) return;

            clear();
            int index = 0;
            for (EntityBean bean : beans) {
                if (index >= 2) break;

                mBeans.add(bean);
                index++;
            }

            notifyDataSetChanged();
        }

        private void clear() {
            if (mBeans != null && mBeans.size() > 0) {
                mBeans.clear();
            }
        }

        @Override
        public PicStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PicStyleViewHolder(mInflater.inflate(R.layout.modulestudy_item_view_pic_container_frag, parent, false));
        }

        @Override
        public void onBindViewHolder(PicStyleViewHolder holder, int position) {
            EntityBean bean = mBeans.get(position);
            if (bean != null) {
                final String cdnurl = bean.getString("cdnurl_android");
                Context context = holder.itemView.getContext();
                // Glide requests are tied to the row view's context, so each load follows that
                // context's lifecycle.
                Glide.with(context)
                        .load(cdnurl)
                        .placeholder(R.drawable.modulebase_default_pic_style1)
                        .error(R.drawable.modulebase_default_pic_style1)
                        .into(holder.mIv);

                // The tag and listener go on the ImageView rather than the row, so only taps on
                // the image itself navigate. The tag is keyed by the image's id and rewritten on
                // every bind, because the listener is attached only once per recycled view.
                holder.mIv.setTag(holder.mIv.getId(), bean);
                if (!holder.mIv.hasOnClickListeners()) {
                    holder.mIv.setOnClickListener(this);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(v.getId());
            // Only a tag holding an EntityBean triggers navigation and tracking.
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                JumpRouter2.jump(v.getContext(), bean);

                // The tracker label is read from the tapped bean, unlike the picture-text module,
                // which labels its events with the module type name.
                final String title = bean.getString("title");
                Tracker_Google.getInstance().addEvent("全部课程页", "click-广告内容", title);
            }
        }
    }

    private static final class PicStyleViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIv;

        private PicStyleViewHolder(View itemView) {
            super(itemView);

            mIv = (ImageView) itemView.findViewById(R.id.modulestudy_iv_item_view_container_frag);
        }
    }
}
