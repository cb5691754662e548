/*
 * Receives SchoolBookPresenter results: the parsed card bean for state 1, otherwise the state plus
 * an optional report string.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface SchoolBookView extends BaseView {

    void parceSchoolBookInfor(EntityBean beans);

    void notHasSchoolBookInfo(int state, String studentData);
}
