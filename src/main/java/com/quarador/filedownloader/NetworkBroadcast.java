/*
 * Reads the Wi-Fi and mobile connection states into its fields on each broadcast. The no-network
 * branch holds no action, so receiving a broadcast changes nothing else.
 */
package com.quarador.filedownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkBroadcast extends BroadcastReceiver {
	private static final String TAG = NetworkBroadcast.class.getSimpleName();
	NetworkInfo.State wifiState = null;
	NetworkInfo.State mobileState = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo returns null for a network type the device lacks, so the mobile state can
		// stay null.
		mobileState = mobileInfo != null ? mobileInfo.getState() : null;

		if (wifiState != null && mobileState != null
				&& NetworkInfo.State.CONNECTED != wifiState
				&& NetworkInfo.State.CONNECTED != mobileState) {
			// 手机没有任何的网络，暂不处理
		}
	}
}
