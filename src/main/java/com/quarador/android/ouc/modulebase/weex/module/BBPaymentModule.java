/*
 * Weex module that takes payment parameters parsed from a JSON string sent by JS and passes them,
 * with the JS callback, to PayDelegate.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.weex.pay.PayDelegate;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class BBPaymentModule extends WXModule {
    @JSMethod(uiThread = true)
    public void toPayFromUrl(String jsonData, JSCallback callback) {
        // The JSON is parsed as a string-to-string map; the callback is registered only when both
        // "payurl" and "paytype" are present and non-empty, otherwise the call is dropped and the
        // callback is never invoked.
        ArrayMap<String, String> payParamsMap = JsonUtil.fromJson(jsonData, new TypeToken<ArrayMap<String, String>>() {
        }.getType());

        if (payParamsMap != null) {
            String payUrl = payParamsMap.get("payurl");
            String payType = payParamsMap.get("paytype");

            if (!TextUtils.isEmpty(payUrl) && !TextUtils.isEmpty(payType)) {
                PayDelegate.registerJsCallback(payUrl, payType, callback);
            }
        }
    }

}
