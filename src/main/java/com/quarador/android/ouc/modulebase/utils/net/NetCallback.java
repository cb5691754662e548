/*
 * Marker root for network listeners. MonitorNetState picks callbacks by the sub-interface a
 * listener implements. NetStateChangeListener inherits the connected callback, so it receives both
 * connect and disconnect.
 */
package com.quarador.android.ouc.modulebase.utils.net;

public interface NetCallback {

    /**
     * 网络状态监听
     */
    interface NetStateChangeListener extends NetConnectionedChangeListener {
        void onNetDisConnectioned();
    }

    /**
     * 网络连接监听
     */
    interface NetConnectionedChangeListener extends NetCallback {
        void onNetConnectioned();
    }

    /**
     * 网络类型监听
     */
    interface NetTypeChangeListener extends NetCallback {
        // 移动网络
        void mobileNetState();

        // wifi网络
        void wifiNetState();
    }
}
