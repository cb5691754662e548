/*
 * Declares the calls the exercise presenter makes on its screen: module list and header data,
 * title changes, first-load and no-data notices, and the drop-down arrow animations for closing
 * and opening.
 */
package com.quarador.android.tab.exercises;

import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ExercisesView extends BaseView {
    void parseDatas(EntityBean[] beans);
    void parseHeadData(EntityBean bean);
    void firstType();
    void notHasModuleData();
    void setTitle(String title);
    void resetNav(RotateAnimation anmi, AlphaAnimation alpha);
    void rotateNav(RotateAnimation anim, AlphaAnimation alpha);
}
