package com.quarador.android.ouc.moduletestonline.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 考试列表（按考试类别，带科目下拉）
 */
public interface IExamListView extends BaseView {
    void setTitle(String title);

    void rotateNav(RotateAnimation anim1, AlphaAnimation anim2);

    void resetNav(RotateAnimation anim1, AlphaAnimation anim2);
}
