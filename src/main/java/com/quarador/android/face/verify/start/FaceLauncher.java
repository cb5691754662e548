/*
 * Starts face preview or verification screens and answers the match and upload callbacks those
 * screens later trigger. A start method records the face type, picture source and exam or sign-up
 * fields on the shared instance, then opens FacePreviewActivity or FaceVerifyActivity. When
 * FaceMatchRegistry later delivers an upload or match, the listeners registered in the constructor
 * read those fields to choose which FaceRequest call to make. A start call must therefore come
 * before each callback. Fields that a start overload does not assign keep their values from
 * earlier calls until releaseFace drops the instance.
 */
package com.quarador.android.face.verify.start;

import android.app.Activity;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.FacePreviewActivity;
import com.quarador.android.face.verify.FaceVerifyActivity;
import com.quarador.android.face.verify.FaceVerifyProxy;
import com.quarador.android.face.verify.utils.FaceFileUtil;
import com.quarador.android.face.verify.utils.FaceImageUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.File;

public class FaceLauncher {

    private Activity mHost;
    private String mFaceType;
    private String mOldPicUrl;
    private String mOldPath;
    /**
     * Single shared instance, built by getRegistry with the first host passed and kept until
     * releaseFace clears it.
     */
    private static FaceLauncher sRegistry;
    private static final String TAG = "FaceLauncher";
    private FaceRequest mFaceRequest;
    private Parcelable mCata;
    private String mStudentNo;
    private String mFaceFrequency;
    //考试的必传参数
    private String mExamSubject;
    private String mExamType;
    private String mExamId;
    private String mSignUpId;
    private boolean mIsTwiceFace;

    /**
     * Creates the instance under the class lock only when none exists; a host passed on later
     * calls is ignored, so screens open from the first host until releaseFace.
     */
    public static FaceLauncher getRegistry(Activity host) {
        if (sRegistry == null) {
            synchronized (FaceLauncher.class) {
                if (sRegistry == null) {
                    sRegistry = new FaceLauncher(host);
                }
            }
        }
        return sRegistry;
    }

    /**
     * Listeners are registered before the request object exists; this works because they only
     * touch mFaceRequest when a callback fires, after initPresenter has run.
     */
    public FaceLauncher(Activity host) {
        mHost = host;
        registerListener();
        initPresenter();
    }

    private void initPresenter() {
        if (mFaceRequest == null) {
            mFaceRequest = new FaceRequest();
        }
        mFaceRequest.init();
    }

    public void startFacePreview(String oldPicUrl, String faceFrequency, String studentNo, String scrollOff, Parcelable cata, String faceType) {
        mFaceType = faceType;
        mOldPicUrl = oldPicUrl;
        mCata = cata;
        mStudentNo = studentNo;
        mFaceFrequency = faceFrequency;
        // The offset string is parsed as a double and truncated, so "12.7" opens with 12; a
        // non-numeric value throws NumberFormatException before the screen opens.
        FacePreviewActivity.openFacePreview(mHost, oldPicUrl, UserInfor.getInstance().getPersonname(), (int) Double.parseDouble(scrollOff));
    }

    /**
     * Unlike the overload above, this leaves catalog and student number untouched, so a later
     * match sends whatever values they held before.
     */
    public void startFacePreview(String oldPicUrl, String faceFrequency, String scrollOff, String faceType) {
        mFaceType = faceType;
        mOldPicUrl = oldPicUrl;
        mFaceFrequency = faceFrequency;
        FacePreviewActivity.openFacePreview(mHost, oldPicUrl, UserInfor.getInstance().getPersonname(), (int) Double.parseDouble(scrollOff));
    }

    /**
     * 在线考试调用
     *
     * @param oldPicUrl 旧图片
     * @param scrollOff 预览的偏移量
     * @param subject   考试科目
     * @param type      考试的类别
     * @param examId    考试id
     * @param faceType  识别类型
     */
    public void startFacePreview(String oldPicUrl, String scrollOff, String subject, String type, String examId, String faceType) {
        mOldPicUrl = oldPicUrl;
        mFaceType = faceType;
        mExamSubject = subject;
        mExamType = type;
        mExamId = examId;
        mIsTwiceFace = false;
        FacePreviewActivity.openFacePreview(mHost, oldPicUrl, UserInfor.getInstance().getPersonname(), (int) Double.parseDouble(scrollOff));
    }

    public void startFaceVerify(String oldPicUrl, String scrollOff, String faceType) {
        mOldPicUrl = oldPicUrl;
        mFaceType = faceType;
        mIsTwiceFace = false;
        FaceVerifyActivity.openFaceVerify(mHost, (int) Double.parseDouble(scrollOff));
    }

    /**
     * The sign-up id is what the upload listener sends for the face_weex_ouc type; the screen
     * opens with offset 0.
     */
    public void startOucFaceVerify(String oucSignUp, String faceType) {
        mFaceType = faceType;
        mSignUpId = oucSignUp;
        FaceVerifyActivity.openFaceVerify(mHost, 0);
    }

    public void startFaceVerify(String oldPic, String offset, String faceType, boolean isTwiceFace) {
        mOldPicUrl = oldPic;
        mFaceType = faceType;
        mIsTwiceFace = isTwiceFace;
        // The twice-face flag is both passed to the screen and stored for the later upload
        // request.
        FaceVerifyActivity.openFaceVerify(mHost, (int) Double.parseDouble(offset), isTwiceFace);
    }

    public void startFaceVerify(String oldPic, String offset, String faceType, String subject, String type, String examId, boolean isTwiceFace) {
        mOldPicUrl = oldPic;
        mFaceType = faceType;
        mExamSubject = subject;
        mExamType = type;
        mExamId = examId;
        mIsTwiceFace = isTwiceFace;
        FaceVerifyActivity.openFaceVerify(mHost, (int) Double.parseDouble(offset), isTwiceFace);
    }

    /**
     * Sets only the local path; the face_upload branch of the upload listener reads and compresses
     * this file instead of using a picture URL.
     */
    public void startFaceVerifyLocal(String oldLocalPath, String offset, String faceType) {
        mOldPath = oldLocalPath;
        mFaceType = faceType;
        FaceVerifyActivity.openFaceVerify(mHost, (int) Double.parseDouble(offset));

    }


    private void registerListener() {


        // If the registry is null no listeners are attached, so uploads and matches from the
        // screens are not handled by this instance.
        FaceMatchRegistry registry = FaceMatchRegistry.getRegistry();
        if (registry != null) {
            registry.registerMatchListener(new FaceMatchRegistry.FaceMatchListener() {
                @Override
                public void onMatchResult(String facematchid, FaceVerifyProxy.FaceMatchCallback callback) {
                    PrintLog.e(TAG, "onMatchResult");
                    // mFaceType must be set by a start call before a match arrives. The OUC type
                    // sends only the match id; other types also send student number, frequency and
                    // catalog.
                    if (mFaceType.equals("face_weex_ouc")) {
                        mFaceRequest.getOucFaceRecognition(facematchid, callback);
                    } else {
                        mFaceRequest.getFaceRecognition(mFaceType, facematchid, mStudentNo, mFaceFrequency, mCata, callback);
                    }


                }
            });
            registry.registerUploadListener(new FaceMatchRegistry.FaceUploadListener() {
                @Override
                public void onUploadFacePhoto(int value, String base64, FaceVerifyProxy.FaceUploadCallback callback) {
                    PrintLog.e(TAG, "onUploadFacePhoto  " + mOldPicUrl);
                    // Types not listed here, and listed types whose picture source is empty, make
                    // no request, so the callback is not invoked from this listener.
                    switch (mFaceType) {
                        case "face_upload":
                            if (!TextUtils.isEmpty(mOldPath)) {
                                // Reads the stored file, recompresses it at quality 75 and
                                // Base64-encodes it, so the old photo travels as file data with an
                                // empty URL; the twice-face flag is sent as false.
                                byte[] data = FaceImageUtil.compressBitmap(FaceFileUtil.readFile(new File(mOldPath)), 75);
                                String oldFile = Base64.encodeToString(data, Base64.DEFAULT);
                                mFaceRequest.getFaceMatchId(mFaceType, "", oldFile, base64, String.valueOf(value), mExamSubject, mExamType, mExamId, false, callback);
                            }
                            break;

                        case "face_weex_ouc":
                            mFaceRequest.getOucFaceMatchId(base64, mSignUpId, callback);
                            break;
                        case "face_weex":
                        case "face_exam":
                        case "face_course":
                            //普通面部识别
                            if (!TextUtils.isEmpty(mOldPicUrl)) {
                                mFaceRequest.getFaceMatchId(mFaceType, mOldPicUrl, "", base64, String.valueOf(value), mExamSubject, mExamType, mExamId, mIsTwiceFace, callback);
                            }
                            break;
                    }

                }
            });
        }
    }

    /**
     * Only drops the shared reference; the next getRegistry builds a new instance, which registers
     * listeners again and starts with empty fields.
     */
    public static void releaseFace() {
        sRegistry = null;

    }
}
