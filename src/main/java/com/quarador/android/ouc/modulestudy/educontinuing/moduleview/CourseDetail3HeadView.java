/*
 * Header for the training detail page. The constructor inflates the layout into this vertical
 * LinearLayout, looks up the child views and wires the question button, and setData then fills
 * them from one CourseTrainDirBean2.Result. setData loads the cover image, sets the pass state and
 * date lines, toggles the question button and hands off to setStudyProgress, which builds the
 * hours summary. One StringBuilder is reused for every text, so each use clears it first. The
 * result is kept in a field because the question click reads its course id and student number, so
 * setData and setmHeadViewListener are expected to run before that button is tapped.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.moduleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

import java.util.Locale;

/**
 * 培训详情 头部
 */
public class CourseDetail3HeadView extends LinearLayout {
    /**
     * When result.grouptype equals this value, setData skips the pass-state text and both the
     * expiry and invalidation date lines.
     */
    private static final String GK = "24";
    private static final String TAG = "CourseDetail3HeadView";
    private HeadViewListener mHeadViewListener;
    /**
     * Shared scratch buffer for every text built here. Each use starts with setLength(0), so text
     * from an earlier line never leaks into the next one.
     */
    private final StringBuilder mStr = new StringBuilder();
    /**
     * Last result passed to setData; the question click handler reads its courseid and studentno.
     */
    private CourseTrainDirBean2.Result mCourseResult;
    private final LayoutInflater mInflater;
    private ImageView mIvTop;
    //学习状况
    private TextView mTvStudyState;
    //已过期
    private TextView mTvTimeOut;
    private TextView mTvStudyTime;
    //完成学习时间
    private TextView mTvFinishStudyTime;
    private TextView mTvQuestion;

    /**
     * init must run before regEvent, because regEvent attaches a listener to mTvQuestion, which
     * init looks up.
     */
    public CourseDetail3HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        init();
        regEvent();
    }

    public void setmHeadViewListener(HeadViewListener l) {
        mHeadViewListener = l;
    }


    /**
     * A null result is only logged and leaves every view and the stored result unchanged.
     */
    public void setData(CourseTrainDirBean2.Result result) {
        if (result == null) {
            PrintLog.e(TAG, "setData == null");
            return;
        }
        mCourseResult = result;
        Glide.with(getContext()).load(result.realpic).into(mIvTop);
        boolean GK24 = GK.equals(result.grouptype);
        boolean ispass = result.ispass;
        if (!GK24) {
            // The status text is written only when the user is signed up for the training;
            // otherwise the text from the layout stays.
            if (mTvStudyState != null && result.issinguptrain) {
                mTvStudyState.setText(ispass ? AppUtil.getString(R.string.modulestudy_course_check_onpass) : AppUtil.getString(R.string.modulestudy_course_check_unonpass));
                mTvStudyState.setTextColor(ispass ? AppUtil.getColor(R.color.modulebase_color_009966) : AppUtil.getColor(R.color.modulebase_color_glay_66));
            }

        }
        if (mTvFinishStudyTime != null) {
            // This colour is applied for every group type. It is applied even when
            // setStudyProgress later clears this text for users who are not signed up.
            mTvFinishStudyTime.setTextColor(ispass ? AppUtil.getColor(R.color.modulebase_color_009966) : AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
        }

        if (!GK24) {
            // The expiry line is written only when formatting gives a non-empty date; otherwise
            // the previous text is kept.
            String date = DateUtil.FormatDate(result.expiretime, "yyyy-MM-dd");
            if (!TextUtils.isEmpty(date)) {
                mStr.setLength(0);
                mStr.append(AppUtil.getString(R.string.modulestudy_string_coursedetail3_timeout));
                mStr.append(date);
                mTvTimeOut.setText(mStr.toString());
            }

            String quittimes = result.quittime;
            // When quitstatus is "1" and a quit time is present, this overwrites the expiry text
            // set just above, so the invalidation date takes precedence over the expiry date.
            if ("1".equals(result.quitstatus) && !TextUtils.isEmpty(quittimes)) {
                mStr.setLength(0);
                mStr.append(AppUtil.getString(R.string.modulestudy_string_course_lose_effect_time));
                mStr.append(DateUtil.FormatDate(quittimes, "yyyy-MM-dd"));
                mTvTimeOut.setText(mStr.toString());
            }
        }

        // With an empty twurl the button's visibility is left untouched, so it keeps whatever it
        // had from the layout or an earlier setData call.
        if (!TextUtils.isEmpty(result.twurl)) {
            if (result.isablestudy) {
                mTvQuestion.setVisibility(VISIBLE);
            } else {
                mTvQuestion.setVisibility(GONE);
            }
        }
        setStudyProgress(result);
    }

    /**
     * Each numeric string is parsed separately. An empty value stays 0, and an unparsable one is
     * logged and also stays 0, so the summary still shows 0.00. Values are divided by 60 and
     * formatted with two decimals under a fixed locale, so the separator is always a point: a
     * totaltraintime of "90" becomes "1.50" followed by the hour unit.
     */
    private void setStudyProgress(CourseTrainDirBean2.Result result) {
        String hourUnit = getContext().getString(R.string.modulestudy_hour);
        String totaltraintime = result.totaltraintime;
        float time = 0;
        try {
            if (!TextUtils.isEmpty(result.totaltraintime)) {
                time = Float.parseFloat(totaltraintime);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        String str1 = "";//累计学习学时
        str1 = String.format(Locale.CHINA, "%.2f", (time / 60.0));

        String totalmusttraintime = result.totalmusttraintime;
        float musttime = 0;
        try {
            if (!TextUtils.isEmpty(totalmusttraintime)) {
                musttime = Float.parseFloat(totalmusttraintime);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        String str2 = "";//累计应学学时
        str2 = String.format(Locale.CHINA, "%.2f", (musttime / 60.0));

        // First version of the summary: learned hours and required hours on two lines. The exam
        // set count is added only when it is above 0.
        mStr.setLength(0);
        mStr.append(getContext().getString(R.string.modulestudy_coursedetail3_totaltraintime))
                .append(str1).append(hourUnit).append("\n");//累计学习学时
        mStr.append(getContext().getString(R.string.modulestudy_coursedetail3_totalmusttraintime))
                .append(str2).append(hourUnit);//累计应学学时

        String exmustnum = result.exmustnum;
        int exmustNumInt = 0;
        try {
            if (!TextUtils.isEmpty(exmustnum)) {
                exmustNumInt = Integer.parseInt(exmustnum);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        //生成的考试套数：
        if (exmustNumInt > 0) {
            mStr.append("\n")
                    .append(getContext().getString(R.string.modulestudy_coursedetail3_exmustnum))
                    .append(exmustNumInt)
                    .append("套");//生成的考试套数：
        }
        mTvStudyTime.setText(mStr.toString());

        String strPass1 = "";//累计学习学时(审核通过部分)
        String overTime = result.overtime;//累计学习学时(审核通过部分)
        float overTimef = 0f;
        try {
            if (!TextUtils.isEmpty(overTime)) {
                overTimef = Float.parseFloat(overTime);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        strPass1 = String.format(Locale.CHINA, "%.2f", (overTimef / 60.0));

        String strPass2 = "";//累计应学学时(审核通过部分)
        String overmusttime = result.overmusttime;
        float overmusttimef = 0f;
        try {
            if (!TextUtils.isEmpty(overmusttime)) {
                overmusttimef = Float.parseFloat(overmusttime);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }

        strPass2 = String.format(Locale.CHINA, "%.2f", (overmusttimef / 60.0));
        // For signed-up users, the summary written above is replaced by approved/total pairs:
        // overtime "30" and totaltraintime "90" give "0.50<unit>/1.50<unit>". For everyone else
        // the right-hand text is cleared and the left side keeps the first version.
        if (result.issinguptrain) {
            mStr.setLength(0);
            mStr.append(getContext().getString(R.string.modulestudy_coursedetail3_totaltraintime))
                    .append(strPass1).append(hourUnit)//累计学习学时(审核通过部分)
                    .append("/").append(str1).append(hourUnit).append("\n");//累计学习学时

            mStr.append(getContext().getString(R.string.modulestudy_coursedetail3_totalmusttraintime))
                    .append(strPass2).append(hourUnit)//累计应学学时(审核通过部分)
                    .append("/").append(str2).append(hourUnit);//累计应学学时

            // exmustnum is parsed again from the same string, so exmustNumInt keeps the same
            // value. The exam line then shows expassnum as given, next to that count.
            try {
                if (!TextUtils.isEmpty(result.exmustnum)) {
                    exmustNumInt = Integer.parseInt(result.exmustnum);
                }
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
            //>0  显示
            if (exmustNumInt > 0) {
                //生成的考试套数：
                mStr.append("\n")
                        .append(getContext().getString(R.string.modulestudy_coursedetail3_exmustnum))
                        .append(result.expassnum).append("套").append("/")//累计已通过生成的考试套数(审核通过部分)
                        .append(exmustNumInt).append("套");//生成的考试套数
            }
            mTvStudyTime.setText(mStr.toString());
        } else {
            mTvFinishStudyTime.setText("");
        }
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this header and the
        // findViewById calls below resolve them.
        mInflater.inflate(R.layout.modulestudy_headview_course_detail3, this, true);
        mIvTop = (ImageView) findViewById(R.id.modulestudy_iv_top_course_detail3);
        mTvStudyState = (TextView) findViewById(R.id.modulestudy_tv_study_progress);
        mTvTimeOut = (TextView) findViewById(R.id.modulestuyd_tv_timetime_date);
        mTvQuestion = (TextView) findViewById(R.id.modulestuyd_tv_question_btn);

        mTvStudyTime = (TextView) findViewById(R.id.modulestudy_course_detail3_study_progress_left);
        mTvFinishStudyTime = (TextView) findViewById(R.id.modulestudy_course_detail3_study_progress_right);

    }

    private void regEvent() {
        mTvQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the course id and student number from the last setData result to the
                // listener.
                mHeadViewListener.toQuestion(mCourseResult.courseid, mCourseResult.studentno);
            }
        });
    }

    public interface HeadViewListener {
        void toQuestion(String courseid, String studentno);
    }
}
