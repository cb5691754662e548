/*
 * View contract with one callback that receives the eligibility info bean, beyond what BaseView
 * supplies.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IEligibilityStatusView extends BaseView{
    void getEliInfo(EntityBean infoBean);
}
