/*
 * Installs one application-wide lifecycle callback that feeds two static stores: created
 * activities are added to AppStack and destroyed ones removed, while each start and stop moves
 * AppState's visible counter up or down. Registration goes through AppState, and only the first
 * call with a non-null application takes effect.
 */
package com.quarador.android.ouc.modulebase.utils.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 监听当前Aty是否处于前台(用于消息推送Notification的显示)
 * 以及维护当前应用内的Aty栈
 */

final class ActivityLifecycle {
    /**
     * Set only after a successful registration, so repeated calls never add a second callback that
     * would count every start and stop twice.
     */
    private static boolean sRegisted = false;

    private ActivityLifecycle() {
        throw new IllegalStateException("ActivityLifecycle can not instance");
    }

    static void registerActivityLifecycleCallback(
            Application application) {
        // A null application leaves the flag false, so a later call can still register.
        if (application != null && !sRegisted) {
            application.registerActivityLifecycleCallbacks(new BbActivityLifecycleCallback());
            sRegisted = true;
        }
    }

    private static final class BbActivityLifecycleCallback
            implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppStack.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            AppState.accVisible();
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            AppState.decVisible();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppStack.remove(activity);
        }
    }
}
