package com.quarador.android.ouc.plugins.login;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * The launch screen as LaunchPresenter drives it: the cached start ads, or none.
 */
public interface ILaunchView extends BaseView {

    /**
     * @param beans the cached start ads; null when nothing is cached
     */
    void showAdData(EntityBean[] beans);

    void showNullAd();
}
