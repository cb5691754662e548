/*
 * Exposes logging to Weex JavaScript. Each method runs on the UI thread and passes its first
 * argument as the tag and its second as the message to PrintLog, at verbose, debug, info, warning
 * or error level.
 */
package com.quarador.android.splatweex.module;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class BYLogModule extends WXModule {
    @JSMethod(uiThread = true)
    public void v(String text , String content) {
        PrintLog.v(text , content);
    }

    @JSMethod(uiThread = true)
    public void d(String text , String content) {
        PrintLog.d(text , content);
    }


    @JSMethod(uiThread = true)
    public void i(String text , String content) {
        PrintLog.i(text , content);
    }

    @JSMethod(uiThread = true)
    public static void w(String text , String content) {
        PrintLog.w(text ,content);
    }

    @JSMethod(uiThread = true)
    public static void e(String text , String content) {
        PrintLog.e(text , content);
    }
}
