/*
 * Adds hard line breaks to the view's text so that no line is wider than the space between the
 * paddings, measuring each character with the view's own Paint. onMeasure runs the split only when
 * both measure modes are EXACTLY, the view already has a nonzero size and splitting is enabled. In
 * that case autoSplitText rebuilds the text and setText replaces it before the normal measure
 * runs. The flag from setAutoSplitEnabled gates the whole step.
 */
package com.quarador.android.ouc.modulestudy.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitTextView extends AppCompatTextView{
    /**
     * Starts true; when false, onMeasure leaves the text untouched.
     */
    private boolean mEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAutoSplitEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getWidth() and getHeight() are both 0 until a first layout has happened, so the first
        // measure pass never splits. The width used later comes from the last layout, not from
        // widthMeasureSpec.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY &&
                getWidth() > 0 && getHeight() > 0 && mEnabled) {
            String result = autoSplitText(this);
            // Empty text splits to an empty result, so setText is skipped.
            if (!TextUtils.isEmpty(result)) {
                setText(result);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 自动分割文本
     * @param tv 要分割文本的控件
     * @return 分割完的文本
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // Horizontal padding is subtracted so that breaks follow the text area, not the full view
        // width.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            // A line that fits as a whole is copied unchanged, with no per-character measuring.
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // lineWidth == chWidth means the character is the first on its line, so it is
                    // kept even when it alone is wider than tvWidth. For example, with tvWidth 10
                    // and characters 4 wide, the third character reaches 12 and forces a break,
                    // then starts the next line at 4.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n"); // 增加了换行符后，当前字符无处安放，将cnt-1，在下一循环中再处理
                        // Stepping cnt back lets the loop's ++cnt revisit the same character on
                        // the new line.
                        --cnt;
                        lineWidth = 0;
                    }
                }
            }
            // Puts back the separator that split removed. Any "\r" was already stripped.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Drops the newline added after the last line unless the original text itself ended
            // with one.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

}
