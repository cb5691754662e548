/*
 * Feeds score rows to a sticky-header list. Each row is one course result, and adjacent rows with
 * the same "studyterm" value share a header showing "studyterm_name". setDatas copies the beans
 * into the adapter's own list and refreshes it. getView fills a new or recycled row, resets
 * visibility and margins each time, then measures the row. When the row is taller than 110dp, it
 * moves the total-score label and the dashed line.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo.widget.RotateTextView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 关于我的粘性头adapter
 */

public class GkScoreAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows. setDatas fills it, and every position-based method reads
     * from it, so headers and rows always index the same data.
     */
    private List<EntityBean> mList = new ArrayList<>();

    public GkScoreAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void setDatas(List<EntityBean> data) {
        // Clearing first means null data empties the list. Elements are copied one by one, so
        // later changes to the caller's list reach the adapter only through another setDatas call.
        mList.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                mList.add(data.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_gk_score_list_head, viewGroup, false);
            headerViewHolder.tvStudyTerm = (TextView) convertView.findViewById(R.id.tv_study_term);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // The header for position i shows the term name of that row; the sticky-list library
        // decides which positions actually draw a header.
        EntityBean bean = mList.get(i);
        String headStr = bean.getString("studyterm_name");
        headerViewHolder.tvStudyTerm.setText(headStr);
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Rows with equal ids are grouped under one header only while they are adjacent, so each
        // term's rows need to arrive together. "studyterm" must parse as a long: "20191" gives
        // 20191, and a non-numeric or missing value throws.
        return Long.parseLong(mList.get(i).getString("studyterm"));
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public EntityBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not survive a setDatas call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gk_score_list_body, viewGroup, false);
            viewHolder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            viewHolder.tvCourseType = (RotateTextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tvUsualgradePer = (TextView) convertView.findViewById(R.id.tv_usualgrade_per);
            viewHolder.tvUsualgrade = (TextView) convertView.findViewById(R.id.tv_usualgrade);
            viewHolder.tvExamScorePer = (TextView) convertView.findViewById(R.id.tv_examscore_per);
            viewHolder.tvExamScore = (TextView) convertView.findViewById(R.id.tv_examscore);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tvTotalScore = (TextView) convertView.findViewById(R.id.tv_total_score);
            viewHolder.viewDashLine = convertView.findViewById(R.id.view_dash_line);
            // Copies of the row's original margins, taken once per inflated view, are kept in the
            // holder so each bind can restore them before the tall-row check below.
            viewHolder.totalParams = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) viewHolder.tvTotal.getLayoutParams());
            viewHolder.lineParams = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) viewHolder.viewDashLine.getLayoutParams());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EntityBean bean = mList.get(position);

        //课程名字
        viewHolder.tvCourseName.setText(bean.getString("coursename"));

        //旋转字体
        String course_type = bean.getString("coursetype");
        // A non-empty course type is shown on the rotated label. Required (必修) gets the
        // orange-yellow background and elective (选修) the light grey one.
        if (course_type != null && !TextUtils.isEmpty(course_type)) {
            viewHolder.tvCourseType.setVisibility(View.VISIBLE);
            viewHolder.tvCourseType.setText(course_type);
            if ("必修".equals(course_type)) {
                viewHolder.tvCourseType.setBgColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
            } else if ("选修".equals(course_type)) {
                viewHolder.tvCourseType.setBgColor(AppUtil.getColor(R.color.modulebase_color_cc));
            }
        } else {
            viewHolder.tvCourseType.setVisibility(View.GONE);
        }

        //平时成绩: 成(%):
        StringBuilder sb = new StringBuilder();
        String usualgrade_per = bean.getString("usualgrade_per");
        // All four score views are made visible first, because a recycled row may have hidden one
        // pair for a previous course.
        viewHolder.tvUsualgradePer.setVisibility(View.VISIBLE);
        viewHolder.tvUsualgrade.setVisibility(View.VISIBLE);
        viewHolder.tvExamScorePer.setVisibility(View.VISIBLE);
        viewHolder.tvExamScore.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(usualgrade_per)) {
            viewHolder.tvUsualgradePer.setText("平时成绩(0%)：");
        } else {
            // The weight is truncated, not rounded: "33.5" shows as 平时成绩(33%)：. A weight of
            // exactly 100 hides the exam pair, since then only the usual grade counts.
            viewHolder.tvUsualgradePer.setText(sb.append("平时成绩(")
                    .append((int) Double.parseDouble(usualgrade_per)).append("%)：")
            );
            if (Double.parseDouble(usualgrade_per) == 100){
                viewHolder.tvExamScorePer.setVisibility(View.INVISIBLE);
                viewHolder.tvExamScore.setVisibility(View.INVISIBLE);
            }
        }


        //平时成绩: 分
        sb = new StringBuilder();
        // "--" is the fallback passed to getString, and a value equal to "--" is shown bare. Any
        // other value gets the 分 suffix, so "85" becomes 85分.
        String s = bean.getString("usualgrade", "--");
        if ("--".equals(s)) {
            viewHolder.tvUsualgrade.setText(s);
        } else {
            viewHolder.tvUsualgrade.setText(sb.append(s)
                    .append("分")
            );
        }


        //考试成绩：成(%):
        sb = new StringBuilder();
        String examscore_per = bean.getString("examscore_per");
        if (TextUtils.isEmpty(examscore_per)) {
            viewHolder.tvExamScorePer.setText("考试成绩(0%)：");
        } else {
            viewHolder.tvExamScorePer.setText(sb.append("考试成绩(")
                    .append((int) Double.parseDouble(examscore_per)).append("%)：")
            );
            // This mirrors the usual-grade case: an exam weight of 100 hides the usual-grade pair.
            // Both branches only hide views, so if both weights were 100 all four views would be
            // hidden.
            if (Double.parseDouble(examscore_per) == 100){
                viewHolder.tvUsualgradePer.setVisibility(View.INVISIBLE);
                viewHolder.tvUsualgrade.setVisibility(View.INVISIBLE);
            }
        }

        //考试成绩： 分：
        sb = new StringBuilder();
        String s1 = bean.getString("examscore", "--");
        if ("--".equals(s1)) {
            viewHolder.tvExamScore.setText(s1);
        } else {
            viewHolder.tvExamScore.setText(sb.append(s1)
                    .append("分")
            );
        }

        //总成绩
        String totalscore = bean.getString("totalscore");
        // A total below 60 shows in red and any other in green, so "59.5" is red and "60" is
        // green. A missing total shows "--" in the default dark grey.
        if (totalscore != null) {
            viewHolder.tvTotalScore.setText(totalscore);
            if (Double.parseDouble(totalscore) < 60) {
                viewHolder.tvTotalScore.setTextColor(AppUtil.getColor(R.color.modulebase_color_red_ff001f));
            } else {
                viewHolder.tvTotalScore.setTextColor(AppUtil.getColor(R.color.modulebase_color_009966));
            }
        } else {
            viewHolder.tvTotalScore.setText("--");
            viewHolder.tvTotalScore.setTextColor(AppUtil.getColor(R.color.modulebase_color_glay_33));
        }

        //对高度大于110的item进行特殊处理 防止数据太大导致上下view的重叠
        ViewGroup.MarginLayoutParams tParams = (ViewGroup.MarginLayoutParams) viewHolder.tvTotal.getLayoutParams();
        // Margins and the dash-line width are restored from the holder's copies, so a recycled row
        // that was adjusted earlier is measured from its original layout.
        tParams.setMargins(viewHolder.totalParams.leftMargin, viewHolder.totalParams.topMargin, viewHolder.totalParams.rightMargin, viewHolder.totalParams.bottomMargin);
        viewHolder.tvTotal.setLayoutParams(tParams);
        ViewGroup.MarginLayoutParams dParams = (ViewGroup.MarginLayoutParams) viewHolder.viewDashLine.getLayoutParams();
        dParams.setMargins(viewHolder.lineParams.leftMargin, viewHolder.lineParams.topMargin, viewHolder.lineParams.rightMargin, viewHolder.lineParams.bottomMargin);
        dParams.width = viewHolder.lineParams.width;
        viewHolder.viewDashLine.setLayoutParams(dParams);
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports the natural height of its
        // content regardless of the list's size.
        convertView.measure(0, 0);
        // A taller row gets a 32dp top margin on the total label, and the dashed line becomes 78dp
        // wide with -38.5dp side margins. The casts require tvTotal's parent to be a LinearLayout
        // and the dash line's parent to be a RelativeLayout.
        if (convertView.getMeasuredHeight() > ScreenUnit.dip2px(110)) {
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) viewHolder.tvTotal.getLayoutParams();
            lParams.setMargins(0, ScreenUnit.dip2px(32), 0, 0);
            viewHolder.tvTotal.setLayoutParams(lParams);

            RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) viewHolder.viewDashLine.getLayoutParams();
            lineParams.setMargins(ScreenUnit.dip2px(-38.5f), ScreenUnit.dip2px(12), ScreenUnit.dip2px(-38.5f), 0);
            lineParams.width = ScreenUnit.dip2px(78);
            viewHolder.viewDashLine.setLayoutParams(lineParams);
        }
        return convertView;
    }


    /**
     * Caches the header's term label so recycled headers skip findViewById.
     */
    class HeaderViewHolder {
        TextView tvStudyTerm;
    }

    /**
     * Caches the row's views together with the original margin copies used to undo the tall-row
     * adjustment.
     */
    class ViewHolder {
        TextView tvCourseName;
        RotateTextView tvCourseType;
        TextView tvUsualgradePer;
        TextView tvUsualgrade;
        TextView tvExamScorePer;
        TextView tvExamScore;
        TextView tvTotal;
        TextView tvTotalScore;
        View viewDashLine;
        ViewGroup.MarginLayoutParams totalParams;
        ViewGroup.MarginLayoutParams lineParams;
    }
}
