/*
 * Renders one exercises-page module from an EntityBean's "childmodule" array. The first child
 * fills a top banner (title, subtitle and image), and every later child becomes a cell in a
 * two-column grid. setData splits the array this way: the layout keeps the first child in
 * mFristBean and hands the whole array to the adapter, which skips index 0. Tapping the banner or
 * a grid cell copies the child's "addressurl" value into its "address" key, passes the bean to
 * JumpRouter2 and logs a tracker event.
 */
package com.quarador.android.tab.exercises.moduleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.tab.exercises.assist.ExercisesHelper;
import com.briremex.R;

import java.util.ArrayList;
import java.util.List;

/*
 *Tips:练习页面的 1类 模块
 * 顶部是每日一练
 */

public class ExercisesModuleType1Layout extends LinearLayout implements View.OnClickListener {
    private final static String TAG = "ExercisesModuleType1";
    private android.widget.TextView mTvTitle,mTvContent;
    private final LayoutInflater mInflater;
    private RecyclerAdapter mAdapter;
    private ImageView mIvTop;
    private View mTopView;
    /**
     * The first child bean, shown in the top banner. The banner click handler also reads it.
     */
    private EntityBean mFristBean;
    private RecyclerView mRecyclerView;

    public ExercisesModuleType1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Example: a "childmodule" array of five beans shows bean 0 in the banner and beans 1 to 4 as
     * two rows of two in the grid. A null or empty array hides the banner and clears the grid.
     */
    public void setData(EntityBean bean) {
        if (bean == null) {
            PrintLog.e(TAG, "setData: data == null");
            return;
        }
        EntityBean[] beans = bean.getBeans("childmodule");
        if(beans==null || beans.length==0){
            mTopView.setVisibility(GONE);
        }else{
            mTopView.setVisibility(VISIBLE);
            mFristBean =  beans[0];
            setCurModuleContent();
        }
        if (mAdapter != null) {
            // The adapter receives the full array and drops index 0 itself, so the banner bean is
            // not repeated in the grid.
            mAdapter.setData(beans);
        }
    }

    /**
     * 设置顶部的模块
     */
    private void setCurModuleContent() {
        // With no first bean, the banner only gets the default picture, and the text views are
        // left as they were.
        if(mFristBean==null){
            if(mIvTop!=null)
                mIvTop.setImageResource(R.drawable.modulebase_default_pic_style1);
            return;
        }

        String distext = mFristBean.getString("distext");
        if (mTvTitle != null) {
            mTvTitle.setText(distext);
        }

        String littletitle = mFristBean.getString("littletitle");
        if (mTvContent != null) {
            mTvContent.setText(littletitle);
        }

        String androidcdnurl = mFristBean.getString("androidcdnurl");
        // The placeholder is shown while the image loads.
        Glide.with(getContext())
                .load(androidcdnurl)
                .placeholder(R.drawable.modulebase_default_pic_style1)
                .into(mIvTop);
    }

    /**
     * Inflates the module layout into this view and wires the banner click. It also sets up the
     * grid: two columns, a divider drawn with a custom shape, and the adapter. The constructor
     * calls it, so mAdapter and mTopView exist before any setData call.
     */
    private void init() {
        View root = mInflater.inflate(com.quarador.android.ouc.R.layout.exercises_module_type1_layout, this, true);
        mTvTitle = root.findViewById(com.quarador.android.ouc.R.id.tv_moduletype1_title);
        mTvContent = root.findViewById(com.quarador.android.ouc.R.id.tv_moduletype1_content);
        mTopView = root.findViewById(com.quarador.android.ouc.R.id.rl_moduletype1_topview);
        mIvTop = root.findViewById(com.quarador.android.ouc.R.id.iv_exercises_module_type1_top);
        mIvTop.setOnClickListener(this);
        mRecyclerView = root.findViewById(com.quarador.android.ouc.R.id.rv_exercises_moduletype1);
        mAdapter = new RecyclerAdapter(getContext());
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayout.HORIZONTAL);
        Drawable drawable = getContext().getResources().getDrawable(com.quarador.android.ouc.R.drawable.shape_exercises_module_type1_rcv);
        dividerItemDecoration.setDrawable(drawable);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==com.quarador.android.ouc.R.id.iv_exercises_module_type1_top){
            // No jump happens before setData has stored a first child.
            if(mFristBean==null) return;
            String addressurl = mFristBean.getString("addressurl");
            // The bean is changed in place: its "addressurl" value is copied under the "address"
            // key before JumpRouter2 receives it.
            mFristBean.set("address",addressurl);
            JumpRouter2.jump(v.getContext(),mFristBean);
            Tracker_Google.getInstance().addEvent("exercise","click-每日一练", ExercisesHelper.getTypeName());
        }
    }

    /**
     * Holds the grid children, which are the module's children after the first. Each cell's bean
     * is stored as a view tag, so one shared click listener can find the tapped item.
     */
    private final static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemView> implements View.OnClickListener {

        private final List<EntityBean> mBeans;
        private final LayoutInflater mInflater;

        public RecyclerAdapter(Context context) {
            mBeans = new ArrayList<>();
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Starts at index 1 because the enclosing layout shows beans[0] in the banner. An array of
         * length 1 therefore leaves the grid empty.
         */
        public void setData(EntityBean[] beans) {
            if (beans != null && beans.length > 0) {
                mBeans.clear();
                int length = beans.length;
                for (int i = 1; i < length; i++) {
                    EntityBean bean = beans[i];
                    mBeans.add(bean);
                }
                notifyDataSetChanged();
            } else {
                mBeans.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(com.quarador.android.ouc.R.layout.module_type1_rcy_view, parent, false);
            return new ItemView(itemView);
        }

        @Override
        public void onBindViewHolder(ItemView holder, int position) {
            EntityBean entityBean = mBeans.get(position);
            if (entityBean != null) {
                String distext = entityBean.getString("distext");
                holder.mTitle.setText(distext);

                String littletitle = entityBean.getString("littletitle");
                holder.mContent.setText(littletitle);

                String androidcdnurl = entityBean.getString("androidcdnurl");
                Glide.with(holder.itemView.getContext())
                        .load(androidcdnurl)
                        .placeholder(com.quarador.android.ouc.R.drawable.bg_tiku_defaultinformation)
                        .into(holder.mIv);
                // The tag key is the item view's own id, and onClick reads the same key.
                holder.itemView.setTag(holder.itemView.getId(), entityBean);
                // View holders are reused, so the listener is attached only the first time a view
                // is bound. The tag set just above tells the listener which bean was tapped.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                // A null entry gets the default image and a null tag, so tapping it does nothing
                // in onClick.
                holder.mIv.setImageResource(com.quarador.android.ouc.R.drawable.bg_tiku_defaultinformation);
                holder.itemView.setTag(holder.itemView.getId(), null);
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(v.getId());
            // Only a bean tag leads to a jump. A null tag from an empty cell fails this check.
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                String addressurl = bean.getString("addressurl");
                bean.set("address", addressurl);
                JumpRouter2.jump(v.getContext(), bean);
                String distext = bean.getString("distext");
                // The event label uses the tapped item's display text, for example "click-"
                // followed by that text.
                Tracker_Google.getInstance().addEvent("exercise", "click-"+distext, ExercisesHelper.getTypeName());
            }
        }

        public final static class ItemView extends RecyclerView.ViewHolder {
            private android.widget.TextView mTitle,mContent;
            private ImageView mIv;

            public ItemView(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(com.quarador.android.ouc.R.id.tv_module_type1_title);
                mContent = itemView.findViewById(com.quarador.android.ouc.R.id.tv_module_type1_content);
                mIv = itemView.findViewById(com.quarador.android.ouc.R.id.iv_exercises_module_type1_rcv);
            }
        }
    }

}
