/*
 * Bridges Weex pages and a course detail screen to the native face-verification flow. Each entry
 * point stores the caller's callback and the student, frequency and compare values in fields. It
 * then either starts verification after a camera permission check, or shows a confirm dialog: with
 * an exam photo the dialog opens the face preview, without one it routes to photo upload.
 * Confirming the preview also registers match and upload listeners that read the stored student
 * number and frequency. The verification outcome returns through onActivityResult as 1 or 0 on the
 * stored callback, and destroying the activity releases the launcher and clears the registry.
 */
package com.quarador.android.splatweex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.FacePreviewActivity;
import com.quarador.android.face.verify.FaceVerifyProxy;
import com.quarador.android.face.verify.assist.FaceMatchHelper;
import com.quarador.android.face.verify.assist.VerifyHelper;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulemedia.splatdetail.CourseDetailActivity4;
import com.briremex.util.CameraUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.OnWeexRequestPremessionResultListener;

public class FaceRecognitionModule extends WXModule {

    /**
     * These three are written by the splat entry points and read later, when a listener fires, so
     * a later call replaces values that a pending flow will use.
     */
    private String mStudentNo;
    private String mFaceFrequency;
    /**
     * Parsed with Integer.parseInt when the preview opens, so by then it must hold a decimal
     * integer string.
     */
    private String mFaceCompare;

    /**
     * Both listeners are created once and reused; they read fields and the instance context at
     * confirm time, not at creation.
     */
    private Callback.BbDialogConfirmListener mConfirmListener;
    private Callback.BbDialogConfirmListener mUploadConfirmListener;
    /**
     * Replaced by every entry point; onActivityResult reports to whichever callback was stored
     * last.
     */
    private JSCallback mJsCallback;


    /**
     * Asks for camera permission, then starts verification on the old photo URL. Nothing happens
     * unless the page context is a QuaradorWeexFatherActivity.
     */
    @JSMethod(uiThread = true)
    public void toFaceRecognition(final String oldPicUrl, JSCallback jsCallback) {
        mJsCallback = jsCallback;
        // Without a context no permission request or dialog can be shown, so the call ends and the
        // callback is never invoked.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        if(mWXSDKInstance.getContext() instanceof QuaradorWeexFatherActivity){

            final QuaradorWeexFatherActivity quaradorWeexActivity = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
            if (quaradorWeexActivity != null) {

                quaradorWeexActivity.requestPermission(new String[]{Manifest.permission.CAMERA}, AppUtil.getString(R.string.camera_permission_hint) , new OnWeexRequestPremessionResultListener() {
                    @Override
                    public void onAllowPremession() {
                        // Even with permission granted the camera may fail to open, so the hint
                        // dialog is shown instead of starting verification.
                        if (!CameraUtils.cameraIsCanUse()) {
                            quaradorWeexActivity.showNOPresessionDialog(AppUtil.getString(R.string.camera_permission_hint));
                            return;
                        }

                        // Only the old photo URL varies here; the other two launcher arguments are
                        // fixed literals.
                        FaceLauncher.getRegistry(quaradorWeexActivity)
                                .startFaceVerify(oldPicUrl, "0" , "face_weex");
                    }
                });
            }
        }
    }

    @JSMethod(uiThread = true)
    public void toSplatFaceRecognition(String sutdentNo, String faceFrequency, String faceCompare , JSCallback jsCallback) {
        mJsCallback = jsCallback;
        mStudentNo = sutdentNo;
        mFaceFrequency = faceFrequency;
        mFaceCompare = faceCompare;
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        if(mWXSDKInstance.getContext() instanceof QuaradorWeexFatherActivity){

            QuaradorWeexFatherActivity quaradorWeexActivity = (QuaradorWeexFatherActivity)mWXSDKInstance.getContext();
            if (quaradorWeexActivity != null) {
                // The exam photo URL picks the dialog: non-empty shows the face-verify prompt,
                // empty shows the upload-photo prompt.
                if(!TextUtils.isEmpty(getFacePhotoUrl())){
                    showFaceTopic(quaradorWeexActivity,getConfirmListener());
                } else {
                    showUploadFacePhotoTopic(quaradorWeexActivity,getUploadConfirmListener());
                }
            }
        }
    }

    /**
     * Same branching as the JS method but for a course detail screen and with no permission
     * request. The confirm listeners still take their activity from the Weex instance context
     * rather than from this argument.
     */
    public void nativeToSplatFaceRecognition(Context context ,  String sutdentNo, String faceFrequency, String faceCompare , JSCallback jsCallback) {
        mJsCallback = jsCallback;
        mStudentNo = sutdentNo;
        mFaceFrequency = faceFrequency;
        mFaceCompare = faceCompare;
        if (context instanceof CourseDetailActivity4 && context != null) {
            if(!TextUtils.isEmpty(getFacePhotoUrl())){
                showFaceTopic((CourseDetailActivity4) context ,getConfirmListener());
            } else {
                showUploadFacePhotoTopic((CourseDetailActivity4) context,getUploadConfirmListener());
            }
        }
    }

    //显示弹窗提示
    public static void showFaceTopic(Activity context , Callback.BbDialogConfirmListener listener){
        // Static so other screens can show the same prompt with their own listener.
        showTipsDialog(context, R.string.moduleclockin_string_do_excrcises_tips, R.string.moduleclockin_string_dialog_face_verify, R.string.moduleclockin_string_dialog_btn_confirm, listener);
    }

    //显示上传大头照
    public static void showUploadFacePhotoTopic(Activity context, Callback.BbDialogConfirmListener listener) {
        showTipsDialog(context, R.string.moduleclockin_string_clock_in_title, R.string.moduleclockin_string_clock_in_content, R.string.moduleclockin_string_clock_in_confirm, listener);
    }

    /**
     * The left button label is a literal while the title, content and right button come from
     * resources; only a confirm listener is given to the builder.
     */
    private static void showTipsDialog(Activity context, int titleId, int contentId, int btnId, Callback.BbDialogConfirmListener listener) {
        new BbBuild().makeTitle(titleId)
                .makeContent(contentId)
                .makeLeftBtnText("取消")
                .makeRightBtnText(btnId)
                .makeConfirmListener(listener)
                .build(context)
                .show();
    }

    private Callback.BbDialogConfirmListener getConfirmListener(){
        if(mConfirmListener == null){
            mConfirmListener = new Callback.BbDialogConfirmListener() {
                @Override
                public void confrim() {
                    // Opens the preview with the exam photo, the person name and the parsed
                    // compare value, then registers the listeners the preview uses for matching
                    // and uploading.
                    FacePreviewActivity.openFacePreview((Activity) mWXSDKInstance.getContext(), getFacePhotoUrl(), UserInfor.getInstance().getPersonname(), Integer.parseInt(mFaceCompare));
                    registerMatchListener();
                }
            };
        }
        return mConfirmListener;
    }

    private Callback.BbDialogConfirmListener getUploadConfirmListener(){
        if(mUploadConfirmListener == null){
            mUploadConfirmListener = new Callback.BbDialogConfirmListener() {
                @Override
                public void confrim() {
                    // Opens the photo-upload route flagged as splat; its result arrives under
                    // request code 1034, while onActivityResult here reacts only to the face
                    // preview request code.
                    ARouter.getInstance()
                            .build("/app/ElectronicPhotoActivity")
                            .withBoolean("isSplat" , true)
                            .navigation((QuaradorWeexFatherActivity)mWXSDKInstance.getContext() , 1034);
                }
            };
        }
        return mUploadConfirmListener;
    }

    /**
     * Turns a null or empty exam picture into "", so callers can test it with TextUtils.isEmpty.
     */
    private String getFacePhotoUrl() {
        String urlPic = UserInfor.getInstance().getUserExamPic();
        return TextUtils.isEmpty(urlPic) ? "" : urlPic;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pass code and RESULT_OK are handled alike: the extra result_verify_status, false
        // when absent, becomes 1 or 0, so true invokes the callback with 1. With null data nothing
        // is invoked.
        if (requestCode == FacePreviewActivity.REQUEST_CODE_FACE && resultCode == VerifyHelper.RESULT_VERIFY_PASS) {
            if (data != null) {
                boolean verifyStatus = data.getBooleanExtra("result_verify_status", false);
                int   result    = verifyStatus ? 1 : 0;
                mJsCallback.invoke(result) ;
            }
        } else if (requestCode == FacePreviewActivity.REQUEST_CODE_FACE && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                boolean verifyStatus = data.getBooleanExtra("result_verify_status", false);
                int   result    = verifyStatus ? 1 : 0;
                mJsCallback.invoke(result) ;
            }
        }
    }

    private void registerMatchListener() {
        // Match queries combine the preview's facematchid with the stored student number and
        // frequency, read when the query runs.
        FaceMatchRegistry.getRegistry().registerMatchListener(new FaceMatchRegistry.FaceMatchListener() {
            @Override
            public void onMatchResult(String facematchid, FaceVerifyProxy.FaceMatchCallback callback) {
                FaceMatchHelper.queryFaceMatchResult(facematchid, mStudentNo, mFaceFrequency, callback);
            }
        });

        FaceMatchRegistry.getRegistry().registerUploadListener(new FaceMatchRegistry.FaceUploadListener() {
            @Override
            public void onUploadFacePhoto(int facecompare, String base64, FaceVerifyProxy.FaceUploadCallback callback) {
                // Upload requests pass straight through to the helper with the compare value and
                // base64 image unchanged.
                FaceMatchHelper.uploadFacePhoto(facecompare, base64, callback);
            }
        });
    }


    @Override
    public void onActivityDestroy() {
        // Face resources and registered listeners are released before the base class handles
        // destruction.
        FaceLauncher.releaseFace();
        FaceMatchRegistry.unRegistry();
        super.onActivityDestroy();
    }
}
