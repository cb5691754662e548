/*
 * View contract that receives the sub-course entries as a single EntityBean array to display.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.pview;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface SubCourseListView extends BaseView {
    void setData(EntityBean[] array);
}
