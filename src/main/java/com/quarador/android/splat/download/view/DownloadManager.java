/*
 * Process-wide singleton that coordinates course video downloads: it binds a download service,
 * keeps an in-memory DownloadInfo per cwid alongside rows in DownloadInfoDao, and turns clicks
 * into start, pause and cancel calls on the service's downloaders. Each started download gets a
 * DownloadCallback that writes status and progress into its DownloadInfo, saves it and pushes it
 * to the registered listeners. connectedDownloadService must run and the service must connect
 * before start, pause or cancel do anything; until then they return silently. Status moves between
 * UN_DOWNLOAD, WAITING, DOWNLOADING, PAUSE and DOWNLOADED, and a failed download is stored as
 * PAUSE.
 */
package com.quarador.android.splat.download.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.net.MonitorNetState;
import com.quarador.android.ouc.modulebase.utils.net.NetCallback;
import com.quarador.android.splat.download.IDownloadCallback;
import com.quarador.android.splat.download.helper.DownloaderHelper;
import com.quarador.android.splat.download.internal.DownLoader;
import com.quarador.android.splat.download.internal.DownloaderDelegate;
import com.quarador.android.splat.download.model.dao.DownloadInfoDao;
import com.quarador.android.splat.download.utils.DownloadLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理类
 *
 */
public class DownloadManager implements NetCallback.NetTypeChangeListener {
    /**
     * Held in a volatile field so the double-checked locking in getInstance publishes a fully
     * built instance.
     */
    private static volatile DownloadManager mDownloadManager;

    /**
     * View holder from the latest handleClick; every later notification passes this one holder to
     * the listeners, whichever item changed.
     */
    private BaseViewHolder mHelper;
    private static final String DOWNLOAD_DIR = FolderConstants.CACHE_DIR;

    /**
     * These codes are saved as downloadStatus in the database, so the values must not change.
     */
    public static final int STATE_UN_DOWNLOAD = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_DOWNLOADED = 5;
    /**
     * In-memory entry per cwid, filled by getDownloadInfo; handleClick and handleAllCache use it
     * for items that have no database row.
     */
    public HashMap<String, DownloadInfo> mDownloadInfoHashMap = new HashMap<>();
    /**
     * True only between onServiceConnected and onServiceDisconnected; start, pause and cancel
     * return without acting while it is false.
     */
    public boolean isConnected = false;
    /**
     * Shared by all downloads: handleCancelClick sets it so the next cancel callback leaves status
     * and row untouched, and pauseDownload clears it so the callback records the pause.
     */
    private boolean isRemoved = false;
    private static final String TAG = "DownloadManager";

    private DownloadManager(Context context) {
        mDownloadInfoDao = DownloadInfoDao.getInstance(context);
    }

    private DownloaderDelegate mDelegate;

    /**
     * The unlocked check skips synchronizing once the instance exists, and the locked check stops
     * two threads from creating two. Only the application context is passed on, so the singleton
     * holds no Activity.
     */
    public static DownloadManager getInstance(Context context) {
        if (mDownloadManager == null) {
            synchronized (DownloadManager.class) {
                if (mDownloadManager == null) {
                    mDownloadManager = new DownloadManager(context.getApplicationContext());
                }
            }
        }
        return mDownloadManager;
    }

    /**
     * 连接下载服务
     */
    public void connectedDownloadService(Context context) {
        // Binding is asynchronous: mDelegate is usable only after onServiceConnected has run.
        DownloaderHelper.connectDownloaderManager(context, mServiceConnection);
        MonitorNetState.monitor().register(this);
        MonitorNetState.monitor().registerNetMonitorReceiver();
    }

    /**
     * 断开下载服务
     */
    public void disConnectedDownloadService(Context context) {
        // Undoes each step of connectedDownloadService: unbinds and stops the network monitoring.
        DownloaderHelper.disConnectDownloaderManger(context, mServiceConnection);
        MonitorNetState.monitor().unRegister(this);
        MonitorNetState.monitor().unRegisterNetMonitorReceiver();
    }

    /**
     * 创建下载文件夹
     */
    public void createDownloadDir() {
        File dir = new File(DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast directly, so the bound service must return a DownloaderDelegate
            // from the same process.
            mDelegate = (DownloaderDelegate) service;
            isConnected = true;
            DownloadLog.e("==", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mDelegate is kept, but every caller checks isConnected before using it.
            isConnected = false;
            DownloadLog.e(this, "onServiceDisconnected");
        }
    };


    // 注册监听器管理数据
    private Map<Object, CourseCatalogAdapter.DownloadListener> mListenerMap = new HashMap<>();

    /**
     * Listeners are keyed by their tag, so a second listener with the same tag replaces the first;
     * null is ignored. Returns this so calls can be chained.
     */
    public DownloadManager register(CourseCatalogAdapter.DownloadListener listener) {
        if (listener != null) {
            mListenerMap.put(listener.tag, listener);
        }
        return this;
    }

    /**
     * 组装下载实体并放入缓存
     *
     * @param info 组装成下载的实体对象
     */
    public DownloadInfo getDownloadInfo(CatalogChildLevel info) {
        // The entry always starts at STATE_UN_DOWNLOAD and replaces any cached entry with the same
        // cwid, so status held only in the cache is reset; handleClick prefers the database row
        // when one exists.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.courseid = info.getCourseid();
        downloadInfo.cwid = info.getCwid();
        downloadInfo.label = info.getLabel();
        downloadInfo.cwurl = info.getCwurl();
        downloadInfo.downloadStatus = STATE_UN_DOWNLOAD;
        mDownloadInfoHashMap.put(info.getCwid(),downloadInfo);
        return downloadInfo;
    }

    /**
     * 开始/停止/等待/失败 之间的切换逻辑
     */
    public void handleClick(BaseViewHolder helper, String cwid) {

        // 将ViewHolder 传递给通知下载进度用
        mHelper = helper;
        //首先从数据库中数据
        List<DownloadInfo> downloadInfos = mDownloadInfoDao.queryAllInfo();
        // Lookup order: a database row with this cwid wins. Cached entries whose cwid also has a
        // row are flagged isExist so the next loop skips them, and only otherwise is the cached
        // entry used. isExist is not cleared here, so a flagged entry stays skipped.
        DownloadInfo info = null;
        //如果 数据库中没有数据，直接从缓存中获取
        if (downloadInfos != null && downloadInfos.size() > 0) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.cwid.equals(cwid)) {
                    info = downloadInfo;
                }
                for (DownloadInfo cacheDownloadInfo : mDownloadInfoHashMap.values()) {
                    if (downloadInfo.cwid.equals(cacheDownloadInfo.cwid)) {
                        cacheDownloadInfo.isExist = true;
                    }
                }
            }
            // 获取缓存中没有存储到数据库中的数据
            for (DownloadInfo downloadInfo : mDownloadInfoHashMap.values()) {
                if (!downloadInfo.isExist) {
                    if (downloadInfo.cwid.equals(cwid)) {
                        info = downloadInfo;
                    }
                }
            }

        } else {
            //数据库中没有数据时
            info = mDownloadInfoHashMap.get(cwid);
        }

        // Corrects a stale row: the status says downloaded but no file is on disk, so the download
        // restarts. The status stays DOWNLOADED, so the switch below does nothing more for it.
        if (!isDownloaded(info)) {
            if (info.downloadStatus == STATE_DOWNLOADED) {
                startDownload(info, cwid);
            }
        }

        // The new status is set before start or pause because startDownload writes info to the
        // database, so the row records the requested state. Example: a paused item becomes
        // DOWNLOADING and restarts; a waiting one becomes UN_DOWNLOAD and its queued downloader is
        // cancelled; DOWNLOADED reaches default and nothing happens.
        switch (info.downloadStatus) {
            case STATE_UN_DOWNLOAD:
                info.downloadStatus = STATE_DOWNLOADING;
                startDownload(info, cwid);
                break;
            case STATE_DOWNLOADING:
                info.downloadStatus = STATE_PAUSE;
                pauseDownload(info);
                break;
            case STATE_WAITING:
                info.downloadStatus = STATE_UN_DOWNLOAD;
                pauseDownload(info);
                break;
            case STATE_PAUSE:
                info.downloadStatus = STATE_DOWNLOADING;
                startDownload(info, cwid);
                break;
            case STATE_FAILED:
                info.downloadStatus = STATE_DOWNLOADING;
                startDownload(info, cwid);
                break;
            default:
                break;
        }
    }

    /**
     * 全部缓存
     */
    public void handleAllCache(String courseId) {
        // Starts each item of the course that is not yet on disk. Database rows that are not
        // already downloading start only when the cache also holds their cwid; then cached items
        // with no row start. With an empty database, every cached item of the course starts.
        // Status is not set here; the callbacks write it.
        List<DownloadInfo> downloadInfos = mDownloadInfoDao.queryAllInfo();
        {
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                    if (downloadInfo.courseid.equals(courseId)) {
                        if (!isDownloaded(downloadInfo) && downloadInfo.downloadStatus != STATE_DOWNLOADING) {
                            for (DownloadInfo cacheDownloadInfo : mDownloadInfoHashMap.values()) {
                                if (downloadInfo.cwid.equals(cacheDownloadInfo.cwid)) {
                                    startDownload(downloadInfo, downloadInfo.cwid);
                                }
                            }
                        }
                    }
                    for (DownloadInfo cacheDownloadInfo : mDownloadInfoHashMap.values()) {
                        if (downloadInfo.cwid.equals(cacheDownloadInfo.cwid)) {
                            cacheDownloadInfo.isExist = true;
                        }
                    }
                }

                for (DownloadInfo downloadInfo : mDownloadInfoHashMap.values()) {
                    if (!downloadInfo.isExist && downloadInfo.courseid.equals(courseId)) {
                        startDownload(downloadInfo, downloadInfo.cwid);
                    }
                }

            } else {
                for (DownloadInfo info : mDownloadInfoHashMap.values()) {
                    if (info.courseid.equals(courseId)){
                        startDownload(info, info.cwid);
                    }
                }
            }
        }
    }

    /**
     * 全部暂停
     */
    public void handleAllPause(String courseId) {
        // Pauses rows of the course that are downloading or waiting. pauseDownload clears
        // isRemoved, so the cancel callback records the new status. Does nothing when the database
        // is empty.
        List<DownloadInfo> downloadInfos = mDownloadInfoDao.queryAllInfo();
        if (downloadInfos != null && downloadInfos.size() > 0) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.courseid.equals(courseId)) {
                    if (downloadInfo.downloadStatus == STATE_DOWNLOADING) {
                        pauseDownload(downloadInfo);
                    }
                    if (downloadInfo.downloadStatus == STATE_WAITING) {
                        pauseDownload(downloadInfo);
                    }
                }
            }
        }
    }


    public void handleCancelClick(DownloadInfo info) {
        if (!isConnected) {
            return;
        }
        // Downloaders are found by cwurl. Setting isRemoved before cancle makes onDoanloadCancle
        // return without changing or saving the status.
        DownLoader downLoader = mDelegate.alreadyDownloader(info.cwurl);
        if (downLoader != null) {
            isRemoved = true;
            downLoader.cancle();
        }
    }

    /**
     * 开始下载
     *
     * @param info 包含一些必要条件的对象
     */
    public void startDownload(DownloadInfo info, String cwid) {
        // A missing or empty cwurl only shows a toast; a disconnected service returns without
        // saving anything.
        if (info.cwurl != null && !TextUtils.isEmpty(info.cwurl)) {
            if (!isConnected) {
                return;
            }
            mDelegate.addDownloader(info.cwurl, cwid, new DownloadCallback(info));
            List<DownloadInfo> downloadInfos = mDownloadInfoDao.queryAllInfo();
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                    if (downloadInfo.cwid.equals(info.cwid)) {
                        // When a row with a matching cwid exists, info is written back and the
                        // method returns, so the row is created only when no row exists for this cwid.
                        mDownloadInfoDao.updateInfo(info);
                        return;
                    }
                }
            }
            mDownloadInfoDao.createInfo(info);
        } else {
            AlertUtil.showToast("暂无下载链接");
        }
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(DownloadInfo info) {
        if (!isConnected) {
            return;
        }
        // Pausing cancels the running downloader; with isRemoved false, the cancel callback
        // records PAUSE or UN_DOWNLOAD. If no downloader exists for cwurl, nothing happens.
        DownLoader downLoader = mDelegate.alreadyDownloader(info.cwurl);
        if (downLoader != null) {
            isRemoved = false;
            downLoader.cancle();
        }
    }

    /**
     * 根据 cwid 和 cwurl 判断当前的视频是否已经被下载 以校正下载的状态
     */
    private boolean isDownloaded(DownloadInfo downloadInfo) {
        // resExists gives a path when the file for this cwid and cwurl is on disk; null or empty
        // means not downloaded.
        String downLoaderPath = DownLoader.resExists(downloadInfo.cwid, downloadInfo.cwurl);
        return !TextUtils.isEmpty(downLoaderPath);
    }

    /**
     * 数据库操作的对象
     */
    private DownloadInfoDao mDownloadInfoDao;

    /**
     * 下载回调类
     */
    private final class DownloadCallback implements IDownloadCallback {
        /**
         * The entry passed to startDownload. Each callback changes this object, saves it through
         * the DAO and notifies listeners, so any caller holding the same object sees the changes.
         */
        private DownloadInfo mDownloadInfo;

        DownloadCallback(DownloadInfo info) {
            mDownloadInfo = info;
        }

        @Override
        public void onDownloadWait() {
            mDownloadInfo.downloadStatus = STATE_WAITING;
            //通知Recycleview 更新 进度条
            mDownloadInfoDao.updateInfo(mDownloadInfo);
            notifyDownloadInfo(mDownloadInfo);
        }

        @Override
        public void onDownloading(int currentLength, int totalLength) {
            mDownloadInfo.downloadStatus = STATE_DOWNLOADING;
            // Progress is a whole percent, truncated by the int cast: 1023 of 2048 bytes gives
            // 49.95, stored as 49. position and cwsize keep the raw byte counts.
            mDownloadInfo.progress = (int) (1.0f * currentLength / totalLength * 100);
            mDownloadInfo.position = currentLength;
            mDownloadInfo.cwsize = totalLength;
            mDownloadInfoDao.updateInfo(mDownloadInfo);
            //通知Recycleview 更新 进度条
            notifyDownloadInfo(mDownloadInfo);
        }

        @Override
        public void onDownloadFailed(DownLoader downloader, String message) {
            // A failure is stored as STATE_PAUSE, not STATE_FAILED, so a later handleClick takes
            // the PAUSE branch and restarts it.
            mDownloadInfo.downloadStatus = STATE_PAUSE;
            mDownloadInfoDao.updateInfo(mDownloadInfo);
            notifyDownloadInfo(mDownloadInfo);
        }

        @Override
        public void onDoanloadCancle(DownLoader downLoader) {
            // Set by handleCancelClick: a removed item keeps its status and its row as they are.
            if (isRemoved) {
                return;
            }
            // Only DOWNLOADING and WAITING change; any other status is saved and sent unchanged.
            if (mDownloadInfo.downloadStatus == STATE_DOWNLOADING) {
                mDownloadInfo.downloadStatus = STATE_PAUSE;
            } else if (mDownloadInfo.downloadStatus == STATE_WAITING)
                mDownloadInfo.downloadStatus = STATE_UN_DOWNLOAD;
            mDownloadInfoDao.updateInfo(mDownloadInfo);
            notifyDownloadInfo(mDownloadInfo);
        }

        @Override
        public void onDownloadFinish(DownLoader downLoader) {
            mDownloadInfo.downloadStatus = STATE_DOWNLOADED;
            // Forced to 100 because the truncated percent from the last onDownloading can be below
            // it.
            mDownloadInfo.progress = 100;
            mDownloadInfoDao.updateInfo(mDownloadInfo);
            notifyDownloadInfo(mDownloadInfo);
        }
    }

    private void notifyDownloadInfo(DownloadInfo info) {
        // The holder passed is always the one from the latest handleClick, whichever item info
        // belongs to.
        for (DownloadUpdateListener listener : mListenerMap.values()) {
            if (listener != null) {
                listener.onUpdate(mHelper, info);
            }
        }
    }

    @Override
    public void wifiNetState() {

    }

    @Override
    public void mobileNetState() {

    }
}
