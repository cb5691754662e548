/*
 * Declares the single call TuitionFeePresenter makes, which passes fee rows, a marker row or null.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.tuitionfeeinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ITuitionFeeView extends BaseView
{
    void showData(EntityBean[] beans);
}
