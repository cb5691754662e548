/*
 * Sends a named service call through LoadDataManager to UrlConstants.BaseUrl and forwards its
 * outcome to a BaseRequestResult. The callback is held in mResult, set by the constructor and
 * replaceable through setResult. Each forwarding step checks it for null, so a request made with
 * no callback still runs but reports nothing.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.request;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * @describe：个人信息 请求类
 */
public class PersionRequest {
    private static final String TAG = "PersionRequest";
    /**
     * Read when the service responds, not when request is called, so calling setResult before
     * completion redirects the outcome.
     */
    private BaseRequestResult mResult = null;

    public PersionRequest(BaseRequestResult requestResult) {
        mResult = requestResult;
    }
    public void setResult(BaseRequestResult requestResult) {
        mResult = requestResult;
    }
    public void request(Context context, String method, EntityBean reqBean) {
        PrintLog.e(TAG, "request");
        // The error path passes a text description of the Throwable to onFailure.
        LoadDataManager.getInstance(context).callService(null, UrlConstants.BaseUrl, method, reqBean,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String userTag, String params, Object somedata) {
                        // The response object is cast to EntityBean; a failed cast or any
                        // exception thrown from the callback's onSuccess is caught and printed
                        // here and does not reach onFailure.
                        try {
                            if (mResult != null) {
                                mResult.onSuccess((EntityBean) somedata);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String userTag, String params, Throwable cause,
                                        boolean isOnCallback) {
                        if (mResult != null) {
                            mResult.onFailure(String.valueOf(cause));
                        }
                    }

                    // Forwarded as onFinish on its own, separately from the success and error
                    // callbacks.
                    @Override
                    public void onFinished(String userTag, String params) {
                        if (mResult != null) {
                            mResult.onFinish();
                        }
                    }
                });
    }
}
