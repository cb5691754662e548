/*
 * View contract in the MVP base hierarchy whose two callbacks deliver typed params objects, one
 * for train data and one for area data, instead of raw entity bean arrays.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.view;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;

public interface TrainListView extends BaseView {

    void parseTrainData(TrainParams params);
    void exchangeAreaParams(AreaParams params);

}
