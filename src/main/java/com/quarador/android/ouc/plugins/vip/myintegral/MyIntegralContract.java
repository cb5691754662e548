/*
 * MVP contract pairing the points view, which adds only setUserScores to BaseView, with an empty
 * abstract presenter.
 */
package com.quarador.android.ouc.plugins.vip.myintegral;

import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 我的积分页面的 MVP 契约
 */
public interface MyIntegralContract {
    interface View extends BaseView {

        void setUserScores(String scores);

    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
