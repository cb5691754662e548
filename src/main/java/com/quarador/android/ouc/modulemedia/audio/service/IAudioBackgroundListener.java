package com.quarador.android.ouc.modulemedia.audio.service;

/**
 * Told once when the last client unbinds from AudioService while its audio is still playing.
 */
public interface IAudioBackgroundListener {
    void onAudioBackground(AudioDelegate delegate);
}
