/*
 * Drives the certificate screen: it asks a remote service for the image URL, loads that URL with
 * Glide into the view, submits the upload-record request and saves the displayed image as a JPEG.
 * Both service calls share one callback, mCallListener. mCurrentParseType is set just before each
 * call and picks the parser for the reply, and mResultState carries the reply's state from
 * onSuccess to onFinished. mFinished, set by the activity when it finishes, makes every callback
 * return early. Saving asks for storage permission first, then runs SaveRunnable.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.cert;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.asyncwork.AsyncWork;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JpegNative;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.cert.CertActivity.CertType;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import java.io.File;
import java.io.FileNotFoundException;

public class CertPresenter extends BasePresenter<CertView> {

    private static final String TAG = "CertPresenter";

    private boolean mFinished;

    /**
     * Tags for mCurrentParseType; because the listener is shared, the tag always reflects the most
     * recent request.
     */
    private final int mLoadImageType = 0;
    private final int mUploadType = 1;

    private int mCurrentParseType;
    private int mResultState;

    public CertPresenter() {
        mCurrentParseType = mLoadImageType;
        mResultState = 0;
    }

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    public void loadImage() {
        VideoParams params = mView.getParams_2();
        if (params == null) return;

        // Set before the call so onSuccess routes the reply to parseImage.
        mCurrentParseType = mLoadImageType;

        // TYPE_CERT requests the certificate image item; any other type requests the record image
        // item.
        String item = params.mType == CertType.TYPE_CERT ? "bbt_course_sTrainCertImg"
                : "bbt_course_sTrainRecordImg";

        EntityBean eb = generateParams(params);

        EntityBean req = new EntityBean();
        req.set("bean", eb);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, item, req, mCallListener);
    }

    public void toUploadRecord() {
        VideoParams params = mView.getParams_2();
        if (params == null) return;
        mCurrentParseType = mUploadType;
        // Reset to 0 so that if the call fails without a reply, onFinished still sees a non-1
        // state and re-enables the button.
        mResultState = 0;
        mView.updateUploadBtnState(false);
        mView.showLoadingDialog();

        EntityBean eb = generateParams(params);
        // Upload adds the signup id on top of the three common fields.
        eb.set("signupid", params.mTrainsiqnupid);

        EntityBean req = new EntityBean();
        req.set("bean", eb);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                "bbt_course_resumtraininfo", req, mCallListener);
    }

    @NonNull
    private EntityBean generateParams(VideoParams params) {
        // Common request body of plan id, student number and the card number of the signed-in
        // user.
        EntityBean eb = new EntityBean();
        eb.set("planid", params.mCourseId);
        eb.set("studentno", params.mStudentNo);
        eb.set("cardno", UserInfor.getInstance().getUsersfzh());
        return eb;
    }

    public void toLoadImage(final String url) {
        Glide.with(mContext).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource,
                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                mView.setImageDrawable(resource);
                // Records the URL only on success, so the activity persists a URL that is known to
                // load.
                mView.parse(url);
                mView.dismissLoadingDialog();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mView.showToast("图片加载失败了,请稍后再试...");
                mView.dismissLoadingDialog();
            }
        });
    }

    public void saveToFile(Activity act, ImageView ivSave) {
        // Saving proceeds only with mounted external storage, and then only after the storage
        // permission is granted through PermissionUtil.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            PermissionUtil.getInstance().requestPermission(act, PermissionUtil.Permission.STORAGE,
                    AppUtil.getString(R.string.location_permission),
                    AppUtil.getString(R.string.location_permission_hint),
                    new PermissionUtil.PermissionCallBack() {

                        @Override
                        public void onSuccess() {
                            AsyncWork.serialTask(new SaveRunnable(ivSave));
                        }

                        @Override
                        public void onDenied() {
                            mView.showToast("保存图片功能不可用，请开启存储权限");
                        }
                    });
        } else {
            mView.showToast(mContext.getString(R.string.modulestudy_string_sd_is_none));
        }
    }

    private LoadDataManager.OnRequestCallListener mCallListener = new LoadDataManager.OnRequestCallListener() {
        @Override
        public void onSuccess(String bridge_name, String item_name, Object result) {
            if (mFinished) return;

            // Any result that is not an EntityBean is treated as a data error.
            if (!(result instanceof EntityBean)) {
                mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                return;
            }

            EntityBean eb = (EntityBean) result;
            mResultState = eb.getInt("resultstate");

            // Only resultstate 1 counts as success; otherwise the server's resultdesc is shown and
            // the view's loading state is cleared.
            if (mResultState != 1) {
                mView.showToast(eb.getString("resultdesc"));
                mView.onError();
                return;
            }

            if (mCurrentParseType == mLoadImageType) {
                parseImage(eb);
            } else {
                parseUpload(eb);
            }
        }

        @Override
        public void onError(String bridge_name, String item_name, Throwable e, boolean isNetError) {
            if (mFinished) return;
            mView.showToast(mContext.getString(R.string.modulebase_string_network_error_text));
            mView.onError();
        }

        @Override
        public void onFinished(String bridge_name, String item_name) {
            if (mFinished) return;
            // Only the upload path is finished here, since the image path is finished by Glide's
            // callbacks or by onError. For example, resultstate 1 leaves the button disabled,
            // while 0 or a network error turns it back on.
            if (mCurrentParseType == mUploadType) {
                if (mResultState != 1) {
                    mView.updateUploadBtnState(true);
                }
                mView.dismissLoadingDialog();
            }
        }
    };

    private void parseUpload(EntityBean eb) {
        mView.showToast(eb.getString("resultdesc"));
    }

    private void parseImage(EntityBean eb) {
        String result = eb.getString("result");
        // An empty result field means no image is configured, so an error toast is shown instead
        // of a load.
        if (TextUtils.isEmpty(result)) {
            mView.showToast("课件配置节点异常");
            mView.onError();
        } else {
            toLoadImage(result);
        }
    }

    /**
     * Snapshots the save ImageView, writes the snapshot as a JPEG into
     * FolderConstants.SAVE_TO_GALLERY and registers it with the media store. Toasts go through
     * View.post so they run on the UI thread.
     */
    private class SaveRunnable implements Runnable {

        private final StringBuilder mNameBuilder = new StringBuilder();
        private File mSavePath;
        private ImageView mImageSave;

        public SaveRunnable(ImageView ivSave) {
            mImageSave = ivSave;
        }

        @Override
        public void run() {

            Bitmap bitmap = getDrawingCache(mImageSave);

            if (bitmap == null) return;

            File file = new File(FolderConstants.SAVE_TO_GALLERY);
            if (!file.exists()) {
                // mkdir creates only the last directory level, and a failure here shows up later
                // as a failed compress.
                file.mkdir();
            }
            try {
                bitmapIntoFile(bitmap, file);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the path on failure keeps notifySystemMedia from announcing a file that
                // was not written.
                mSavePath = null;
                mImageSave.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showToast("图片保存失败,请稍后再试...");
                    }
                });
            } finally {
                if (bitmap != null) {
                    // Recycles the private copy from getDrawingCache, not the view's own cache.
                    bitmap.recycle();
                }
            }

            // mSavePath is null unless bitmapIntoFile wrote the file, and while it is null no
            // broadcast is sent.
            notifySystemMedia();

        }

        private void notifySystemMedia() {
            if (mSavePath != null && mImageSave != null) {
                // 最后通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(mSavePath));
                mContext.sendBroadcast(intent);
            }
        }

        private void bitmapIntoFile(Bitmap bitmap, File file) throws FileNotFoundException {
            //存图
            String name = generateName();

            mSavePath = new File(file.getAbsolutePath(), name);
            // Quality 50. A false return is turned into an exception so that run takes its failure
            // path.
            if (!JpegNative.compress(bitmap, mSavePath.getAbsolutePath(), 50)) {
                throw new FileNotFoundException(mSavePath.getAbsolutePath());
            }

            mImageSave.post(new Runnable() {
                @Override
                public void run() {
                    mView.showToast(mContext.getString(R.string.modulestudy_string_save_to_path)
                            + FolderConstants.SAVE_TO_GALLERY);
                }
            });
            long currentTimeMillis = System.currentTimeMillis();
            String path = mSavePath.getAbsolutePath();
            try {
                ContentValues values = new ContentValues();
                // The row stores the file path, JPEG type and the current time as date taken; if
                // the insert fails, the exception is only printed and the file stays.
                values.put(MediaStore.Images.Media.DATA, path);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, currentTimeMillis);
                mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private Bitmap getDrawingCache(ImageView ivCert) {
            ivCert.setDrawingCacheEnabled(true);
            ivCert.buildDrawingCache();
            Bitmap cache = ivCert.getDrawingCache();
            // Copies the cache, because turning caching off on the next line releases the view's
            // cache bitmap.
            Bitmap cacheBitmap = cache == null ? null : Bitmap.createBitmap(cache);
            ivCert.setDrawingCacheEnabled(false);
            return cacheBitmap;
        }

        private String generateName() {

            VideoParams params = mView.getParams_2();

            int mCertType = mView.getCertType();

            // Clears the reused builder so names do not pile up across saves.
            mNameBuilder.setLength(0);
            // The name depends only on type and student number, e.g. type 0 and student "A1" give
            // "cert_A1.jpg", so saves for the same student and type use the same path.
            if (mCertType == CertType.TYPE_CERT) {
                return mNameBuilder.append("cert_").append(params.mStudentNo).append(".jpg").toString();
            } else {
                return mNameBuilder.append("record_").append(params.mStudentNo).append(".jpg").toString();
            }

        }

    }

}
