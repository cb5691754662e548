/*
 * Declares the view calls GkScorePresenter makes: course rows (or null when there are none), and
 * the parallel term value and label lists.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

import java.util.List;

public interface IGkScoreView extends BaseView
{
    void showData(List<EntityBean> data);

    void getTerm(List<String> top, List<String> name);
}
