/*
 * Shows module entries from a bean's "moulebean" array as a three-column grid of titles, capped at
 * 20 cells. setData loads the entries into the adapter and then records the module type name and
 * area, which the adapter keeps until the next call. Tapping a cell reads that cell's stored
 * position. It then copies every loaded entry into a reused TrainParams, together with that
 * position, the name and the area, and opens TrainListActivity with it.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.TrainListActivity;
import com.quarador.android.ouc.modulestudy.trainreport2.adapter.RightRcvAdapter;
import com.quarador.android.ouc.modulestudy.trainreport2.decoration.SpaceItemDecoration;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;

import java.util.ArrayList;
import java.util.List;

// 九宫格
public final class TrainReportGridView extends LinearLayout {

    private static final String TAG = "TrainReportGridView";
    private GridRcvAdapter mRcvAdapter;
    private final Context mCxt;

    /**
     * Spacing values are converted from dp to px once, when the class loads; the top margin sits
     * above the grid, and the left and bottom values go to the item decoration.
     */
    private static final int MARGIN_TOP = ScreenUnit.dip2px(25f);
    private static final int MARGIN_LEFT = ScreenUnit.dip2px(8f);
    private static final int MARGIN_BOTTOM = ScreenUnit.dip2px(12f);

    public TrainReportGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;

        initView();
    }

    private void initView() {
        RecyclerView recyclerView = new RecyclerView(mCxt);
        recyclerView.addItemDecoration(new SpaceItemDecoration(MARGIN_LEFT, MARGIN_BOTTOM));
        // Three columns, so 20 entries fill six full rows and two cells of a seventh.
        recyclerView.setLayoutManager(new GridLayoutManager(mCxt, 3));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = MARGIN_TOP;
        lp.rightMargin = lp.leftMargin = RightRcvAdapter.MARGIN_RIGHT_AND_LEFT;
        addView(recyclerView, lp);

        mRcvAdapter = new GridRcvAdapter(mCxt);
        recyclerView.setAdapter(mRcvAdapter);
    }

    /**
     * A null bean changes nothing. When the array is null or empty the adapter keeps its previous
     * cells, but the type name and area are still replaced.
     */
    public void setData(EntityBean bean, String moduleTypeName, int moduleArea) {
        if (bean != null) {
            EntityBean[] beans = bean.getBeans("moulebean");
            if (mRcvAdapter != null) {
                mRcvAdapter.setData(beans);

                setTypeAndArea(moduleTypeName, moduleArea);
            }
        }
    }

    private void setTypeAndArea(String title, int position) {
        if (mRcvAdapter != null) {
            mRcvAdapter.setTypeAndArea(title, position);
        }
    }

    private static final class GridRcvAdapter extends RecyclerView.Adapter<GridViewHodler> implements View.OnClickListener {

        /**
         * Holds at most 20 entries; the same list is the source both for binding and for the Train
         * list built on click.
         */
        private final List<EntityBean> mBeans = new ArrayList<>();
        private final LayoutInflater mInflater;
        private int mWithArea;
        private String mTypeName;
        /**
         * Created on the first click and reused afterwards, so every click refills the same
         * object.
         */
        private TrainParams mParams;

        private GridRcvAdapter(Context ct) {
            mInflater = LayoutInflater.from(ct);
        }

        /**
         * Clears and refills only for a non-empty array, copying the first 20 beans in order;
         * given 25 beans, indexes 0 to 19 are kept.
         */
        public void setData(EntityBean[] beans) {
            if (beans == null || beans.length <= 0) return;

            clear();
            int index = 0;
            for (EntityBean bean : beans) {
                if (index >= 20) break;

                mBeans.add(bean);
                index++;
            }

            notifyDataSetChanged();
        }

        private void setTypeAndArea(String title, int position) {
            this.mTypeName = title;
            this.mWithArea = position;
        }

        private void clear() {
            if (mBeans != null && mBeans.size() > 0) {
                mBeans.clear();
            }
        }

        @Override
        public GridViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridViewHodler(mInflater.inflate(R.layout.modulestudy_grid_item_view_train_report, parent, false));
        }

        @Override
        public void onBindViewHolder(GridViewHodler holder, int position) {
            EntityBean bean = mBeans.get(position);
            if (bean != null) {
                final String classifyname = bean.getString("classifyname");
                holder.mTvTitle.setText(classifyname);
                // The listener is attached once per recycled view, so the position tag is
                // rewritten on every bind to keep clicks pointing at the current row. The tag is
                // keyed by the view's own id, which onClick uses to read it back.
                holder.itemView.setTag(holder.itemView.getId(), position);
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        private void toTrainList(Context cxt, int position) {
            if (mBeans == null) {
                return;
            }

            if (mParams == null) {
                mParams = TrainParams.newInstance();
            }
            // The list is cleared rather than appended to, because mParams survives between
            // clicks.
            if (mParams.mTrainLists == null) {
                mParams.mTrainLists = new ArrayList<>();
            } else {
                mParams.mTrainLists.clear();
            }

            List<TrainParams.Train> lists = mParams.mTrainLists;
            // Copies every loaded entry, not just the tapped one; with five cells and a tap on the
            // third, mTrainLists gets five trains and mPosition is 2.
            for (EntityBean bean : mBeans) {
                TrainParams.Train train = TrainParams.newTrainInstance();
                train.mId = bean.getString("traintypecode");
                train.mTypeStyle = bean.getInt("iscontinuingedu");
                train.mTitle = bean.getString("classifyname", "");
                train.mCourseResType = bean.getString("courserestype", "");//课程性质
                lists.add(train);
            }
            mParams.mHasArea = mWithArea;
            mParams.mTitle = mTypeName;
            mParams.mPosition = position;

            TrainListActivity.entry(cxt, mParams);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(v.getId());
            // Views whose tag is not an Integer are ignored.
            if (tag instanceof Integer) {
                int position = (Integer) tag;
                toTrainList(v.getContext(), position);
            }
        }
    }

    private static final class GridViewHodler extends RecyclerView.ViewHolder {

        private final TextView mTvTitle;

        private GridViewHodler(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.modulestudy_tv_title_grid_itemview_train_report);
        }
    }
}
