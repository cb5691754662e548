package com.quarador.android.ouc.modulebase.hook.findviewlocked;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 读取 android.view.WindowManagerGlobal 中当前挂在窗口上的根 View 列表（mViews）。
 * 用来判断一个 decor 是否还在 WindowManager 里，避免 dismiss 时抛出 "not attached to window manager"。
 */
public final class HookFindViewLocked {
    private static final String TAG = "HookFindViewLocked";

    private HookFindViewLocked() {
    }

    /**
     * @return 当前的根 View 列表；反射失败（读不到）时为 null
     */
    public static List checkHookResult() {
        try {
            Class<?> globalClz = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClz.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object global = getInstance.invoke(null);
            Field viewsField = globalClz.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            Object views = viewsField.get(global);
            return views instanceof List ? (List) views : null;
        } catch (Throwable e) {
            PrintLog.e(TAG, "checkHookResult: " + e);
            return null;
        }
    }
}
