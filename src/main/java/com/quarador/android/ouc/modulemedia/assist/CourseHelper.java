/*
 * Static course helpers that take a Context; the private network check always returns true.
 */
package com.quarador.android.ouc.modulemedia.assist;

import android.content.Context;

/**
 * <p> 描述：辅助类
 * <p/>
 */
public final class CourseHelper {

    /**
     * 学员完善资料
     *
     * @param context Context
     */
    public static void toCompleteProfileDialog(Context context) {
    }


    private static boolean netWorkComformWIFI() {
        return true;
    }

    public static void showNetWorkStateDialog(Context context, int type, Flag.OnNextListener listener) {
    }

    public static void showDialogCourse(Context context, String message) {
    }
}
