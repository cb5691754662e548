/*
 * Screen callbacks for one loaded EntityBean record, or a failure notice.
 */
package com.quarador.moduletrainreport.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface EnterExamView extends BaseView {

    void showData(EntityBean data);

    void showFail();
}
