/*
 * View contract for a course screen: it receives progress text, a summary, a teacher, a period and
 * a CourseTrainDirBean, can start the first courseware item, reports errors, refreshes its adapter
 * and returns the course id.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.pview;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean;

public interface CourseFragView extends BaseView {
    void setCourseProgressText(String string, boolean isNext,boolean isFirstCwid);
    void setInforsummary(String inforsummary);
    void setTeacherText(String string);
    void setPeriod(String start, String end);
    void startFirstCwid();
    void parse(CourseTrainDirBean bean);

        void onError(String info);

    void notifyInAdapter();

    String getCourseid();

}
