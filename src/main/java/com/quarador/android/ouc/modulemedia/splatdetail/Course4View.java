package com.quarador.android.ouc.modulemedia.splatdetail;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

/**
 * <p>
 * 课程详情视图
 */

public interface Course4View extends BaseView {

    //解析数据
    void parseCourseDetailData(CourseTrainDirBean2.Result data, boolean isStudy);
}
