package com.quarador.android.ouc.modulestudy.mygkcourse;

import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.android.ouc.modulestudy.R;

import java.util.List;

/**
 * 国开课程列表：学期分组头 + 课程行
 */
public class CourseGkListAdapter extends BaseSectionQuickAdapter<CourseGkListItem, BaseViewHolder> {

    /**
     * 与 CourseGkListFragment 一致：学习状态 6 为已过期
     */
    private static final int COURSE_STATE_TIMEOUT = 6;
    /**
     * 分页类型：只有“全部”（4）页标出已过期的课程
     */
    private static final int TYPE_ALL = 4;

    private final int mType;
    private OnGkCourseItemClickListener mListener;

    public CourseGkListAdapter(int type) {
        super(R.layout.modulestudy_item_gk_course, R.layout.modulestudy_item_gk_course_head, null);
        mType = type;
    }

    public void setDatas(List<CourseGkListItem> datas) {
        setNewData(datas);
    }

    public void setOnGkExamItemClickListener(OnGkCourseItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CourseGkListItem item) {
        helper.setText(R.id.tv_gk_course_head, item.header);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CourseGkListItem item) {
        helper.setText(R.id.tv_gk_course_name, item.t.getString("coursename"));
        boolean timeout = item.t.getInt("studyState", 0) == COURSE_STATE_TIMEOUT;
        helper.getView(R.id.tv_gk_course_state).setVisibility(mType == TYPE_ALL && timeout ? View.VISIBLE : View.GONE);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(helper.getAdapterPosition());
                }
            }
        });
    }

    public interface OnGkCourseItemClickListener {
        void onClick(int position);
    }
}
