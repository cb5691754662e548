/*
 * Date pattern constants plus two formatters: one passes string dates to another library's
 * DateUtil, the other formats epoch-millisecond longs with one shared SimpleDateFormat.
 */
package com.quarador.android.ouc.modulebase.utils;

import java.text.SimpleDateFormat;

public class DateUtil {


    public final static String DATE_FORMAT = "yyyy-MM-dd";

    public final static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_HOUR_CHINA_FORMAT = "yyyy年MM月dd日 HH时";

    public final static String DATE_CHINA_FORMAT = "yyyy年MM月dd日";

    public final static String DATE_TIME_CHINA_FORMAT = "yyyy年MM月dd日 HH时mm分ss秒";

    public final static String DATE_TIME_MILL_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS";

    public final static String TIME_STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.S";

    private final static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat();


    /**
     * 格式化字符串日期
     *
     * @param pDateFormat 格式化类型
     * @param pDateStr    字符串型日期
     */
    public static String formatDate(final String pDateFormat, final String pDateStr) {
        // The argument order is reversed for the called method: date string first, pattern second.
        return com.quarador.LEAP.Base.Util.DateUtil.FormatDate(pDateStr, pDateFormat);
    }


    /**
     * 格式化long型日期
     *
     * @param pDateFormat 格式化类型
     * @param pLong       long型日期
     */
    public static String formatDate(final String pDateFormat, final long pLong) {
        // SimpleDateFormat is not thread-safe and its pattern changes per call, so applying the
        // pattern and formatting must happen under one lock.
        synchronized (SIMPLE_DATE_FORMAT) {
            SIMPLE_DATE_FORMAT.applyPattern(pDateFormat);
            // The long is read as milliseconds since the epoch in the default time zone; for
            // example, 0 with DATE_FORMAT in UTC gives "1970-01-01".
            return SIMPLE_DATE_FORMAT.format(pLong);
        }
    }
}
