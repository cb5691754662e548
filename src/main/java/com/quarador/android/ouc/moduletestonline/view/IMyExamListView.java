package com.quarador.android.ouc.moduletestonline.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 我的考试
 */
public interface IMyExamListView extends BaseView {
    void showData(EntityBean[] entityBeans);
}
