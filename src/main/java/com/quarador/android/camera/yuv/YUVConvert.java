/*
 * Declares an empty final class with no members.
 */
package com.quarador.android.camera.yuv;

public final class YUVConvert {}
