/*
 * Masks phone numbers for display and checks them against a mobile-number pattern with
 * java.util.regex.
 */
package com.quarador.android.ouc.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

    /** 替换电话号码 */
    public static String dealPhoneNo(String phoneNo) {
        // "13812345678" becomes "138****5678". Input shorter than 7 characters throws.
        String phoneNo3 = phoneNo.substring(0, 3);
        String phoneNo8 = phoneNo.substring(7);
        return phoneNo3 + "****" + phoneNo8;
    }

    /**
     * 电话是否合法
     */
    public static boolean isPhoneNumber(String phone) {
        // The whole string must match: a 1, one character from the bracketed set, then nine
        // digits.
        return isMatch("^1[3|4|5|6|7|8|9]\\d{9}$", phone);
    }

    /**
     * 正则与输入内容
     */
    public static boolean isMatch(String regex, String input) {
        Pattern p = Pattern.compile(regex);    //编译正则表达式
        Matcher m = p.matcher(input);        //与输入内容开始匹配
        return m.matches();
    }

}
