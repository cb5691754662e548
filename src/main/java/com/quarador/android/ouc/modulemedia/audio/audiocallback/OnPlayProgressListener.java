package com.quarador.android.ouc.modulemedia.audio.audiocallback;

/**
 * Callback receiving the current playback position and the total length in milliseconds.
 */
public interface OnPlayProgressListener {
    void onPlayProgress(long currentMillis, long totalMillis);
}
