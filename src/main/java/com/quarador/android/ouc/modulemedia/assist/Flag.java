/*
 * Two int codes and a callback interface that CourseHelper's network dialog accepts.
 */
package com.quarador.android.ouc.modulemedia.assist;

public class Flag{
	public static int TRANSFER_COURSE_DETAIL = 0;
	public static int TRANSFER_COURSE_VIDEO = 1;


	public interface OnNextListener{
        void toNext();
        void onBack(boolean isLocal);
    }
}
