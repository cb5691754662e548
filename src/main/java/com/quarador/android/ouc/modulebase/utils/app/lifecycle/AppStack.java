/*
 * Keeps the app's live activities in creation order in one static list, so the last element is
 * treated as the top; entries arrive and leave through the lifecycle callback.
 */
package com.quarador.android.ouc.modulebase.utils.app.lifecycle;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Aty栈,存放应用内所有打开的Aty
 */

final class AppStack {
    private static final ArrayList<Activity> ACTIVITYS = new ArrayList<>(5);

    private AppStack() {
        throw new IllegalStateException("AppStack can not instance");
    }

    static void add(Activity activity) {
        // Skips activities already listed, so each appears once.
        if (!ACTIVITYS.contains(activity))
            ACTIVITYS.add(activity);
    }

    static void remove(Activity activity) {
        ACTIVITYS.remove(activity);
    }

    static Activity getStackTop() {
        int size = ACTIVITYS.size();
        if (size > 0)
            return ACTIVITYS.get(size - 1);
        return null;
    }

    /**
     * Clearing after finishing matters because finish only requests shutdown; when the destroy
     * callbacks arrive later, their removals find nothing left.
     */
    static void finishAllActivity() {
        for (Activity activity : ACTIVITYS)
            activity.finish();
        ACTIVITYS.clear();
    }

    static boolean containsCurrentActivity(Activity activity) {
        return ACTIVITYS.contains(activity);
    }

    static int getStackSize() {
        return ACTIVITYS.size();
    }
}
