/*
 * Key names and integer state codes, 0 for failure and 1 for success, for network request results.
 */
package com.quarador.android.ouc.modulebase.common;

/**
 * 网络请求的结果事件
 *
 */
public class ResultConts {
    public static final String RESULT_STATE = "resultstate";
    public static final String RESULT = "result";
    public static final String RESULT_DESC = "resultdesc";
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_OK = 1;
}
