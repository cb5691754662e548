/*
 * Hook checked when a picture is taken; it returns whether to intercept it.
 */
package com.quarador.android.camera;

/**
 * 描    述：拍照时拦截器定义
 */

public interface TakeInterceptListener {

    boolean interceptTakePicture();
}
