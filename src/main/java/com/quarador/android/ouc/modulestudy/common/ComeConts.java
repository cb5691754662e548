/*
 * Two activity request codes, 11 and 12, and two intent-extra key strings, kept as constants in a
 * final class.
 */
package com.quarador.android.ouc.modulestudy.common;

public final class ComeConts {

    public static final int REQUEST_CODE_ADD_ANSWER = 11;
    public static final int REQUEST_CODE_EXAM = 12;

    public static final String EXTRA_EXAM_PARAMS = "extra_exam_params";
    public static final String RESULT_EXTRA_PARAMS = "result_extra_params";
}
