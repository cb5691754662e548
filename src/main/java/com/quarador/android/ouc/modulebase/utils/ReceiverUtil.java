/*
 * Static wrappers that register, unregister and send broadcasts through the application context,
 * either in-process via LocalBroadcastManager or system-wide via the Context methods.
 */
package com.quarador.android.ouc.modulebase.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarador.android.ouc.modulebase.appbase.AppContext;

public final class ReceiverUtil {
    public static final String RECEIVER_UTIL = "receiver_util";

    /**
     * 注册本地广播
     * @param receiver
     * @param filter
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver,IntentFilter filter){
        // Local broadcasts stay inside this process; receivers registered here must be removed
        // with unRegisterLocalReceiver, not unregisterReceiver, since the two registries are
        // separate.
        LocalBroadcastManager.getInstance(AppContext.get()).registerReceiver(receiver,filter);
    }

    public static void unRegisterLocalReceiver(BroadcastReceiver receiver){
        LocalBroadcastManager.getInstance(AppContext.get()).unregisterReceiver(receiver);
    }


    public static void sendLocalBroadcast(Intent intent){
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(intent);
    }

    public static void sendLocalBroadcastSync(Intent intent){
        // Unlike sendLocalBroadcast, which queues delivery, this runs the matching receivers on
        // the calling thread before returning.
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcastSync(intent);
    }



    public static void registerReceiver(BroadcastReceiver receiver,IntentFilter filter){
        // A null filter or receiver is ignored without an error instead of being passed to the
        // platform.
        if(filter==null)return;
        if(receiver==null)return;
        AppContext.get().registerReceiver(receiver,filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver){
        if(receiver==null)return;
        // The platform throws IllegalArgumentException if the receiver was never registered with
        // this context.
        AppContext.get().unregisterReceiver(receiver);
    }



    public static void sendBroadcast(Intent intent){
        if(intent==null)return;
        AppContext.get().sendBroadcast(intent);
    }




}
