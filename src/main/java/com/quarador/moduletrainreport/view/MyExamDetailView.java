package com.quarador.moduletrainreport.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * Same callbacks as ExamListView, but without the load-more flag.
 */
public interface MyExamDetailView extends BaseView {

    void showData(EntityBean[] datas);

    void refreshFail();

    void getFail();

    void stateData(EntityBean datas);
}
