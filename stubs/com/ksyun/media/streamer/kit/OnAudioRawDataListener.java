/*
 * Stands in for the ksyun streamer's OnAudioRawDataListener (com.ksyun.media.streamer, served by no
 * registry): handed each captured audio buffer (and returns the buffer to stream).
 */
package com.ksyun.media.streamer.kit;

public interface OnAudioRawDataListener {

    short[] OnAudioRawData(short[] data, int length, int sampleRate, int channels);
}
