/*
 * Holds the string codes for courseware types that mCwidStyle is compared with. Most are numeric
 * strings from "0" to "34", and a few are word codes such as "pic", "test" or "video_wordnull".
 */
package com.quarador.android.ouc.modulemedia.dispatch;

/** 课件类型 */
@SuppressWarnings("WeakerAccess")
public class ToDispatchStudy {
    private static final String TAG = "ToDispatchStudy";
    /**
     * VIDEO is the only code the dispatcher maps to a screen (VideoActivity).
     */
    public static final String VIDEO = "0";
    public static final String EXAM = "3";
    public static final String PIC_ZICE = "pic_zice";
    public static final String PIC_MONI = "pic_moni";
    public static final String PIC = "pic";
    public static final String PIC_COLLECT = "10";
    public static final String EXERCISES = "6";
    public static final String PDF = "7";
    /**
     * COURSE_TASK and MNKS are case labels in the dispatcher but lead to no screen.
     */
    public static final String COURSE_TASK = "8";
    public static final String ANSWER = "9";
    /**
     * Codes are matched as exact strings, so "test" and "Test" differ.
     */
    public static final String TEST = "test";
    public static final String MNKS = "14";

    /**
     * All values in this class are distinct, so a switch over them never has duplicate case
     * labels.
     */
    public static final String VIDEO_WORD = "16";
    public static final String VIDEO_WORDNULL = "video_wordnull";

    public static final String SJ = "23";
    public static final String DC = "24";
    public static final String BS = "25";
    public static final String PPT = "26";
    public static final String WORD = "27";
    public static final String XK = "28";
    public static final String AL = "29";
    public static final String XX = "30";
    public static final String JY = "31";
    public static final String GJ = "32";
    public static final String WJ = "33";
    public static final String DZY = "34";

    public static final String PIC_WORD = "17";

    public static final String SX = "19";
    public static final String ZB = "20";

    public static final String ZT = "18";
    public static final String ZX = "21";
    public static final String YP = "15";

}
