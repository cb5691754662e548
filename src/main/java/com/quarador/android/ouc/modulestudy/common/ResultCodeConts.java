/*
 * Holds one string key for passing a result code between activities.
 */
package com.quarador.android.ouc.modulestudy.common;

public class ResultCodeConts {

    public static final String RESULT_CODE_ACTIVITY ="result_code_activity";
}
