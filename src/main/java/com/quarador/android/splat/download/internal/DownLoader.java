/*
 * Holds the settings for one download: the URL, the resource name, an extension taken from the
 * URL, two timeouts and the client callback, plus a cancel hook. Because the constructor is
 * private, instances come from Builder or createDownloader. verifyAttr checks the three strings
 * before a downloader is queued. FileInfo is created lazily from resName and expandName. cancle
 * forwards to whichever ICancleCallback was registered, and BaseAsyncDownloader.install sets that
 * callback.
 */
package com.quarador.android.splat.download.internal;

import com.quarador.android.splat.download.IDownloadCallback;
import com.quarador.android.splat.download.utils.CheckNull;
import com.quarador.android.splat.download.utils.DownloadLog;
import com.quarador.android.splat.download.utils.ResUtil;

/***
 * 下载器
 */
public final class DownLoader {

    /***下载路径*/
    private String path;
    private String resName;
    /**
     * Never set on its own; downloadPath derives it from the URL each time the path changes.
     */
    private String expandName;

    /**
     * Created on the first getFileInfo call; changing resName or path afterwards does not rebuild
     * it.
     */
    private FileInfo mFileInfo;

    /**
     * Both timeouts are in milliseconds and are passed to HttpURLConnection when a task opens its
     * connection.
     */
    private int mConnectTimeout = 5000;
    private int mReadTimeout = 5000;

    private IDownloadCallback mDownloadCallback;
    private ICancleCallback mCancleCallback;

    private DownLoader(){
    }

    String getPath() {
        return path;
    }

    IDownloadCallback getDownloadCallback(){
        return mDownloadCallback;
    }

    int getConnectTimeout(){
        return mConnectTimeout;
    }

    int getReadTimeout(){
        return mReadTimeout;
    }

    FileInfo getFileInfo(){
        if(mFileInfo==null){
            mFileInfo = new FileInfo(resName,expandName);
        }
        return mFileInfo;
    }

    public void cancle(){
        // Before a task has installed itself as the callback, cancelling does nothing.
        if(mCancleCallback!=null){
            mCancleCallback.cancle();
        }
    }

    boolean verifyAttr(){
        boolean success =  CheckNull.checkNonNull(path) &&
                CheckNull.checkNonNull(resName) &&
                CheckNull.checkNonNull(expandName);
        if(!success){
            DownloadLog.d(this,"verifyAttr failed");
        }
        return success;
    }

    /***
     * 已经下载完成了
     * @param resName
     * @param path
     * @return
     */
    public static String resExists(String resName,String path){
        // Builds a throwaway FileInfo with the extension from the URL and returns the final file
        // path if that file exists, or null if it does not.
        FileInfo info = new FileInfo(resName,ResUtil.getResExpandName(path));
        if(info.resExists()){
            return info.getResCacheFilePath();
        }else{
            return null;
        }
    }

    public static DownLoader createDownloader(String path,String resName,IDownloadCallback callback){
        // Downloaders made this way keep the default 5000 ms connect and read timeouts.
        return new DownLoader.Builder()
                .path(path)
                .resName(resName)
                .downloadCallback(callback)
                .build();
    }

    void downloadPath(String downloadPath) {
        this.path = downloadPath;
        this.expandName = ResUtil.getResExpandName(path);
    }

    void resName(String resName) {
        this.resName = resName;
    }

    void downloadCallback(IDownloadCallback downloadCallback) {
        this.mDownloadCallback = downloadCallback;
    }

    void connectTimeout(int connectTimeout){
        this.mConnectTimeout = connectTimeout;
    }

    void readTimeout(int readTimeout){
        this.mReadTimeout = readTimeout;
    }

    /**
     * Returns this so the call can be chained.
     */
    DownLoader cancleCallback(ICancleCallback cancleCallback) {
        this.mCancleCallback = cancleCallback;
        return this;
    }

    @Override
    public String toString() {
        return "DownLoader{" +
                "path='" + path + '\'' +
                ", resName='" + resName + '\'' +
                ", expandName='" + expandName + '\'' +
                ", mConnectTimeout=" + mConnectTimeout +
                ", mReadTimeout=" + mReadTimeout +
                '}';
    }

    /**
     * The builder writes straight into one instance and build returns that same object, so builder
     * calls made after build still change a downloader that is already in use.
     */
    public static final class Builder{

        private final DownLoader mDownloader;

        public Builder(){
            mDownloader = new DownLoader();
        }

        public Builder path(String path){
            mDownloader.downloadPath(path);
            return this;
        }

        public Builder resName(String resName){
            mDownloader.resName(resName);
            return this;
        }

        public Builder connectTimeout(int connectTimeout){
            mDownloader.connectTimeout(connectTimeout);
            return this;
        }

        public Builder readTimeout(int readTimeout){
            mDownloader.readTimeout(readTimeout);
            return this;
        }

        public Builder downloadCallback(IDownloadCallback downloadCallback){
            mDownloader.downloadCallback(downloadCallback);
            return this;
        }

        public DownLoader build(){
            return mDownloader;
        }
    }
}
