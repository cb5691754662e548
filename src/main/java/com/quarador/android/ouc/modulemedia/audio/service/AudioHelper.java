/*
 * Static helpers that connect an Activity to AudioService. connectAudioService binds with
 * BIND_AUTO_CREATE and swallows any exception. connectBackgroundAudioService first starts the
 * service when AudioService.isStartServiced() reports it has not been started, then binds and logs
 * how long the bind call took. audioServiceIsRunning checks the system's running-service list for
 * AudioService by class name.
 */
package com.quarador.android.ouc.modulemedia.audio.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.List;

public final class AudioHelper {
    private static final String TAG = "AudioHelper";

    public AudioHelper() {
    }

    public static void connectAudioService(Activity activity, ServiceConnection serviceConnection) {
        Intent intent = new Intent(activity, AudioService.class);
        try {
            // BIND_AUTO_CREATE creates the service if needed. The connection's callbacks arrive
            // later, not during this call.
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void connectBackgroundAudioService(Activity activity, ServiceConnection serviceConnection) {
        // A started service keeps running after its clients unbind until it is stopped, so audio
        // can continue in the background.
        if (!AudioService.isStartServiced()) {
            Intent intent = new Intent(activity, AudioService.class);
            try {
                activity.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Times only the bindService call itself, not the asynchronous connection that follows.
        long delay = System.currentTimeMillis();
        connectAudioService(activity, serviceConnection);
        PrintLog.e(TAG, "delay:" + (System.currentTimeMillis() - delay));
    }

    private static boolean audioServiceIsRunning(Context context) {
        boolean isRun = false;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Only the first 100 entries returned by the system are checked.
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(100);
            if (runningServiceInfos != null && runningServiceInfos.size() > 0) {
                String serviceName = AudioService.class.getName();
                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                    if (runningServiceInfo.service != null && TextUtils.equals(serviceName, runningServiceInfo.service.getClassName())) {
                        return true;
                    }
                }
            }
        }
        // isRun is never changed, so this returns false whenever no entry matched.
        return isRun;
    }
}
