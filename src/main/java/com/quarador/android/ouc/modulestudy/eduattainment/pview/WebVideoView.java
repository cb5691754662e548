/*
 * Contract for the page WebVideoEduPresenter drives: it supplies VideoParams and the player's
 * position and duration, receives both paths, the resume position and whether progress is enabled,
 * and is told when dragging is allowed.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.pview;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public interface WebVideoView extends BaseView {
    void setTitle();
    void onBack();
    VideoParams getVideoParams();
    void parse(String videoPath, String webPath, int position, boolean enablePlayProgress);
    void error();
    int getDuration();
    int getCurrentPosition();
    void setScreenOrientation(int screenOrientation);
    void setDrag(boolean upLoaded);
    boolean actFinished();
}
