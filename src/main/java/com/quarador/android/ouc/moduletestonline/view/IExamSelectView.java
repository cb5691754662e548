package com.quarador.android.ouc.moduletestonline.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.moduletestonline.model.ExamSelectBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

import java.util.List;

/**
 * 选择考试
 */
public interface IExamSelectView extends BaseView {
    void showData(List<ExamSelectBean> datas);

    void getExamState(EntityBean bean);

    void getExamUrl(EntityBean bean);
}
