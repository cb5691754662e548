/*
 * Registers a Weex module whose forbidSwipeBack accepts a flag and a callback but does nothing and
 * never replies.
 */
package com.solmera.app.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class SwipeBack extends WXModule {


        @JSMethod(uiThread = true)
        public void forbidSwipeBack(boolean isForbid, JSCallback callback){
            //此版本不提供这个功能
        }
}
