package com.quarador.android.ouc.moduletestonline.utils;

import android.hardware.Camera;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.List;

/**
 * 摄像头检查与预览尺寸
 */
public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /**
     * 是否有前置摄像头
     */
    public static boolean checkFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /**
     * 摄像头能否打开（未授权或被占用时打开失败）
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null && Camera.getNumberOfCameras() > 0) {
                camera = Camera.open(0);
            }
            if (camera == null) {
                return false;
            }
            // 部分机型未授权时 open 不抛异常，取参数时才失败
            camera.getParameters();
            return true;
        } catch (Exception e) {
            PrintLog.e(TAG, "camera can not use: " + e);
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * 从支持的预览尺寸中选出宽高比最接近 width:height（按横屏比较）、面积最接近的一个，设给摄像头
     */
    public static void changePreviewSize(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float ratio = (float) longSide / shortSide;
        Camera.Size best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - ratio);
            long areaDiff = Math.abs((long) size.width * size.height - (long) longSide * shortSide);
            if (diff < bestRatioDiff - 0.01f || (Math.abs(diff - bestRatioDiff) <= 0.01f && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = diff;
                bestAreaDiff = areaDiff;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }
}
