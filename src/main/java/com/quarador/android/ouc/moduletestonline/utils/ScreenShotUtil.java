package com.quarador.android.ouc.moduletestonline.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ScrollView;

import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 准考证截图：整页 ScrollView 画成图片，保存到相册
 */
public class ScreenShotUtil {

    /**
     * 截取 ScrollView 的全部内容（含屏幕外部分）
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到相册目录并通知媒体库；返回保存的文件，失败时为 null
     */
    public static File savePic(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(FolderConstants.SAVE_TO_GALLERY);
        if (!dir.exists() && !dir.mkdirs()) {
            AlertUtil.showToast("保存失败");
            return null;
        }
        File file = new File(dir, "ticket_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
            AlertUtil.showToast("保存失败");
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            AppUtil.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        AppUtil.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        AlertUtil.showToast("已保存到相册");
        return file;
    }
}
