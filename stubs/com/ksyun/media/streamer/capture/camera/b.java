/*
 * Stands in for the ksyun streamer's (obfuscated) camera capture class b (com.ksyun.media.streamer,
 * served by no registry), whose a() hands out the capture object holding the open camera.
 * No camera is opened here, so there is none.
 */
package com.ksyun.media.streamer.capture.camera;

public class b {

    public static Object a() {
        return null;
    }
}
