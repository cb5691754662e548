/*
 * Drives the data-detail screen by forwarding each request to DataDetailModel and reporting the
 * outcome to IDataDetailView. Every request method shows the loading dialog first and passes the
 * model an OnLoadListener. That listener returns early once mFinish is set. Otherwise success
 * dismisses the dialog, and for getdata and sendEmail also reports the result. Failure shows a
 * toast, dismisses the dialog and puts the view into its error state. saveImageToGallery does not
 * use the model: it writes a bitmap as a JPEG under external storage, registers it with MediaStore
 * and broadcasts a media-scan request.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.model.DataDetailModel;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.view.IDataDetailView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataDetailPresenter extends BasePresenterEx<DataDetailModel, IDataDetailView> {
    private MediaScannerConnection mMediaonnection;

    @Override
    protected void init() {
    }

    /**
     * Loads the detail record for yueyuan; this is the only request whose listener passes the
     * loaded bean to the view through showData.
     */
    public void getdata(String yueyuan) {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean>() {
            @Override
            public void onComplete (EntityBean data) {
                // Leaves the view alone once the presenter has been marked finished, so a response
                // that arrives late changes nothing on screen; every listener in this class starts
                // with the same guard.
                if (mFinish) {
                    return;
                }
                mView.dismissLoadingDialog();
                mView.showData(data);
            }

            @Override
            public void onFailed (String msg) {
                if (mFinish) {
                    return;
                }
                // The model's message is shown as a toast before the dialog is closed and the view
                // is put into its error state.
                AlertUtil.showToast(msg);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        }, yueyuan);
    }

    /**
     * Hands the context and the four email fields to the model's loadData overload; on success the
     * view is told through sendSuccess, with no data passed along.
     */
    public void sendEmail(String email, String subject, String content, String emailPath) {
        mView.showLoadingDialog();
        mModel.loadData(mContext, new BaseModel.OnLoadListener<EntityBean>() {
            @Override
            public void onComplete (EntityBean entity) {
                if (mFinish) {
                    return;
                }
                mView.dismissLoadingDialog();
                mView.sendSuccess();
            }

            @Override
            public void onFailed (String msg) {
                if (mFinish) {
                    return;
                }
                AlertUtil.showToast(msg);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        }, email, subject, content, emailPath);

    }

    /**
     * Success here only closes the dialog; nothing from the returned bean is shown.
     */
    public void loadView(String yueyuan) {
        mView.showLoadingDialog();
        mModel.loadView(mContext, new BaseModel.OnLoadListener<EntityBean>() {
            @Override
            public void onComplete (EntityBean entity) {
                if (mFinish) {
                    return;
                }
                mView.dismissLoadingDialog();
            }

            @Override
            public void onFailed (String msg) {
                if (mFinish) {
                    return;
                }
                AlertUtil.showToast(msg);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        }, yueyuan);

    }

    /**
     * Same flow as loadView, but through the model's loadSave.
     */
    public void loadSave(String yueyuan) {
        mView.showLoadingDialog();
        mModel.loadSave(mContext, new BaseModel.OnLoadListener<EntityBean>() {
            @Override
            public void onComplete (EntityBean entity) {
                if (mFinish) {
                    return;
                }
                mView.dismissLoadingDialog();
            }

            @Override
            public void onFailed (String msg) {
                if (mFinish) {
                    return;
                }
                AlertUtil.showToast(msg);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        }, yueyuan);

    }

    /**
     * Same flow as loadView, but through the model's loadSend.
     */
    public void loadSend(String yueyuan) {
        mView.showLoadingDialog();
        mModel.loadSend(mContext, new BaseModel.OnLoadListener<EntityBean>() {
            @Override
            public void onComplete (EntityBean entity) {
                if (mFinish) {
                    return;
                }
                mView.dismissLoadingDialog();
            }

            @Override
            public void onFailed (String msg) {
                if (mFinish) {
                    return;
                }
                AlertUtil.showToast(msg);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        }, yueyuan);

    }

    /**
     * 保存图片到图库
     *
     * @param bmp
     */
    public void saveImageToGallery (Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdir creates only the last directory level and its result is not checked; if the folder
        // still does not exist, opening the stream below throws FileNotFoundException and the
        // method returns.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The same millisecond value names the file and becomes DATE_TAKEN, so the name is bb_img_
        // plus that count plus .jpg; two saves in the same millisecond would write to one file.
        long time = System.currentTimeMillis();
        String fileName = "bb_img_" + time + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. A failure while writing ends the method
            // before the MediaStore insert, the broadcast and the success toast.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //扫描图片 把图片插入到系统图库
        String path = file.getAbsolutePath();
        // Errors from the MediaStore insert are only printed; the method still broadcasts the scan
        // request and shows the success toast.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);

            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);

            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        AlertUtil.showToast("图片已成功保存到相册");

    }

}
