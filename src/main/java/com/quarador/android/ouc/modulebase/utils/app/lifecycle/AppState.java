/*
 * Static facade over the lifecycle tracking: it registers the callback, reads the visible-activity
 * counter to tell whether the app is in the foreground, and forwards stack queries and bulk
 * finishing to AppStack.
 */
package com.quarador.android.ouc.modulebase.utils.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

/**
 * 判断当前应用状态,提供几个常用的方法
 */

final class AppState {

    private AppState() {
        throw new IllegalStateException("AppState can not instance");
    }

    /**
     * Started minus stopped activities; for example A starts (1), B starts (2), A stops (1), and
     * the app still counts as foreground.
     */
    private static int sVisibleActivity = 0;

    public static boolean isForceground() {
        return sVisibleActivity > 0;
    }

    public static void forceExitApp() {
        AppStack.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static boolean containStack(Activity activity) {
        return AppStack.containsCurrentActivity(activity);
    }

    public static void finishAllStack() {
        AppStack.finishAllActivity();
    }

    public static void finishAllStackGetRidOf(Activity excepActivity) {
        // Taking the kept activity out first spares it from finishing; adding it back afterwards
        // leaves it as the only entry and thus the top.
        AppStack.remove(excepActivity);
        AppStack.finishAllActivity();
        AppStack.add(excepActivity);
    }

    public static Activity getStackTop() {
        return AppStack.getStackTop();
    }

    public static boolean possibleBadToken(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions can test just
        // null and finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed())
                return true;
        } else {
            if (activity == null || activity.isFinishing())
                return true;
        }
        return false;
    }

    public static void registerActivityLefecycle(Application application) {
        ActivityLifecycle.registerActivityLifecycleCallback(application);
    }

    static void accVisible() {
        sVisibleActivity++;
    }

    static void decVisible() {
        sVisibleActivity--;
    }
}
