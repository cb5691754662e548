/*
 * The application class, built on Tinker's loader application. It hands the app's real startup to
 * BBAppLike, reached by its class name. It also routes system calls through its own overrides:
 * onTrimMemory frees memory or records the app going to the background, depending on the level.
 * Broadcasts, receivers, services and activity launches are wrapped so an exception goes to
 * StrictConsts.releaseExceptionCatch instead of propagating. attachBaseContext sets an RxJava
 * property before any other startup code runs.
 */
package com.quarador.android.ouc.modulebase.appbase;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.modulebase.backgroundmsg.SplatMsgRecord;
import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.base.delegate.Activity2Delegate;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class BBApp extends TinkerApplication {
    private static final String TAG = "BBApp";
    /**
     * Tinker loads these classes by their full names, so each string must match the class name
     * exactly after any rename or move.
     */
    private static final String APPLICATION_PATH = "com.quarador.android.ouc.modulebase.appbase.BBAppLike";
    private static final String TINKER_LOADER_PATH = "com.tencent.tinker.loader.TinkerLoader";

    public BBApp() {
        // TINKER_ENABLE_ALL turns on every kind of patch Tinker supports.
        super(ShareConstants.TINKER_ENABLE_ALL, APPLICATION_PATH, TINKER_LOADER_PATH, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }



    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only three levels act on memory or state: COMPLETE releases Activity2Delegate, UI_HIDDEN
        // sends the quit message, and RUNNING_LOW clears Glide's memory cache. The other listed
        // levels only log, and unlisted levels do nothing after super.
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                PrintLog.e(TAG, "TRIM_MEMORY_COMPLETE");
                //尝试释放掉一些内存
                Activity2Delegate.release();
                break;
            case TRIM_MEMORY_MODERATE:
                PrintLog.e(TAG, "TRIM_MEMORY_MODERATE");
                break;
            case TRIM_MEMORY_BACKGROUND:
                PrintLog.e(TAG, "TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                // UI_HIDDEN arrives when the app's UI is no longer visible, so the quit message is
                // sent each time the user leaves the app.
                SplatMsgRecord.sendOucQuitMsg(this);
                PrintLog.e(TAG, "TRIM_MEMORY_UI_HIDDEN");
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                PrintLog.e(TAG, "TRIM_MEMORY_RUNNING_CRITICAL");
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                PrintLog.e(TAG, "TRIM_MEMORY_RUNNING_LOW");

                //尝试清理一些内存
                try {
                    // onTrimMemory is called on the main thread, where Glide requires clearMemory
                    // to run; any exception is caught so trimming cannot crash the app.
                    Glide.get(this).clearMemory();//清除内存使用
                } catch (Exception e) {
                    StrictConsts.releaseExceptionCatch(e);
                }
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                PrintLog.e(TAG, "TRIM_MEMORY_RUNNING_MODERATE");
                break;
        }
    }


    /**
     * On failure, each wrapper below returns the platform's empty result: null for
     * registerReceiver and startService, false for bindService and stopService.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        try {
            super.sendBroadcast(intent);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Runs before the launch, outside the try, so an exception from this check is not caught
        // here.
        StrictConsts.checkStartActivity(intent);

        try {
            super.startActivity(intent);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        } finally {
            // Done in finally, so the intent goes to CachePools.recycleBundle even when the launch
            // throws.
            CachePools.recycleBundle(intent);
        }
    }


    //包装基类的一些重要方法----start

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Intent intent = null;
        try {
            intent = super.registerReceiver(receiver, filter);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return intent;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        boolean result = false;
        try {
            result = super.bindService(service, conn, flags);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return result;
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentName name = null;
        try {
            name = super.startService(service);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return name;
    }

    @Override
    public boolean stopService(Intent name) {
        boolean result = false;
        try {
            result = super.stopService(name);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return result;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }
    //包装基类的一些重要方法----end


    /*
     * 通过系统属性"rx2.purge-period-seconds"设置RxJava2清理已取消任务的时间周期，每30分钟清除一次
     * */
    @Override
    protected void attachBaseContext(Context base) {
        // Set before super.attachBaseContext, so the value exists before Tinker starts BBAppLike
        // and before RxJava's scheduler classes read it. 30 * 60 gives the string "1800" seconds.
        System.setProperty("rx2.purge-period-seconds", String.valueOf(30 * 60));
        super.attachBaseContext(base);
    }
}
