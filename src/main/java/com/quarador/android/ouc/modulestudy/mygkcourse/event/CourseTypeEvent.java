package com.quarador.android.ouc.modulestudy.mygkcourse.event;

/**
 * 选中的学习类型（报名 id），发给各个课程列表页。
 */
public class CourseTypeEvent {

    private final String typeid;

    public CourseTypeEvent(String typeid) {
        this.typeid = typeid;
    }

    public String getTypeid() {
        return typeid;
    }
}
