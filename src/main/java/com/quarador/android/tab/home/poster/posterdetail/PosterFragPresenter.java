/*
 * Loads one poster image with Glide into an ImageView and, when sharing, writes that bitmap to a
 * JPEG that PosterDetailPresenter hands to ShareSDK. preformLoadImage records position and
 * isqrcode and shows loading; a successful load stores mCurrentBitmap and sets mPrepared.
 * preformShare then runs createSaveFile, which empties the share folder, names a timestamped file
 * and writes only when a prepared bitmap exists. Saving copies the bitmap, or passes it with a
 * watermark to ImageUtil when isqrcode isn't 1, compresses it at quality 50 and recycles the
 * result.
 */
package com.quarador.android.tab.home.poster.posterdetail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.utils.JpegNative;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImageUtil;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PosterFragPresenter extends BasePresenter<PosterFragView> implements RequestListener<String, GlideDrawable> {
    public static final String TAG = "PosterFragPresenter";
    // 不同屏幕密度
    public static final int MDPI = 120;
    public static final int HDPI = 160;
    public static final int XDPI = 240;
    public static final int XXDPI = 320;
    public static final int XXXDPI = 480;
    public static final int LDPI = 640;
    /**
     * API level 29 (Android 10); from this level on, the image goes to ResHelper's "images" cache
     * path instead of FolderConstants.SHARE_POSTER.
     */
    private static final int Android_Q = 29;
    /**
     * A reused buffer; generateImgName empties it before each build.
     */
    private final StringBuilder mName = new StringBuilder();
    // 标记
    private boolean mPrepared;
    /**
     * Assigned in createSaveFile before any return, so preformShare always has a path, even when
     * mSaved is false.
     */
    private File mSaveFile;
    private Bitmap mCurrentBitmap;
    /**
     * The position sent out by setShareState.
     */
    private int mCurrent;

    /**
     * A value of 1 makes saveToFile ignore the watermark bitmap.
     */
    private int isqrcode;

    @Override
    protected void init() {

    }

    /**
     * Each call replaces mCurrent and isqrcode. With an empty url nothing loads, the loading is
     * dismissed, and mPrepared and mCurrentBitmap keep their earlier values.
     */
    public void preformLoadImage(String url, final int current, final ImageView imageView, int isqrcode) {
        // 设置当前位置
        mCurrent = current;

        this.isqrcode = isqrcode;

        mView.showLoadingDialog();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url)
                    .asBitmap()
                    // 默认的Loading图
                    .placeholder(com.quarador.android.ouc.R.drawable.bg_loading_default)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                            // Set before the null check, so with a null imageView mPrepared is
                            // true while mCurrentBitmap still holds the earlier image.
                            mPrepared = true;
                            if (null != imageView) {
                                imageView.setImageBitmap(resource);
                                // 设置当前图片
                                mCurrentBitmap = resource;
                            }
                            mView.dismissLoadingDialog();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load clears both flag and bitmap, so a later save writes
                            // nothing and returns false.
                            mPrepared = false;
                            mView.dismissLoadingDialog();
                            // 设置当前图片
                            mCurrentBitmap = null;
                        }
                    });
        } else {
            mView.dismissLoadingDialog();
        }
    }

    /**
     * Returning false lets Glide still pass the failure on to its target.
     */
    @Override
    public boolean onException(Exception e, String model,
                               Target<GlideDrawable> target, boolean b) {
        mPrepared = false;
        mView.dismissLoadingDialog();
        return false;
    }

    /**
     * Used when this presenter is the listener of a GlideDrawable request; the drawable goes to
     * the view, and false lets Glide still set it on the target.
     */
    @Override
    public boolean onResourceReady(GlideDrawable resource, String model,
                                   Target<GlideDrawable> target, boolean b, boolean b1) {
        mPrepared = true;
        mView.setCurrentDrawable(resource);
        mView.dismissLoadingDialog();
        return false;
    }

    /**
     * Sends mCurrent via Event with a Wpnr keyed by "PosterDetailActivity" and "shareState".
     */
    private void setShareState() {
        Event.getDefault().preformEvent(new Wpnr("PosterDetailActivity",
                "shareState", mCurrent));
    }

    public CreateSave preformShare(Drawable drawable, Bitmap wm) {
        // 生成保存图片
        boolean createSaveFile = createSaveFile(drawable, wm);
        // Wraps whether the write succeeded together with the file path, for PosterDetailPresenter
        // to read.
        return new CreateSave(createSaveFile, mSaveFile.getAbsolutePath());
    }

    private String generateImgName() {
        Date date = new Date();
        // The pattern gives a fourteen-digit timestamp to the second, followed by "_share.jpeg";
        // two saves in the same second get the same name, which is why the existing file is
        // deleted below.
        SimpleDateFormat formatdate = new SimpleDateFormat("yyyyMMddHHmmss");
        mName.setLength(0);
        mName.append(formatdate.format(date)).append("_share").append(".jpeg");
        return mName.toString();
    }

    private boolean createSaveFile(Drawable drawable, Bitmap wm) {
        String dirName;
        if (Build.VERSION.SDK_INT >= Android_Q) {
            dirName = ResHelper.getCachePath(mContext, "images");
        } else {
            dirName = FolderConstants.SHARE_POSTER;
        }
        // 确保目录存在
        File file = new File(dirName);
        if (!file.exists()) {
            // mkdir creates only the last folder, so the parent folders must already exist.
            file.mkdir();
        }
        // 先清除文件夹数据
        deleteFile(file);
        // 指定新的文件名
        mSaveFile = new File(file.getAbsolutePath(), generateImgName());
        // 删除原有文件
        if (mSaveFile.exists()) {
            mSaveFile.delete();
        }
        // 保存新文件
        if (null != mCurrentBitmap && mPrepared) {
            // Needs both a bitmap and a successful last load; an empty url in preformLoadImage
            // changes neither.
            return saveToFile(mCurrentBitmap, mSaveFile, wm);
        }
        return false;
    }

    /**
     * Recurses into subfolders and deletes files only; the folders themselves remain.
     */
    private void deleteFile(File dirFile) {
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        } else {
            if (dirFile.exists()) {
                dirFile.delete();
            }
        }
    }

    private boolean saveToFile(Bitmap bitmap, File file, Bitmap wm) {
        Bitmap watermarkb = null;
        boolean sc = false;
        try {
            // With isqrcode 1 the bitmap is copied unchanged onto a new ARGB_8888 bitmap and wm is
            // ignored.
            if (isqrcode == 1) {
                watermarkb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvast = new Canvas(watermarkb);
                canvast.drawBitmap(bitmap, 0, 0, null);
                canvast.save();
                canvast.restore();
            } else {
                // 添加水印
                if (null != wm) {
                    // Used only when a watermark bitmap is given; with a null wm the plain copy
                    // below is saved instead.
                    watermarkb = ImageUtil.createWaterMaskRightBottom(mContext, bitmap, wm, 0, 0);
                } else {
                    watermarkb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(watermarkb);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    canvas.save();
                    canvas.restore();
                }
            }

            if (watermarkb != null) {
                // Success is reported once compress returns without throwing.
                JpegNative.compress(watermarkb, file.getAbsolutePath(), 50);

                sc = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the return true above, so the bitmap built here is
            // recycled after compression.
            try {
                if (null != watermarkb) {
                    if (!watermarkb.isRecycled()) {
                        watermarkb.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sc;
    }


    /**
     * A non-static inner class, so every instance holds its presenter; PosterDetailPresenter reads
     * mSaved and mSavePath directly.
     */
    public class CreateSave {
        public boolean mSaved;
        public String mSavePath;

        public CreateSave(boolean mSaved, String mSavePath) {
            this.mSaved = mSaved;
            this.mSavePath = mSavePath;
        }

        @Override
        public String toString() {
            return "{" +
                    "mSaved=" + mSaved +
                    ", mSavePath='" + mSavePath + '\'' +
                    '}';
        }
    }
}
