/*
 * Defines three distinct int pay-state codes, 0, 1 and 3, and skips 2.
 */
package com.quarador.android.ouc.common;

public final class ThhpPayStateConstants {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FIELD = 1;
    public static final int PAY_BACK = 3;
    
}
