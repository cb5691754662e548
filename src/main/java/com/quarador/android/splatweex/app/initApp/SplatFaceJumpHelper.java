/*
 * Forwards a face recognition request from the media module to a new FaceRecognitionModule on each
 * call. All arguments are passed unchanged, including the JSCallback; init does nothing.
 */
package com.quarador.android.splatweex.app.initApp;

import android.content.Context;

import com.quarador.android.ouc.modulemedia.splatdetail.facehelper.IEnterFaceInit;
import com.quarador.android.splatweex.module.FaceRecognitionModule;
import com.taobao.weex.bridge.JSCallback;

public class SplatFaceJumpHelper implements IEnterFaceInit {
    @Override
    public void init(Context context) {

    }

    @Override
    public void enterFace(Context context, String bizCode, String moduleUrl, String roleCode, JSCallback callback) {
        FaceRecognitionModule module = new FaceRecognitionModule();
        module.nativeToSplatFaceRecognition(context, bizCode, moduleUrl, roleCode, callback);
    }
}
