/*
 * Callback through which the presenter hands the all-functions page its module beans.
 */
package com.quarador.android.tab.home.allfunction2;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface AllFunView
        extends BaseView {

    void parseAllFunction(EntityBean[] result);

}
