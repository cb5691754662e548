package com.briremex.monitor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 麦克风音量检测：录音线程每100毫秒算一次分贝值交给监听
 */
public class AudioRecordDemo {
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

    private volatile boolean isGetVoiceRun;
    private volatile MicTestListener mMicTestListener;
    private AudioRecord mAudioRecord;

    public interface MicTestListener {
        void onMicTest(int db);
    }

    public void setMicTestListener(MicTestListener listener) {
        mMicTestListener = listener;
    }

    /**
     * 开始检测
     */
    public void getNoiseLevel() {
        if (isGetVoiceRun || BUFFER_SIZE <= 0) {
            return;
        }
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        } catch (Exception e) {
            return;
        }
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }
        isGetVoiceRun = true;
        final AudioRecord record = mAudioRecord;
        new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[BUFFER_SIZE];
                try {
                    record.startRecording();
                    while (isGetVoiceRun) {
                        int r = record.read(buffer, 0, BUFFER_SIZE);
                        if (r > 0) {
                            long v = 0;
                            for (int i = 0; i < r; i++) {
                                v += buffer[i] * buffer[i];
                            }
                            double mean = v / (double) r;
                            int db = mean > 0 ? (int) (10 * Math.log10(mean)) : 0;
                            MicTestListener listener = mMicTestListener;
                            if (listener != null) {
                                listener.onMicTest(db);
                            }
                        }
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        record.stop();
                    } catch (Exception ignored) {
                    }
                    record.release();
                }
            }
        }).start();
    }

    /**
     * 停止检测
     */
    public void stopRecord() {
        isGetVoiceRun = false;
        mAudioRecord = null;
    }
}
