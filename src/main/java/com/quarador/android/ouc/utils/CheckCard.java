package com.quarador.android.ouc.utils;

import com.quarador.android.ouc.modulebase.utils.CheckIdCardUtils;

import java.text.ParseException;

/**
 * 身份证号码校验
 */
public final class CheckCard {

    private CheckCard() {
    }

    /**
     * @return 15 位或 18 位的合法身份证号码时为 true
     * @throws ParseException declared for the callers, which all catch it
     */
    public static boolean IDCardValidate(String idcard) throws ParseException {
        return CheckIdCardUtils.isValid(idcard);
    }
}
