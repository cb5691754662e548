package com.quarador.LEAP.Base.Util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文本的格式转换。
 */
public class DateUtil {

    /**
     * 服务端日期文本可能的格式，长的在前
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    /**
     * 把日期文本（如 "2024-03-01 09:05:00"，或毫秒数）按 pattern 重新格式化，
     * 如 FormatDate("2024-03-01 09:05:00", "MM-dd HH:mm") -> "03-01 09:05"；
     * null 返回 null，认不出的文本原样返回
     */
    public static String FormatDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        String text = date.trim();
        Date parsed = null;
        if (text.matches("\\d{10,13}")) {
            long time = Long.parseLong(text);
            parsed = new Date(text.length() == 10 ? time * 1000 : time);
        }
        for (int i = 0; parsed == null && i < PATTERNS.length; i++) {
            SimpleDateFormat in = new SimpleDateFormat(PATTERNS[i], Locale.CHINA);
            in.setLenient(false);
            parsed = in.parse(text, new ParsePosition(0));
        }
        if (parsed == null) {
            return date;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(parsed);
    }
}
