/*
 * Contract through which the school-roll presenter hands the activity its loaded records, or null.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.schoolrollinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 业务接口
 */

public interface ISchoolRollView extends BaseView{

    void showData(EntityBean[] params);
}
