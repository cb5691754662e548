/*
 * Opens a network input stream for a PDF path on whatever thread runs this task, then reports the
 * outcome to a UI Handler. run fetches the stream and posts either a failure message with no
 * payload or a success message that carries the open stream in msg.obj. From that point the
 * handler's receiver holds the stream and is the one left to read and close it.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.assist;

import android.os.Handler;
import android.os.Message;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.eduattainment.presenter.PDFPresenter;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 加载PDF输入流
 */
public class LoadPDFStream implements Runnable {

    private Handler mUIHandler;
    private String mPath;

    /**
     * Used as both the connect and the read timeout, so a slow server fails after 8 s at either
     * stage instead of blocking the worker thread.
     */
    private static final int LOAD_TIME_OUT = 8000;

    public LoadPDFStream(Handler UIHandler, String path) {
        mUIHandler = UIHandler;
        mPath = path;
    }

    @Override
    public void run() {
        InputStream inputStream = getPDFResourceInputStream(mPath);
        Message msg;
        if (inputStream == null) {
            // A null stream stands for every kind of failure, so the receiver gets no detail
            // beyond the failure code.
            msg = mUIHandler.obtainMessage(PDFPresenter.PDFHandler.GET_INPUT_FAILE);
        } else {
            msg = mUIHandler.obtainMessage(PDFPresenter.PDFHandler.GET_INPUT_SUCCESS);
            msg.obj = inputStream;
        }
        msg.sendToTarget();
    }

    private InputStream getPDFResourceInputStream(String srcPath) {
        InputStream input = null;
        try {
            URL u = new URL(srcPath);
            URLConnection conn = u.openConnection();
            conn.setConnectTimeout(LOAD_TIME_OUT);
            conn.setReadTimeout(LOAD_TIME_OUT);
            conn.connect();
            input = conn.getInputStream();
        } catch (Exception e) {
            // Any failure is logged here and leaves input null, which run turns into the failure
            // message. This includes a malformed URL, a timeout or an I/O error.
            PrintLog.printStackTrace(e);
        }
        return input;
    }
}
