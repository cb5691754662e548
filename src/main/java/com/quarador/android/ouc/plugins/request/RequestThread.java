/*
 * Sends an AppBaseRequest through LoadDataManager to UrlConstants.BaseUrl and routes the service
 * callbacks to the request's AppBaseResult. The three request overloads differ only in which
 * getRequestParams overload supplies the payload. A request must be given through the constructor
 * or setRequest before any of them is called.
 */
package com.quarador.android.ouc.plugins.request;

import android.content.Context;
import android.os.Bundle;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;

public class RequestThread {

    private AppBaseRequest mRequest = null;

    private static final String TAG = "RequestThread";

    public RequestThread() {

    }

    public RequestThread(AppBaseRequest request) {
        setRequest(request);
    }

    /**
     * The callbacks read mRequest when they fire, so replacing it while a call is pending routes
     * that call's results to the new request's callback.
     */
    public void setRequest(AppBaseRequest request) {
        mRequest = request;
    }

    public void request(Context context) {
        commit(context,mRequest.getApi(),mRequest.getRequestParams());
    }

    public void request(Context context, Bundle bundle) {
            commit(context,mRequest.getApi(),mRequest.getRequestParams(bundle));
    }

    public void request(Context context,int type,Bundle bundle){
        commit(context,mRequest.getApi(),mRequest.getRequestParams(type,bundle));
    }

    private void commit(Context context, String api, Object o) {
        // The payload is cast to EntityBean, so a request whose parameters are of another type
        // throws ClassCastException here.
        LoadDataManager.getInstance(context).callService(null, UrlConstants.BaseUrl, api, (EntityBean) o, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String type, String msg, Object result) {
                // Exceptions from the success callback are caught and printed so they do not
                // propagate into LoadDataManager; the error and finish callbacks are not wrapped.
                try {
                    if (mRequest.getResult() != null) {
                        mRequest.getResult().onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String type, String msg, Throwable e, boolean isNet) {
                if (mRequest.getResult() != null) {
                    // The callback receives the type argument, not msg.
                    mRequest.getResult().onFailed(type);
                }
            }
            @Override
            public void onFinished(String type, String msg) {
                if (mRequest.getResult() != null) {
                    mRequest.getResult().onFinish();
                }
            }
        });
    }
}
