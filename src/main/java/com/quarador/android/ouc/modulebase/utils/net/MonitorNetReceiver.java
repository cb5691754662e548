/*
 * Turns connectivity-change broadcasts into calls on the MonitorNetState singleton. Each broadcast
 * posts work to the main thread. That work reads the active network and reports connected or
 * disconnected. For a connected mobile or wifi network it then also reports the type.
 */
package com.quarador.android.ouc.modulebase.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class MonitorNetReceiver extends BroadcastReceiver {
    private static final String TAG = "MonitorNetReceiver";

    /**
     * Bound to the main looper, so the callbacks this receiver starts run on the main thread,
     * whichever thread delivers the broadcast.
     */
    private final Handler mHandler;

    MonitorNetReceiver() {
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The active network is read when the runnable runs, not when the broadcast
                    // arrived, so it reflects the state at that later moment.
                    dispatchNetworkState(connectivityManager.getActiveNetworkInfo());
                }
            });
        }
    }

    /**
     * No active network is treated the same as one that is not connected: disconnected.
     */
    private void dispatchNetworkState(NetworkInfo info) {
        if (info == null) {
            MonitorNetState.monitor().notifyAllReceiverDisConnectioned();
            return;
        }

        if (info.isConnected()) {
            MonitorNetState.monitor().notifyAllReceiverConnectioned();
            notifyNetwrokType(info.getType());
        } else {
            MonitorNetState.monitor().notifyAllReceiverDisConnectioned();
        }
    }

    /**
     * Called only after the connected callback. Wifi maps to true and mobile to false; any other
     * type sends no type callback.
     */
    private void notifyNetwrokType(int type) {
        if (type == ConnectivityManager.TYPE_MOBILE) {
            // 通知移动网络连接中
            MonitorNetState.monitor().notifyAllNetTypeConnectioned(false);
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            // 通知wifi网络连接中
            MonitorNetState.monitor().notifyAllNetTypeConnectioned(true);
        }
    }
}
