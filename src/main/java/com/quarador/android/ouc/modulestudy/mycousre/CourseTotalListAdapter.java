/*
 * Turns course-category beans into list rows. setDatas splits the beans by flag, moves "ouc" items
 * to the front, stamps each with a background drawable id under BG_RESOURCE, and hands the
 * combined list to BaseQuickAdapter. convert then fills each row from its bean. Row taps report
 * the holder position to the listener that the activity registers.
 */
package com.quarador.android.ouc.modulestudy.mycousre;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.R;

import java.util.ArrayList;
import java.util.List;

public class CourseTotalListAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    public static final String BG_RESOURCE = "bgResource";
    public static final String FLAG = "flag";
    /**
     * mList holds the "ouc"-flag items and, after setDatas, the whole combined list. mListBb holds
     * every other flag. Both lists are reused across calls.
     */
    List<EntityBean> mList = new ArrayList<>();
    List<EntityBean> mListBb = new ArrayList<>();
    /**
     * These backgrounds cycle over the non-"ouc" items. "ouc" items always get bg1 instead.
     */
    int[] mBgs = new int[]{R.drawable.modulestudy_layer_list_course_total_bg4,
            R.drawable.modulestudy_layer_list_course_total_bg2,
            R.drawable.modulestudy_layer_list_course_total_bg3};
    private OnMyCourseItemClickListener mOnMyCourseItemClickListener;

    public CourseTotalListAdapter() {
        super(R.layout.modulestudy_item_my_course_total_list);
    }

    /**
     * Must not get null, because data.length is read. An empty array clears both lists, notifies
     * and returns before setNewData.
     */
    public void setDatas(EntityBean[] data) {
        mList.clear();
        mListBb.clear();
        if(data.length==0){
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < data.length; i++) {
            // Beans keep their order within each group, so flags [bb, ouc, bb] end up as [ouc, bb,
            // bb].
            if ("ouc".equals(data[i].getString(FLAG))) {
                mList.add(data[i]);
            } else {
                mListBb.add(data[i]);
            }
        }
        if (mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).put(BG_RESOURCE, R.drawable.modulestudy_layer_list_course_total_bg1);
            }
        }
        if (mListBb.size() != 0) {
            for (int i = 0; i < mListBb.size(); i++) {
                EntityBean bean = mListBb.get(i);
                // (i + 1) % 3 starts at index 1, so the first three non-"ouc" items get bg2, bg3
                // and bg4, and then the cycle repeats. put writes into the caller's bean objects
                // themselves.
                bean.put(BG_RESOURCE, mBgs[(i + 1) % 3]);

            }
        }
        mList.addAll(mListBb);
        setNewData(mList);
    }

    public void setOnMyExamItemClickListener(OnMyCourseItemClickListener listener) {
        this.mOnMyCourseItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses a holder from one
        // position for another.
        return position;
    }

    @Override
    protected void convert(final BaseViewHolder helper, EntityBean item) {
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPosition is read at click time, so the index follows the current adapter
                // order that the activity mirrors in mCourseTotalBeans.
                mOnMyCourseItemClickListener.onClick(helper.getPosition());
            }
        });
        helper.setText(R.id.course_type, item.getString("traintypename"));
        String flag = item.getString("flag");
        if (!TextUtils.isEmpty(flag)) {
            // Flags other than "ouc" and "bb" leave the visibility of the count and the logo
            // unchanged.
            switch (flag) {
                case "ouc":
                    helper.getView(R.id.ll_course_total).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_course_gk_logo).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_course_total, item.getString("totalnum"));
                    break;
                case "bb":
                    helper.getView(R.id.ll_course_total).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_course_gk_logo).setVisibility(View.GONE);
                    helper.setText(R.id.tv_course_total, item.getString("totalnum"));
                    break;
            }
        }
        final String jumptype = item.getString("jumptype");
        // This runs after the flag switch, so a "study" or "ouc" jumptype hides the count and the
        // logo whatever the flag.
        if ("study".equals(jumptype) || "ouc".equals(jumptype)) {
            helper.getView(R.id.ll_course_total).setVisibility(View.GONE);
            helper.getView(R.id.iv_course_gk_logo).setVisibility(View.GONE);
        }
        // setDatas writes BG_RESOURCE into every item it passes to setNewData.
        helper.getView(R.id.rl_back).setBackgroundResource(item.getInt(BG_RESOURCE));
    }

    public interface OnMyCourseItemClickListener {
        void onClick(int position);
    }
}
