package com.quarador.android.face.verify;

/**
 * 人脸识别界面与注册的上传/比对实现之间的代理。
 * Without a registered listener the step fails at once, so the face screen never waits forever.
 */
public final class FaceVerifyProxy {

    private FaceVerifyProxy() {
    }

    /**
     * 上传当前人脸照片
     */
    public static void uploadFacePhoto(int value, String base64, FaceUploadCallback callback) {
        FaceMatchRegistry.FaceUploadListener listener = FaceMatchRegistry.getRegistry().getUploadListener();
        if (listener == null) {
            callback.uploadFaceFailed(null);
            return;
        }
        listener.onUploadFacePhoto(value, base64, callback);
    }

    /**
     * 查询人脸比对结果
     */
    public static void queryMatchResult(String facematchid, FaceMatchCallback callback) {
        FaceMatchRegistry.FaceMatchListener listener = FaceMatchRegistry.getRegistry().getMatchListener();
        if (listener == null) {
            callback.faceMatchFailed(null);
            return;
        }
        listener.onMatchResult(facematchid, callback);
    }

    public interface FaceMatchCallback {
        void faceMatchSuccess();

        void faceMatchSuccess(String msg);

        void faceMatchFailed(String msg);

        /**
         * 结果还没出来，稍后用同一个 id 再查
         */
        void retryGetMatchState(String facematchid, String msg);
    }

    public interface FaceUploadCallback {
        void uploadFaceSuccess(String facematchid);

        void uploadFaceFailed(String msg);
    }
}
