package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.filedownloader.DownloadManager;
import com.quarador.filedownloader.DownloadService;

/**
 * 网络切换: applies the cache settings to the running course downloads. On a mobile network
 * without "mobile download" every task is paused; on Wi-Fi with "Wi-Fi auto cache" every task is
 * started again.
 */
public class ConnectivityBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        // No download manager means no user has downloaded anything in this process.
        if (downloadManager == null) {
            return;
        }
        if (NetUtil.isMobileNet(context) && !Control.isCanMobileDownload()) {
            downloadManager.stopAll();
        } else if (NetUtil.isWIFI(context) && "1".equals(Control.getWifiIsAutoCache())) {
            downloadManager.startAll(downloadManager.getAllTaskUrl());
        }
    }
}
