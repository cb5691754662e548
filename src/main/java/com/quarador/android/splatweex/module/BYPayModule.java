/*
 * Lets Weex JavaScript start a payment from a JSON string. The payurl and paytype fields, together
 * with the script's callback, are handed to PayDelegate.
 */
package com.quarador.android.splatweex.module;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.splatweex.module.pay.PayDelegate;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Type;

public class BYPayModule extends WXModule {
    private static final String TAG = "BYPayModule";
    @SuppressWarnings("unchecked")
    @JSMethod(uiThread = true)
    public void toPayFromUrl(String json  , JSCallback jsCallback) {
        Type type = new TypeToken<ArrayMap<String, String>>(){}.getType();
        ArrayMap<String, String> map = (ArrayMap<String, String>) JsonUtil.fromJson(json, type);
        if (map != null) {
            String payUrl = map.get("payurl");
            String payType = map.get("paytype");
            // Both fields must be non-empty. If either is empty, or the JSON does not parse to a
            // map, this method returns without registering or invoking jsCallback.
            if (! TextUtils.isEmpty(payUrl) && ! TextUtils.isEmpty(payType)) {
                PayDelegate.registerJsCallback(payUrl , payType , jsCallback);
            }
        }
    }
}
