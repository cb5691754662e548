/*
 * Connects a Weex payment request to WebPayActivity and back. registerJsCallback keeps the
 * JavaScript callback in a static field and opens the payment page. When that activity finishes,
 * notifyJsResult sends the result map as JSON and then clears the callback. Only one callback is
 * pending at a time; a new registration replaces an earlier one.
 */
package com.quarador.android.ouc.modulebase.weex.pay;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

public class PayDelegate {

    private static JSCallback sJSCallback;

    public static void registerJsCallback(String url, String type, JSCallback jsCallback) {
        sJSCallback = jsCallback;
        Intent intent = new Intent(AppContext.get(), WebPayActivity.class);
        // The flag is required because the start uses the application context rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PayConts.EXTRA_PAY_URL, url);
        intent.putExtra(PayConts.EXTRA_PAY_TYPE, type);
        AppContext.get().startActivity(intent);
    }

    public static void notifyJsResult(boolean state, String trade_no, boolean wxH5) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put(PayConts.PAY_RESULT, state);
        map.put(PayConts.OS_TYPE, "Android");
        map.put(PayConts.PAY_TYPE, wxH5 ? "wxh5" : "alih5");
        map.put(PayConts.PAY_TRADE, trade_no);
        // Clearing after the first invoke means a second notify, or one with no registration,
        // sends nothing.
        if (sJSCallback != null) {
            sJSCallback.invoke(JsonUtil.toJson(map));
            sJSCallback = null;
        }
    }
}
