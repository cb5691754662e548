/*
 * Describes one download for LoadPlugin: source URL, target directory and file name, HTTP method,
 * timeouts, a listener and a cancel flag. LoadPlugin keys its running tasks by the load path. Its
 * worker thread reads these settings and polls isCancle() between reads, and the main thread reads
 * the callback on each delivered message.
 */
package com.quarador.android.thirdparty.livetrain.plugin;

public final class FileInfor {
    private LoadPlugin.LoadListener mListener;
    /**
     * Volatile because cancle() runs on the caller's thread while the download loop reads the flag
     * on a worker thread. The flag is never reset, so a cancelled instance reports cancel at once
     * if it is started again.
     */
    private volatile boolean mShutdown;
    private String mCachePath;
    private String mFileName;
    /**
     * Defaults are POST with 5000 ms connect and read timeouts, taken from Conts.
     */
    private String mRequestMethod = Conts.REQUEST_METHOD_POST;
    private int mConnectTimeout = Conts.CONNECT_TIME_OUT;
    private int mReadTimeout = Conts.READ_TIME_OUT;
    private String mLoadPath;

    public FileInfor() {
    }

    public FileInfor(String loadPath) {
        this.mLoadPath = loadPath;
    }

    public FileInfor(String loadPath, String cachePath, String fileName) {
        this.mLoadPath = loadPath;
        this.mCachePath = cachePath;
        this.mFileName = fileName;
    }

    public void setLoadPath(String loadPath) {
        this.mLoadPath = loadPath;
    }

    public String getLoadPath() {
        return this.mLoadPath;
    }

    public void setCachePath(String cacheUrl) {
        this.mCachePath = cacheUrl;
    }

    public String getCachePath() {
        return this.mCachePath;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getFileName() {
        return this.mFileName;
    }

    public void setRequestMethod(String method) {
        this.mRequestMethod = method;
    }

    public String getRequestMethod() {
        return this.mRequestMethod;
    }

    public void setConnectTimeOut(int timeout) {
        this.mConnectTimeout = timeout;
    }

    public int getConnectTimeOut() {
        return this.mConnectTimeout;
    }

    public void setReadTimeOut(int timeout) {
        this.mReadTimeout = timeout;
    }

    public int getReadTimeOut() {
        return this.mReadTimeout;
    }

    public void cancle() {
        this.mShutdown = true;
    }

    public boolean isCancle() {
        return this.mShutdown;
    }

    /**
     * When a duplicate path is started, LoadPlugin.start swaps this on the instance already
     * running. The cancle methods set it to null so that no further events reach the old listener.
     */
    public void setCallback(LoadPlugin.LoadListener l) {
        this.mListener = l;
    }

    public LoadPlugin.LoadListener getCallback() {
        return this.mListener;
    }

    @Override
    public String toString() {
        return "{mLoadPath='" + this.mLoadPath + "', mCachePath='" + this.mCachePath + "', mFileName='" + this.mFileName + "', mRequestMethod='" + this.mRequestMethod + "', mConnectTimeout=" + this.mConnectTimeout + ", mShutdown=" + this.mShutdown + '}';
    }

    public static final class Conts {
        /**
         * Request header name and value set on every connection.
         */
        public static final String CHARSET = "Charset";
        public static final String CHARSET_SET = "UTF-8";
        static final int CONNECT_TIME_OUT = 5000;
        static final int READ_TIME_OUT = 5000;
        static final String REQUEST_METHOD_GET = "GET";
        static final String REQUEST_METHOD_POST = "POST";
    }
}
