/*
 * Stands in for MobSDK's com.mob.MobSDK (Mob's SDK is served by no registry). Only what the app's
 * code calls: it keeps the context and keys it is given; the privacy grant is only recorded.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;
    private static String sAppKey;
    private static String sAppSecret;
    private static boolean sPolicyGranted;

    public static void init(Context context, String appKey, String appSecret) {
        sContext = context == null ? null : context.getApplicationContext();
        sAppKey = appKey;
        sAppSecret = appSecret;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isPolicyGranted() {
        return sPolicyGranted;
    }
}
