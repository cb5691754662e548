/*
 * Wraps Android runtime permission checks in a lazily created singleton. requestPermission reports
 * success at once when no system request is needed. Otherwise it asks through ActivityCompat and
 * does not keep its callback, so the host must pass the system's answer and a fresh callback to
 * onRequestPermissionsResult. Each Permission constant pairs one manifest permission with the
 * request code that the answer comes back under.
 */
package com.briremex.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限申请的工具类
 */
public final class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    private Permission mPerm;
    /**
     * Rationale from the most recent request, read on the denied path; each request overwrites it,
     * and the singleton shares it with every caller.
     */
    private String mRationale;

    public static PermissionUtil getInstance(){
        if (mPermissionUtil == null) {
            mPermissionUtil = new PermissionUtil();
        }

        return mPermissionUtil;
    }

    private static PermissionUtil mPermissionUtil;

    private PermissionUtil(){}

    public enum Permission {

        /**
         * Codes run from 111 to 121, one per constant; MICROPHONE and RECORD_AUDIO share a
         * permission but not a code.
         */
        CAMERA(Manifest.permission.CAMERA, 111),
        STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 112),
        CALENDAR(Manifest.permission.READ_CALENDAR, 113),
        CONTACTS(Manifest.permission.READ_CONTACTS, 114),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, 115),
        MICROPHONE(Manifest.permission.RECORD_AUDIO, 116),
        PHONE(Manifest.permission.CALL_PHONE, 117),
        SENSORS(Manifest.permission.BODY_SENSORS, 118),
        SMS(Manifest.permission.SEND_SMS, 119),
        SYSTEM_ALERT_WINDOW(Manifest.permission.SYSTEM_ALERT_WINDOW, 120),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, 121),
        ;

        private final String permission;

        private final int requestCode;

        Permission(String permission, int requestCode) {
            this.permission = permission;
            this.requestCode = requestCode;
        }

        public String getPermission() {
            return permission;
        }

        public int getRequestCode() {
            return requestCode;
        }

    }

    public interface PermissionCallBack{
        void onSuccess();
        void onDenied();
    }

    /**
     * 请求权限
     *
     * @param perm        权限类型 {@link Permission}
     * @param rationale   提示信息
     */
    public void requestPermission(Activity activity, Permission perm, String hintTitle, String rationale, PermissionCallBack callBack) {
        mPerm = perm;
        mRationale = rationale;
        // Below Android 6.0 permissions are granted at install time, so success is reported
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (hasPermission(activity, perm.getPermission())) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } else {
                // The answer arrives later through the activity's result callback, so callBack is
                // never called on this path.
                requestPermission(activity, perm.getPermission(), perm.getRequestCode());
            }
        }else{
            if (callBack != null) {
                callBack.onSuccess();
            }
        }
    }

    private boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(Activity action, String permission, int requestCode) {
        ActivityCompat.requestPermissions(action, new String[]{permission}, requestCode);
    }

    private void onPermissionsGranted(PermissionCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /**
     * Reports the denial first, then requires an Activity context; a null or any other context
     * throws IllegalArgumentException after onDenied has already run.
     */
    private void onPermissionsDenied(Context context, PermissionCallBack callBack) {
        if (callBack != null) {
            callBack.onDenied();
        }

        if (context != null && context instanceof Activity) {

        } else {
            throw new IllegalArgumentException("act argument excepiton");
        }

        Activity act = (Activity) context;
        if (!TextUtils.isEmpty(mRationale) && act != null && !act.isFinishing()) {

        }

    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        // Only the first result is read; an empty array, as returned for a cancelled request,
        // counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(callBack);
        } else {
            onPermissionsDenied(context, callBack);
        }
    }

}
