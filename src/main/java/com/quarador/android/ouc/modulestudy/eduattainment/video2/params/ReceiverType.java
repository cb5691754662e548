/*
 * Shared keys: a broadcast-type extra name and the study request code.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.params;

/**
 * 标识广播类型
 */
public class ReceiverType {

    public static final String RECEIVER_KEY = "receiver_type";

    public static final int REQUEST_CODE_STUDY = 102;
}
