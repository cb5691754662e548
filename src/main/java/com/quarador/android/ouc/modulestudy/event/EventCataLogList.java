/*
 * Holds two public string constants and has no other members or behavior.
 */
package com.quarador.android.ouc.modulestudy.event;

public class EventCataLogList {

    public static final String REFRUSH_CATALOG_DETAIL_3 = "refush_catalog_detail3";
    public static final String RECEIVER_3 = "CourseDetailActivity3";
}
