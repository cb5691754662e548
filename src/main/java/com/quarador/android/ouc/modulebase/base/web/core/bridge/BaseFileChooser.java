/*
 * Carries one HTML file-input request from the WebView to a system picker or the camera and back.
 * openFileChooser (single-Uri callback) or onShowFileChooser (Uri[] callback) stores the pending
 * callback and launches an activity for result. The host activity must forward its
 * onActivityResult here, which answers the stored callback and clears it. Before each new request,
 * on cancel, on a launch error, on denied permission and in onDestroy, performEnd answers any
 * pending callback with null. Camera shots are written to a timestamped file whose path and Uri
 * are kept in cameraFilePath and mUri for the result step.
 */
package com.quarador.android.ouc.modulebase.base.web.core.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 文件选择处理
 */

public class BaseFileChooser<T extends BaseWebActivity> {

    private static final String TAG = "BaseFileChooser";

    /**
     * 20 answers the single-Uri callback, and 21 answers the Uri[] callback. A camera capture
     * uses the code that matches the entry point that started it.
     */
    private static final int REQUEST_CODE_VERSION_LESS_LOLLIPOP = 20;
    private static final int REQUEST_CODE_VERSION_LOLLIPOP = 21;
    private final WeakReference<T> mTarget;
    private final Handler mUIHandler;
    /**
     * Pending callback from onShowFileChooser; null when no such request is waiting.
     */
    private ValueCallback<Uri[]> mFilePathCallback5;
    /**
     * Pending callback from openFileChooser; whether it is set also decides which request code a
     * camera capture uses.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * Path of the file the camera is told to write; it stays null until the first capture, and
     * only the Uri[] path clears it to "" after a successful delivery.
     */
    private String cameraFilePath;
    /**
     * The Uri of the same file, passed to the camera as EXTRA_OUTPUT and returned when the result
     * intent carries no data.
     */
    private Uri mUri;

    public BaseFileChooser(T target) {
        mTarget = new WeakReference<>(target);
        mUIHandler = target.getUIHandler();
    }

    /**
     * Returns null once the activity has been collected.
     */
    public final T getTarget() {
        return mTarget.get();
    }

    public final Handler getUIHandler() {
        return mUIHandler;
    }

    /**
     * Receives request codes other than 20 and 21; returning false makes onActivityResult answer
     * all pending callbacks with null, and returning true leaves the result to the subclass.
     */
    public boolean dispatchActivityOnResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean dispatchActivityResult() {
        PrintLog.e(TAG, "unknow onActivityResult type");
        return false;
    }

    /**
     * Answers any pending callback with null so the WebView is not left waiting after the activity
     * ends.
     */
    public void onDestroy() {
        performEnd();
    }

    final void openFileChooser(ValueCallback<Uri> uploadMsg, final String acceptType, final String capture) {
        PrintLog.e(TAG, "acceptType: " + acceptType + " capture: " + capture);
        if (isBadToken()) return;
        // 每一次点击就应该做相应对之前durl清理
        performEnd();
        this.mUploadFile = uploadMsg;
        try {
            // 5.0以下使用
            if (!TextUtils.isEmpty(capture)) {
                // capture有值才是有拍照功能的
                openCameraActivity();
            } else {
                // Without capture, an openable image chooser is shown no matter what acceptType
                // says, and its result comes back under code 20.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                getTarget().startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_CODE_VERSION_LESS_LOLLIPOP);
            }
        } catch (Exception e) {
            // If launching fails, the callback stored just above is answered with null at once.
            performEnd();
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    // 5.0以上使用
    final void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The page's capture flag decides between the camera and the picker built by createIntent.
        boolean canLight = fileChooserParams.isCaptureEnabled();
        PrintLog.e(TAG, "acceptType: " + fileChooserParams.getAcceptTypes().toString() + " capture: " + canLight);
        if (isBadToken()) return;
        // 每一次点击就应该做相应对之前值清理
        performEnd();
        this.mFilePathCallback5 = filePathCallback;
        try {
            if (canLight) {
                openCameraActivity();
            } else {
                Intent intent = fileChooserParams.createIntent();
                // createIntent builds the picker from the page's accept types and
                // multiple-selection setting.
                getTarget().startActivityForResult(intent, REQUEST_CODE_VERSION_LOLLIPOP);
            }
        } catch (Exception e) {
            performEnd();
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    /**
     * Asks for camera permission first; only onSuccess creates the directory and a file named
     * "<current millis>upload.jpg" in BB_IMAGE_DIR and starts the capture.
     */
    public void openCameraActivity() {
        String grantTip = AppUtil.getString(R.string.camera_permission);
        String grantCameraTip = AppUtil.getString(R.string.camera_permission_hint_camera);
        PermissionUtil.getInstance().requestPermission(getTarget(),
                PermissionUtil.Permission.CAMERA, grantTip, grantCameraTip, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File imageDir = new File(FolderConstants.BB_IMAGE_DIR);
                        if (!imageDir.exists()) {
                            imageDir.mkdirs();
                        }
                        cameraFilePath = FolderConstants.BB_IMAGE_DIR + System.currentTimeMillis() + "upload.jpg";
                        File file = new File(cameraFilePath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mUri = FileProvider.getUriForFile(getTarget(), "com.quarador.android.ouc.FileProvider", file);
                        } else {
                            mUri = Uri.fromFile(file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                        // If a single-Uri callback is pending the result returns under code 20;
                        // otherwise it returns under 21.
                        getTarget().startActivityForResult(intent, mUploadFile != null
                                ? REQUEST_CODE_VERSION_LESS_LOLLIPOP : REQUEST_CODE_VERSION_LOLLIPOP);
                    }

                    @Override
                    public void onDenied() {
                        // A denied permission answers the pending callback with null, so the file
                        // input is not left waiting.
                        performEnd();
                    }
                });
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (isBadToken()) return;
        // Any result other than RESULT_OK, such as a back press, answers every pending callback
        // with null.
        if (resultCode != Activity.RESULT_OK) {
            // 取消就置空之前的ValueCallback
            performEnd();
            return;
        }
        Uri uri = null;
        if ((intent != null && intent.getData() != null)) {
            uri = intent.getData();
        }
        // 没有返回数据时使用拍照保存的文件
        if (uri == null && hasFile(cameraFilePath)) {
            uri = mUri;
        }
        if (requestCode == REQUEST_CODE_VERSION_LESS_LOLLIPOP) {
            // requestCode 5.0以下
            if (mUploadFile != null) {
                uri = resultCode != Activity.RESULT_OK ? null : uri;
                mUploadFile.onReceiveValue(uri);
                mUploadFile = null;
            }
        } else if (requestCode == REQUEST_CODE_VERSION_LOLLIPOP) {
            // requestCode 5.0以上
            if (mFilePathCallback5 != null && resultCode == Activity.RESULT_OK) {
                // A camera result is sent as a one-element array and the camera state is reset;
                // otherwise parseResult reads the picker intent, which can hold several selected
                // files.
                if (uri != null && hasFile(cameraFilePath)) {
                    mFilePathCallback5.onReceiveValue(new Uri[]{uri});
                    cameraFilePath = "";
                    mUri = null;
                } else if (intent != null) {
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    mFilePathCallback5.onReceiveValue(results);
                } else {
                    mFilePathCallback5.onReceiveValue(null);
                }
                mFilePathCallback5 = null;
            }
        } else {
            // Other request codes go to the subclass hook; if it does not handle them, pending
            // callbacks are answered with null.
            if (!dispatchActivityOnResult(requestCode, resultCode, intent)) {
                // 如果没有就直接清理
                performEnd();
            }
            // 如果有刚也由子类进行处理
        }
    }

    /**
     * Same check as the bridge: no handler, a collected or finishing target, or from API 17 a
     * destroyed one.
     */
    protected final boolean isBadToken() {
        if (mUIHandler == null) return true;
        T target = getTarget();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return target == null || target.isFinishing() || target.isDestroyed();
        } else {
            return target == null || target.isFinishing();
        }
    }

    /**
     * 做相应的value清理
     */
    public final void performEnd() {
        // Each pending callback is answered once with null and then dropped, so calling this again
        // does nothing.
        if (mUploadFile != null) {
            mUploadFile.onReceiveValue(null);
            mUploadFile = null;
        }
        if (mFilePathCallback5 != null) {
            mFilePathCallback5.onReceiveValue(null);
            mFilePathCallback5 = null;
        }
    }

    /**
     * Returns false for a missing file and also when building the File throws, for example on a
     * null path, which the File constructor rejects with NullPointerException.
     */
    public static boolean hasFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
