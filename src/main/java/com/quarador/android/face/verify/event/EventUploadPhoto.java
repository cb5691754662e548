/*
 * Holds string constants naming a photo upload event and its receiver.
 */
package com.quarador.android.face.verify.event;

public class EventUploadPhoto {
    public static final String UPLOAD_PHOTO = "upload_photo";
    public static final String RECEIVER_EPA = "ElectronicPhotoActivity";
}
