/*
 * Receives ReportProsenter results: the result string for state 1, or for any other nonzero state.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ReportView extends BaseView{

    void toLoadReportInfo(String studentData);

    void notHasReportInfo(String msgHint);
}
