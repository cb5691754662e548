package com.quarador.android.ouc.modulebase.utils;

import android.hardware.Camera;

/**
 * 摄像头工具
 */
public final class BaseCameraUtils {

    private BaseCameraUtils() {
    }

    /**
     * 试着打开一次摄像头：打不开（没有授权、被占用或没有摄像头）时为 false
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // 部分机型 open 不抛异常，设置参数时才失败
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
}
