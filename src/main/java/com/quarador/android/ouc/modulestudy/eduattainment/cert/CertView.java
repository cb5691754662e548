/*
 * Callbacks through which CertPresenter reads the screen's parameters and updates its image,
 * loading and upload-button state.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.cert;

import android.graphics.drawable.Drawable;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public interface CertView extends BaseView {

    void setImageDrawable(Drawable resource);

    VideoParams getParams_2();

    void onError();

    int getCertType();

    void parse(String url);

    void updateUploadBtnState(boolean state);
}
