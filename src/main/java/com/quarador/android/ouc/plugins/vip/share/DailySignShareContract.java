/*
 * Links the share screen's presenter, which fetches share info and poster data, to the view, which
 * receives each result through a refresh callback.
 */
package com.quarador.android.ouc.plugins.vip.share;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface DailySignShareContract {

    abstract class Presenter extends BasePresenter<View> {

        abstract void getShareData();

        abstract void getSignPictureData();

    }

    interface View extends BaseView {

        void refreshShareData(EntityBean response);

        void refreshSignPictureData(EntityBean[] response);

    }

}
