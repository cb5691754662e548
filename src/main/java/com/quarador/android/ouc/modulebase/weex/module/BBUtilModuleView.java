/*
 * Empty view contract; BBUtilModule's loading and toast methods come from BaseView.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface BBUtilModuleView  extends BaseView {
}
