/*
 * Plays one audio source at a time for Weex JavaScript through the IjkMediaPlayer held in mPlayer.
 * create replaces any earlier player, prepares the new one asynchronously and starts it once
 * prepared, reporting each stage to one kept-alive callback as a JSON map with a single state key.
 * start, pause, stop and the position queries act on the current player and do nothing when there
 * is none. The activity hooks pause and resume playback through mIsPrepared and mWasPlaying, and
 * destroy releases the player.
 */
package com.briremex.weex.module;

import android.media.AudioManager;

import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 音频播放
 */
public class AudioModule extends WXModule {

    /**
     * Values sent under the state key: active when create begins, prepared once playback has
     * started, finish on completion, and fail on a bad source or a player error.
     */
    public static final String MEDIA_STATE = "state";
    public static final String MEDIA_ACTIVE = "active";
    public static final String MEDIA_PREPARED = "prepared";
    public static final String MEDIA_FINISH = "finish";
    public static final String MEDIA_FAIL = "fail";

    IjkMediaPlayer mPlayer;

    @JSMethod(uiThread = true)
    public void create(String path, final JSCallback jsCallback) {
        // One map serves every later report from this player, so each message overwrites the state
        // key, for example {"state":"prepared"} after {"state":"active"}.
        final Map param = new HashMap<String, Object>(1);
        param.put(MEDIA_STATE, MEDIA_ACTIVE);
        jsCallback.invokeAndKeepAlive(JsonUtil.toJson(param));

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        // Cleared before the new player exists, so a resume during preparation does not start it.
        mIsPrepared = false;
        mPlayer = new IjkMediaPlayer();
        try {
            mPlayer.setDataSource(path);
        } catch (IOException e) {
            param.put(MEDIA_STATE, MEDIA_FAIL);
            jsCallback.invokeAndKeepAlive(JsonUtil.toJson(param));
            e.printStackTrace();
            return;
        }
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.prepareAsync();

        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mIsPrepared = true;
                start();
                param.put(MEDIA_STATE, MEDIA_PREPARED);
                jsCallback.invokeAndKeepAlive(JsonUtil.toJson(param));
            }
        });
        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                param.put(MEDIA_STATE, MEDIA_FINISH);
                jsCallback.invokeAndKeepAlive(JsonUtil.toJson(param));
            }
        });
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                param.put(MEDIA_STATE, MEDIA_FAIL);
                jsCallback.invokeAndKeepAlive(JsonUtil.toJson(param));
                return false;
            }
        });
    }

    @JSMethod(uiThread = true)
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @JSMethod(uiThread = true)
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @JSMethod(uiThread = true)
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @JSMethod(uiThread = true)
    public void getCurrentPosition(final JSCallback callback) {
        if (mPlayer != null) {
            // The callback is kept alive so JavaScript can poll with it; with no player it is
            // never answered.
            callback.invokeAndKeepAlive((int) mPlayer.getCurrentPosition());
        }
    }

    @JSMethod(uiThread = true)
    public void getDuration(final JSCallback callback) {
        if (mPlayer != null) {
            // One-shot answer, truncated to int; nothing is sent when there is no player.
            callback.invoke((int) mPlayer.getDuration());
        }
    }

    private boolean mIsPrepared = false;

    private boolean mWasPlaying = false;

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mIsPrepared && mWasPlaying) {
            start();
        }
    }

    @Override
    public void onActivityPause() {
        // Pauses on activity pause. Resume restarts playback only if preparation has finished
        // and audio was playing when the activity paused.
        mWasPlaying = mPlayer != null && mPlayer.isPlaying();
        // Runs after the isPlaying snapshot above, because pausing first would make that snapshot
        // false and resume would never restart playback.
        pause();
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // Nulling the field turns later JavaScript calls into no-ops instead of calls on a
            // released player.
            mPlayer = null;
        }
        super.onActivityDestroy();
    }
}
