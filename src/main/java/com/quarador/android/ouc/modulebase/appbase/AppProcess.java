/*
 * Process helpers: look up the current process's name, end the whole app, and request garbage
 * collection. The name lookup needs AppContext to be registered, because it gets the
 * ActivityManager through AppContext.get().
 */
package com.quarador.android.ouc.modulebase.appbase;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 进程管理
 * */
public final class AppProcess {
    /**
     * Read once when the class loads; a process keeps its pid for its whole life.
     */
    public static final int PID = Process.myPid();
    public static final String BB_PROCESS_NAME = "com.quarador.android.ouc";


    public static String getCurrentProcessName() {
        // Returns an empty string when there is no ActivityManager, when the process list is null
        // or empty, or when no entry has this pid.
        String name = "";
        ActivityManager am = ((ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (processInfoList != null && processInfoList.size() > 0) {
                int currentPid = PID;
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfoList.iterator();
                ActivityManager.RunningAppProcessInfo info;
                while (iterator.hasNext()) {
                    info = iterator.next();
                    // Null entries are skipped, and the loop stops at the first entry whose pid
                    // matches.
                    if (info == null) continue;
                    if (info.pid == currentPid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        return name;
    }

    public static void exitBbProcess() {
        // The teardown runs on the main thread about 200 ms later, so this method returns at once,
        // and main-thread messages already queued run before the app is closed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtil.finishAllAcivity();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }, 200);
    }

    /**
     * Both calls are only requests to the runtime; neither guarantees that memory is collected or
     * that finalizers run.
     */
    public static void gc() {
        System.gc();
        System.runFinalization();
    }
}
