/*
 * Defines how the sign-in screen and its presenter talk: the presenter starts work through
 * refreshData, and the view exposes four display callbacks that the presenter calls with values
 * taken from server replies.
 */
package com.quarador.android.ouc.plugins.vip.dailysign;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 签到
 */

public interface DailySignContract {
    interface View extends BaseView {

        void showSignSuccessDialog(String continuityDays, String acquiredScore, String totalScore);

        void showUserScores(String continuityDays, String vipScores, EntityBean[] infoBeans);

        void showScoresrank(EntityBean[] rankBeans);

        void showMyRank(String qdRank);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Package-private, so only classes in this package can start the load.
         */
        abstract void refreshData(boolean isRefresh);
    }
}
