/*
 * Declares four abstract setters for face type, old picture URL, face bean and old path.
 */
package com.quarador.android.face.verify.start;

public abstract class FaceBuilder {
    public abstract void buildFaceType(String faceType);

    public abstract void buildOldPicUrl(String oldPicUrl);

    public abstract void buildFaceBean(String faceBean);

    public abstract void buildOldPath(String oldPath);
}
