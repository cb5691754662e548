/*
 * Builds the device description sent with each login. It is a JSON string with the device id, the
 * version name, the version code and the fixed value "android", each read through the application
 * context.
 */
package com.quarador.android.splatweex.auth;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.modulemedia.studyassist.DeviceID;
import com.quarador.android.util.Assist;

final class SplatAuthData {
    static String splatAuthData(Context context) {
        JsonObject authDataJson = new JsonObject();
        authDataJson.addProperty("deviceid", DeviceID.getDeviceId(context.getApplicationContext()));
        authDataJson.addProperty("appname", Assist.getVersionName(context.getApplicationContext()));
        authDataJson.addProperty("appver",
                com.quarador.android.ouc.modulemedia.studyassist.Assist.getVersionCode(context.getApplicationContext()));
        authDataJson.addProperty("mobilemodel", "android");
        return authDataJson.toString();
    }
}
