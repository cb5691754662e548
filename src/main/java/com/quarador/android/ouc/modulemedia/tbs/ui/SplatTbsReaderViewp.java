/*
 * Screen callbacks driven by the reader presenter: the question prompt, the study hint and the
 * result of the study-record upload.
 */
package com.quarador.android.ouc.modulemedia.tbs.ui;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface SplatTbsReaderViewp extends BaseView {

    void hasqa();

    void showStudyView(boolean isFinish, boolean isVideoPass);

    void defendFailed();

    void defendSuccess();
}
