/*
 * View contract that receives the question classification beans loaded by `QuestionsPresenter`.
 */
package com.quarador.android.ouc.plugins.home.revision.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IQuestionView extends BaseView {

    void getNewsType(EntityBean[] result);
}
