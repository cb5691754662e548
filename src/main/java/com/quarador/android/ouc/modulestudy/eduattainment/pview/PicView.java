/*
 * View contract for a picture lesson: it receives an entry array, supplies VideoParams, sets the
 * title and right-hand text, and handles errors and going back.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.pview;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public interface PicView extends BaseView {
    void parse(EntityBean[] beans);

    void error();

    VideoParams getVideoParams();

    void setRightTv(String txt);

    void onBack();

    void setTitle(String text);
}
