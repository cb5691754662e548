package com.solmera.app;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A Weex page's script in the tests: it calls a registered module as
 * weex.requireModule(module)[method](args...) would, and keeps what the callbacks hand back.
 */
public final class PageScript {

    /** A script function handed to a module; keeps each value it is called with. */
    public static final class Callback implements JSCallback {
        public final List<Object> values = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            values.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            values.add(data);
        }

        public Object last() {
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }
    }

    private final WXSDKInstance instance;

    public PageScript(WXSDKInstance instance) {
        this.instance = instance;
    }

    public Object call(String module, String method, Object... args) {
        return instance.callModuleMethod(module, method, args);
    }

    /** globalEvent.addEventListener(event, callback) */
    public Callback listen(String event) {
        Callback callback = new Callback();
        call("globalEvent", "addEventListener", event, callback);
        return callback;
    }
}
