/*
 * Stands in for the ksyun streamer's GLRender (com.ksyun.media.streamer, served by no registry):
 * only its screenshot callback type.
 */
package com.ksyun.media.streamer.util.gles;

import android.graphics.Bitmap;

public class GLRender {

    public interface ScreenShotListener {
        void onBitmapAvailable(Bitmap bitmap);
    }
}
