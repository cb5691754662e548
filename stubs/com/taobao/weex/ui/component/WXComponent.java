// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the base of a native
// component that a page's tag maps to (WXSDKEngine.registerComponent). Its host view is made from
// initComponentHostView the first time it is asked for. Nothing renders pages here, so the engine
// makes no components by itself.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (mHost == null && mInstance != null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
