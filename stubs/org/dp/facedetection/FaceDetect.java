/*
 * Stands in for the libfacedetection JNI wrapper's FaceDetect (org.dp.facedetection, served by no
 * registry), a native face detector. The native detector is not here: it finds no face.
 */
package org.dp.facedetection;

import android.graphics.Bitmap;

public class FaceDetect {

    public Face[] findFaces(Bitmap bitmap) {
        return new Face[0];
    }
}
