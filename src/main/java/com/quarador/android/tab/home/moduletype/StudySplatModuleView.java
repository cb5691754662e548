/*
 * Shows a titled home-page block whose rows are whole sub-modules rather than single items.
 * setData takes the module entry, writes its title, decides whether the "more" link shows, and
 * gives the "moduleinfo" array to StudySplatAdapter. The adapter maps each element's "style" to an
 * item type, keeps the element and its HomeMultipleItem in two parallel lists, and in convert
 * hands the element to a SplatLinearModuleView or a SplatGridModuleView, which renders it. A tap
 * on the "more" link routes to a fixed target and logs a tracker event.
 */
package com.quarador.android.tab.home.moduletype;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;

import java.util.ArrayList;
import java.util.List;

public class StudySplatModuleView extends LinearLayout implements View.OnClickListener {

    private final static String TAG = "StudySplatModuleView";

    private final Context mCxt;
    private final LayoutInflater mInflater;

    private RecyclerView mRcv;
    private StudySplatAdapter mStudySplatAdapter;
    private View mStudyMore;
    private TextView mTvTitle;

    public StudySplatModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * A null entry is ignored, leaving the title, link and rows as they were.
     */
    public void setData(EntityBean info) {
        if (info == null) {
            return;
        }
        if (mTvTitle != null) {
            String title = info.getString("distext");
            mTvTitle.setText(title);
        }
        // Same rule as the other home modules: "0" shows the link, any other non-empty value hides
        // it, null or empty leaves it as it is.
        String ismore = info.getString("ismore");
        if (mStudyMore != null && !TextUtils.isEmpty(ismore)) {
            mStudyMore.setVisibility("0".equals(ismore) ? VISIBLE : GONE);
        }

        if (mStudySplatAdapter != null) {
            EntityBean[] beans = info.getBeans("moduleinfo");
            mStudySplatAdapter.setData(beans);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_study_more_homefragment) {
            // Builds the jump entry from fixed arguments, routes with JumpRouter2 and logs the
            // click.
            EntityBean entity = StudyClickHelper.generatorJump("1", "1042");
            JumpRouter2.jump(mCxt, entity);
            Tracker_Google.getInstance().addEvent("homepage", "click-精品课程", "");
        }
    }

    private void initView() {
        // Inflated with attachToRoot true, so the views found below are children of this layout.
        mInflater.inflate(R.layout.home_module_type9_layout, this, true);
        mStudyMore = findViewById(R.id.ll_study_more_homefragment);
        mStudyMore.setOnClickListener(this);
        mRcv = findViewById(R.id.rcv_studymoduleview);
        mRcv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcv.setItemViewCacheSize(3);
        mTvTitle = findViewById(R.id.tv_title_module_study_home_fragment);
        bindAdapter();
    }

    private void bindAdapter() {
        // Starts with no data; rows appear only once setData supplies beans.
        mStudySplatAdapter = new StudySplatAdapter(null);
        mStudySplatAdapter.setHasStableIds(false);
        mRcv.setAdapter(mStudySplatAdapter);
    }


    /**
     * Rows are HomeMultipleItem type markers; the matching EntityBean for each row sits in
     * mItemBeans at the same index.
     */
    private static class StudySplatAdapter extends BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder> {

        /**
         * The two lists grow together in setData and are cleared together in clearAll, so index i
         * in one always pairs with index i in the other.
         */
        private final List<EntityBean> mItemBeans = new ArrayList<>();
        private final List<HomeMultipleItem> mItemTypes = new ArrayList<>();

        public StudySplatAdapter(List<HomeMultipleItem> data) {
            super(data);
            // Type 10 inflates the linear sub-module layout and type 11 the grid one; each parse
            // method below reads a view from its own layout.
            addItemType(10, R.layout.home_module_typeview10);
            addItemType(11, R.layout.home_module_typeview11);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeMultipleItem item) {
            int adapterPosition = helper.getAdapterPosition();
            // The holder's adapter position is used as the index into mItemBeans to find the
            // element for this row.
            EntityBean entityBean = mItemBeans.get(adapterPosition);

            int itemType = item.getItemType();
            // Types other than 10 and 11 never get into the list, so the default branch binds
            // nothing.
            switch (itemType) {
                case 10:
                    parseModuleType10(helper, entityBean);
                    break;
                case 11:
                    parseModuleType11(helper, entityBean);
                    break;
                default:
                    break;
            }
        }

        private void parseModuleType10(BaseViewHolder helper, EntityBean bean) {
            SplatLinearModuleView splatLinearModuleView
                    = helper.getView(R.id.itemview_studyLinearmoduleview_homefragment);
            splatLinearModuleView.setData(bean);

        }

        private void parseModuleType11(BaseViewHolder helper, EntityBean bean) {
            SplatGridModuleView splatGridModuleView
                    = helper.getView(R.id.itemview_studyGridmoduleview_homefragment);
            splatGridModuleView.setData(bean);
        }

        /**
         * A null or empty array leaves the current rows; any other array replaces them all.
         */
        public void setData(EntityBean[] beans) {
            if (beans != null && beans.length > 0) {
                clearAll();
                int type;
                for (EntityBean bean : beans) {
                    String style = bean.getString("style");
                    // Elements without a style are skipped and take no row.
                    if (TextUtils.isEmpty(style)) {
                        continue;
                    }
                    // map the server style to an item view type
                    switch (style) {
                        case "1010":
                            type = 10;
                            break;
                        case "1011":
                            type = 11;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    // Only mapped styles get a row; for styles "1010", "", "9", "1011" the list
                    // ends as types 10 and 11, paired with the first and fourth elements.
                    if (type != -1) {
                        mItemTypes.add(new HomeMultipleItem(type));
                        mItemBeans.add(bean);
                    }
                    setNewData(mItemTypes);
                }
            }
        }

        /**
         * Empties both parallel lists together so no stale pairing remains from the last setData.
         */
        private void clearAll() {
            if (mItemBeans.size() > 0) {
                mItemBeans.clear();
            }
            if (mItemTypes.size() > 0) {
                mItemTypes.clear();
            }
        }
    }

}
