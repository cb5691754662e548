/*
 * Base for request objects that RequestThread sends; a subclass supplies the API name, the
 * parameter object and the AppBaseResult callback.
 */
package com.quarador.android.ouc.plugins.request;

import android.os.Bundle;

/**
 *  基础请求
 */
public abstract class AppBaseRequest {

    public static final int APP_REQUEST_TAG = -10;

    /**
     * Both bundle overloads return the bundle unchanged unless overridden.
     */
    public Object getRequestParams(Bundle bundle){
        return bundle;
    }

    public Object getRequestParams(int flag,Bundle bundle){
        return bundle;
    }

    public abstract Object getRequestParams();

    public abstract AppBaseResult getResult();

    public abstract void setResult(AppBaseResult result);

    public abstract String getApi();

    public abstract void setApi(String api);

    /**
     * The type defaults to null, and the setter ignores its argument.
     */
    public String getRequestType(){
        return null;
    }
    public void setRequestType(String type){

    }

}
