/*
 * Callbacks the presenter uses to hand tab categories and the feedback page URL back to the
 * screen.
 */
package com.quarador.android.tab.home.poster;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface PosterListView extends BaseView {

    public void showData(EntityBean[] result);

    public void setFeedBackUrl(String str);
}
