/*
 * Fixed video stream settings: target and preview resolution of 480 at 15 fps, plus a second
 * resolution pair set to 0.
 */
package com.briremex.constans;

public class StreamConstants {
    // 目标分辨率
    public static final int TARGET_RESOLUTION = 480;
    // 预览分辨率
    public static final int PREVIEW_RESOLUTION = 480;
    // 预览帧率
    public static final int PREVIEW_FPS = 15;
    // 目标帧率
    public static final int TARGET_FPS = 15;

    // 目标分辨率
    public static final int TARGET_RESOLUTION1 = 0;
    // 预览分辨率
    public static final int PREVIEW_RESOLUTION1 = 0;
}
