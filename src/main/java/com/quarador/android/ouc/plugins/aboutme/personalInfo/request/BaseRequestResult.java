/*
 * Callback contract for PersionRequest: success with the response bean, failure with error text,
 * and a finish notice.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.request;

import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * @describe：请求结果回调抽象类
 */
public abstract class BaseRequestResult {
    public abstract void onSuccess(EntityBean result);

    public abstract void onFailure(String error);

    public abstract void onFinish();
}
