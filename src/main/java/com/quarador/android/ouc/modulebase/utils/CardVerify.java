package com.quarador.android.ouc.modulebase.utils;

import android.text.TextUtils;

/**
 * 证件号校验：证件类型为身份证（"0"，未设置时也按身份证）时校验身份证号码，其他证件只要求不为空
 */
public final class CardVerify {

    public static final String CARD_TYPE_ID = "0";

    private CardVerify() {
    }

    public static boolean isVaildIDno(String idno, String cardType) {
        if (TextUtils.isEmpty(idno)) {
            return false;
        }
        if (TextUtils.isEmpty(cardType) || CARD_TYPE_ID.equals(cardType)) {
            return CheckIdCardUtils.isValid(idno);
        }
        return true;
    }
}
