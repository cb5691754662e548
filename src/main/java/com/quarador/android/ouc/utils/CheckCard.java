package com.quarador.android.ouc.utils;

import com.quarador.android.ouc.modulebase.utils.CheckIdCardUtils;

/**
 * 身份证号码校验
 */
public final class CheckCard {

    private CheckCard() {
    }

    /**
     * @return 15 位或 18 位的合法身份证号码时为 true
     */
    public static boolean IDCardValidate(String idcard) {
        return CheckIdCardUtils.isValid(idcard);
    }
}
