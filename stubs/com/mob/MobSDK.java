/*
 * Stands in for MobSDK (com.mob, served by no registry), the set-up of the outside share service;
 * there is no service here, so there is nothing to set up.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }

    /** The grant is not sent anywhere and no callback is made. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
