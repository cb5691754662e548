/*
 * View contract for the basic-info screen: it receives either profile beans or a single state bean
 * carrying "url".
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.basicinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IGkBasicInfoView extends BaseView{
    void showData(EntityBean[] params);
}
