/*
 * Answers one-off questions about the device's network, GPS and wifi by querying system services
 * on each call. Every check has a no-argument form that uses AppContext.get() and a form that
 * takes a context. A null context makes each check return false. The type checks look only at the
 * active network, so with no active network they return false.
 */
package com.quarador.android.ouc.modulebase.utils.net;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.quarador.android.ouc.modulebase.appbase.AppContext;

public class NetUtil {

    /**
     * 判断网络连接
     */
    public static boolean isNetWorkEnable() {
        // A null from AppContext.get() falls through to the false branch.
        return isNetWorkEnable(AppContext.get());
    }

    /**
     * 判断网络连接
     */
    public static boolean isNetWorkEnable(Context appGlobalContext) {
        if (appGlobalContext != null) {
            // Goes through the application context before asking for the service; a null service
            // gives false.
            ConnectivityManager connectivity = (ConnectivityManager) appGlobalContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            }

            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // Checks isAvailable rather than isConnected, so it reports whether connectivity is
            // possible on the active network, not whether it is established.
            return networkInfo != null && networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 判断GPS是否已开
     */
    public static boolean isGPSEnabled() {
        return isGPSEnabled(AppContext.get());
    }

    public static boolean isGPSEnabled(Context appGlobalContext) {
        if (appGlobalContext != null) {
            // Uses the passed context directly, unlike the network check.
            LocationManager locationManager = (LocationManager) appGlobalContext.getSystemService(Context.LOCATION_SERVICE);
            // True only when the GPS provider itself is enabled.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * 判断wifi是否打开
     */
    public static boolean isWIFIEnabled() {
        return isWIFIEnabled(AppContext.get());
    }

    public static boolean isWIFIEnabled(Context appGlobalContext) {
        if (appGlobalContext != null) {
            WifiManager wifiManager = (WifiManager) appGlobalContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // True when wifi is switched on, whether or not it is connected.
            return wifiManager.isWifiEnabled();
        }
        return false;
    }

    /**
     * 判断当前的网络是否wifi
     *
     * @return true 是wifi，否则不是
     */
    public static boolean isWIFI() {
        return isWIFI(AppContext.get());
    }

    public static boolean isWIFI(Context appGlobalContext) {
        if (appGlobalContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) appGlobalContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // Does not check isConnected; only the type of the active network matters.
            if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前的网络是否移动网络 2G 3G 4G G
     */
    public static boolean isMobileNet() {
        return isMobileNet(AppContext.get());
    }

    public static boolean isMobileNet(Context appGlobalContext) {
        if (appGlobalContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) appGlobalContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // Mirrors isWIFI: true only when the active network's type is TYPE_MOBILE.
            if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

}
