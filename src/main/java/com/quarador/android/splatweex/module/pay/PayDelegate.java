/*
 * Hands a Weex payment request to a native web payment screen and returns the result.
 * registerJsCallback keeps the JS callback in a static field and starts WebPayActivity from the
 * top activity with the URL and pay type. notifyJsResult later packs the outcome into a JSON map
 * and invokes that callback once.
 */
package com.quarador.android.splatweex.module.pay;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

public class PayDelegate {

    private static JSCallback sJSCallback;

    public static void registerJsCallback(String url, String type, JSCallback callback) {
        sJSCallback = callback;
        // 启动WebView 开启支付
        Intent intent = new Intent(AppContext.get(), WebPayActivity.class);
        intent.putExtra(PayConts.EXTRA_PAY_URL , url);
        intent.putExtra(PayConts.EXTRA_PAY_TYPE, type);
        AppStack.getInstance().getStackTop().startActivity(intent);
    }


    public static void notifyJsResult(boolean flag, String result, boolean isWeiXin) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put(PayConts.PAY_RESULT, flag);
        map.put(PayConts.OS_TYPE, "Android");
        map.put(PayConts.PAY_TYPE, isWeiXin ? "wxh5" : "alih5");
        map.put(PayConts.PAY_TRADE, result);

        if (sJSCallback != null) {
            sJSCallback.invoke(JsonUtil.toJson(map));
            // Cleared after one call, so a later notifyJsResult with no new registration sends
            // nothing.
            sJSCallback = null;
        }
    }
}
