/*
 * View contract for a list screen fed with entity arrays for the list, the ads and a header built
 * from the platform and mOrg arrays.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.pview;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface SFView extends BaseView {
    void setRcyData(EntityBean[] array);

    void setAdData(EntityBean[] array);
    void setHeadViewData(EntityBean[] platform,EntityBean[] mOrg);
}
