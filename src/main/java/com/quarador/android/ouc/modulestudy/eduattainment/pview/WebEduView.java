/*
 * Contract for a page that loads either a web path or a picture path, supplies VideoParams, and
 * handles its title, going back and errors.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.pview;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

/**
 网页课件
 */
public interface WebEduView extends BaseView {
    void setTitle();
    void onBack();
    VideoParams getVideoParams();
    void loadWeb(String webPath);
    void loadPic(String picPath);
    void error();
}
