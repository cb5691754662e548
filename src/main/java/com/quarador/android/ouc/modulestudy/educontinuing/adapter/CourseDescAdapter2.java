/*
 * Feeds a RecyclerView list of titled text sections for a training plan. setData copies the
 * server's summary sections, then adds two generated ones: an exam requirements block built from
 * the plan's time, test count and validity fields, and the plan introduction. Each row shows a
 * title and a body, and the divider under the last row is hidden.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2.Infosummaryeb;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CourseDescAdapter2 extends RecyclerView.Adapter<CourseDescAdapter2.DescHolder> {


    private final LayoutInflater mInflater;
    /**
     * Rows in display order: server sections first, then the two generated sections. After any
     * non-null setData it holds at least two entries.
     */
    private final List<Infosummaryeb> mBeans = new ArrayList<>(5);
    /**
     * Shared buffer for building the requirements text. It is reset before each use, so calls must
     * not overlap.
     */
    private final StringBuilder mStr = new StringBuilder();
    /**
     * Last size reported by getItemCount, which onBindViewHolder uses to find the final row.
     */
    private int mCount = 0;

    public CourseDescAdapter2(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(Result result) {
        // A null result returns early and keeps the previous rows on screen.
        if (null == result) {
            return;
        }
        mBeans.clear();

        List<Infosummaryeb> infosummaryeb = result.infosummaryeb;
        if (null != infosummaryeb) {
            for (Infosummaryeb eb : infosummaryeb) {
                mBeans.add(eb);
            }
        }

        // The requirements block and the introduction always follow the server sections. With no
        // server sections the list has exactly these two rows.
        mBeans.add(generatorExamReq(result.totaltraintime, result.totalmusttraintime, result.exmustnum, result.limittime));
        mBeans.add(generatorCourseDesc(result.infosummary));
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DescHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DescHolder(mInflater.inflate(R.layout.modulestudy_include_fragment_desc,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull DescHolder holder, int position) {
        parseDescHolderDefault(holder, mBeans.get(position));
        // Relies on RecyclerView having called getItemCount, which refreshes mCount. With three
        // rows, only position 2 hides its divider.
        if (position == mCount - 1) {
            holder.mBottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mBottomLine.setVisibility(View.VISIBLE);
        }
    }


    private void parseDescHolderDefault(DescHolder holder, Infosummaryeb eb) {
        // Null entries from the server list are skipped, and the row's views are not touched.
        if (null != eb) {
            holder.mTvDesc.setText(eb.modulecontent);
            holder.mTvTitle.setText(eb.modulename);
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

        DescHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.modulestudy_tv_item_title_cd3);
            mTvDesc = itemView.findViewById(R.id.modulestudy_item_tv_content_cd3_desc);
            mBottomLine = itemView.findViewById(R.id.modulestudy_line_desc_fragment);
        }
    }

    /**
     * Parses each numeric string on its own. An empty or unparsable value is logged and stays 0,
     * so one bad field does not block the others.
     */
    private Infosummaryeb generatorExamReq(String totalTrainTime, String totalMustTrainTime, String exMustNum,
                                           String limittime) {

        double total = 0.0, totalMust = 0.0;
        int mustNum = 0;

        if (!TextUtils.isEmpty(totalTrainTime)) {
            try {
                total = Double.parseDouble(totalTrainTime);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        if (!TextUtils.isEmpty(totalMustTrainTime)) {
            try {
                totalMust = Double.parseDouble(totalMustTrainTime);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        if (!TextUtils.isEmpty(exMustNum)) {
            try {
                mustNum = Integer.parseInt(exMustNum);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        mStr.setLength(0);

        // Times are divided by 60 and shown as hours with two decimals, so a total of "90" becomes
        // 1.50 and "45" becomes 0.75.
        mStr.append("1.学习总课程时长不低于")
                .append(String.format(Locale.CHINA, "%.2f", total / 60))
                .append(AppUtil.getString(R.string.modulestudy_hour))
                .append("，其中必修课程不低于")
                .append(String.format(Locale.CHINA, "%.2f", totalMust / 60))
                .append(AppUtil.getString(R.string.modulestudy_hour))
                .append("；\n");

        // A positive required test count adds a mandatory test rule as item 2 and moves the
        // validity rule to item 3. Zero, negative or unparsable counts leave the validity rule as
        // item 2.
        if (0 < mustNum) {
            mStr.append("2.模拟测试题为必修，必须完成并合格后才可以通过；\n");

            // An empty limit leaves the day count blank in the sentence.
            mStr.append("3.该培训计划学习有效期为")
                    .append(!TextUtils.isEmpty(limittime) ? limittime : "")
                    .append("天，学员必须在有效期内完成学习；");
        } else {

            mStr.append("2.该培训计划学习有效期为")
                    .append(!TextUtils.isEmpty(limittime) ? limittime : "")
                    .append("天，学员必须在有效期内完成学习；");
        }

        Infosummaryeb eb = new Infosummaryeb();
        eb.modulename = "考核通过要求";
        eb.modulecontent = mStr.toString();
        return eb;
    }

    private Infosummaryeb generatorCourseDesc(String courseDesc) {
        Infosummaryeb eb = new Infosummaryeb();
        eb.modulename = "计划简介";
        eb.modulecontent = courseDesc;
        return eb;
    }
}
