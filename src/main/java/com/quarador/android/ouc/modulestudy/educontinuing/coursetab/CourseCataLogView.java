/*
 * Marker view type for the catalog presenter; it adds nothing to BaseView.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.coursetab;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface CourseCataLogView extends BaseView {
}
