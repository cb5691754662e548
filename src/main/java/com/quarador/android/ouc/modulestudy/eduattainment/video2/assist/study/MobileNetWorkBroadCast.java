/*
 * Receives broadcasts, reads the Wi-Fi and mobile network states from ConnectivityManager, and
 * tells the NetWorkStateCallback whether the device is on mobile data or on Wi-Fi. Which
 * broadcasts arrive depends on where the receiver is registered.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileNetWorkBroadCast extends BroadcastReceiver {

    private NetWorkStateCallback mCallback;

    public MobileNetWorkBroadCast(NetWorkStateCallback netWorkStateCallback) {
        mCallback = netWorkStateCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectMgr) {
            return;
        }
        // getNetworkInfo can return null for a network type the device lacks, and then the
        // matching state stays null.
        NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState = null;
        if (networkInfo != null) {
            wifiState = networkInfo.getState();
        }
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState = null;
        if (mobNetInfo != null) {
            mobileState = mobNetInfo.getState();
        }
        // Mobile is reported only when both states are known, Wi-Fi is not connected and mobile is
        // connected. If Wi-Fi info is missing, no mobile callback fires.
        if (null != wifiState && null != mobileState
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            if (mCallback != null) {
                mCallback.mobileState();
            }
        } else if ((null == wifiState || null == mobileState || NetworkInfo.State.CONNECTED == wifiState
                || NetworkInfo.State.CONNECTED == mobileState) && null != wifiState
                && NetworkInfo.State.CONNECTED == wifiState) {
            if (mCallback != null) {
                mCallback.wifiState();
            }
        }
    }

    public interface NetWorkStateCallback {

        void mobileState();

        void wifiState();
    }
}
