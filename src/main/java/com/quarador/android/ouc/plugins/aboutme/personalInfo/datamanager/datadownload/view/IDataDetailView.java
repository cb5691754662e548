/*
 * Callbacks the detail presenter uses: showData receives the loaded record and sendSuccess reports
 * a completed email request.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IDataDetailView extends BaseView {
    void showData(EntityBean data);

    void sendSuccess();
}
