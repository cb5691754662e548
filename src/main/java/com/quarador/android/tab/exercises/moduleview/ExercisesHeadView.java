/*
 * Shows two counters at the top of the exercises page: a number of days and a number of questions,
 * each followed by a unit character. The constructor fixes the view at full width and 110dp tall,
 * inflates the layout into itself and looks up both text views. Callers then pass an EntityBean to
 * setData, which reads the two integers and styles them. Each styled text is built in one shared
 * SpannableStringBuilder that is cleared before every use.
 */
package com.quarador.android.tab.exercises.moduleview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 练习页面的顶部视图
 */
public final class ExercisesHeadView extends LinearLayout {
    private final static String TAG = "ExercisesHeadView";
    private final LayoutInflater mInflater;
    private TextView mTvStudy_Num_of_Day, mTvStudyCount;
    private final StringBuilder mStr;
    private final ForegroundColorSpan mOriginColorSpan;
    private final ForegroundColorSpan mBlueColorSpan;
    /**
     * 可变的String拼接
     */
    private final android.text.SpannableStringBuilder mSpannableBuilder;

    public ExercisesHeadView(Context context) {
        super(context);
        LayoutParams params = new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUnit.dip2px(110.0F));
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(context);
        init();
        mStr = new StringBuilder();
        this.mSpannableBuilder = new SpannableStringBuilder();
        mOriginColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        mBlueColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));

    }

    /**
     * Enlarges and colours only the characters from start to end of content, which setData sets to
     * the digits. The unit suffix keeps the TextView's own size and colour.
     */
    private void linkText(TextView tv, String content, ForegroundColorSpan colorSpan, int start, int end) {
        // The builder is reused, so both its text and any spans left on it are dropped before the
        // new content goes in.
        mSpannableBuilder.clear();
        mSpannableBuilder.clearSpans();
        mSpannableBuilder.append(content);
        mSpannableBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A new size span is made per call, while the colour span instance comes from a field.
        mSpannableBuilder.setSpan(new AbsoluteSizeSpan(ScreenUnit.dip2px(40.0F)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(mSpannableBuilder);
    }

    public void setData(EntityBean data) {
        if (data == null) {
            PrintLog.e(TAG, "setData: bean == null");
            return;
        }
        // Either TextView can be null if the layout lacks its id; that counter is then skipped.
        if (mTvStudy_Num_of_Day != null) {
            int test_days = data.getInt("test_days");
            mStr.setLength(0);
            mStr.append(test_days).append("天");
            //一共有多少位数
            int index = String.valueOf(test_days).length();
            linkText(mTvStudy_Num_of_Day, mStr.toString(), mOriginColorSpan, 0, index);
        }
        if (mTvStudyCount != null) {
            int count_questions = data.getInt("count_questions");
            // mStr is shared with the day counter, so it is emptied before the question text is
            // built.
            mStr.setLength(0);
            mStr.append(count_questions).append("题");
            int index = String.valueOf(count_questions).length();
            linkText(mTvStudyCount, mStr.toString(), mBlueColorSpan, 0, index);
        }
    }

    private void init() {
        View headView = attachToView();
        mTvStudy_Num_of_Day = headView.findViewById(R.id.tv_num_of_day_exercises_headview);
        mTvStudyCount = headView.findViewById(R.id.tv_study_count_exercises_headview);
    }

    private View attachToView() {
        return mInflater.inflate(R.layout.headview_exercises, this, true);
    }
}
