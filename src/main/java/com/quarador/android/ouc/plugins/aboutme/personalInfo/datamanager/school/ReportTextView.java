/*
 * Text view whose two-argument setText shows a message either plainly or with its last three
 * characters coloured and underlined, used for hints that link somewhere.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

/**
 * desc 提示字段自动格式化
 */
public final class ReportTextView extends AppCompatTextView {

    /**
     * Reused for every highlighted message; it is cleared first so earlier text and spans do not
     * carry over.
     */
    private final SpannableStringBuilder mStringBuilder = new SpannableStringBuilder();

    public ReportTextView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String hintMsg, boolean hasReport){
        // A null or empty message leaves the current text unchanged.
        if(TextUtils.isEmpty(hintMsg)) return;
        if(!hasReport){
            super.setText(hintMsg);
            return;
        }
        mStringBuilder.clear();
        mStringBuilder.append(hintMsg);
        int endLength = hintMsg.length();
        // For a 10-character message the spans cover indices 7 to 10, the last three characters; a
        // message shorter than three characters gives a negative start, which setSpan rejects with
        // an exception.
        int startLength = endLength - 3;
        ForegroundColorSpan span = new ForegroundColorSpan(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
        mStringBuilder.setSpan(span, startLength, endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        mStringBuilder.setSpan(underlineSpan, startLength, endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(mStringBuilder);
    }


}
