/*
 * Turns a remote ad file URL into a local file path, downloading the file once and reusing the
 * cached copy on later calls. getFilePath stores type, URL and callback in instance fields, so one
 * instance serves one request at a time. getFilePathFromLocal looks in the Interstitial folder for
 * a file named by the URL's MD5 hex and reports a hit at once on the calling thread. On a miss,
 * getFilePathFromNet downloads on a new thread, then either re-runs the local lookup or reports
 * failure through the Handler.
 */
package com.quarador.android.ouc.advertisement.utils;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ADHttpUtil {

    /**
     * 插屏广告
     */
    public static final int INTERSTITIAL_DIALOG = 1;

    private int mType;
    private String mUrl;
    private ADHttpUtilCallback mCallback;
    /**
     * A Handler built with no arguments is bound to the Looper of the thread that constructs this
     * object, so that thread needs one; results posted from the download thread run there.
     */
    Handler handler = new Handler();

    public void getFilePath(int adType, final String flieUrl, ADHttpUtilCallback callback) {
        this.mType = adType;
        this.mUrl = flieUrl;
        this.mCallback = callback;

        getFilePathFromLocal();
    }

    private void getFilePathFromLocal() {
        try {
            // The same URL always hashes to the same 32-character uppercase hex name, which gives
            // any URL a fixed-length, filesystem-friendly cache file name.
            mFileName = MD5Utils.getVal_UTF8(mUrl);
            String parentPath = ADFileUtil.getInterstitialFolderPath();
            File file = new File(parentPath, mFileName);
            if (file.exists()) {
                mCallback.onSuccess(file.getAbsolutePath());
            } else {
                getFilePathFromNet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String mFileName;

    private void getFilePathFromNet() {
        new Thread() {
            private HttpURLConnection urlConn;
            private BufferedInputStream bis;
            private FileOutputStream fos;
            URL url;

            private void closeQuietly(Closeable c) {
                if (c != null) {
                    try {
                        c.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            public void run() {
                try {
                    url = new URL(mUrl);
                    urlConn = (HttpURLConnection) url.openConnection();
                    // Allows 5 s to connect and 10 s between reads; exceeding either throws and
                    // takes the failure branch below.
                    urlConn.setConnectTimeout(5000);//1000*5
                    urlConn.setReadTimeout(10000);//1000*10

                    urlConn.connect();//连接就行，现在还不会请求数据
                    bis = new BufferedInputStream(urlConn.getInputStream());
                    // The body is written under a ".ad" name and only renamed after the read loop
                    // finishes, so an interrupted download never sits under the final name that
                    // the exists() check looks for.
                    File file = new File(ADFileUtil.getInterstitialFolderPath(), mFileName + ".ad");
                    if (file.exists()) {
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }

                    fos.close();
                    bis.close();
                    urlConn.disconnect();
                    // After the rename, the local lookup runs again on the Handler thread, finds
                    // the file and passes its absolute path to onSuccess.
                    if (file.renameTo(new File(ADFileUtil.getInterstitialFolderPath(), mFileName))) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getFilePathFromLocal();
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Either stream can still be null if the failure happened before it was
                    // opened; closeQuietly skips nulls and ignores errors from close.
                    closeQuietly(fos);
                    closeQuietly(bis);
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                    // A failed download is reported on the handler thread, like a success.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null",
                            // so onFail never receives null.
                            mCallback.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }
}
