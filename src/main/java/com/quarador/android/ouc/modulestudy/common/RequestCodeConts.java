/*
 * Distinct request codes, 100 through 106, one per target screen, so results coming back to the
 * calling activity can be told apart.
 */
package com.quarador.android.ouc.modulestudy.common;

public class RequestCodeConts {
    public static final int REQUEST_CODE_SCORE_ACTIVITY = 100;

    public static final int REQUEST_CODE_CATALOG_DETAIL_ACTIVITY = 101;

    public static final int REQUEST_CODE_VIDEO_PLAY = 102;

    public static final int REQUEST_CODE_COURSE_DETAIL3 = 103;

    public static final int REQUEST_CODE_PROTOCOL = 104;

    public static final int REQUEST_CODE_FACE = 105;

    public static final int REQUEST_CODE_PHOTO = 106;

}
