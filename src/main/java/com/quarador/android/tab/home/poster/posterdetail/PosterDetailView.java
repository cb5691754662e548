/*
 * Callbacks from PosterDetailPresenter: share outcome (0 done, 1 error, 2 cancel), list loaded,
 * page to show.
 */
package com.quarador.android.tab.home.poster.posterdetail;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface PosterDetailView extends BaseView {
    void actFinish(final int type, final String posterId);
    void finishGetImage(final boolean success);
    void setCurrentPosition(final int curPos);
}
