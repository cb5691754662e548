/*
 * Runs on a worker thread, opens the URL given to the constructor and posts either the
 * connection's InputStream or a failure code to the PDFHandler. The stream is neither read nor
 * closed here; it passes to the handler with the message.
 */
package com.quarador.android.ouc.modulebase.widget.pdf;

import android.os.Message;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class PDFRunnable implements Runnable {
    /**
     * Used for both connecting and reading, in milliseconds, so each stage gives up after 8
     * seconds.
     */
    private static final int LOAD_TIME_OUT = 8000;
    private final PDFHandler mHandler;
    private final String mPath;

    PDFRunnable(PDFHandler handler, String path) {
        this.mHandler = handler;
        this.mPath = path;
    }

    @Override
    public void run() {
        InputStream inputStream = getPDFResourceInputStream(mPath);//根据连接加载
        // Obtained from this handler, so sendToTarget queues the message on the handler's looper.
        // obj stays null on failure, matching the failure code.
        Message message = mHandler.obtainMessage();
        message.obj = inputStream;
        if (inputStream == null) {
            message.what = PDFHandler.GET_INPUT_FAILE;
        } else {
            message.what = PDFHandler.GET_INPUT_SUCCESS;
        }
        message.sendToTarget();
    }

    /**
     * 根据url获取网络输入流
     */
    private InputStream getPDFResourceInputStream(String urlstr) {
        InputStream inputStream = null;
        // Any exception, such as a malformed URL, an unknown scheme or a timeout, is logged and
        // turned into a null return, which run reports as failure.
        try {
            URL url = new URL(urlstr);
            //得到connection对象。
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(LOAD_TIME_OUT);//设置请求超时，即等待连接的时间
            connection.setReadTimeout(LOAD_TIME_OUT);//设置读取超时，即等待读取的时间
            connection.connect();
            //得到输入流
            inputStream = connection.getInputStream();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
            inputStream = null;
        }
        return inputStream;
    }
}
