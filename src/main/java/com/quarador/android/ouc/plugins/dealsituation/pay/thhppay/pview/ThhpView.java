package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View for the exam list. finishActivity is called when the wait dialog is backed out.
 */
public interface ThhpView extends BaseView {

    /**设置显示为 Has Report Data 布局*/
    void setHasReportData(EntityBean[] exambeans,String countdown,int configtime);

    /**设置显示为 Not Has Report Data 布局*/
    void setNotHasReportData();

    void finishActivity();
}
