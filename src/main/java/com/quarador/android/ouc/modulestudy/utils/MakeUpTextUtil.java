package com.quarador.android.ouc.modulestudy.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class MakeUpTextUtil {
    /**
     * Wraps content to the view's inner width by inserting line breaks, and indents each wrapped
     * line with a full-width space. The view must already be laid out. A character wider than the
     * inner width is kept alone on its line.
     */
    public static String atuoSplitText(TextView tv,String content){
        float blankChar = 0;		// 中文空格 “　”宽度
        float textWid = 0;			// 文本控件宽度
        String [] splitStr;
        StringBuilder splitBuilder = new StringBuilder();
        Paint mPaint = tv.getPaint();
        textWid = (float)(tv.getWidth()-tv.getPaddingLeft()-tv.getPaddingRight());

        blankChar = mPaint.measureText("　");
        // 处理\n\n问题
        // 处理\r\n问题  换行符 + 回车符
        splitStr = content.replaceAll("\r", "").split("\n");

        for(String line : splitStr) {
            if(mPaint.measureText(line) <= textWid) {
                splitBuilder.append(line);
            }else {
                float wid = 0;
                for(int i=0;i!=line.length(); i++) {
                    char c = line.charAt(i);
                    boolean lineStart = Math.abs(wid-0.00f) < 0.1f;
                    // 自动换行后的新行以中文空格开头
                    if(i!=0 && lineStart) {
                        splitBuilder.append("　");
                        wid += blankChar;
                    }
                    wid += mPaint.measureText(String.valueOf(c));
                    if(wid <= textWid || lineStart) {
                        splitBuilder.append(c);
                    }else {
                        splitBuilder.append("\n");
                        wid = 0;
                        // Step back so the character that overflowed is retried on the new line.
                        i--;
                    }
                }
            }
            splitBuilder.append("\n");
        }
        if(!content.endsWith("\n")) {
            // Removes the separator appended after the last line, so output ends with a newline
            // only when content did. For example, "" becomes "".
            splitBuilder.deleteCharAt(splitBuilder.length()-1);
        }
        return splitBuilder.toString();
    }
}
