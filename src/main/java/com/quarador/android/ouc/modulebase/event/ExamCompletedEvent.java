/*
 * Event object carrying one public flag, isFinish, set by the constructor.
 */
package com.quarador.android.ouc.modulebase.event;

public class ExamCompletedEvent {

    public boolean isFinish;

    public ExamCompletedEvent(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
