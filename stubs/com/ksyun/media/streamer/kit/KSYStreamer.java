/*
 * Stands in for the ksyun live streamer KSYStreamer (com.ksyun.media.streamer, served by no
 * registry), a native camera/audio capture and RTMP push engine. The engine is not here: starting
 * the camera preview reports through the OnErrorListener that the camera could not be started,
 * startStream pushes nothing (false), and no screenshot or audio buffer is ever delivered.
 */
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {

    /** The error the camera start reports: the camera could not be started. */
    private static final int ERROR_CAMERA_START_FAILED = -2002;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private OnErrorListener mOnErrorListener;
    private int mEncodeMethod;

    public KSYStreamer(Context context) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setTargetResolution(int width, int height) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int initBitrate, int maxBitrate, int minBitrate) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setAudioKBitrate(int bitrate) {
    }

    public void setEncodeMethod(int encodeMethod) {
        mEncodeMethod = encodeMethod;
    }

    public int getVideoEncodeMethod() {
        return mEncodeMethod;
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setCameraFacing(int facing) {
    }

    /** No info event comes, as nothing starts. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** No audio is captured, so the listener is never called. */
    public void setOnAudioRawDataListener(OnAudioRawDataListener listener) {
    }

    /** There is no rendered frame, so the listener is never called. */
    public void requestScreenShot(GLRender.ScreenShotListener listener) {
    }

    public void setDisplayPreview(TextureView textureView) {
    }

    public void setUrl(String url) {
    }

    /** Reports (on the main thread) that the camera could not be started. */
    public void startCameraPreview() {
        final OnErrorListener listener = mOnErrorListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_CAMERA_START_FAILED, 0, 0);
                }
            });
        }
    }

    public void stopCameraPreview() {
    }

    /** Nothing is pushed: there is no engine. */
    public boolean startStream() {
        return false;
    }

    public boolean stopStream() {
        return false;
    }

    public void setUseDummyAudioCapture(boolean useDummy) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
    }
}
