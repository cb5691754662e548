/*
 * Reaches the platform's hidden android.view.WindowManagerGlobal through reflection: the private
 * constructor resolves its class and singleton once, getInstance hands out one shared wrapper, and
 * startTrimMemory forwards a trim level to that singleton's trimMemory(int).
 */
package com.quarador.android.ouc.modulebase.tools;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.Method;

/**
 * 单例 反射调用 android.view.WindowManagerGlobal
 */

public final class WindowManagerGlobal {
    private static final String TAG = "WindowManagerGlobal";
    private Class<?> mGlobalClz;
    private Object mWindowManagerGlobal;
    private static WindowManagerGlobal sGlobal;



    /**
     * Any lookup failure is only logged, leaving both fields null; later calls then fail inside
     * startTrimMemory's try block and are logged too.
     */
    private WindowManagerGlobal(){
        try {
            mGlobalClz = Class.forName("android.view.WindowManagerGlobal");
            Method getInstanceMethod = mGlobalClz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            mWindowManagerGlobal = getInstanceMethod.invoke(null);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }

    }



    public static WindowManagerGlobal getInstance() {
        // Locks on every call, so the wrapper is built once even when several threads make the
        // first call together.
        synchronized (WindowManagerGlobal.class){
            if(sGlobal==null){
                sGlobal = new WindowManagerGlobal();
            }
        }
        return sGlobal;
    }



    public void startTrimMemory(int level) {
        try {
            Method method = mGlobalClz.getDeclaredMethod("trimMemory",int.class);
            method.setAccessible(true);
            method.invoke(mWindowManagerGlobal,level);
            PrintLog.e(TAG, "startTrimMemory");
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }

    }
}
