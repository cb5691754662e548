/*
 * Receives SchoolingPresenter results: the fee bean for state 1, otherwise the state and an
 * optional report string.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface SchoolingView extends BaseView {

    void parceSchoolingData(EntityBean beans);

    void notHasSchoolingInfo(int state, String studentData);
}
