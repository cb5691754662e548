/*
 * View contract for the audio page: it supplies playback position and duration for study records,
 * and shows loaded audio, quiz access and study state.
 */
package com.quarador.android.ouc.modulemedia.audio;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface AudioViewp extends BaseView {
    int getCurrentPosition();
    int getDuration();
    void createUploadDialog(int errorCode);
    void defendSuccess();
    void parseAudioData(String url,String name,int record);
    void hasqa();
    void showStudyView(boolean isFinish,boolean videoPass);
}
