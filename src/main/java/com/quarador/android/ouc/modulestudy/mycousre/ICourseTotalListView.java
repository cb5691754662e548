/*
 * View contract for the presenter; showData gets course categories, or null when there are none.
 */
package com.quarador.android.ouc.modulestudy.mycousre;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ICourseTotalListView extends BaseView {

    void showData(EntityBean[] entityBeans);
}
