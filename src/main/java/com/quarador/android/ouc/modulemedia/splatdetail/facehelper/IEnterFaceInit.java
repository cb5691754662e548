/*
 * ARouter provider contract for entering face recognition from a Weex call, taking a router URL,
 * call id, params and a JSCallback.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.facehelper;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taobao.weex.bridge.JSCallback;

public interface IEnterFaceInit extends IProvider {
    void enterFace(Context context, String routerUrl, String callId, String params, JSCallback callback);
}
