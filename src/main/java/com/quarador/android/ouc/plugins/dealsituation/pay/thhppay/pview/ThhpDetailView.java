/*
 * View contract for a detail screen: it supplies its id and receives the layout data, the
 * pay-button state and label, tab selection and finish requests.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ThhpDetailView extends BaseView {

    String getId();

    void finishActivity();

    void setShowView(boolean timeout, EntityBean detailBean);

    void changePayBtnClickState(boolean canClick);

    void payBtnText(String text);

    /**选中《未付款》*/
    void setSelectUnPay();

    /**显示 Load Error*/
    @Override
    void showLoadingError();

}
