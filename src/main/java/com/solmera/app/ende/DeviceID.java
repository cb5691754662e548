/*
 * Supplies a device identifier that stays the same across calls by storing the first generated
 * value in SharedPreferences. Generation tries build properties first, then ANDROID_ID, then a
 * random UUID, and takes the first non-empty result.
 */
package com.solmera.app.ende;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceID {
    /**
     * Tag, 用于Log调试的标识
     */
    private static final String TAG = "DeviceID";

    /**
     * 存储文件名
     */
    private final static String DEVICE_ID_FILE = "android_device_id_file";
    /**
     * 存储deviceid用的
     */
    private final static String ID = "device_id";


    /**
     * Returns the stored ID, or generates and commits one when none is stored. A null context
     * returns an empty string without touching storage.
     */
    public static String getDeviceId(Context context) {
        String result = "";
        if (null != context) {
            //如果过程调用了多次，可以优先从文件里去获取，防止每次多次生成
            SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_ID_FILE, Context.MODE_APPEND);
            String deviceId = sharedPreferences.getString(ID, "");
            if (TextUtils.isEmpty(deviceId)) {
                //deviceid为空说明首次生成，那么就进行首次生成过程
                deviceId = generatorDeviceId(context);
                // commit() writes synchronously, so the next call reads this value instead of
                // generating again. This matters most for the random UUID fallback, which would
                // differ on every generation.
                sharedPreferences.edit().putString(ID, deviceId).commit();
            }
            result = deviceId;
        }
        return result;
    }


    private static String generatorDeviceId(Context context) {
        //优先使用BuildInfo生成
        String deviceId = buildInfo();
        //然后可以采用android_id，也可以采用UUID，很简单
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = androidID(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID();
            }
        }
        return deviceId;
    }


    /**
     * 这方法依靠Android框架中的Build类(Build.SERIAL,Build.MANUFACTURER,Build.MODEL)
     * 来获取信息.详细说明如下:
     * <p/>
     * Build.SERIAL : 硬件的序列号.
     * Build.MANUFACTURER : 硬件制造商
     * Build.MODEL : 版本即最终用户可见的名字
     * Build.BRAND : 硬件品牌
     * Build.DEVICE : 驱动的开发名
     *
     * @return BuildInfo
     */
    private static String buildInfo() {
        final String serial = Build.SERIAL;
        // Build.UNKNOWN is the placeholder used when the serial cannot be read; such values, like
        // an empty serial, fall through to ANDROID_ID.
        if (!TextUtils.isEmpty(serial) && !Build.UNKNOWN.equals(serial)) {
            // Spaces become hyphens: for example, serial ABC and manufacturer Foo Co give
            // ABC_Foo-Co_, followed by model, brand and device.
            return (serial + "_" +
                    Build.MANUFACTURER + "_" +
                    Build.MODEL + "_" +
                    Build.BRAND + "_" +
                    Build.DEVICE).replace(" ", "-");
        }
        return null;
    }


    private static String androidID(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    private static String UUID() {
        //FIXME 也可以采用SHA1算法等等对要生成的文本进行处理
        //反正就是需要英文字符可以保存即可
        return UUID.randomUUID().toString();
    }

    private static String IMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();//FIXME 主要Android设备信息其实都不能保证一定能拿到数据，可能是空
    }

}
