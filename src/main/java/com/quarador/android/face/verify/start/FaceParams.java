/*
 * Holds face type, old picture URL, local path and an EntityBean face bean through setters only;
 * no member here reads them back.
 */
package com.quarador.android.face.verify.start;

import com.quarador.LEAP.Base.Objects.EntityBean;

public class FaceParams {
    private String mFaceType;
    private String mOldPicUrl;
    private EntityBean mFaceBean;
    private String mOldPath;

    public void setFaceType(String faceType) {
        mFaceType = faceType;
    }

    public void setOldPicUrl(String oldPicUrl) {
        mOldPicUrl = oldPicUrl;
    }

    public void setOldPath(String oldPath) {
        mOldPath = oldPath;
    }

    public void setFaceBean(EntityBean faceBean) {
        mFaceBean = faceBean;
    }
}
