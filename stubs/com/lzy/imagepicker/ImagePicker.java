/*
 * Stands in for lzy imagepicker's ImagePicker (com.lzy.widget:imagepicker, served by no registry):
 * the picking settings, and taking a picture with the system camera app into a file of the app's
 * (shared through the app's FileProvider). Picking from the gallery is ImageGridActivity.
 */
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class ImagePicker {

    /** The result code ImageGridActivity answers with when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** The result extra holding the picked ArrayList<ImageItem>. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker sInstance;

    private boolean mMultiMode = true;
    private int mSelectLimit = 9;
    private File mTakeImageFile;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    /** The system picker draws the images itself, so the loader is not needed. */
    public void setImageLoader(ImageLoader imageLoader) {
    }

    /** Whether more than one image may be picked. */
    public void setMultiMode(boolean multiMode) {
        mMultiMode = multiMode;
    }

    public boolean isMultiMode() {
        return mMultiMode;
    }

    /** The system picker offers its own camera entry, if any. */
    public void setShowCamera(boolean showCamera) {
    }

    /** How many images a pick may hold in all. */
    public void setSelectLimit(int selectLimit) {
        mSelectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return mSelectLimit;
    }

    /** Picked images are not cropped. */
    public void setCrop(boolean crop) {
    }

    /** Starts the camera app to take a picture into getTakeImageFile(); the result comes to the activity with requestCode. */
    public void takePicture(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        mTakeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", mTakeImageFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // no camera app: no picture is taken
        }
    }

    public File getTakeImageFile() {
        return mTakeImageFile;
    }

    /** Lets the media store know of a new picture file. */
    public static void galleryAddPic(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
