// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: one page. The real
// instance runs the page's script and renders it; here renderByUrl hands the listener an empty
// root view and no error, since no script engine can be had. What the page's script does to the
// app, calling a registered module's @JSMethod, is done through callModuleMethod: the module
// instance is made once per page and bound to it (mWXSDKInstance), the arguments are converted to
// the method's parameter types as the engine converts the script's JSON, and the page activity's
// callbacks (result, permission result, lifecycle) reach the page's modules.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final String TAG = "WXSDKInstance";
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final Map<String, List<JSCallback>> mGlobalEvents = new HashMap<>();
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private Map<String, Object> mOptions;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextId.getAndIncrement());
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /** The page "renders" on the main thread after this returns: an empty root view, no error. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        mBundleUrl = url;
        mOptions = options;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                FrameLayout root = new FrameLayout(mContext);
                listener.onViewCreated(WXSDKInstance.this, root);
                listener.onRenderSuccess(WXSDKInstance.this, root.getWidth(), root.getHeight());
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    /**
     * Passes the event to the page's listeners added through the "globalEvent" module, as it is
     * now (the engine hands the script a copy).
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        List<JSCallback> callbacks = mGlobalEvents.get(eventName);
        if (callbacks == null) {
            return;
        }
        Map<String, Object> copy = params == null ? null : new HashMap<>(params);
        for (JSCallback callback : new ArrayList<>(callbacks)) {
            callback.invokeAndKeepAlive(copy);
        }
    }

    void addGlobalEventListener(String eventName, JSCallback callback) {
        List<JSCallback> callbacks = mGlobalEvents.get(eventName);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            mGlobalEvents.put(eventName, callbacks);
        }
        callbacks.add(callback);
    }

    void removeGlobalEventListener(String eventName) {
        mGlobalEvents.remove(eventName);
    }

    /**
     * What the page's script does with weex.requireModule(moduleName)[methodName](args...): calls the
     * registered module's @JSMethod of that name on this page's module instance. A method marked
     * uiThread that is called off the main thread runs later on it and null is returned; otherwise
     * the method's result is returned. An exception thrown by the method reaches the caller.
     */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        WXModule module = findModule(moduleName);
        Method method = findMethod(module.getClass(), methodName, args == null ? 0 : args.length);
        final Object[] params = convertArgs(method, args == null ? new Object[0] : args);
        JSMethod annotation = method.getAnnotation(JSMethod.class);
        if (annotation.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            final WXModule m = module;
            final Method me = method;
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    invoke(m, me, params);
                }
            });
            return null;
        }
        return invoke(module, method, params);
    }

    private synchronized WXModule findModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        if (module != null) {
            return module;
        }
        Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
        if (moduleClass == null) {
            throw new IllegalStateException("module not registered: " + moduleName);
        }
        try {
            java.lang.reflect.Constructor<? extends WXModule> constructor = moduleClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            module = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("module can't be made: " + moduleName, e);
        }
        module.mWXSDKInstance = this;
        mModules.put(moduleName, module);
        return module;
    }

    /** Of several @JSMethod methods with one name, the one taking as many arguments is taken. */
    private static Method findMethod(Class<?> moduleClass, String methodName, int argCount) {
        Method found = null;
        for (Method method : moduleClass.getMethods()) {
            if (!method.getName().equals(methodName) || method.getAnnotation(JSMethod.class) == null) {
                continue;
            }
            if (found == null || method.getParameterTypes().length == argCount) {
                found = method;
            }
        }
        if (found == null) {
            throw new IllegalStateException("no method " + methodName + " in " + moduleClass.getName());
        }
        return found;
    }

    private static Object[] convertArgs(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        Type[] generic = method.getGenericParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = i < args.length ? args[i] : null;
            params[i] = convert(arg, types[i], generic[i]);
        }
        return params;
    }

    private static Object convert(Object arg, Class<?> type, Type genericType) {
        if (arg == null) {
            if (type == boolean.class) {
                return false;
            }
            if (type.isPrimitive()) {
                return TypeUtils.cast(0, type, ParserConfig.getGlobalInstance());
            }
            return null;
        }
        if (type.isInstance(arg)) {
            return arg;
        }
        if (type == String.class) {
            return JSON.toJSONString(arg);
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return TypeUtils.cast(arg, type, ParserConfig.getGlobalInstance());
        }
        String json = arg instanceof String ? (String) arg : JSON.toJSONString(arg);
        return JSON.parseObject(json, genericType);
    }

    private static Object invoke(WXModule module, Method method, Object[] params) {
        try {
            method.setAccessible(true);
            return method.invoke(module, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private List<WXModule> modules() {
        synchronized (this) {
            return new ArrayList<>(mModules.values());
        }
    }

    public void onActivityCreate() {
        for (WXModule module : modules()) {
            module.onActivityCreate();
        }
    }

    public void onActivityStart() {
        for (WXModule module : modules()) {
            module.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (WXModule module : modules()) {
            module.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXModule module : modules()) {
            module.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (WXModule module : modules()) {
            module.onActivityStop();
        }
    }

    /** The page's modules hear it, then the page is destroyed. */
    public void onActivityDestroy() {
        for (WXModule module : modules()) {
            module.onActivityDestroy();
        }
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        synchronized (this) {
            mModules.clear();
        }
        mGlobalEvents.clear();
        mRenderListener = null;
        Log.d(TAG, "destroyed instance " + mInstanceId);
    }
}
