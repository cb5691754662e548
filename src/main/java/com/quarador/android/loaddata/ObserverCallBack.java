package com.quarador.android.loaddata;

/**
 * AnsynHttpRequest 的结果回调（旧接口）。data 为返回的文本，失败时为 null。
 */
public interface ObserverCallBack {
    void back(String data, String serviceName);
}
