/*
 * View contract through which a pay screen receives a queried pay state and its button's enabled
 * state and label.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ThhpAlibbView extends BaseView {

    void queryPayStateResult(int state);

    void queryBtnState(boolean enable,String text);

}
