/*
 * Stands in for lzy imagepicker's ImageGridActivity (com.lzy.widget:imagepicker, served by no
 * registry): hands the pick on to the system's image picker (ACTION_GET_CONTENT), copies the picked
 * images into the app's cache so they have file paths, and answers ImagePicker.RESULT_CODE_ITEMS
 * with the images it was given (EXTRAS_IMAGES) followed by the new ones, up to the select limit.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    /** The extra holding the images already picked (ArrayList<ImageItem>). */
    public static final String EXTRAS_IMAGES = "IMAGES";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.getInstance().isMultiMode());
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<ImageItem> images = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        ArrayList<ImageItem> picked = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRAS_IMAGES);
        if (picked != null) {
            for (ImageItem item : picked) {
                images.add(item);
                paths.add(item.path);
            }
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int limit = ImagePicker.getInstance().getSelectLimit();
        for (Uri uri : uris) {
            if (images.size() >= limit) {
                break;
            }
            String path = copyToCache(uri);
            if (path != null && !paths.contains(path)) {
                ImageItem item = new ImageItem();
                item.path = path;
                images.add(item);
                paths.add(path);
            }
        }
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }

    /** The same picked image always gets the same file, so picking it again adds nothing. */
    private String copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "imagepicker");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            copy(in, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
