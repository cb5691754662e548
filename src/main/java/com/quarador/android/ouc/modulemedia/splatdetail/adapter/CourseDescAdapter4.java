/*
 * Builds the rows of a course description list, each a title plus body text, from a
 * CourseTrainDirBean2.Result. setData rebuilds the list in a fixed order: a generated
 * pass-requirements row, then a generated plan-introduction row when infosummary is non-empty,
 * then the server's infosummaryeb entries. onBindViewHolder writes each row's title and text. It
 * hides the divider on the row whose position is one less than the count cached by getItemCount.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

import java.util.ArrayList;
import java.util.List;

public class CourseDescAdapter4 extends RecyclerView.Adapter<CourseDescAdapter4.DescHolder> {

    /**
     * Row data in display order; after any non-null setData the pass-requirements row is at index
     * 0.
     */
    private final List<CourseTrainDirBean2.Infosummaryeb> mBeans = new ArrayList<>(5);
    /**
     * Shared buffer for composing the requirements text; it is reset before each use.
     */
    private final StringBuilder mStr = new StringBuilder();
    private final LayoutInflater mInflater;
    /**
     * Item count as last returned by getItemCount; onBindViewHolder depends on RecyclerView having
     * asked for the count before binding, so it can tell which row is last.
     */
    private int mCount = 0;

    public CourseDescAdapter4(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(CourseTrainDirBean2.Result result) {
        // A null result keeps the previous rows.
        if (result == null) {
            return;
        }
        mBeans.clear();

        boolean isShowMust = result.isbxshow;
        String useTrainTime = result.totaltraintime_name;
        String mustTrainTime = result.totalmusttraintime_name;
        String exMustNum = result.exmustnum;
        String exLimitTime = result.limittime;

        //新增一个考核通过要求
        CourseTrainDirBean2.Infosummaryeb examReq =
                generatorExamReq(isShowMust, useTrainTime, mustTrainTime, exMustNum, exLimitTime);
        // Added on every non-null setData, so the list is never empty afterwards.
        mBeans.add(examReq);

        if (!TextUtils.isEmpty(result.infosummary)) {
            //新增一个计划简介
            CourseTrainDirBean2.Infosummaryeb infosummaryeb = generatorCourseDesc(result.infosummary);
            mBeans.add(infosummaryeb);
        }

        //服务器返回的数据
        List<CourseTrainDirBean2.Infosummaryeb> summaryList = result.infosummaryeb;
        // A null server list leaves only the generated rows.
        if (summaryList != null) {
            for (CourseTrainDirBean2.Infosummaryeb in : summaryList) {
                mBeans.add(in);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public DescHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DescHolder(mInflater.inflate(R.layout.modulestudy_include_fragment_desc, parent, false));
    }

    @Override
    public void onBindViewHolder(DescHolder holder, int position) {
        parseDescHolderDefault(holder, mBeans.get(position));
        // Example: with three rows mCount is 3, so only position 2 hides its divider; the else
        // branch shows it again because holders are recycled between positions.
        if (position == mCount - 1) {
            holder.mBottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mBottomLine.setVisibility(View.VISIBLE);
        }
    }

    private void parseDescHolderDefault(DescHolder holder, CourseTrainDirBean2.Infosummaryeb bean) {
        // A null entry leaves the recycled holder's previous title and text in place.
        if (bean != null) {
            holder.mTvDesc.setText(bean.modulecontent);
            holder.mTvTitle.setText(bean.modulename);
        }
    }

    @Override
    public int getItemCount() {
        mCount = mBeans.size();
        return mCount;
    }

    static class DescHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvDesc;
        private View mBottomLine;

        DescHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.modulestudy_tv_item_title_cd3);
            mTvDesc = (TextView) itemView.findViewById(R.id.modulestudy_item_tv_content_cd3_desc);
            mBottomLine = itemView.findViewById(R.id.modulestudy_line_desc_fragment);
        }
    }

    /**
     * 生成考核要求
     *
     * @return 实体类
     */
    private CourseTrainDirBean2.Infosummaryeb generatorExamReq(boolean isShowMust, String totalTrainTime,
                                                               String totalMustTrainTime, String exMustNum, String limitTime) {
        // A missing or unparsable exmustnum counts as zero, so the mandatory-test line is left
        // out.
        int exMustCount = 0;
        if (!TextUtils.isEmpty(exMustNum)) {
            try {
                exMustCount = Integer.parseInt(exMustNum);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        mStr.setLength(0);
        // With isbxshow the first line also states the required-course minimum; otherwise it
        // states only the total minimum.
        if (isShowMust) {
            mStr.append("1.学习总课程学时不低于").append(totalTrainTime).
                    append("，其中必修课程不低于").append(totalMustTrainTime).append("；\n");
        } else {
            mStr.append("1.学习总课程学时不低于").append(totalTrainTime).append("；\n");
        }
        if (exMustCount > 0) {
            mStr.append("2.模拟测试题为必修，必须完成并合格后才可以通过；\n");
            if (!TextUtils.isEmpty(limitTime)) {
                mStr.append("3.该培训计划学习有效期为").append(TextUtils.isEmpty(limitTime) ? "" : limitTime)
                        .append("天，学员必须在有效期内完成学习；");
            }
        } else {
            if (!TextUtils.isEmpty(limitTime)) {
                mStr.append("2.该培训计划学习有效期为").append(TextUtils.isEmpty(limitTime) ? "" : limitTime)
                        .append("天，学员必须在有效期内完成学习；");
            }
        }
        // The generated row uses the same bean type as the server rows, so binding treats them
        // alike.
        CourseTrainDirBean2.Infosummaryeb req = new CourseTrainDirBean2.Infosummaryeb();
        req.modulename = "考核通过要求";
        req.modulecontent = mStr.toString();
        return req;
    }

    /**
     * 生成课程简介
     *
     * @param modulecontent 课程简介描述
     * @return 实体类
     */
    private CourseTrainDirBean2.Infosummaryeb generatorCourseDesc(String modulecontent) {
        // Wraps the result's infosummary text under a fixed plan-introduction title.
        CourseTrainDirBean2.Infosummaryeb desc = new CourseTrainDirBean2.Infosummaryeb();
        desc.modulename = "计划简介";
        desc.modulecontent = modulecontent;
        return desc;
    }
}
