package com.quarador.android.ouc.moduletestonline.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 考试列表的一页
 */
public interface IExamView extends BaseView {
    void showData(EntityBean[] entityBeans);

    void showNullData();

    void setHasReportData(EntityBean[] entityBeans, String showTitle, int index);

    void setNotHasReportData();
}
