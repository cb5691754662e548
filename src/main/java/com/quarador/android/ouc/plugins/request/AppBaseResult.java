/*
 * Receives a request's outcome from RequestThread: success data, failure type, and completion.
 */
package com.quarador.android.ouc.plugins.request;

public interface AppBaseResult {
    void onSuccess(Object result);
    void onFailed(String result);
    void onFinish();
}
