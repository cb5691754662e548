/*
 * View contract through which a presenter hands the fragment its sectioned course list.
 */
package com.quarador.android.ouc.modulestudy.mygkcourse;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

import java.util.List;

public interface ICourseGkFragmentView extends BaseView {

    void showData(List<CourseGkListItem> beans, boolean isHeader);

}
