/*
 * Binder given to clients bound to AudioService, forwarding playback, seek, speed and listener
 * calls to the service. Each call is guarded against a released service and falls back to
 * defaults: not playing, duration -1, position 0 and speed 1. It remembers the last path sent to
 * the service and ignores repeated play requests for that path. It holds one background listener
 * that is notified once and then dropped. releaseService and notifyAudioIntoBackground are
 * package-private hooks for the service side.
 */
package com.quarador.android.ouc.modulemedia.audio.service;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Binder;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioBufferListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioServiceRunStateListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioStateListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnPlayProgressListener;

public final class AudioDelegate extends Binder {
    private static final String TAG = "AudioDelegate";
    /**
     * Cleared by releaseService. After that every forwarding method becomes a no-op or returns its
     * default.
     */
    private AudioService mService;
    /**
     * Path most recently handed to the service's play, or null after construction or release.
     */
    private String mLastPath;
    private IAudioBackgroundListener mListener;

    AudioDelegate(AudioService service) {
        this.mService = service;
    }

    /**
     * Only one listener is kept, so a new registration replaces the previous one.
     */
    public void registerAudioBackgroundListener(IAudioBackgroundListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener == null");
        }
        mListener = listener;
    }

    public void unRegisterAudioBackgroundListener() {
        mListener = null;
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mService != null) {
            isPlaying = mService.isPlaying();
        }
        return isPlaying;
    }

    public long getDuration() {
        long duration = -1;
        if (mService != null) {
            duration = mService.getDuration();
        }
        return duration;
    }

    public long getCurrentPosition() {
        long position = 0;
        if (mService != null) {
            position = mService.getPosition();
        }
        return position;
    }

    public void seekTo(long position) {
        if (mService != null) {
            mService.seekTo(position);
        }
    }

    public String getCurrentAudioPath() {
        return mLastPath;
    }

    public void play(String path) {
        play(path, 0L);
    }

    public void play(String path, long position) {
        // A repeat of the last path returns early, and its position is ignored too. For example,
        // play("a", 0) followed by play("a", 5000) does not seek. TextUtils.equals treats two
        // nulls as equal, so a null path is skipped while mLastPath is null.
        if (TextUtils.equals(path, mLastPath)) {
            PrintLog.e(TAG, "play: the same");
            return;
        }
        // mLastPath changes only when a service is present, so a call made while released does not
        // block a later play of the same path.
        if (mService != null) {
            mService.play(path, position);
            mLastPath = path;
        }
    }

    public void start() {
        if (mService != null) {
            mService.startBefore();
        }
    }

    public void pause() {
        if (mService != null) {
            mService.pauseBefore();
        }
    }

    public void setSpeed(float speed) {
        if (mService != null) {
            mService.setSpeed(speed);
        }
    }

    public float getSpeed() {
        float speed = 1;
        if (mService != null) {
            speed = mService.getSpeed();
        }
        return speed;
    }

    public void removeProgressListener() {
        if (mService != null) {
            mService.removeProgressListener();
        }
    }

    public void reAddProgressListener() {
        if (mService != null) {
            mService.reAddProgressListener();
        }
    }

    public void setOnPlayProgressListener(OnPlayProgressListener progressListener) {
        if (mService != null) {
            mService.setPlayProgressListener(progressListener);
        }
    }

    public void setOnAudioStateListener(OnAudioStateListener audioStateListener) {
        if (mService != null) {
            mService.setAudioStateListener(audioStateListener);
        }
    }

    public void setOnAudioBufferListener(OnAudioBufferListener bufferListener) {
        if (mService != null) {
            mService.setOnAudioBufferListener(bufferListener);
        }
    }

    public void setOnAudioServiceRunStateListener(OnAudioServiceRunStateListener listener) {
        if (mService != null) {
            mService.setOnAudioServiceRunStateListener(listener);
        }
    }

    /**
     * Exceptions from unbindService, such as when the connection was never bound, are printed and
     * swallowed.
     */
    public void activityOnDestroy(Activity activity, ServiceConnection serviceConnection) {
        try {
            activity.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void quitAudio() {
        if (mService != null) {
            try {
                mService.stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the service, the listener and the last path together, so a later play of any path is
     * forwarded again once a service exists.
     */
    void releaseService() {
        mService = null;
        mListener = null;
        mLastPath = null;
    }

    /**
     * One-shot delivery: the listener is cleared after the callback and must be registered again
     * to hear the next notification.
     */
    void notifyAudioIntoBackground() {
        if (mListener != null) {
            mListener.onAudioBackground(this);
            mListener = null;
        }
    }

}
