/*
 * View contract with a single callback that hands an array of entity beans to the view for parsing
 * as container data.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ContainerView extends BaseView {

    void parseContainerData(EntityBean[] result2);

}
