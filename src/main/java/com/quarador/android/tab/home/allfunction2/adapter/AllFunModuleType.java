/*
 * Style codes read from each module bean's "style" field; AllFunction2Adapter.setData maps each
 * code to a row view type.
 */
package com.quarador.android.tab.home.allfunction2.adapter;

public class AllFunModuleType {
    public static final String MODULE_TYPE1 = "1001";
    public static final String MODULE_TYPE2 = "1002";//为你推荐Mudule
    public static final String MODULE_TYPE3 = "1003";//保险学院Mudule
    public static final String MODULE_TYPE4 = "1004";
}
