/*
 * Callback through which the download presenter passes the loaded array of records to the screen.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IDataDownloadView extends BaseView {
    void showData(EntityBean[] entitys);
}
