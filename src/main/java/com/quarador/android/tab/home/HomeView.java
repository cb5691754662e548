/*
 * Home-tab view contract used by HomePresenter: it receives banner and module arrays to render,
 * plus two further hooks for sign-in data and ad beans.
 */
package com.quarador.android.tab.home;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.tab.home.dialoghelper.SignDialog;

public interface HomeView extends BaseView {
    /**
     * 首页轮播图
     * 解析模块
     *
     * @param bannerInfo
     */
    void parseBannerData(EntityBean[] bannerInfo);


    /**
     * 首页模块---功能入口 ---- banner
     * @param module
     */
    void parseHomeModuleData(EntityBean[] module);

    void showSignDialog(SignDialog.SignData signData);

    void setAdData(EntityBean[] beans);
}
