/*
 * Stands in for lzy imagepicker's ImageItem (com.lzy.widget:imagepicker, served by no registry):
 * one picked image, by its file path.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** The image file's path. */
    public String path;
    /** Whether the image was just taken with the camera. */
    public boolean isTakePhoto;
}
