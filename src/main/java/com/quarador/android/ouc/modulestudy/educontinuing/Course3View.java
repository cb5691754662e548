/*
 * Screen contract for the course detail presenter, adding delivery of parsed course data and
 * whether studying is allowed.
 */
package com.quarador.android.ouc.modulestudy.educontinuing;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

public interface Course3View extends BaseView {

    /**
     * 解析课程详情数据
     */
    void parseCourseDetailData(CourseTrainDirBean2.Result courseBean, boolean isStudyTime);
}
