package com.quarador.android.ouc.modulemedia.audio.audiocallback;

/**
 * Callback telling whether the background audio service is running.
 */
public interface OnAudioServiceRunStateListener {
    void onAudioRunState(boolean isRun);
}
