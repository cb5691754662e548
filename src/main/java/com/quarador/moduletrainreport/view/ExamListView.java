package com.quarador.moduletrainreport.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * List screen callbacks. showData and refreshFail each carry a start flag.
 */
public interface ExamListView extends BaseView {

    void showData(EntityBean[] datas,boolean start);

    void refreshFail(boolean start);

    void getFail();

    void stateData(EntityBean datas);
}
