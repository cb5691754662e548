package com.quarador.android.face.verify;

/**
 * 人脸识别的监听注册中心：调用方（FaceLauncher、ClockIn、Weex 模块等）注册上传和比对的实现，
 * 人脸识别界面拍到人脸后经 FaceVerifyProxy 回调到这里。
 * The last registered listener of each kind wins; unRegistry() drops both.
 */
public final class FaceMatchRegistry {

    private static FaceMatchRegistry sRegistry;

    private FaceMatchListener mMatchListener;
    private FaceUploadListener mUploadListener;

    public static FaceMatchRegistry getRegistry() {
        if (sRegistry == null) {
            synchronized (FaceMatchRegistry.class) {
                if (sRegistry == null) {
                    sRegistry = new FaceMatchRegistry();
                }
            }
        }
        return sRegistry;
    }

    public static void unRegistry() {
        sRegistry = null;
    }

    public void registerMatchListener(FaceMatchListener listener) {
        mMatchListener = listener;
    }

    public void registerUploadListener(FaceUploadListener listener) {
        mUploadListener = listener;
    }

    FaceMatchListener getMatchListener() {
        return mMatchListener;
    }

    FaceUploadListener getUploadListener() {
        return mUploadListener;
    }

    /**
     * 第二步：用上传得到的 id 查询比对结果
     */
    public interface FaceMatchListener {
        void onMatchResult(String facematchid, FaceVerifyProxy.FaceMatchCallback callback);
    }

    /**
     * 第一步：上传当前人脸照片（base64），value 为识别界面收到的比对参数（facecompare）
     */
    public interface FaceUploadListener {
        void onUploadFacePhoto(int value, String base64, FaceVerifyProxy.FaceUploadCallback callback);
    }
}
