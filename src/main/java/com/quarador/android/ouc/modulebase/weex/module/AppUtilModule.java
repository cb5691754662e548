/*
 * Exposes a Weex JS method that reports whether the app was built debuggable, read from the
 * FLAG_DEBUGGABLE bit of the context's ApplicationInfo.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import android.content.pm.ApplicationInfo;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class AppUtilModule extends WXModule {
    // Returns "0" when the app is debuggable, otherwise "1"
    @JSMethod(uiThread = true)
    public void isAppInDebug(JSCallback callback) {
        try {
            ApplicationInfo info = mWXSDKInstance.getContext().getApplicationInfo();
            boolean rs = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            callback.invoke(rs?"0":"1");
        } catch (Exception e) {
            // Any failure while reading the flags is reported as non-debuggable.
            callback.invoke("1");
        }
    }
}
