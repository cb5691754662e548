package com.quarador.android.ouc.moduletestonline.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 考试详情
 */
public interface IExamDetailView extends BaseView {
    void showData(EntityBean bean);
}
