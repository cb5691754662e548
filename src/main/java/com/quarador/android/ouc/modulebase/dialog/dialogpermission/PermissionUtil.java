/*
 * Checks and requests runtime permissions one at a time from a single shared instance.
 * requestPermission reports success at once when the permission is already held or the API level
 * is below 23; otherwise it shows an explanation dialog whose confirm starts the system request,
 * while requestPermissionNoForward skips that dialog. The system result must be passed into
 * onRequestPermissionsResult with a callback, because the request methods do not keep theirs. On
 * denial the rationale and Permission saved by the last request call are used to offer the
 * settings dialog.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogpermission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.ArrayList;

public final class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    /**
     * Created lazily on the first getInstance call and reused afterwards, so mPerm and mRationale
     * are shared by every caller.
     */
    private static PermissionUtil mPermissionUtil = null;

    /**
     * Set by each request call and read later by onPermissionsDenied to pick the request code for
     * the settings dialog.
     */
    private Permission mPerm;

    private String mRationale;

    public static PermissionUtil getInstance() {
        if (mPermissionUtil == null) {
            mPermissionUtil = new PermissionUtil();
        }
        return mPermissionUtil;
    }

    private PermissionUtil() {

    }

    /**
     * The permission string parameter is not read; the permission to check comes from perm. When a
     * request is needed, the callback is not called here and will not be called unless the caller
     * later passes one to onRequestPermissionsResult.
     */
    public void requestPermission(Activity act, Permission perm, String permission, String rationale, PermissionCallBack callback) {
        this.mPerm = perm;
        this.mRationale = rationale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(act, perm.getPermission())) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                showPermissionTips(act, perm);
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    //不弹提示，直接申请权限
    public void requestPermissionNoForward(Activity act, Permission perm, String permission, String rationale, PermissionCallBack callback) {
        this.mPerm = perm;
        this.mRationale = rationale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(act, perm.getPermission())) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                requestPermission(act, perm.getPermission(), perm.getRequestCode());
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * 检测权限。
     */
    public boolean hasPermission(Context context, String permission) {
        ArrayList<String> list = new ArrayList<>();
        list.add(permission);
        //Android 6.0 以前，全部默认为true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        AppOpsManager appOpsManager = null;
        // The list always holds the single permission passed in, so this loop runs once.
        for (String perm : list) {
            //检测是否有相关权限
            if (context.checkPermission(perm,
                    android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            //通过AppOps再次检测权限是否被允许
            String op = AppOpsManager.permissionToOp(perm);
            // Permissions with no mapped AppOps operation are judged by the package check alone.
            if (TextUtils.isEmpty(op)) {
                continue;
            }
            if (appOpsManager == null) {
                appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            }
            int result = appOpsManager.checkOpNoThrow(op, android.os.Process.myUid(), context.getPackageName());
            // Besides MODE_ALLOWED, the values held in MODE_ASK and MODE_COMPAT are also accepted;
            // any other mode counts as not granted.
            if (result != AppOpsManager.MODE_ALLOWED && result != MODE_ASK && result != MODE_COMPAT) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog shows only a right-hand button, and the system request starts only when it is
     * confirmed; closing the dialog any other way requests nothing.
     */
    private void showPermissionTips(final Activity act, final Permission perm) {
        new BbBuild()
                .makeConfirmListener(new Callback.BbDialogConfirmListener() {
                    @Override
                    public void confrim() {
                        requestPermission(act, perm.getPermission(), perm.getRequestCode());
                    }
                })
                .makeTitle("权限申请")
                .makeContent(perm.getPermissionTips())
                .makeRightBtnText("我知道了")
                .makeVisibleLeftBtn(false)
                .makeDialogWidth(290)
                .makeTitleTextSize(16)
                .makeBtnTextSize(17)
                .build(act).show();
    }

    /**
     * 请求权限，一次只能请求一个权限
     */
    private void requestPermission(Activity act, String permission, int requestCode) {
        ActivityCompat.requestPermissions(act, new String[]{permission}, requestCode);
    }

    /**
     * 授权成功后调用的回调函数
     */
    private void onPermissionsGranted(PermissionCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
        PrintLog.d(TAG, "onPermissionsGranted");
    }

    /**
     * 授权失败后调用的回调函数。
     */
    private void onPermissionsDenied(Context act, PermissionCallBack callback) {
        PrintLog.d(TAG, "onPermissionsDenied");
        if (callback != null) {
            callback.onDenied();
        }
        if (act != null && act instanceof Activity) {
            Activity activity = (Activity) act;
            if (TextUtils.isEmpty(mRationale)) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            new PermissionDialog.Builder(activity, mRationale).setRequestCode(mPerm.getRequestCode()).build().show();
        } else {
            throw new IllegalArgumentException("act argument excepiton");
        }
    }

    /**
     * 在onRequestPermissionsResult()中调用，处理授权结果
     */
    public void onRequestPermissionsResult(Context act, int requestCode, String[] permissions, int[] grantResults, PermissionCallBack callback) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(callback);
        } else {
            onPermissionsDenied(act, callback);
        }
    }

    public interface PermissionCallBack {
        void onSuccess();

        void onDenied();
    }

    /**
     * Each constant holds the manifest permission, a distinct request code from 111 to 121 and an
     * explanation string loaded from resources when the enum initializes. MICROPHONE and
     * RECORD_AUDIO share one permission but use different codes, and several constants have empty
     * tips.
     */
    public enum Permission {
        CAMERA("android.permission.CAMERA", 111, AppUtil.getString(R.string.camera_permission_hint_camera_forward)),
        /**
         * 文件写入存储权限申请。
         */
        STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", 112, AppUtil.getString(R.string.location_permission_hint_forward)),
        CALENDAR("android.permission.READ_CALENDAR", 113, ""),
        CONTACTS("android.permission.READ_CONTACTS", 114, AppUtil.getString(R.string.contact_permission_hint_forward)),
        LOCATION("android.permission.ACCESS_FINE_LOCATION", 115, ""),
        MICROPHONE("android.permission.RECORD_AUDIO", 116, AppUtil.getString(R.string.audio_permission_hint_forward)),
        PHONE("android.permission.CALL_PHONE", 117, AppUtil.getString(R.string.phone_permission_hint_forward)),
        SENSORS("android.permission.BODY_SENSORS", 118, ""),
        SMS("android.permission.SEND_SMS", 119, ""),
        SYSTEM_ALERT_WINDOW("android.permission.SYSTEM_ALERT_WINDOW", 120, ""),
        RECORD_AUDIO("android.permission.RECORD_AUDIO", 121, AppUtil.getString(R.string.audio_permission_hint_forward));

        private final String permission;
        private final int requestCode;
        private final String permissionTips;

        Permission(String permission, int requestCode, String permissionTips) {
            this.permission = permission;
            this.requestCode = requestCode;
            this.permissionTips = permissionTips;
        }

        public String getPermission() {
            return permission;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String getPermissionTips() {
            return permissionTips;
        }
    }

    /**
     * Local constants that hasPermission accepts as AppOps results alongside MODE_ALLOWED.
     */
    private static final int MODE_ASK = 4;

    private static final int MODE_COMPAT = 5;
}
