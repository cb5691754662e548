/*
 * Holds two string view type codes for area modules.
 */
package com.quarador.android.ouc.modulestudy.trainreport.adapter.moduleview;

public class AreaMultipleType {
    public final static String AREA_MODULE_VIEW_TYPE1 = "1001";

    public final static String AREA_MODULE_VIEW_TYPE2 = "1002";
}
