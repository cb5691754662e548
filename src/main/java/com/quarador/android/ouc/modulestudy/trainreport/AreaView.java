/*
 * Callbacks through which the area presenter hands the hot, all and selected-area lists to the
 * screen and ends the head view's progress indicator.
 */
package com.quarador.android.ouc.modulestudy.trainreport;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * @描述: 地区面板
 */
public interface AreaView extends BaseView {

    //热门地区
    void parseHotAreaData(EntityBean[] beans);

    //全部地区
    void parseAllAreaData(EntityBean[] beans);

    //当前层级地区
    void parseSelectedAreaData(EntityBean[] beans);

    void disLoadingProgress();
}
