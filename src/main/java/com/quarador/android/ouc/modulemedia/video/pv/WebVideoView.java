/*
 * View contract for WebVideoEduPresenter: supplies VideoParams and player position and duration,
 * and receives loaded paths, drag permission and error or back requests.
 */
package com.quarador.android.ouc.modulemedia.video.pv;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

public interface WebVideoView extends BaseView {
    boolean actFinished();
    
    VideoParams getVideoParams();
    
    void error();
    
    void parse(String videoPath, String webPath, int position, boolean allow);
    
    void setTitle();
    
    void setDrag(boolean allow);
    
    int getCurrentPosition();
    
    int getDuration();
    
    void setScreenOrientation(int firstOrientation);

  void onBack();
}
