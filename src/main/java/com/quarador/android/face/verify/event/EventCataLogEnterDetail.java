/*
 * Holds two string constants: a catalog detail event key and receiver name.
 */
package com.quarador.android.face.verify.event;

public class EventCataLogEnterDetail {
    public static final String ENTER_CATALOG_DETAIL_3 = "enter_catalog_detail3";
    public static final String RECEIVER_FRAGMENT = "CourseCataLogFragment";

}
