package com.quarador.android.ouc.moduletestonline.event;

/**
 * 考试列表切换考试类别（科目）时发给各个考试页（ExamFragment）。
 */
public class ExamTypeEvent {

    private final String typeid;

    public ExamTypeEvent(String typeid) {
        this.typeid = typeid;
    }

    public String getTypeid() {
        return typeid;
    }
}
