/*
 * Holds string constants naming an online exam event and its receiver.
 */
package com.quarador.android.face.verify.event;

public class EventExamFaceSuccess {
    public static final String ENTER_ONLINE_EXAM = "enter_online_exam";
    public static final String RECEIVER_EXAM = "exam_receiver";
}
