/*
 * Stands in for lzy imagepicker's ImageLoader (com.lzy.widget:imagepicker, served by no registry):
 * how the picker's screens would draw an image file into a view.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
