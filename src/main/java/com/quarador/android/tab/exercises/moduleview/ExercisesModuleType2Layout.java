/*
 * Renders a news-style module: a title, an optional "more" link and a vertical list of articles
 * taken from the EntityBean's "childmodule" array. setData shows the title and "more" link and
 * passes every child, plus the module title, to the adapter. The first three list rows show a rank
 * icon. Tapping a row copies its "addressurl" into "address" and jumps via JumpRouter2. The "more"
 * link opens ConsultationActivity. Both clicks log tracker events.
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
import com.quarador.android.ouc.plugins.home.revision.ConsultationActivity;

import java.util.ArrayList;
import java.util.List;

/*
 *Tips:练习页面的 2类 模块
 * 这里是 相关资讯
 */

public final class ExercisesModuleType2Layout extends LinearLayout implements View.OnClickListener {
    private final static String TAG = "ExercisesModuleType2Layout";
    private final LayoutInflater mInflater;
    private TextView mTvTitle;
    private LinearLayout mTvMore;
    private RecyclerAdapter mAdapter;

    public ExercisesModuleType2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    public void setData(EntityBean bean) {
        if (bean == null) {
            PrintLog.e(TAG, "setData: bean == null");
            return;
        }
        String distext = bean.getString("distext");
        if (mTvTitle != null) {
            mTvTitle.setText(distext);
        }

        String ismore = bean.getString("ismore");
        // The "more" link is shown only when "ismore" is exactly the string "1". Any other value,
        // or none, hides it.
        mTvMore.setVisibility("1".equals(ismore) ? VISIBLE : GONE);

        EntityBean[] beans = bean.getBeans("childmodule");
        if (mAdapter != null) {
            // The module title is passed along so the adapter can use it as the label of row-click
            // tracker events.
            mAdapter.setData(beans, distext);
        }
    }

    /**
     * Inflates the layout into this view, wires the "more" link and attaches a vertical list
     * adapter. The constructor calls it, so mTvMore and mAdapter exist before setData.
     */
    private void init() {
        View root = mInflater.inflate(R.layout.exercises_module_type2_layout, this, true);
        mTvTitle = root.findViewById(R.id.tv_module_type2_title);
        mTvMore = root.findViewById(R.id.tv_more_exercises_module_type2);
        mTvMore.setOnClickListener(this);
        RecyclerView recyclerView = root.findViewById(R.id.rv_exercises_module_type2);
        mAdapter = new RecyclerAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_more_exercises_module_type2) {
            JumpRouter2.jump(v.getContext(), ConsultationActivity.class);
            Tracker_Google.getInstance().addEvent("exercise", "click-查看更多", "相关资讯");
        }
    }


    /**
     * Lists all of the module's children. Each bean is stored as a tag on its row so one shared
     * listener can tell which row was tapped.
     */
    private final static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ModuleType2RcyItemView> implements View.OnClickListener {

        private final List<EntityBean> mBeans;
        private final LayoutInflater mInflater;
        /**
         * The module title used as the tracker label. It is updated only when non-empty data
         * arrives, so an empty update keeps the previous title.
         */
        private String mTitle;

        public RecyclerAdapter(Context context) {
            // The initial capacity of 3 only sizes the list at first; more items still grow it.
            mBeans = new ArrayList<>(3);
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Unlike the type 1 adapter, this copies from index 0, so every child becomes a row.
         */
        public void setData(EntityBean[] beans, String title) {
            if (beans != null && beans.length > 0) {
                mBeans.clear();
                int length = beans.length;
                for (int i = 0; i < length; i++) {
                    EntityBean bean = beans[i];
                    mBeans.add(bean);
                }
                mTitle = title;
                notifyDataSetChanged();
            } else {
                mBeans.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public ModuleType2RcyItemView onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = mInflater.inflate(R.layout.module_type2_rcy_view, parent, false);
            return new ModuleType2RcyItemView(item);
        }

        @Override
        public void onBindViewHolder(ModuleType2RcyItemView holder, int position) {
            EntityBean entityBean = mBeans.get(position);
            if (entityBean != null) {
                String title = entityBean.getString("title");
                holder.mTvTitle.setText(title);
                // Raises the title, and below the read count, above overlapping siblings in the
                // row's parent.
                holder.mTvTitle.bringToFront();

                String visitnum = entityBean.getString("visitnum");
                holder.mRead.setText(visitnum);
                holder.mRead.bringToFront();

                String newfrom = entityBean.getString("newfrom");
                holder.mForm.setText(newfrom);

                // Rank icons appear only at positions 0, 1 and 2. For example, a fourth row
                // (position 3) hides its icon, though its "iconurl" is still loaded into the
                // hidden view.
                holder.mNewsRank.setVisibility(position > 2 ? GONE : VISIBLE);
                String iconurl = entityBean.getString("iconurl");
                Glide.with(holder.itemView.getContext())
                        .load(iconurl)
                        .into(holder.mNewsRank);

                String androidcdnurl = entityBean.getString("androidcdnurl");
                Glide.with(holder.itemView.getContext())
                        .load(androidcdnurl)
                        .placeholder(R.drawable.bg_tiku_defaultinformation)
                        .into(holder.mIv);
                // The bean is stored under the row's own id, which onClick reads back.
                holder.itemView.setTag(holder.itemView.getId(), entityBean);
                // Holders are reused, so the listener is attached only once per row view.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            } else {
                holder.mIv.setImageResource(R.drawable.bg_tiku_defaultinformation);
                // A null entry gets the default image and a null tag, so the click handler ignores
                // it.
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
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                String addressurl = bean.getString("addressurl");
                // Mutates the bean in place so JumpRouter2 finds the target under "address".
                bean.set("address", addressurl);
                JumpRouter2.jump(v.getContext(), bean);
                // Uses the title passed with the last non-empty setData as the event label.
                Tracker_Google.getInstance().addEvent("exercise", "click-相关资讯", mTitle);
            }
        }

        public final static class ModuleType2RcyItemView extends RecyclerView.ViewHolder {
            private final TextView mTvTitle;
            private final TextView mRead;
            private final TextView mForm;
            private final ImageView mNewsRank;
            private final ImageView mIv;

            public ModuleType2RcyItemView(View itemView) {
                super(itemView);
                mTvTitle = itemView.findViewById(R.id.tv_title_module_type2_rcv);
                mRead = itemView.findViewById(R.id.tv_read_module_type2_rcv);
                mForm = itemView.findViewById(R.id.tv_form_module_type2_rcv);
                mNewsRank = itemView.findViewById(R.id.iv_news_rank);
                mIv = itemView.findViewById(R.id.iv_exercises_module_type2_rcv);
            }
        }
    }
}
