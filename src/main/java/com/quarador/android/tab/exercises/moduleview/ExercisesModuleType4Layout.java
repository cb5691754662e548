/*
 * A vertical section view whose list mixes two row layouts, chosen item by item. setData shows the
 * "distext" title and the "ismore" flag in the header, then passes the "childmodule" beans and the
 * title to a private adapter. getItemViewType picks a one-line row when a child is null or has no
 * "littletitle", and a two-line row otherwise. onBindViewHolder binds either holder through one
 * helper, which fills the texts, formats a study count and loads the image with a placeholder that
 * fits the layout. A row click copies "titleid" into "address", routes the bean through
 * JumpRouter2 and logs the section and row titles.
 */
package com.quarador.android.tab.exercises.moduleview;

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
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.trainreport2.TrainReportActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExercisesModuleType4Layout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ExercisesModuleType4Layout";
    private TextView mTvTitle;
    private LinearLayout mLlMore;
    private RecyclerViewAdapter mAdapter;
    private LayoutInflater mInflater;

    /**
     * init runs in the constructor, so the header views and the adapter are ready before the first
     * setData.
     */
    public ExercisesModuleType4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * A null bean is logged and leaves the view as it was.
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
        if (mLlMore != null) {
            // Only the exact string "1" shows the link; null or any other value hides it with
            // GONE.
            mLlMore.setVisibility("1".equals(ismore) ? View.VISIBLE : View.GONE);
        }
        final EntityBean[] beans = bean.getBeans("childmodule");
        if (mAdapter != null) {
            // The children go in first and trigger the redraw; the title is stored only for later
            // click events.
            mAdapter.setData(beans);
            mAdapter.setModuleTitle(title);
        }
    }

    //初始化
    private void init() {
        setOrientation(VERTICAL);
        // attachToRoot true puts the inflated children under this LinearLayout, so the returned
        // view is this view itself.
        View view = mInflater.inflate(R.layout.exercises_module_type4_layout, this, true);
        mTvTitle = (TextView) view.findViewById(R.id.tv_module_type4_title);
        mLlMore = (LinearLayout) view.findViewById(R.id.tv_more_exercises_module_type4);
        mLlMore.setOnClickListener(this);
        // The RecyclerView is kept only as a local; later setData calls work through mAdapter.
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv_exercises_module_type4);
        mAdapter = new RecyclerViewAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv.setLayoutManager(manager);
        rcv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more_exercises_module_type4: {
                JumpRouter2.jump(view.getContext(), TrainReportActivity.class);
                Tracker_Google.getInstance().addEvent("exercise", "click-查看更多", "相关课程");
                break;
            }
        }
    }

    /**
     * 适配器
     */
    private static final class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * View type 0 is the two-line row with a subtitle and 1 is the one-line row.
         */
        private static final int mViewType = 0;
        private static final int mViewType1 = 1;
        private final List<EntityBean> mBeans = new ArrayList<>();
        private LayoutInflater mInflater;
        private String mModuleName;
        /**
         * getItemViewType writes this field and returns it. onBindViewHolder chooses which holder
         * class to cast to from the holder itself, not from this field.
         */
        private int mCurrent_View_Type = mViewType;

        RecyclerViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Both branches clear the list first, so a null or empty array shows zero rows.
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
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 1 falls through to the two-line layout.
            if (viewType == mViewType1) {
                return new ModuleType4ItemView1(mInflater.inflate(R.layout.module_type4_rcy_view_viewtype1, parent, false));
            } else {
                return new ModuleType4ItemView(mInflater.inflate(R.layout.module_type4_rcy_view, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The bean may be null; bindContentText handles that case, and the null is still
            // stored as the tag, so a click on that row does nothing.
            final EntityBean bean = mBeans.get(position);
            // The holder's class, not the position, decides the binding, and null is passed for
            // the subtitle view that the one-line holder lacks.
            if (holder instanceof ModuleType4ItemView1) {
                ModuleType4ItemView1 view = (ModuleType4ItemView1) holder;
                bindContentText(view.mTitle, null, view.mIv, view.mStudy, bean);
            } else {
                ModuleType4ItemView view = (ModuleType4ItemView) holder;
                bindContentText(view.mTitle, view.mLittletitle, view.mIv, view.mStudy, bean);
            }
            // The row's own id is the tag key, and onClick reads the tag back with the same key.
            holder.itemView.setTag(holder.itemView.getId(), bean);
            // Recycled holders keep their listener, so it is set once per holder and this adapter
            // serves every row.
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(this);
            }
        }

        /**
         * 给控件绑定内容
         *
         * @param title       title
         * @param littleTitle littleTitle
         * @param iv          图片
         * @param study       学习人数
         * @param bean        bean
         */
        private void bindContentText(final TextView title, final TextView littleTitle, final ImageView iv, TextView study, EntityBean bean) {
            // A null littleTitle means a one-line row, which gets the plain placeholder; two-line
            // rows get the long one.
            int errRid = littleTitle == null ? R.drawable.bg_tiku_defaulcourse : R.drawable.bg_tiku_defaulcourse_long;
            // A null bean only resets the image, so texts left from an earlier binding of this
            // recycled holder stay.
            if (bean == null) {
                iv.setImageResource(errRid);
                return;
            }
            if (title != null) {
                final String title_String = bean.getString("distext");
                title.setText(title_String);
            }
            if (littleTitle != null) {
                final String littletitle_String = bean.getString("littletitle");
                littleTitle.setText(littletitle_String);
            }
            if (study != null) {
                // The "basecount" integer is the single argument passed to the string resource
                // through String.format.
                final int studyCount_int = bean.getInt("basecount");
                final String study_String = String.format(AppUtil.getString(R.string.app_string_people_online_study), studyCount_int);
                study.setText(study_String);
            }
            if (iv != null) {
                final String imgUrl = bean.getString("androidcdnurl");
                Glide.with(iv.getContext())
                        .load(imgUrl)
                        .placeholder(errRid)
                        .into(iv);
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        @Override
        public int getItemViewType(int position) {
            // For example, a bean with "littletitle" "Unit 2" gives type 0. A null or empty
            // littletitle, or a null entry, gives type 1.
            final EntityBean bean = mBeans.get(position);
            if (bean == null) {
                mCurrent_View_Type = mViewType1;
            } else {
                if (TextUtils.isEmpty(bean.getString("littletitle"))) {
                    mCurrent_View_Type = mViewType1;
                } else {
                    mCurrent_View_Type = mViewType;
                }
            }
            return mCurrent_View_Type;
        }

        /**
         * The stored name is read only in onClick, as part of the logged action.
         */
        void setModuleTitle(String moduleName) {
            this.mModuleName = moduleName;
        }

        @Override
        public void onClick(View view) {
            // The tag is the bean bound to this row last; a null tag fails the instanceof check
            // and the click is ignored.
            final Object tag = view.getTag(view.getId());
            if (tag instanceof EntityBean) {
                EntityBean bean = (EntityBean) tag;
                // Writes "titleid" into "address" on the same bean object held in mBeans, then
                // routes that bean.
                bean.set("address", bean.getString("titleid"));
                JumpRouter2.jump(view.getContext(), bean);
                // The action carries the section title from the latest setData and the label is
                // this row's own "distext".
                Tracker_Google.getInstance().addEvent("exercise", "click-" + mModuleName, bean.getString("distext"));
            }
        }

        /**
         * 两行
         */
        static final class ModuleType4ItemView extends RecyclerView.ViewHolder {
            /**
             * The two-line holder looks up all four views once, when the holder is created, and
             * reuses them on every rebind.
             */
            private final TextView mTitle;
            private final TextView mLittletitle;
            private final TextView mStudy;
            private final ImageView mIv;

            ModuleType4ItemView(View view) {
                super(view);
                mTitle = view.findViewById(R.id.tv_title_module_type4_rcv);
                mLittletitle = view.findViewById(R.id.tv_littletitle_module_type4_rcv);
                mStudy = view.findViewById(R.id.tv_study_module_type4_rcv);
                mIv = view.findViewById(R.id.iv_exercises_module_type4_rcv);
            }
        }

        /**
         * 一行
         */
        static final class ModuleType4ItemView1 extends RecyclerView.ViewHolder {
            /**
             * The one-line holder has no subtitle view, which is why bindContentText receives null
             * for it and picks the plain placeholder.
             */
            private final TextView mTitle;
            private final ImageView mIv;
            private final TextView mStudy;

            ModuleType4ItemView1(View view) {
                super(view);
                mTitle = view.findViewById(R.id.tv_title_module_type4_rcv_viewtype1);
                mIv = view.findViewById(R.id.iv_exercises_module_type4_rcv_viewtype1);
                mStudy = view.findViewById(R.id.tv_study_module_type4_rcv_viewtype1);
            }
        }
    }
}
