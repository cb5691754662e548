// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The real engine runs the
// pages' JavaScript and renders them; that engine can't be had here. This keeps what the app gives
// it (the modules and components by name, the custom options, the nav-bar setter, the init
// config) so that WXSDKInstance can bind the registered modules to a page and call them as the
// page's script would. It runs no script and renders nothing.
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();
    private static final Map<String, String> sCustomOptions = new HashMap<>();
    private static IActivityNavBarSetter sNavBarSetter;
    private static Application sApplication;
    private static InitConfig sConfig;
    private static boolean sInit;

    /** Only the first call counts, as in the engine. */
    public static synchronized void initialize(Application application, InitConfig config) {
        if (sInit) {
            return;
        }
        sApplication = application;
        sConfig = config;
        sInit = true;
        // the engine's own modules that a page script uses with the app's handlers
        sModules.put("navigator", NavigatorModule.class);
        sModules.put("globalEvent", GlobalEventModule.class);
    }

    public static boolean isInitialized() {
        return sInit;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static InitConfig getConfig() {
        return sConfig;
    }

    public static void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    public static Map<String, String> getCustomOptions() {
        return sCustomOptions;
    }

    /** A later registration under the same name replaces the earlier one. */
    public static synchronized boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("invalid module: " + moduleName);
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static synchronized Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }

    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (TextUtils.isEmpty(type) || componentClass == null) {
            throw new WXException("invalid component: " + type);
        }
        sComponents.put(type, componentClass);
        return true;
    }

    public static synchronized Class<? extends WXComponent> getComponentClass(String type) {
        return sComponents.get(type);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        sNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return sNavBarSetter;
    }

    /** There is no script framework here to reload. */
    public static void reload() {
    }

    /** The engine's "navigator" module: a page's push/pop goes to the app's nav-bar setter. */
    public static class NavigatorModule extends WXModule {
        @JSMethod(uiThread = true)
        public void push(String param, JSCallback callback) {
            answer(sNavBarSetter != null && sNavBarSetter.push(param), callback);
        }

        @JSMethod(uiThread = true)
        public void pop(String param, JSCallback callback) {
            answer(sNavBarSetter != null && sNavBarSetter.pop(param), callback);
        }

        private static void answer(boolean handled, JSCallback callback) {
            if (callback != null) {
                callback.invoke(handled ? "WX_SUCCESS" : "WX_FAILED");
            }
        }
    }

    /** The engine's "globalEvent" module: a page listens to the events the app fires on it. */
    public static class GlobalEventModule extends WXModule {
        @JSMethod(uiThread = false)
        public void addEventListener(String eventName, JSCallback callback) {
            mWXSDKInstance.addGlobalEventListener(eventName, callback);
        }

        @JSMethod(uiThread = false)
        public void removeEventListener(String eventName) {
            mWXSDKInstance.removeGlobalEventListener(eventName);
        }
    }
}
