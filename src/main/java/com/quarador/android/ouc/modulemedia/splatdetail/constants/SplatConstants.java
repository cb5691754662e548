/*
 * Holds one shared string constant, "1", for comparing subscription-state values.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.constants;

public class SplatConstants {
    //是否订阅
    public static final String IS_ORDER = "1";
}
