/*
 * Delivers the download result from PDFRunnable to a PDFWidget on the looper of the thread that
 * created this handler. A success message passes its InputStream to loadStream, and a failure
 * message passes null. The widget is held weakly, so a pending message does not keep a discarded
 * widget alive. If the widget is gone, a delivered stream is closed instead.
 */
package com.quarador.android.ouc.modulebase.widget.pdf;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

class PDFHandler extends Handler {
    static final int GET_INPUT_SUCCESS = 0;
    static final int GET_INPUT_FAILE = -1;

    private final WeakReference<PDFWidget> mRef;

    PDFHandler(PDFWidget widget) {
        this.mRef = new WeakReference<>(widget);
    }

    @Override
    public void handleMessage(Message msg) {
        PDFWidget widget = mRef.get();
        if (widget == null) {
            if (msg.what == GET_INPUT_SUCCESS && msg.obj instanceof InputStream) {
                try {
                    ((InputStream) msg.obj).close();
                } catch (IOException ignored) {
                }
            }
            return;
        }
        switch (msg.what) {
            case GET_INPUT_SUCCESS://根据url拿到网络文件的输入流的情况下
                widget.loadStream((InputStream) msg.obj);
                break;
            case GET_INPUT_FAILE:
                widget.loadStream(null);
                break;
        }
    }
}
