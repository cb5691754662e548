/*
 * A vertical section view that inflates a header title, a "more" link and a vertical list, then
 * fills them from one EntityBean passed to setData. setData shows the "distext" title and the
 * "ismore" flag in the header. It hands the "childmodule" array and the title to a private
 * adapter. The adapter keeps the child beans in its own list and binds each one to a row with a
 * title, a subtitle and a Glide-loaded image. It stores the bean as a tag on the row, so a click
 * can read it back, set "address" on it and route it through JumpRouter2 while logging an event.
 */
package com.quarador.android.tab.exercises.moduleview;

import android.content.Context;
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
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.home.revision.QuestionsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExercisesModuleType3Layout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ExercisesModuleType3Layout";
    private TextView mTvTitle;
    private LinearLayout mLlMore;
    private RecyclerView mRcv;
    private RecyclerViewAdapter mAdapter;
    private LayoutInflater mInflater;

    /**
     * init runs in the constructor, so the child views and the adapter exist before any setData
     * call.
     */
    public ExercisesModuleType3Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * A null bean is only logged and the view keeps whatever it showed before.
     */
    public void setData(EntityBean bean) {
        if (bean == null) {
            PrintLog.e(TAG, "setData: bean == null");
            return;
        }
        final String title = bean.getString("distext");
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        //是否显示更多
        final String ismore = bean.getString("ismore");
        // Only the exact string "1" shows the link; any other value, null included, uses GONE so
        // the link takes no space.
        mLlMore.setVisibility("1".equals(ismore) ? View.VISIBLE : View.GONE);
        //子数据
        final EntityBean[] beans = bean.getBeans("childmodule");
        // Rows are redrawn by the adapter's setData; the module name stored afterwards is read
        // only when a row is clicked.
        if (mAdapter != null) {
            mAdapter.setData(beans);
            mAdapter.setModuleName(title);
        }
    }

    //初始化
    private void init() {
        setOrientation(VERTICAL);
        // With attachToRoot true the layout's children are added under this LinearLayout and the
        // returned view is this view, so the lookups below search those new children.
        View view = mInflater.inflate(R.layout.exercises_module_type3_layout, this, true);
        mTvTitle = (TextView) view.findViewById(R.id.tv_module_type3_title);
        mLlMore = (LinearLayout)view.findViewById(R.id.tv_more_exercises_module_type3);
        // This view listens to the link itself and onClick tells clicks apart by view id.
        mLlMore.setOnClickListener(this);
        mRcv = (RecyclerView) view.findViewById(R.id.rcv_exercises_module_type3);
        mAdapter = new RecyclerViewAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv.setLayoutManager(manager);
        mRcv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_more_exercises_module_type3: {
                JumpRouter2.jump(view.getContext(),QuestionsActivity.class);
                Tracker_Google.getInstance().addEvent("exercise","click-查看更多","相关问答");
                break;
            }
        }
    }

    /**
     * 适配器
     */
    private static final class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ModuleType3ItemView> implements View.OnClickListener {
        /**
         * Holds the same bean objects as the last array given to setData; the list is refilled,
         * never shared with the caller.
         */
        private final List<EntityBean> mBeans = new ArrayList<>();
        private final LayoutInflater mInflater;
        private String mModuleName;

        public RecyclerViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Both branches clear the list, so a null or empty array leaves zero rows instead of
         * keeping the old ones.
         */
        public void setData(EntityBean[] beans) {
            if (beans != null && beans.length > 0) {
                mBeans.clear();
                Collections.addAll(mBeans, beans);
                notifyDataSetChanged();
            } else {
                mBeans.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public ModuleType3ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ModuleType3ItemView(mInflater.inflate(R.layout.module_type3_rcy_view, parent, false));
        }

        @Override
        public void onBindViewHolder(ModuleType3ItemView holder, int position) {
            final EntityBean bean = mBeans.get(position);
            if (bean != null) {
                String title = bean.getString("distext");
                holder.mTvTitle.setText(title);
                String content  = bean.getString("littletitle");
                holder.mContent.setText(content);
                String imgUrl = bean.getString("androidcdnurl");
                Glide.with(holder.itemView.getContext())
                        .load(imgUrl)
                        .placeholder(R.drawable.bg_tiku_defaulcourse)
                        .into(holder.mIv);
                // The row's own id is the tag key, and onClick reads the tag back with the same
                // key.
                holder.itemView.setTag(holder.itemView.getId(), bean);
                // Recycled holders keep their listener, so it is attached once per holder and this
                // adapter handles clicks for every row.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                // A null entry resets only the image and the tag, so texts from an earlier
                // binding stay.
                holder.mIv.setImageResource(R.drawable.bg_tiku_defaulcourse);
                holder.itemView.setTag(holder.itemView.getId(), null);
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        public static final class ModuleType3ItemView extends RecyclerView.ViewHolder {
            private TextView mTvTitle;
            private TextView mContent;
            private ImageView mIv;

            public ModuleType3ItemView(View view) {
                super(view);
                mTvTitle = view.findViewById(R.id.tv_title_module_type3_rcv);
                mContent = view.findViewById(R.id.tv_content_module_type3_rcv);
                mIv = view.findViewById(R.id.iv_exercises_module_type3_rcv);
            }
        }

        public void setModuleName(String mModuleName) {
            this.mModuleName = mModuleName;
        }

        @Override
        public void onClick(View view) {
            // The tag is the bean bound to this row last; a row bound to null has a null tag and
            // fails the instanceof check, so nothing happens.
            final Object tag = view.getTag(view.getId());
            if(tag instanceof  EntityBean){
                EntityBean bean = (EntityBean)tag;
                // Copies "addressurl" into "address" on the same bean object that mBeans holds
                // before passing it to JumpRouter2.
                bean.set("address", bean.getString("addressurl"));
                JumpRouter2.jump(view.getContext(),bean);
                // mModuleName is the section title from the latest setData, or null if setData has
                // not run yet.
                Tracker_Google.getInstance().addEvent("exercise","click-" + mModuleName,"相关问答");
            }
        }
    }
}
