package com.quarador.android.face.verify.assist;

import android.app.Activity;

/**
 * 读取人脸识别界面（请求码 105）与照片上传界面（请求码 1034）的返回码。
 */
public final class VerifyHelper {

    /**
     * 人脸识别通过时的返回码（FacePreviewActivity）；FaceVerifyActivity 通过时返回 RESULT_OK
     */
    public static final int RESULT_VERIFY_PASS = 103;
    /**
     * 照片上传界面在人脸比对通过并上传后返回 1001
     */
    public static final int RESULT_UPLOAD_PHOTO_SUCCESS = 1001;

    private VerifyHelper() {
    }

    public static boolean getVerifyResult(int resultCode) {
        return resultCode == Activity.RESULT_OK || resultCode == RESULT_VERIFY_PASS;
    }

    public static boolean getUploadPhotoResultStatus(int resultCode) {
        return resultCode == RESULT_UPLOAD_PHOTO_SUCCESS;
    }
}
