package com.briremex.util;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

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
     * 打开前置摄像头（按朝向找它的 id，只有前置摄像头时 id 是 0），没有时返回 null
     */
    public static Camera openFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return Camera.open(i);
            }
        }
        return null;
    }

    /**
     * 摄像头能否打开（权限被拒或被占用时不能）
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                camera = openFrontCamera();
            }
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * 选一个宽高比最接近显示区域的预览尺寸
     */
    public static void changePreviewSize(Camera camera, int viewWidth, int viewHeight) {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        // 竖屏显示，预览尺寸的宽对应显示的高
        float ratio = (float) Math.max(viewWidth, viewHeight) / Math.min(viewWidth, viewHeight);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - ratio);
            if (diff < bestDiff || (diff == bestDiff && best != null && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }
}
