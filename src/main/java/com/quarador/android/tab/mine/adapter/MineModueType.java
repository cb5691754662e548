/*
 * Style strings that Mine2Adapter.setData maps to MineMultipItem types.
 */
package com.quarador.android.tab.mine.adapter;

public class MineModueType {
    /**
     * bb
     */
    public static final String MODULE_TYPE1 = "1001";
    /**
     * 三方服务
     */
    public static final String MODULE_TYPE2 = "1002";



}
