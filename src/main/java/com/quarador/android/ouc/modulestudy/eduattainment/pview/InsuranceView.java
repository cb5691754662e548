/*
 * View contract for a video lesson with study checking: it receives video info, exposes the
 * player's prepared state, position and duration, and is told of defend success, defend error
 * type, the exam and going back.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.pview;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface InsuranceView extends BaseView {

    void parseVideoInfor(String path);

    void parseVideoInfor2(EntityBean entityBean, String videoPath);

    void onError();

    boolean isPrepared();

    int getCurrentPosition();

    void onBack();

    int getDuration();

    void defendSuccess();

    void defendError(int currentType);

    void hasqa();
}
