/*
 * Holds one shared date-time pattern constant for formatting minute-precision timestamps.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.utils;

public class DateFormat {

    /**
     * 微信 时间显示格式
     * eg: 2017-11-01 18:00
     */
    public static final String THHP_FORMAT_WECHAT = "yyyy-MM-dd HH:mm";
}
