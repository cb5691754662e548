/*
 * Stands in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer is served by no
 * registry). Only what the app's code calls; IjkMediaPlayer hands it on to android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface IMediaPlayer {

    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDisplay(SurfaceHolder sh);

    void setDataSource(String path) throws IOException;

    void setDataSource(Context context, Uri uri) throws IOException;

    void setAudioStreamType(int streamtype);

    void setScreenOnWhilePlaying(boolean screenOn);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
