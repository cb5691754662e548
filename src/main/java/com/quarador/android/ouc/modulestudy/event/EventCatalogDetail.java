/*
 * Holds two public string constants and has no other members or behavior.
 */
package com.quarador.android.ouc.modulestudy.event;

public class EventCatalogDetail {
    public static final String REFRUSH_CATALOG_DETAIL = "refush_catalog_detail";
    public static final String RECEIVER = "CatalogDetailActivity";
}
