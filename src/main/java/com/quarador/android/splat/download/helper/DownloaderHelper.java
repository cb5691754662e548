/*
 * Connects a caller's ServiceConnection to DownloaderService by binding, and also starts the
 * service when its running flag is false, so the service can outlive the binding. Disconnecting
 * must pass the same connection object. Errors from either call are logged and swallowed, never
 * thrown to the caller.
 */
package com.quarador.android.splat.download.helper;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.quarador.android.splat.download.internal.DownloaderService;
import com.quarador.android.splat.download.utils.DownloadLog;

public class DownloaderHelper {

    private static final String TAG = "DownloaderHelper";

    /***
     * 连接下载的服务
     * @param context
     */
    public static void connectDownloaderManager(Context context, ServiceConnection connection){
        //连接服务
        Intent intentService = new Intent(context, DownloaderService.class);
        //开启服务绑定
        try{
            // BIND_AUTO_CREATE creates the service if it does not exist yet, so its onCreate runs
            // before onBind returns the delegate.
            context.bindService(intentService,connection,  Context.BIND_AUTO_CREATE);
            DownloadLog.d(TAG,"绑定服务");
        }catch(Exception e){
            DownloadLog.d(TAG,e.getMessage());
        }

        //再开启服务
        if(DownloaderService.isRunning() == false){
            // A started service stays alive after its last client unbinds until it stops itself,
            // which DownloaderService does through its idle killer.
            Intent intent = new Intent(context, DownloaderService.class);
            try{
                context.startService(intent);
                DownloadLog.d(TAG,"开启服务");
            }catch(Exception e){
                DownloadLog.d(TAG,e.getMessage());
            }
        }
    }

    /***
     * 解除
     * @param context
     */
    public static void disConnectDownloaderManger(Context context,ServiceConnection connection){
        try {
            // Unbinding a connection that is not bound throws IllegalArgumentException; it is
            // caught here and only logged.
            context.unbindService(connection);
        } catch (Exception e) {
            DownloadLog.d(TAG, e.getMessage());
        }
    }

}
