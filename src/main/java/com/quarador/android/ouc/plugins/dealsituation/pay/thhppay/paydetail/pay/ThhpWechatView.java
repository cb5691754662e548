/*
 * Callbacks the presenter uses to update the pay screen: button state, QR code expiry and final
 * result.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ThhpWechatView extends BaseView {
    void queryPayResultState(int value);
    void queryBtnState(boolean isable,String str);
    void qrcodeStateOutTime();
}
