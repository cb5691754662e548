/*
 * Transfer source codes 0 and 1, plus a listener for going on or backing out.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.assist;

public class Flag {

    public static int TRANSFER_COURSE_DETAIL = 0;
    public static int TRANSFER_COURSE_VIDEO = 1;

    public interface OnNextListener{
        void toNext();
        void onBack(boolean back);
    }
}
