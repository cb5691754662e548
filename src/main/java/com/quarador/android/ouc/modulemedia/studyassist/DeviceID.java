/*
 * Produces a per-installation device ID and keeps it in shared preferences, so only the first call
 * generates one and later calls return the stored value. Generation tries a string built from
 * Build fields, then the ANDROID_ID setting, then a random UUID.
 */
package com.quarador.android.ouc.modulemedia.studyassist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备ID
 */

public final class DeviceID {
	
	//生成设备ID，通过sharedPreferences保存
	//优先通过硬件信息生成 Serial+manufacturer+model+brand+device
	//其次通过Android的ID生成 ANDROID_ID
	//都取不到时随机生成UUID
	
	private final static String ID          	   = "device_id";
	private final static String TAG 		  	   = "DeviceID";
	private final static String DEVICE_ID_FILE = "android_device_id_file";
	
	public static String getDeviceId(Context aContext) {
		 SharedPreferences sharedPe = aContext.getSharedPreferences(DEVICE_ID_FILE, Context.MODE_APPEND);
		 String deviceId = sharedPe.getString(ID, "");
		 // An empty stored value triggers generation; commit writes synchronously, so the value is
		 // stored before it is returned.
		 if(TextUtils.isEmpty(deviceId)) {
			 deviceId = generatorDeviceId(aContext);
			 sharedPe.edit().putString(ID, deviceId).commit();
		 }
		 return deviceId;
	}
	
	private static String generatorDeviceId(Context aContext) {
		String deviceId = buildInfo();
		if(TextUtils.isEmpty(deviceId)) {
		  deviceId = androidID(aContext);
		  if(TextUtils.isEmpty(deviceId)) {
			  deviceId = UUID();
		  }
		}
		return deviceId;
	}
	
	/**
	 * Returns null when the serial is empty or the literal unknown; otherwise joins serial,
	 * manufacturer, model, brand and device with underscores and turns spaces into dashes, so
	 * serial S1, manufacturer M, model "X 1", brand B, device D give S1_M_X-1_B_D.
	 */
	private static String buildInfo() {
		String id = Build.SERIAL;
		if(!TextUtils.isEmpty(id) && !"unknown".equals(id)) {
		  id = id + "_" + Build.MANUFACTURER + "_" + Build.MODEL +  "_" + Build.BRAND + "_" + Build.DEVICE;
		  id = id.replace(" ", "-");
		}
		else id = null;
		return id;
	}

	private static String androidID(Context aContext) {
		return Settings.System.getString(aContext.getContentResolver(), Settings.System.ANDROID_ID);
	}
	
	private static String UUID() {
		return UUID.randomUUID().toString();
	}
	
	@SuppressWarnings("unused")
	private static String IMEI(Context aContext) {
		TelephonyManager telephonyManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
}
