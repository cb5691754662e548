/*
 * View contract for PosterFragPresenter: receives the drawable when a GlideDrawable request loads.
 */
package com.quarador.android.tab.home.poster.posterdetail;

import android.graphics.drawable.Drawable;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface PosterFragView extends BaseView {
    void setCurrentDrawable(Drawable resource);
}
