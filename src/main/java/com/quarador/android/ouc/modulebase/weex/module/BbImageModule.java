/*
 * Shows an image from a URL in a full-screen dialog with a close button and a zoomable PhotoView.
 * When the page allows it, a long press opens an action sheet to save the shown picture. Saving
 * writes a JPEG under DCIM/Camera on external storage, adds it to the MediaStore and broadcasts a
 * media-scan request. The bitmap is taken from the loaded image on the first save and kept in
 * mBitMap; the dismiss listener clears it.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.util.Util;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class BbImageModule extends WXModule {
    /**
     * Bitmap taken from the view on the first save; it is cleared when the dialog is dismissed.
     */
    private Bitmap mBitMap;

    /**
     * 显示图片弹框
     *
     * @param enableLongPress 是否拥有长按图片进行保存功能
     * @param imageUrl        图片路径
     */
    @JSMethod(uiThread = true)
    public void showImageDialog(boolean enableLongPress, String imageUrl) {
        // The dialog style comes from the module's resources; its content is built in code below.
        final Dialog dialog = new Dialog(mWXSDKInstance.getContext(), R.style.framework_quarador_alertdialog);
        LinearLayout linearLayout = new LinearLayout(mWXSDKInstance.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Right gravity puts the close button at the top right above the image.
        linearLayout.setGravity(Gravity.RIGHT);
        Button colseButton = new Button(mWXSDKInstance.getContext());
        colseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        colseButton.setText("关闭");
        colseButton.setTextColor(Color.WHITE);
        // The alpha byte of this ARGB value is zero, so the button has no visible background.
        colseButton.setBackgroundColor(Color.parseColor("#00ff0000"));
        colseButton.setTextSize(16);
        linearLayout.addView(colseButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final PhotoView photoView = new PhotoView(mWXSDKInstance.getContext());
        // The PhotoView fills the space left under the button.
        linearLayout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content is sized to the full screen width and height.
        dialog.setContentView(linearLayout, new ViewGroup.LayoutParams(Util.getScreenWidth(mWXSDKInstance.getContext()), Util.getScreenHeight(mWXSDKInstance.getContext())));
        // Glide loads the image asynchronously, so the drawable the save step needs may not be
        // ready yet.
        Glide.with(mWXSDKInstance.getContext()).load(imageUrl).into(photoView);
        dialog.show();
        // Clearing the bitmap on dismiss means the next dialog takes its own image instead of the
        // previous one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mBitMap != null) {
                    mBitMap = null;
                }
            }
        });
        // Without long press the image can only be viewed; returning true below consumes the
        // press.
        if (enableLongPress) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopueWindow(photoView);
                    return true;
                }
            });
        }
    }

    /**
     * 弹出底部菜单
     *
     * @param photoView 显示图片的控件
     */
    private void showPopueWindow(final PhotoView photoView) {
        // The sheet can't be closed by the back key or by touching outside; the user must pick an
        // item or cancel.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mWXSDKInstance.getContext()).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("保存到相册", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mBitMap == null) {
                                    // Saves only once the image has finished loading as a
                                    // GlideBitmapDrawable; later saves reuse the same bitmap until
                                    // dismiss.
                                    if (!(photoView.getDrawable() instanceof GlideBitmapDrawable)) {
                                        return;
                                    }
                                    mBitMap = ((GlideBitmapDrawable) photoView.getDrawable()).getBitmap();
                                }
                                // Each tap writes a new file with its own timestamp.
                                saveImageToGallery(mWXSDKInstance.getContext(), mBitMap);
                            }
                        });
        // Cancel only closes the sheet; nothing else happens.
        actionSheetDialog.setCancelColor(ActionSheetDialog.SheetItemColor.Black).setOnCancelListener(new ActionSheetDialog.OncancelListener() {
            @Override
            public void onCancel() {

            }
        });
        actionSheetDialog.show();

    }

    /**
     * 保存图片到相册
     *
     * @param context 上下文
     * @param bmp     要保存的图片
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdir creates only the last folder; if DCIM is missing too, the stream below fails and
        // the method returns after logging.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The same timestamp names the file and fills DATE_TAKEN. Two saves in the same
        // millisecond share a name, and the second overwrites the first.
        long time = System.currentTimeMillis();
        String fileName = "bb_img_" + time + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100; the bitmap itself is not changed.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips the MediaStore entry, the scan and the success toast.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String absolutePath = file.getAbsolutePath();
        // 其次把文件插入到系统图库
        try {
            // A failed insert is only logged; the scan broadcast and toast still follow.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, time);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast asks the media scanner to index the new file.
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        // The toast uses the module's context, not the context passed in.
        Toast.makeText(mWXSDKInstance.getContext(), "图片已成功保存到相册", Toast.LENGTH_LONG).show();
    }

}
