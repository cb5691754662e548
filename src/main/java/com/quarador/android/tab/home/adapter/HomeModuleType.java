/*
 * String codes that a home module's "style" field may carry; HomeRcvAdapter.setData maps each code
 * it recognises, 1001 through 1009 and 1012, to a view type number equal to its last digits.
 */
package com.quarador.android.tab.home.adapter;

public class HomeModuleType{
    public static final String MODULE_TYPE1="1001";
    public static final String MODULE_TYPE2="1002";
    public static final String MODULE_TYPE3="1003";
    public static final String MODULE_TYPE4="1004";
    public static final String MODULE_TYPE5="1005";
    public static final String MODULE_TYPE6="1006";
    public static final String MODULE_TYPE7="1007";
    public static final String MODULE_TYPE8="1008";
    public static final String MODULE_TYPE9="1009";
    public static final String MODULE_TYPE10="1010";
    public static final String MODULE_TYPE11="1011";
    public static final String MODULE_TYPE12="1012";
}
