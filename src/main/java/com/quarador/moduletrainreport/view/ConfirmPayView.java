/*
 * Callbacks a presenter invokes on a screen: exam state with a message, a payment-state query
 * result with its code, eight detail strings, failure, and an expired timer.
 */
package com.quarador.moduletrainreport.view;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ConfirmPayView extends BaseView {

    void setExamState(String state, String msg);

    void queryPayStateResult(int payState, int resultCode);

    void showData(String level, String cost, String tip, String content,
                  String doctor, String agency, String date, String address);

    void showFail();

    void timeFinish();
}
