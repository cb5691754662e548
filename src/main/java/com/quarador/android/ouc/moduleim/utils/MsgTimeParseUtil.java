/*
 * Formats message timestamps for chat screens. List items show the time for today, 昨天 for
 * yesterday, month-day for earlier this year, and the full date for other years. Details show
 * month-day and time, or the full date and time. Each Is check parses the string with a per-thread
 * yyyy-MM-dd formatter and compares calendar fields with the current clock. DateUtil.FormatDate
 * produces the final text.
 */
package com.quarador.android.ouc.moduleim.utils;

import android.net.ParseException;

import com.quarador.LEAP.Base.Util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MsgTimeParseUtil {

    public static final String DATE_MSG_FORMAT = "yyyy-MM-dd HH:mm";

    public static final String DATE_MSG_FORMAT_THIS_YEAR = "MM-dd HH:mm";

    public static final String DATE_HH_MM_FORMAT = "HH:mm";

    public static final String DATE_MM_DD_FORMAT = "MM-dd";

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Keeps one SimpleDateFormat per thread, since its parse state is mutable and must not be
     * shared between threads.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    /**
     * 消息列表item的时间
     *
     * @param msgTime 消息时间
     * @return 返回合适的时间显示
     */
    public static String getMsgTime(String msgTime) {
        String msg;
        // The year test runs first, so today and yesterday are only checked for current-year
        // dates. An unparseable string lands in the full-date branch because IsThisYear returns
        // false for it.
        if (IsThisYear(msgTime)) {
            if (IsToday(msgTime)) {
                msg = DateUtil.FormatDate(msgTime, DATE_HH_MM_FORMAT);
            } else if (IsYesterday(msgTime)) {
                msg = "昨天";
            } else {
                msg = DateUtil.FormatDate(msgTime, DATE_MM_DD_FORMAT);
            }
        } else {
            msg = DateUtil.FormatDate(msgTime, DATE_FORMAT);
        }
        return msg;
    }

    /**
     * 消息详情的时间
     *
     * @param msgTime 消息时间
     * @return 返回合适的时间显示
     */
    public static String getMsgDetailTime(String msgTime) {
        String msg;
        if (IsThisYear(msgTime)) {
            msg = DateUtil.FormatDate(msgTime, DATE_MSG_FORMAT_THIS_YEAR);
        } else {
            msg = DateUtil.FormatDate(msgTime, DATE_MSG_FORMAT);
        }
        return msg;
    }

    /**
     * 判断是否是今天
     *
     * @param sDate String Date
     */
    public static boolean IsToday(String sDate) throws android.net.ParseException {
        boolean b = false;
        Calendar today = Calendar.getInstance();//当前日期
        today.setTime(new Date(System.currentTimeMillis()));
        Date date = null;
        Calendar other = Calendar.getInstance();
        try {
            // parse(String) reads from the start and stops after the yyyy-MM-dd part, so a value
            // carrying a time is compared by day only.
            date = getDateFormat().parse(sDate);
        } catch (java.text.ParseException e) {//error 处理一下
            e.printStackTrace();
        }
        other.setTime(date);
        if (other.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {//同一年
            int interval = other.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);//做差
            b = interval == 0;
        }
        return b;
    }

    /**
     * 判断是否是昨天
     *
     * @param sDate String Date
     */
    public static boolean IsYesterday(String sDate) throws android.net.ParseException {
        boolean b = false;
        Calendar today = Calendar.getInstance();//当前日期
        today.setTime(new Date(System.currentTimeMillis()));
        Date date = null;
        Calendar other = Calendar.getInstance();
        try {
            date = getDateFormat().parse(sDate);
        } catch (java.text.ParseException e) {//error 处理一下
            e.printStackTrace();
        }
        other.setTime(date);
        if (other.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {//同一年
            // A message on day 99 read on day 100 gives 99 - 100 = -1. The years must match first,
            // so the previous year's last day seen on a year's first day is not yesterday here.
            int interval = other.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);//做差
            b = interval == -1;
        }
        return b;
    }

    /**
     * 判断是否是当前年
     *
     * @param sDate String Date
     */
    public static boolean IsThisYear(String sDate) throws android.net.ParseException {
        boolean b = false;
        Calendar today = Calendar.getInstance();//当前日期
        today.setTime(new Date(System.currentTimeMillis()));
        Date date = null;
        Calendar other = Calendar.getInstance();
        try {
            date = getDateFormat().parse(sDate);
        } catch (java.text.ParseException e) {//error 处理一下
            e.printStackTrace();
        }
        // An unparseable string leaves date null, and returning false here keeps it away from
        // setTime.
        if (date == null) {
            return b;
        }
        other.setTime(date);
        if (other.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {//同一年
            b = true;
        }
        return b;
    }

    /**
     * Creates this thread's formatter lazily on first use. Locale.CHINA fixes the parsing locale
     * regardless of the device settings.
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA));

        }
        return DateLocal.get();
    }

}
