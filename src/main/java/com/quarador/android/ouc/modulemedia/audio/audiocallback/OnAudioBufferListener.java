package com.quarador.android.ouc.modulemedia.audio.audiocallback;

/**
 * Callback for buffering progress values and for buffering start or stop.
 */
public interface OnAudioBufferListener {
    void onBufferingUpdate(int buffering);
    void onBuffering(boolean isBuffering);
}
