/*
 * Stands in for the libfacedetection JNI wrapper's Face (org.dp.facedetection, served by no
 * registry): one face found on an image.
 */
package org.dp.facedetection;

public class Face {
}
