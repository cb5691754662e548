/*
 * Reports whether the index advertisement was fetched and cached.
 */
package com.quarador.android.ouc.advertisement.admanager;

public interface ADIndexCallback {
    void onSuccess();

    void onFail();
}
