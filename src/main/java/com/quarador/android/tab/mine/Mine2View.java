/*
 * Callbacks through which Mine2Presenter hands page modules, study totals and income data to the
 * screen.
 */
package com.quarador.android.tab.mine;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface Mine2View extends BaseView
{
    void parseMine2Data(EntityBean[] modules);

    void parseMine2HeadView(EntityBean data);

    void parseInComeHeadData(EntityBean data);
}
