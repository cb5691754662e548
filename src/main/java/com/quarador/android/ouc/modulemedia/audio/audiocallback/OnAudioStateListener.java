package com.quarador.android.ouc.modulemedia.audio.audiocallback;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Player callbacks for audio preparation, errors, completion, and changes between playing and
 * paused.
 */
public interface OnAudioStateListener {
    void onPrepared(IMediaPlayer iMediaPlayer);
    boolean onError(IMediaPlayer iMediaPlayer, int i, int i1);
    void onCompletion(IMediaPlayer iMediaPlayer);
    void onAudioState(boolean isPlay);
}
