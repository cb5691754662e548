/*
 * Starts a face check for a CataLog item. It stores the item and the student settings, then shows
 * one of two confirm dialogs depending on whether the signed-in user has a stored exam photo. With
 * a photo, confirming opens the face preview screen and registers match and upload listeners on
 * the shared FaceMatchRegistry, and these forward to FaceMatchHelper using the stored fields.
 * Without a photo, confirming routes to the photo upload screen with request code 1034. The two
 * confirm listeners are built lazily and then reused, and they read the fields when clicked, so
 * the values from the latest call apply.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.facehelper;

import android.app.Activity;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.FacePreviewActivity;
import com.quarador.android.face.verify.FaceVerifyProxy;
import com.quarador.android.face.verify.assist.FaceMatchHelper;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulestudy.mode.CataLog;

public class FaceSplatHelper {

    private Activity mHost;
    /**
     * These hold the values from the latest nativeToSplatFaceRecognition call. The confirm
     * listener and the registered match listener read them when they run, not when they are
     * created.
     */
    private String mStudentNo, mFaceFrequency, mFaceCompare;
    private Parcelable mCata;

    public FaceSplatHelper(Activity host) {
        mHost = host;
    }

    /**
     * Call this before any dialog button is pressed, because the listeners read the fields it
     * sets. faceCompare must be a decimal integer string, or the photo-branch confirm throws
     * NumberFormatException from Integer.parseInt.
     */
    public void nativeToSplatFaceRecognition(CataLog cata, String mStudentNo, String faceFrequency, String faceCompare) {
        mCata = cata;
        this.mStudentNo = mStudentNo;
        mFaceFrequency = faceFrequency;
        mFaceCompare = faceCompare;

        if (mHost instanceof Activity && mHost != null) {
            // getFacePhotoUrl never returns null, so emptiness alone decides the branch. A user
            // with no exam photo is sent to upload one first.
            if (!TextUtils.isEmpty(getFacePhotoUrl())) {
                showFaceTopic(mHost, getConfirmListener());
            } else {
                showUploadFacePhotoTopic(mHost, getUploadConfirmListener());
            }
        }
    }

    public static void showFaceTopic(Activity host, Callback.BbDialogConfirmListener listener) {
        showTipsDialog(host, R.string.moduleclockin_string_do_excrcises_tips, R.string.moduleclockin_string_dialog_face_verify,
                R.string.moduleclockin_string_dialog_btn_confirm, listener);
    }

    public static void showUploadFacePhotoTopic(Activity host, Callback.BbDialogConfirmListener listener) {
        showTipsDialog(host, R.string.moduleclockin_string_clock_in_title, R.string.moduleclockin_string_clock_in_content,
                R.string.moduleclockin_string_clock_in_confirm, listener);
    }

    /**
     * Both prompts use this builder. The title, the content and the right-button text come from
     * string resources, the left button has a fixed cancel label, and the listener is passed as
     * the confirm listener.
     */
    private static void showTipsDialog(Activity host, int title, int content, int rightStr,
                                       Callback.BbDialogConfirmListener listener) {
        BbBuild build = new BbBuild();
        build.makeTitle(title)
                .makeContent(content)
                .makeLeftBtnText("取消")
                .makeRightBtnText(rightStr).makeConfirmListener(listener).build(host).show();
    }

    private Callback.BbDialogConfirmListener mConfirmListener;

    private Callback.BbDialogConfirmListener getConfirmListener() {
        // Created on first use and reused after that, so repeated prompts from this helper share
        // one listener instance.
        if (mConfirmListener == null) {
            mConfirmListener = new Callback.BbDialogConfirmListener() {
                @Override
                public void confrim() {
                    // The preview opens first, and then the listeners that serve its match and
                    // upload requests are registered.
                    FacePreviewActivity.openFacePreview(mHost, getFacePhotoUrl(),
                            UserInfor.getInstance().getPersonname(),
                            Integer.parseInt(mFaceCompare));
                    registerMatchListener();
                }
            };
        }
        return mConfirmListener;
    }

    private Callback.BbDialogConfirmListener mUploadConfirmListener;

    private Callback.BbDialogConfirmListener getUploadConfirmListener() {
        if (mUploadConfirmListener == null) {
            mUploadConfirmListener = new Callback.BbDialogConfirmListener() {
                @Override
                public void confrim() {
                    // Request code 1034 lets the host Activity recognise the upload screen's
                    // result in onActivityResult.
                    ARouter.getInstance()
                            .build("/app/ElectronicPhotoActivity")
                            .withBoolean("isSplat", true)
                            .navigation(mHost, 1034);
                }
            };
        }
        return mUploadConfirmListener;
    }

    private String getFacePhotoUrl() {
        String userExamPic = UserInfor.getInstance().getUserExamPic();
        // Null and empty both map to "", so callers always get a non-null value.
        if (TextUtils.isEmpty(userExamPic)) {
            return "";
        }
        return userExamPic;
    }

    private void registerMatchListener() {
        // Each call registers new listeners that capture this helper. Matching therefore uses
        // whatever mCata, mStudentNo and mFaceFrequency hold when the match actually runs.
        FaceMatchRegistry.getRegistry().registerMatchListener(new FaceMatchRegistry.FaceMatchListener() {
            @Override
            public void onMatchResult(String userExamPic, FaceVerifyProxy.FaceMatchCallback callback) {
                FaceMatchHelper.queryFaceMatchResult(mCata, userExamPic, mStudentNo, mFaceFrequency, callback);
            }
        });

        FaceMatchRegistry.getRegistry().registerUploadListener(new FaceMatchRegistry.FaceUploadListener() {
            @Override
            public void onUploadFacePhoto(int rotation, String bitmapToBase64,
                                          FaceVerifyProxy.FaceUploadCallback callback) {
                // The upload needs only the rotation and the encoded image, so it uses none of the
                // stored fields.
                FaceMatchHelper.uploadFacePhoto(rotation, bitmapToBase64, callback);
            }
        });
    }
}
