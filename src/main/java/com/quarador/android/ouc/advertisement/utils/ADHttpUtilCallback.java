package com.quarador.android.ouc.advertisement.utils;

/**
 * Receives the result of ADHttpUtil.getFilePath: either a local absolute path or a failure
 * message.
 */
public interface ADHttpUtilCallback {
    void onSuccess(String absolutePath);

    void onFail(String message);
}
