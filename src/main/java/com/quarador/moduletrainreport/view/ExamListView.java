package com.quarador.moduletrainreport.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * List screen callbacks. showData and refreshFail each carry a load-more flag.
 */
public interface ExamListView extends BaseView {

    void showData(EntityBean[] datas,boolean isLoadMore);

    void refreshFail(boolean isLoadMore);

    void getFail();

    void stateData(EntityBean datas);
}
