/*
 * Receives TrainDetailsPresenter's outcome: the "result" array on success, otherwise showFail.
 */
package com.quarador.moduletrainreport.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface TrainDetailsView extends BaseView {

    void showData(EntityBean[] datas);

    void showFail();
}
