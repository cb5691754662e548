/*
 * View contract for the third-party web screen, adding nothing to BaseView.
 */
package com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ThirdView extends BaseView{
}
