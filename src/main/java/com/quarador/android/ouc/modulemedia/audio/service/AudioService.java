package com.quarador.android.ouc.modulemedia.audio.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioBufferListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioServiceRunStateListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioStateListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnPlayProgressListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 音频播放服务: plays one courseware audio at a time, bound through AudioDelegate and started so
 * that it keeps playing after its screen is gone. Progress is reported once a second while
 * playing; all callbacks come on the main thread.
 */
public class AudioService extends Service {
    private static final String TAG = "AudioService";
    private static final int PROGRESS_INTERVAL = 1000;

    private static boolean sStarted;

    private AudioDelegate mDelegate;
    private IjkMediaPlayer mPlayer;
    private boolean mPrepared;
    private long mStartPosition;
    private float mSpeed = 1f;
    private boolean mProgressEnabled = true;

    private OnPlayProgressListener mPlayProgressListener;
    private OnAudioStateListener mAudioStateListener;
    private OnAudioBufferListener mAudioBufferListener;
    private OnAudioServiceRunStateListener mRunStateListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPrepared && mPlayer.isPlaying()) {
                if (mProgressEnabled && mPlayProgressListener != null) {
                    mPlayProgressListener.onPlayProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * Whether the service has been started (not only bound) and not yet destroyed.
     */
    public static boolean isStartServiced() {
        return sStarted;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDelegate = new AudioDelegate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sStarted = true;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mDelegate;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (isPlaying()) {
            mDelegate.notifyAudioIntoBackground();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        sStarted = false;
        mHandler.removeCallbacks(mProgressRunnable);
        releasePlayer();
        if (mRunStateListener != null) {
            mRunStateListener.onAudioRunState(false);
        }
        mDelegate.releaseService();
        PrintLog.e(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Starts path from position (ms) once it is prepared; an earlier audio is dropped.
     */
    public void play(String path, long position) {
        releasePlayer();
        mStartPosition = position;
        mPlayer = new IjkMediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(mPreparedListener);
        mPlayer.setOnCompletionListener(mCompletionListener);
        mPlayer.setOnErrorListener(mErrorListener);
        mPlayer.setOnInfoListener(mInfoListener);
        mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
            if (mAudioBufferListener != null) {
                mAudioBufferListener.onBuffering(true);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
            mErrorListener.onError(mPlayer, 1, 0);
        }
    }

    public void startBefore() {
        if (mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            mPlayer.setSpeed(mSpeed);
            notifyState(true);
        }
    }

    public void pauseBefore() {
        if (isPlaying()) {
            mPlayer.pause();
            notifyState(false);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    /**
     * In ms; 0 until the audio is prepared.
     */
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public long getPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (mPrepared) {
            mPlayer.seekTo(position);
        }
    }

    /**
     * Kept for the next audio too; applied at once while one is playing.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isPlaying()) {
            mPlayer.setSpeed(speed);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void removeProgressListener() {
        mProgressEnabled = false;
    }

    public void reAddProgressListener() {
        mProgressEnabled = true;
    }

    public void setPlayProgressListener(OnPlayProgressListener listener) {
        mPlayProgressListener = listener;
    }

    public void setAudioStateListener(OnAudioStateListener listener) {
        mAudioStateListener = listener;
    }

    public void setOnAudioBufferListener(OnAudioBufferListener listener) {
        mAudioBufferListener = listener;
    }

    public void setOnAudioServiceRunStateListener(OnAudioServiceRunStateListener listener) {
        mRunStateListener = listener;
    }

    private void notifyState(boolean isPlaying) {
        if (isPlaying) {
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
        }
        if (mAudioStateListener != null) {
            mAudioStateListener.onAudioState(isPlaying);
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mPrepared = true;
            if (mAudioBufferListener != null) {
                mAudioBufferListener.onBuffering(false);
            }
            if (mStartPosition > 0) {
                mPlayer.seekTo(mStartPosition);
            }
            mPlayer.start();
            if (mSpeed != 1f) {
                mPlayer.setSpeed(mSpeed);
            }
            if (mAudioStateListener != null) {
                mAudioStateListener.onPrepared(mp);
            }
            notifyState(true);
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            notifyState(false);
            if (mAudioStateListener != null) {
                mAudioStateListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            PrintLog.e(TAG, "onError what: " + what + " extra: " + extra);
            if (mAudioBufferListener != null) {
                mAudioBufferListener.onBuffering(false);
            }
            return mAudioStateListener != null && mAudioStateListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (mAudioBufferListener != null) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mAudioBufferListener.onBuffering(true);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mAudioBufferListener.onBuffering(false);
                }
            }
            return false;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (mAudioBufferListener != null) {
                mAudioBufferListener.onBufferingUpdate(percent);
            }
        }
    };
}
