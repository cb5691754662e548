/*
 * Contract OrgInfoPresenter drives: showGridData takes the three fixed type beans, and
 * showListData or showEmptyListData takes each paged reply.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IOrgInfoView extends BaseView{
    void showListData(EntityBean[] resultBeans,boolean isLoadMore);

    void showEmptyListData();

    void showGridData(EntityBean[] entityBeans);
}
