package com.quarador.android.ouc.modulemedia.pdf.loadpdf;

import android.os.Handler;
import android.os.Message;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.pdf.PDFPresenter;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * <p>
 * 根据url获取pdf的输入流
 */

public class LoadPDFStream implements Runnable {

    //超时的毫秒
    private static final int LOAD_TIME_OUT = 8000;

    //Handler
    private Handler mUIHandler;

    //下载路径
    private String mPath;

    public LoadPDFStream(Handler uiHandler, String path) {
        this.mUIHandler = uiHandler;
        this.mPath = path;
    }

    @Override
    public void run() {
        // The opened stream goes to the handler as msg.obj. Nothing here closes it, so the
        // receiver must close it once it has read it.
        InputStream stream = getPDFResourceInputStream(mPath);
        Message msg;
        // The handler gets GET_INPUT_FAILE with no obj on any failure, or GET_INPUT_SUCCESS with
        // the stream in obj.
        if (stream == null) {
            msg = mUIHandler.obtainMessage(PDFPresenter.PDFHandler.GET_INPUT_FAILE);
        } else {
            msg = mUIHandler.obtainMessage(PDFPresenter.PDFHandler.GET_INPUT_SUCCESS);
            msg.obj = stream;
        }

        msg.sendToTarget();
    }

    /**
     * 获取文件的输入流
     *
     * @param path 文件路径
     */
    private InputStream getPDFResourceInputStream(String path) {
        InputStream inputStream = null;
        try {
            URL url = new URL(path);
            URLConnection uc = url.openConnection();
            // Connect and read each time out after 8000 ms. A stalled server makes run() post
            // GET_INPUT_FAILE instead of blocking the thread.
            uc.setConnectTimeout(LOAD_TIME_OUT);
            uc.setReadTimeout(LOAD_TIME_OUT);
            uc.connect();
            inputStream = uc.getInputStream();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }

        return inputStream;
    }
}
