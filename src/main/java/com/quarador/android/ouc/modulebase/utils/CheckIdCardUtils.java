package com.quarador.android.ouc.modulebase.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验（GB 11643-1999，15 位或 18 位）
 */
public final class CheckIdCardUtils {

    private static final String ERROR_LENGTH = "身份证号码长度应该为15位或18位";
    private static final String ERROR_DIGIT = "身份证号码除最后一位外，都应为数字";
    private static final String ERROR_BIRTHDAY = "身份证出生日期无效";
    private static final String ERROR_AREA = "身份证地区编码错误";
    private static final String ERROR_CHECK = "身份证无效，不是合法的身份证号码";

    /** 省级行政区代码（号码前两位） */
    private static final String AREA_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private CheckIdCardUtils() {
    }

    /**
     * @return 号码有效时返回号码本身（原样），否则返回错误说明
     */
    public static String validate_effective(String idcard) {
        if (TextUtils.isEmpty(idcard) || (idcard.length() != 15 && idcard.length() != 18)) {
            return ERROR_LENGTH;
        }
        String body = idcard.length() == 18 ? idcard.substring(0, 17) : idcard;
        if (!body.matches("\\d+")) {
            return ERROR_DIGIT;
        }
        // 15 位号码的出生年份只有两位，按 19xx 补全
        String birthday = idcard.length() == 18 ? idcard.substring(6, 14) : "19" + idcard.substring(6, 12);
        if (!isValidBirthday(birthday)) {
            return ERROR_BIRTHDAY;
        }
        if (!AREA_CODES.contains("," + idcard.substring(0, 2) + ",")) {
            return ERROR_AREA;
        }
        if (idcard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            char expected = CHECK_CODES[sum % 11];
            if (Character.toUpperCase(idcard.charAt(17)) != expected) {
                return ERROR_CHECK;
            }
        }
        return idcard;
    }

    /**
     * @return 号码有效时为 true
     */
    public static boolean isValid(String idcard) {
        return idcard != null && idcard.equals(validate_effective(idcard));
    }

    private static boolean isValidBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
            return date != null && year >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
