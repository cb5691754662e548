/*
 * Lets a page in OucWebActivity start two native flows: face verification for a sign-up id, and a
 * signature screen. Face verification launches only when PermissionUtil reports the camera
 * permission granted and CameraUtils reports the camera usable; each failing branch shows the same
 * hint toast. The signature screen is started for a result, so its outcome returns through the
 * activity, not this bridge.
 */
package com.quarador.android.ouc.web.bridge;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.web.OucWebActivity;
import com.quarador.signature.SignatureActivity;
import com.briremex.util.CameraUtils;

public class OucWebBridge extends BaseBridge<OucWebActivity>{

    public OucWebBridge(OucWebActivity target) {
        super(target);
    }

    /**
     * Holds the latest sign-up id passed to toOucFaceRecognition. It is set before the permission
     * request, so it changes even if permission is then denied.
     */
    public String mSignUpId;

    @JavascriptInterface
    public void toOucFaceRecognition(final String signupid) {
        mSignUpId=signupid;
        PermissionUtil.getInstance().requestPermission(getTarget(), PermissionUtil.Permission.CAMERA, AppUtil.getString(R.string.camera_permission),
                AppUtil.getString(R.string.camera_permission_hint_face), new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        if (CameraUtils.cameraIsCanUse()) {
                            // Uses the captured signupid parameter, not mSignUpId, so a later call
                            // that overwrites the field cannot change the id used by this launch.
                            FaceLauncher.getRegistry(getTarget()).startOucFaceVerify(signupid,"face_weex_ouc");
                        } else {
                            AlertUtil.showToast(AppUtil.getString(R.string.camera_permission_hint_face));
                        }
                    }

                    @Override
                    public void onDenied() {
                        AlertUtil.showToast(AppUtil.getString(R.string.camera_permission_hint_face));
                    }
                });
    }
    @JavascriptInterface
    public void startSignature(String isSign,String content) {
        // Any exception while building or starting the intent is only printed, and the page gets
        // no error back.
        try {
            Intent intent=new Intent(getTarget(), SignatureActivity.class);
            intent.putExtra("content",content);
            intent.putExtra("isSign",isSign);
            // request code for the signature result
            getTarget().startActivityForResult(intent,2048);
        }catch (Exception e){
                e.printStackTrace();
        }
    }
}
