/*
 * Stands in for Baidu OCR UI's CameraNativeHelper (com.baidu.ocr, served by no registry), the set-up
 * of its native image check: the native library is not here, so init reports that it failed to load.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    /** The error code for "the native library could not be loaded". */
    private static final int NATIVE_SO_LOAD_FAIL = 10;

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(NATIVE_SO_LOAD_FAIL, new UnsatisfiedLinkError("no OCR native library here"));
    }

    public static void release() {
    }
}
