/*
 * Listens for one broadcast action that closes every activity in the app stack and then ends the
 * process. registerKillerSelf creates and registers a single shared receiver, but only when none
 * is held. unRegisterKillerSelf unregisters it and clears the field, so a later register call can
 * run again. onReceive empties the stack from its tail, finishing each activity, then kills the
 * process.
 */
package com.quarador.android.splatweex.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.LinkedList;

/**
 * SPlat 自杀功能，收到广播后关闭所有页面并结束进程
 */

public final class SPlatKillerSelf extends BroadcastReceiver {

    /**
     * A sender must broadcast this exact action string for onReceive to run.
     */
    private static final String ACTION_SPLAT_KILLER_SELF = "splat.action.killer_self";
    /**
     * Non-null exactly while registered, which makes repeated register or unregister calls do
     * nothing.
     */
    private static SPlatKillerSelf sKillerSelfTask;
    private static final String TAG = "SPlatKillerSelf";

    private SPlatKillerSelf() {

    }

    /**
     * 注册自杀广播
     * @param application Application
     */
    public static void registerKillerSelf(Application application) {
        if (sKillerSelfTask == null) {
            sKillerSelfTask = new SPlatKillerSelf();
            IntentFilter filter = new IntentFilter(ACTION_SPLAT_KILLER_SELF);
            // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within
            // this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(sKillerSelfTask, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Before API 33 there is no flag; the app's signature-level permission (declared in
                // the manifest) keeps broadcasts from other apps from reaching this receiver.
                application.registerReceiver(sKillerSelfTask, filter,
                        application.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    /**
     * 注销自杀广播
     * @param application Application
     */
    public static void unRegisterKillerSelf(Application application) {
        if (sKillerSelfTask != null) {
            application.unregisterReceiver(sKillerSelfTask);
            sKillerSelfTask = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 接到强制关闭页面的通知
        PrintLog.e(TAG, "接到自杀通知");
        LinkedList<Activity> stack = AppStack.getInstance().getCurrentAppStack();
        // The loop ends only when the list is empty; removeLast takes entries from the tail, and
        // null entries are skipped without finishing anything.
        while (stack.size() > 0) {
            Activity topActivity = stack.removeLast();
            if (topActivity != null) {
                topActivity.finish();
            }
        }

        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if the process is still alive after killProcess, and exits with status 0.
        System.exit(0);
    }
}
