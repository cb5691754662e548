/*
 * Callbacks the catalog presenter makes on its screen: delivering parsed directory data with its
 * ex flag, animating the nav icon and haze when the drop-down opens or closes, and switching to a
 * chosen directory.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.cwiddetail;

import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;

public interface CatalogView extends BaseView {


    void parseCatalogData(CataLogTrainDirBean catalogTrainDirBean, boolean ex);

    void resetNav(RotateAnimation ra, AlphaAnimation aa);

    void rotateNav(RotateAnimation ra, AlphaAnimation aa);


    void clickCurrentCatalog(String title, String dirid);

}
