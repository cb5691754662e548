/*
 * Builds a vertical block with a one-line module title above a nested list of text rows, filled
 * from an EntityBean. The constructor creates both child views once through initView, so setData
 * can be called again to refill them. setData passes the "moulebean" child array and the module
 * type id to the private adapter. The adapter keeps up to 20 rows, gives each a colored circle by
 * its position, and on a tap routes with that row's bean and logs a tracker event that carries the
 * stored type id.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.adapter.RightRcvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <pre>
 *      desc   : 模块名称加文本列表的视图
 * </pre>
 */
public final class TrainReportTextView extends LinearLayout {

    private static final String TAG = "TrainReportTextView";

    private final Context mCxt;

    private TextView mTvModuleName;
    private TextViewRcvAdapter mRcvAdapter;

    public TrainReportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Assigned before initView runs, because initView builds every child view from mCxt and
        // would otherwise receive null.
        mCxt = context;
        initView();
    }

    /**
     * Null data leaves the view unchanged. The title comes from the "displaytext" key and the rows
     * from the "moulebean" array, and the adapter keeps moduleTypeId only as the label for its
     * click event.
     */
    public void setData(EntityBean data, String moduleTypeId) {
        if (data == null) {
            return;
        }
        String moduleName = data.getString("displaytext");
        if (mTvModuleName != null) {
            mTvModuleName.setText(moduleName);
        }
        EntityBean[] children = data.getBeans("moulebean");
        if (mRcvAdapter != null) {
            mRcvAdapter.setData(children, moduleTypeId);
        }
    }

    private void initView() {
        //1.添加TextView
        mTvModuleName = new TextView(mCxt);
        mTvModuleName.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
        mTvModuleName.setTextSize(14);
        mTvModuleName.setSingleLine();
        LayoutParams tvLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvLp.topMargin = RightRcvAdapter.MARGIN_TOP;
        tvLp.rightMargin = RightRcvAdapter.MARGIN_RIGHT_AND_LEFT;
        tvLp.leftMargin = RightRcvAdapter.MARGIN_RIGHT_AND_LEFT;
        addView(mTvModuleName, tvLp);

        //2.添加RecyclerView
        RecyclerView rcvChildren = new RecyclerView(mCxt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCxt);
        rcvChildren.setLayoutManager(layoutManager);
        addView(rcvChildren, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRcvAdapter = new TextViewRcvAdapter(mCxt);
        rcvChildren.setAdapter(mRcvAdapter);
    }

    /**
     * Caches the circle image and text view of one inflated row so binding does not look them up
     * again.
     */
    private static final class TextViewViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvShape;
        private final TextView  mTvText;

        private TextViewViewHolder(View itemView) {
            super(itemView);
            mIvShape = itemView.findViewById(R.id.modulestudy_iv_item_view_text_container_frag);
            mTvText = itemView.findViewById(R.id.modulestudy_tv_item_view_text_container_frag);
        }

    }

    /**
     * 二级列表的Adapter,专门用来显示每个小模块的文本内容
     */
    private static final class TextViewRcvAdapter extends RecyclerView.Adapter<TextViewViewHolder> implements View.OnClickListener {

        private final List<EntityBean> mBeans  = new ArrayList<>();
        /**
         * The circles are cycled by row position, and onBindViewHolder indexes this array with
         * position % 4, so it must keep at least four entries.
         */
        private final int[]            mColors = {
                R.drawable.modulestudy_shape_circle_orange,
                R.drawable.modulestudy_shape_circle_blue,
                R.drawable.modulestudy_shape_circle_cyan,
                R.drawable.modulestudy_shape_circle_red
        };

        private final LayoutInflater mInflater;

        private String               mTypeName;

        private TextViewRcvAdapter(Context cxt) {
            mInflater = LayoutInflater.from(cxt);
        }

        /**
         * A null or empty array returns early and keeps the rows already shown. Otherwise the list
         * is cleared and refilled with at most the first 20 beans, with null entries counted too;
         * for example, 25 beans give 20 rows.
         */
        public void setData(EntityBean[] data,String moduleTypeId) {
            if (data == null || data.length <= 0) {
                return;
            }
            clear();
            int index = 0;
            for (EntityBean entityBean : data) {
                if (index >= 20) {
                    break;
                }
                mBeans.add(entityBean);
                index++;
            }
            notifyDataSetChanged();
            mTypeName = moduleTypeId;
        }

        private void clear() {
            if (mBeans != null && mBeans.size() > 0) {
                mBeans.clear();
            }
        }

        @NonNull
        @Override
        public TextViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextViewViewHolder(mInflater.inflate(R.layout.modulestudy_item_view_text_container_frag, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TextViewViewHolder holder, int position) {
            // A null bean returns before any binding or tagging.
            EntityBean entityBean = mBeans.get(position);
            if (entityBean == null) {
                return;
            }
            String moduleName = entityBean.getString("title");
            holder.mTvText.setText(moduleName);
            // For example, position 5 gives 5 % 4 = 1, the blue shape, and position 8 wraps back
            // to orange.
            holder.mIvShape.setImageResource(mColors[position % 4]);
            // Stores the bean as a keyed tag under the row's own id, which is the same key onClick
            // reads back.
            holder.itemView.setTag(holder.itemView.getId(), entityBean);
            // The adapter itself is the only listener, and recycled rows already have it, so it is
            // attached once per item view.
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

        @Override
        public void onClick(View v) {
            // A tap on a row whose tag is not an EntityBean does nothing. Otherwise the bean goes
            // to JumpRouter2 and a tracker event labelled with mTypeName is recorded.
            Object tag = v.getTag(v.getId());
            if (tag instanceof EntityBean) {
                JumpRouter2.jump(v.getContext(), (EntityBean) tag);
                Tracker_Google.getInstance().addEvent("全部课程页", "click-二级分类", mTypeName);
            }
        }

    }

}
