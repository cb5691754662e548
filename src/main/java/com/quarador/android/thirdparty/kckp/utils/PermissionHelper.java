/*
 * Checks Android runtime permissions and, when one is missing, asks the user for it. Each check
 * method returns true only when the permission is already granted. Otherwise it calls
 * ActivityCompat.requestPermissions with request code 233 and returns false, and the user's answer
 * arrives later in the calling Activity's onRequestPermissionsResult. The Context passed in must
 * therefore be an Activity whenever a request can happen. selfPermissionGranted chooses the check
 * API from the device and target SDK, and showPermissionDialog offers a route to the app's system
 * settings.
 */
package com.quarador.android.thirdparty.kckp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.quarador.android.thirdparty.kckp.kckpinterface.DialogOnClickListener;
import com.quarador.android.thirdparty.kckp.view.MDAlertDialog;

public class PermissionHelper {


    /**
     * 检测拍照权限
     */
    public static boolean checkCameraPermissions(Context context) {
        // Without camera permission, camera and storage are requested together in one prompt and
        // the result is false. With the camera already granted, the result comes from the storage
        // check, which may itself raise a request.
        if (!selfPermissionGranted(context, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    233);
            return false;
        } else {
            // 已授权时检测读写权限
            return checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 检测定位权限
     */
    public static boolean checkLocPermissions(Context context) {
        return checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * 检测拨打电话权限
     */
    public static boolean checkPhonePermissions(Context context) {
        return checkPermissions(context, Manifest.permission.CALL_PHONE);
    }

    /**
     * 检测权限，未授权时发起申请
     */
    public static boolean checkPermissions(Context activity, String permission) {
        if (!selfPermissionGranted(activity, permission)) {
            // A Context that is not an Activity throws ClassCastException here. Every check shares
            // code 233, so the result handler has to inspect the returned permission names to tell
            // the requests apart.
            ActivityCompat.requestPermissions((Activity) activity, new String[]{permission}, 233);
            return false;
        } else {
            return true;
        }
    }


    /**
     * The right button opens this app's details page in system settings. With isClose true, either
     * button also finishes the Activity the context refers to.
     */
    public static void showPermissionDialog(final Context context, String permissionContext, final boolean isClose) {
        MDAlertDialog.Builder builder = new MDAlertDialog.Builder(context);
        builder.setContentText(permissionContext)
                .setLeftButtonText("取消")
                .setRightButtonText("设置权限")
                .setTitleText("权限设置提醒")
                .setOnclickListener(new DialogOnClickListener() {
                    @Override
                    public void clickLeftButton(View v) {
                        if (isClose) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void clickRightButton(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI selects this app's own details page, not the general
                        // settings list.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        if (isClose) {
                            ((Activity) context).finish();
                        }
                    }
                }).build().show();
    }


    /**
     * Returns true without any check on devices older than M. On M and later, the result depends
     * on the actual grant state.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        int targetVersion = getTargetVersion(context);

        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetVersion >= Build.VERSION_CODES.M) {
                // Apps targeting M or later use Context.checkSelfPermission directly.
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Marshmallow
                result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    /**
     * Returns 0 if the package lookup fails. On M and later, that sends selfPermissionGranted down
     * the PermissionChecker branch.
     */
    private static int getTargetVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

}
