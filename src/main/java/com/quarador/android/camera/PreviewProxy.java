/*
 * Contract for a camera preview: face-detection support, verify results, autofocus, restarting the
 * preview and hiding the take-picture control.
 */
package com.quarador.android.camera;

public interface PreviewProxy {

    String KEY           = "Preview-Fragment";
    int    TIP_TIME_OUT  = 3*1000;

    boolean isSupportFaceDetection();

    void notifyVerifySuccess(String...strings);

    void notifyVerifyFailed(String tip);

    void setAutoFocus();

    void restartPreview();

    void hideTakePicture();
}
