package com.quarador.android.ouc.modulebase.widget.screenshot;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 页面截图：把 View 画成图片保存为 JPEG 文件，并登记到系统相册；失败时在主线程执行 onError
 */
public class GlobalScreenShot {
    private static final String TAG = "GlobalScreenShot";
    private static final int JPEG_QUALITY = 90;

    private final Activity mActivity;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public GlobalScreenShot(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param view    要截取的 View（通常是 decorView），在调用线程（主线程）上绘制
     * @param onError 失败时执行，可为 null
     * @param file    保存的文件
     * @param name    相册中显示的名称
     */
    public void takeScreenshot(View view, final Runnable onError, final File file, final String name) {
        final Bitmap bitmap;
        try {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                throw new IllegalStateException("view is not laid out");
            }
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (Exception e) {
            PrintLog.e(TAG, "draw: " + e);
            postError(onError);
            return;
        }
        // 压缩和写文件放到后台线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                        throw new IOException("compress failed");
                    }
                    out.flush();
                    insertToGallery(file, name);
                } catch (Exception e) {
                    PrintLog.e(TAG, "save: " + e);
                    postError(onError);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                            // 已写完
                        }
                    }
                    bitmap.recycle();
                }
            }
        }).start();
    }

    private void insertToGallery(File file, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        try {
            mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // 文件已保存，只是没能登记到相册
            PrintLog.e(TAG, "gallery: " + e);
        }
    }

    private void postError(final Runnable onError) {
        if (onError != null) {
            mMainHandler.post(onError);
        }
    }
}
