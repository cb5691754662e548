/*
 * Screen contract driven by the list presenter: the type title, the single-type notice, and the
 * nav-indicator animations forwarded from the drop-down's show and dismiss.
 */
package com.quarador.android.ouc.modulestudy.mygkcourse;

import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ICourseGkListView extends BaseView {
    void setTitle(String typeName);
    void notHasModuleData();
    void oneType();
    void rotateNav(RotateAnimation rotateAnimation, AlphaAnimation alphaAnimation);
    void resetNav(RotateAnimation rotateAnimation, AlphaAnimation alphaAnimation);
}
