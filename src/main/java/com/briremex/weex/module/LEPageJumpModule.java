/*
 * Exposes a Weex JS method that runs the first face check before an exam, and handles what the
 * face screen sends back. toFaceRecognition1 asks for camera permission, parses the exam JSON into
 * the instance fields and starts the face preview. It then logs the exam's MIMC user in.
 * onRequestPermissionsResult runs the same steps from the stored mExamData when the grant arrives
 * through the activity instead. onActivityResult reads those same fields, so it depends on a
 * previous toFaceRecognition1 call on this module instance: a passed check opens the next Weex
 * page, and result 102 replaces the exam picture.
 */
package com.briremex.weex.module;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.FacePreviewActivity;
import com.quarador.android.face.verify.assist.VerifyHelper;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.im.common.UserManager;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.BaseCameraUtils;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.briremex.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.module.UtilModule;
import com.xiaomi.mimc.MIMCUser;

public class LEPageJumpModule extends WXModule {

    /**
     * Bundle URL of the page opened after a passed check, taken from the "pushUrl" key. It
     * defaults to an empty string when the key is absent.
     */
    private String mPishUrl;

    /**
     * Exam picture URL. It is only filled from "exampic" while empty, so the first non-empty value
     * sticks across calls: with "a.jpg" then "b.jpg" it stays "a.jpg". Only a result code 102 in
     * onActivityResult replaces it.
     */
    private String mOldPicUrl;
    private String mExamType;
    private String mExamId;
    private String mDatId;
    private String mExamSubject;
    private String mExamData;

    @JSMethod(uiThread = true)
    public void toFaceRecognition1(final String examData) {
        if (mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof QuaradorWeexFatherActivity) {
            final QuaradorWeexFatherActivity activity = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
            if (activity == null) {
                return;
            }
            // Stored so that onRequestPermissionsResult can replay the parse and launch when the
            // grant is delivered to the activity rather than to the callback below.
            mExamData = examData;
            PermissionUtil.getInstance().requestPermission(activity, PermissionUtil.Permission.CAMERA, AppUtil.getString(R.string.camera_permission), AppUtil.getString(R.string.camera_permission_hint),
                    new PermissionUtil.PermissionCallBack() {
                        @Override
                        public void onSuccess() {
                            // Permission alone is not enough; if the camera cannot actually be
                            // opened, only a notice toast is shown and nothing else runs.
                            if (BaseCameraUtils.cameraIsCanUse()) {
                                EntityBean entityBean;
                                // A null bean ends the flow with a toast, and no field is changed.
                                entityBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(examData, EntityBean.class);
                                if (entityBean != null) {
                                    mPishUrl = entityBean.getString("pushUrl", "");
                                    mOldPicUrl = TextUtils.isEmpty(mOldPicUrl) ? entityBean
                                            .getString("exampic", "") : mOldPicUrl;
                                    mExamSubject = entityBean.getString("examsubject", "");
                                    mExamType = entityBean.getString("examtype", "");
                                    mExamId = entityBean.getString("examid", "");
                                    mDatId = entityBean.getString("datid", "");
                                    // Publishes the picture through the shared UserInfor
                                    // singleton, which is where LEQuestionModule reads it back for
                                    // the second face verification.
                                    UserInfor.getInstance().setUserExamPic2(mOldPicUrl);
                                    PrintLog.e("===toFaceRecognition1", "==" + mOldPicUrl);
                                    FaceLauncher.getRegistry((QuaradorWeexFatherActivity) mWXSDKInstance.getContext())
                                            .startFacePreview(mOldPicUrl, "0", mExamSubject, mExamType, mExamId, "face_exam");
                                    //人脸识别后进入考试登录IM
                                    MIMCUser mimcUser = UserManager.getInstance().newMIMCUser(mExamId);
                                    if (!mimcUser.isOnline()) {
                                        mimcUser.login();
                                    }
                                } else {
                                    AlertUtil.showToast("参数异常");
                                }
                            } else {
                                AlertUtil.showToast(AppUtil.getString(R.string.web_camera_permission_notice));
                            }
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A passed verification opens a new QuaradorWeexActivity at mPishUrl and passes the five
        // cached exam fields as one JSON string in the "data" extra. Nothing is read from data; it
        // must only be non-null.
        if (requestCode == FacePreviewActivity.REQUEST_CODE_FACE && resultCode == VerifyHelper.RESULT_VERIFY_PASS) {
            if (data != null) {
                Intent intent = new Intent(mWXSDKInstance.getContext(), QuaradorWeexActivity.class);
                intent.putExtra("bundleUrl", mPishUrl);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("exampic", mOldPicUrl);
                    jsonObject.put("examid", mExamId);
                    jsonObject.put("examtype", mExamType);
                    jsonObject.put("examsubject", mExamSubject);
                    jsonObject.put("datid", mDatId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("data", jsonObject.toString());
                mWXSDKInstance.getContext().startActivity(intent);

            }
        } else if (requestCode == FacePreviewActivity.REQUEST_CODE_FACE && resultCode == 102) {
            if (data != null) {
                mOldPicUrl = data.getStringExtra("examPic");
                ArrayMap<String, String> arrayMap = new ArrayMap<>();
                arrayMap.put("examPic", mOldPicUrl);
                UtilModule.static_sendGlobalMessage("refreshExamPic", arrayMap);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A grant of the camera request made by
        // toFaceRecognition1 replays its onSuccess path using the stored mExamData.
        if (requestCode == PermissionUtil.Permission.CAMERA.getRequestCode()
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EntityBean entityBean;
            entityBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(mExamData, EntityBean.class);
            if (entityBean != null) {
                mPishUrl = entityBean.getString("pushUrl", "");
                mOldPicUrl = TextUtils.isEmpty(mOldPicUrl) ? entityBean
                        .getString("exampic", "") : mOldPicUrl;
                mExamSubject = entityBean.getString("examsubject", "");
                mExamType = entityBean.getString("examtype", "");
                mExamId = entityBean.getString("examid", "");
                mDatId = entityBean.getString("datid", "");
                UserInfor.getInstance().setUserExamPic2(mOldPicUrl);
                // Unlike toFaceRecognition1, this replay does not check whether the camera is
                // usable and shows no toast when the bean is null.
                FaceLauncher.getRegistry((QuaradorWeexFatherActivity) mWXSDKInstance.getContext())
                        .startFacePreview(mOldPicUrl, "0", mExamSubject, mExamType, mExamId, "face_exam");
                //人脸识别后进入考试登录IM
                MIMCUser mimcUser = UserManager.getInstance().newMIMCUser(mExamId);
                if (!mimcUser.isOnline()) {
                    mimcUser.login();
                }
            }
        } else {
            // Denied or empty results, and grants of other requests, are handed to PermissionUtil
            // with no callback.
            PermissionUtil.getInstance().onRequestPermissionsResult(mWXSDKInstance.getContext(), requestCode, permissions, grantResults, null);
        }

    }

    @Override
    public void onActivityDestroy() {
        // Clears the class-level face registry and launcher state before the module's own teardown
        // in super.
        FaceMatchRegistry.unRegistry();
        FaceLauncher.releaseFace();
        super.onActivityDestroy();
    }
}
