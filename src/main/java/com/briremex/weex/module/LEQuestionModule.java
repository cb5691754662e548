/*
 * Bridges the online exam Weex pages to their host OnlineQuaradorWeexActivity. Most JS methods
 * cast the instance context to that activity and forward to it: the title, the countdown, photo
 * capture, the floating camera and a second face verification. The verification reuses the exam
 * picture that LEPageJumpModule stored in UserInfor. When exam data comes with the request, that
 * data is kept in mExamData, and onRequestPermissionsResult uses it to choose the matching
 * startFaceVerify overload. clearWeexActivity and popToRoot unwind the shared WeexStack of pages.
 */
package com.briremex.weex.module;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.event.ExamCompletedEvent;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.briremex.CameraFloatManager;
import com.briremex.OnlineQuaradorWeexActivity;
import com.briremex.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.initweexdelegate.WeexStack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LEQuestionModule extends WXModule {
    /**
     * Last exam JSON passed to secondFaceRecognition(String). It stays null until that overload
     * runs, and a null value makes the permission replay use the overload without exam fields.
     */
    private String mExamData;
    /**
     * Callback from the latest sendCapturePhotoWithType call; each call replaces the previous one.
     * Being static, it can be reached without a module instance.
     */
    public static JSCallback mPicCallBack;

    //设置标题
    @JSMethod(uiThread = true)
    public void setTitle(String title, String color) {
        // The page must be hosted by OnlineQuaradorWeexActivity, since the cast throws for any
        // other context. The title and colour are joined into one string, for example "Exam" and
        // "#333" become "Exam/#333".
        OnlineQuaradorWeexActivity onlineQuaradorWeexActivity = (OnlineQuaradorWeexActivity) mWXSDKInstance
                .getContext();
        if (onlineQuaradorWeexActivity != null) {
            onlineQuaradorWeexActivity.setTitle(title + "/" + color);
        }

    }

    /**
     * 拍照
     */
    @JSMethod(uiThread = true)
    public void sendCapturePhoto(String isFirst, String carId) {
        OnlineQuaradorWeexActivity onlineQuaradorWeexActivity = (OnlineQuaradorWeexActivity) mWXSDKInstance
                .getContext();
        if (onlineQuaradorWeexActivity != null) {
            // Same path as sendCapturePhotoWithType, but with the attach type fixed to "3" and no
            // callback stored.
            onlineQuaradorWeexActivity.setTakePic2(isFirst, carId, "3");
        }
    }

    //拍照
    @JSMethod(uiThread = true)
    public void sendCapturePhotoWithType(String isPeopleOrCar, String carId, String attachType, JSCallback callback) {
        mPicCallBack = callback;
        OnlineQuaradorWeexActivity onlineQuaradorWeexActivity = (OnlineQuaradorWeexActivity) mWXSDKInstance
                .getContext();
        if (onlineQuaradorWeexActivity != null) {
            onlineQuaradorWeexActivity.setTakePic2(isPeopleOrCar, carId, attachType);
        }
    }

    //设置计时
    @JSMethod(uiThread = true)
    public void setTimeLabel(String time) {
        OnlineQuaradorWeexActivity onlineQuaradorWeexActivity = (OnlineQuaradorWeexActivity) mWXSDKInstance
                .getContext();
        if (onlineQuaradorWeexActivity != null) {
            // The time arrives as text and is parsed to an int, so "90" becomes 90. Non-numeric
            // text throws NumberFormatException before the activity is touched.
            onlineQuaradorWeexActivity.setTime(Integer.parseInt(time));
        }

    }

    @JSMethod(uiThread = true)
    public void showTipsView() {

    }

    @JSMethod(uiThread = true)
    public void setupCamera() {
    }

    @JSMethod(uiThread = true)
    public void destroyCamera() {
        // The manager is null when no floating camera exists. Only the floating camera is
        // released here.
        if (CameraFloatManager.sCameraManager != null)
            CameraFloatManager.sCameraManager.releaseCameraFloatManager();
    }

    //第二次人脸识别
    @JSMethod(uiThread = true)
    public void secondFaceRecognition() {
        if (mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof OnlineQuaradorWeexActivity) {
            OnlineQuaradorWeexActivity activity = (OnlineQuaradorWeexActivity) mWXSDKInstance.getContext();
            if (activity == null) {
                return;
            }
            PermissionUtil.getInstance().requestPermission(activity, PermissionUtil.Permission.CAMERA,
                    AppUtil.getString(R.string.camera_permission), AppUtil.getString(R.string.camera_permission_hint),
                    new PermissionUtil.PermissionCallBack() {
                        @Override
                        public void onSuccess() {
                            // The static flag is set on the activity class before verification
                            // starts, so the host can tell that the face screen was opened from
                            // here.
                            OnlineQuaradorWeexActivity.mIsGoToFace = true;
                            FaceLauncher.getRegistry((OnlineQuaradorWeexActivity) mWXSDKInstance.getContext())
                                    .startFaceVerify(UserInfor.getInstance().getUserExamPic2(), "0",
                                            "face_exam", true);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
        }
    }

    //第二次人脸识别（带考试信息）
    @JSMethod(uiThread = true)
    public void secondFaceRecognition(final String examData) {
        if (mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof OnlineQuaradorWeexActivity) {
            final OnlineQuaradorWeexActivity activity = (OnlineQuaradorWeexActivity) mWXSDKInstance.getContext();
            if (activity == null) {
                return;
            }
            // Kept for the replay in onRequestPermissionsResult, which only uses the exam-field
            // overload when this is non-null.
            mExamData = examData;
            PrintLog.e("===getUserExamPic2", "==" + UserInfor.getInstance().getUserExamPic2());
            PermissionUtil.getInstance().requestPermission(activity, PermissionUtil.Permission.CAMERA,
                    AppUtil.getString(R.string.camera_permission), AppUtil.getString(R.string.camera_permission_hint),
                    new PermissionUtil.PermissionCallBack() {
                        @Override
                        public void onSuccess() {
                            OnlineQuaradorWeexActivity.mIsGoToFace = true;
                            EntityBean entityBean;
                            // Only three exam fields are read here; no push URL or picture comes
                            // from the JSON. The picture is always the one held by UserInfor.
                            entityBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(examData, EntityBean.class);
                            String mExamSubject = entityBean.getString("examsubject", "");
                            String mExamType = entityBean.getString("examtype", "");
                            String mExamId = entityBean.getString("examid", "");
                            FaceLauncher.getRegistry((OnlineQuaradorWeexActivity) mWXSDKInstance.getContext()).startFaceVerify
                                    (UserInfor.getInstance().getUserExamPic2(), "0",
                                            "face_exam", mExamSubject, mExamType, mExamId, true);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
        }
    }

    @JSMethod(uiThread = true)
    public void clearWeexActivity() {
        List<QuaradorWeexFatherActivity> STACK = WeexStack.STACK;
        int size = STACK.size();
        if (STACK != null && size > 0) {
            // keeps the root page and finishes every page above it
            for (int i = 1; i < size; i++) {
                // Index 1 is read on every pass because each removal shifts the next page down
                // into it. With four pages the loop runs three times, finishing the pages at
                // original indexes 1, 2 and 3 and leaving index 0.
                Activity act = STACK.get(1);
                if (act != null) {
                    act.finish();
                    STACK.remove(act);
                }
            }
        }
    }

    @JSMethod(uiThread = true)
    public void popToRoot() {
        // The completion event is posted before any page is finished.
        EventBus.getDefault().post(new ExamCompletedEvent(true));
        List<QuaradorWeexFatherActivity> STACK = WeexStack.STACK;
        if (STACK != null && STACK.size() > 0) {
            // Every page is finished, including the root, but unlike clearWeexActivity nothing is
            // removed from STACK here.
            for (int i = 0; i < STACK.size(); i++) {
                Activity act = STACK.get(i);
                if (act != null) {
                    act.finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant of the camera request made by secondFaceRecognition, the overload is chosen
        // by whether exam data was stored. With no exam data, the verify starts without exam fields.
        if (requestCode == PermissionUtil.Permission.CAMERA.getRequestCode()
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The flag is set before either branch, so it holds whichever overload ends up
            // starting the verification.
            OnlineQuaradorWeexActivity.mIsGoToFace = true;
            EntityBean entityBean;
            if (mExamData != null) {
                entityBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(mExamData, EntityBean.class);
                String mExamSubject = entityBean.getString("examsubject", "");
                String mExamType = entityBean.getString("examtype", "");
                String mExamId = entityBean.getString("examid", "");
                FaceLauncher.getRegistry((OnlineQuaradorWeexActivity) mWXSDKInstance.getContext()).
                        startFaceVerify(UserInfor.getInstance().getUserExamPic2(), "0",
                                "face_exam", mExamSubject, mExamType, mExamId, true);
            } else {
                FaceLauncher.getRegistry((OnlineQuaradorWeexActivity) mWXSDKInstance.getContext()).
                        startFaceVerify(UserInfor.getInstance().getUserExamPic2(), "0",
                                "face_exam", true);
            }

        } else {
            // Denials, and grants of other requests, go to PermissionUtil. No face verification is
            // started.
            PermissionUtil.getInstance().onRequestPermissionsResult(mWXSDKInstance.getContext(),
                    requestCode, permissions, grantResults, null);
        }

    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Releases the class-level face registry and launcher after the base teardown. The calls
        // are the same ones LEPageJumpModule makes, so whichever module is destroyed releases the
        // shared face state.
        FaceMatchRegistry.unRegistry();
        FaceLauncher.releaseFace();
    }
}
