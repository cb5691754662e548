/*
 * Contract VideoPresenter drives: player position, duration and readiness for study records, plus
 * callbacks for loaded courseware, sign control, QA, order checks and defend outcomes.
 */
package com.quarador.android.ouc.modulemedia.video.pv;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

public interface VideoViewp extends BaseView {
    boolean isPrepared();
    
    void defendError(int protectCode);
    
    int getCurrentPosition();
    
    int getDuration();
    
    void onError();
    
    void parseVideoInfor(String weburl);
    
    void parseVideoInfor2(EntityBean ads, String cwurl);
    
    void parseSignControl(EntityBean result);
    
    void toCheckOrder(VideoParams params, boolean isReStudy);
    
    void hasqa();

  void onBack();

    void defendSuccess();
}
