/*
 * Handles the logic of the electronic ID photo screen. It opens the gallery, sends the chosen
 * image through a fixed 3:4 crop and passes the cropped file path to the view. It decodes every
 * activity result the view forwards and turns a verification result code 1001 into faceSuccess. A
 * photo is uploaded either to the bbt_user_uploadUserImg service with the card number or through
 * FaceMatchHelper, and serImg fetches an existing photo URL. After setFinished, the mFinished flag
 * makes all network callbacks skip their view updates.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.electronicphoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.assist.FaceMatchHelper;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * 描述： 电子证件照 Presenter
 */

public class ElectronicPhotoPresenter extends BasePresenter<IElectronicPhotoView>
{
    /**
     * Request code for the gallery pick; 0x65 is 101, one above ELE_PHOTO_REQUEST (0x64, 100), so
     * onActivityResult can tell the two results apart.
     */
    private final static int GALLERY = 0x65; //本地相册
    /**
     * Output URI of the last successful crop, read back with Crop.getOutput.
     */
    private Uri mImageUri;
    private boolean mFinished;

    /** 标记页面已关闭，忽略之后的请求回调 */
    public void setFinished()
    {
        // Once set, no callback of uploadImg, serImg or uploadSplatImg touches the view, not even
        // to dismiss the loading dialog.
        mFinished = true;
    }

    /**
     * 到图库
     */
    public void toGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Started through the view so the result arrives at the activity, which forwards it here
        // as the GALLERY case with the chosen URI in data.
        mView.startActivityForR(intent, GALLERY);
    }

    /**
     * 初始化
     */
    @Override
    protected void init()
    {

    }

    /**
     * Activity 返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case ElectronicPhotoActivity.ELE_PHOTO_REQUEST:
                // Only result code 1001 counts as a passed verification; any other code leaves the
                // view as it is.
                if (resultCode == 1001)
                {
                    //通知view层将图片回传到服务器
                    mView.faceSuccess();
                }
                break;
            case GALLERY:
                // The gallery case does not look at resultCode; a result without data is simply
                // ignored.
                if (data != null)
                    beginCrop(data.getData());
                break;
            //裁剪请求
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 创建拍照生成文件
     */
    private File createPicFile()
    {
        File file = new File(FolderConstants.BB_CAMERA_DIR);
        // mkdirs creates every missing folder on the camera folder path.
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * 开始裁剪
     */
    private void beginCrop(Uri source)
    {
        // The folder has to exist before the cropper writes cropped.jpg into it.
        createPicFile();
        Uri destination = Uri.fromFile(new File(FolderConstants.BB_CAMERA_DIR, "cropped.jpg"));
        File file = new File(FolderConstants.BB_CAMERA_DIR, "cropped.jpg");
        // The previous cropped.jpg is deleted so the destination holds only what this crop writes.
        if (file.exists())
            file.delete();
        // 411 by 548 is itself 3:4 (411 × 4 = 1644 = 548 × 3), so the output is capped at that
        // size at the fixed aspect; starting from the activity makes the result return as
        // Crop.REQUEST_CROP through its onActivityResult.
        Crop.of(source, destination).withMaxSize(411, 548).withAspect(3, 4).start((ElectronicPhotoActivity) mContext);
    }

    /**
     * 处理裁剪之后的结果
     */
    private void handleCrop(int resultCode, Intent result)
    {
        // Only RESULT_OK reaches the view, as the file path of the crop output; a cancelled crop
        // does nothing and a crop error shows a toast.
        if (resultCode == Activity.RESULT_OK)
        {
            mImageUri = Crop.getOutput(result);
            mView.setPhoto(mImageUri.getPath());
        }
        //裁剪出错
        else if (resultCode == Crop.RESULT_ERROR)
        {
            AlertUtil.showToast(mContext.getString(R.string.getlocal_uri_icon));
        }
    }

    /**
     * 上传图片
     *
     * @param cardNumber 证件号
     * @param bytestr 图片
     */
    public void uploadImg(String cardNumber, String bytestr)
    {
        // The dialog opened here is closed in onFinished unless mFinished has been set by then.
        mView.showLoadingDialog();
        EntityBean params = CacheBean.paramsBean();
        params.set("cardno", cardNumber);
        params.set("bytestr", bytestr);
        // Card number and encoded image are wrapped by CacheBean.requestParams before the call to
        // bbt_user_uploadUserImg.
        EntityBean requestParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                "bbt_user_uploadUserImg", requestParams, new LoadDataManager.OnRequestCallListener()
                {
                    @Override
                    public void onSuccess(String method, String result, Object resultObj)
                    {
                        if (ElectronicPhotoPresenter.this.mFinished)
                        {
                            return;
                        }
                        if (resultObj instanceof EntityBean)
                        {
                            EntityBean result_object = (EntityBean) resultObj;
                            // A resultstate of 1 means success, and the new URL is read from
                            // result.userheadurl, which defaults to an empty string.
                            if (result_object.getInt("resultstate") == 1)
                            {
                                EntityBean resultBean = result_object.getBean("result");
                                String picurl = resultBean.getString("userheadurl", "");
                                try
                                {
                                    // An exception from the view update is logged so the callback
                                    // still finishes normally.
                                    mView.updatePhoto(picurl);
                                }
                                catch (Exception e)
                                {
                                    PrintLog.printStackTrace(e);
                                }
                            }
                            else
                            {
                                // Any other state shows the server's resultdesc text.
                                mView.showToast(result_object.getString("resultdesc"));
                            }
                        }
                        else
                        {
                            // A reply that is not an EntityBean counts as a data error.
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        }
                    }

                    @Override
                    public void onError(String method, String result, Throwable ex, boolean isOnCallback)
                    {
                        if (!ElectronicPhotoPresenter.this.mFinished)
                        {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String method, String result)
                    {
                        if (!ElectronicPhotoPresenter.this.mFinished)
                        {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    public void uploadSplatImg(String bytestr)
    {
        mView.showLoadingDialog();
        // Unlike uploadImg, only the encoded image is sent, with no card number; the reply goes to
        // the listener class below.
        FaceMatchHelper.uploadUserFacePhoto(bytestr, new onFaceUploadSuccess());
    }

    public void serImg(String cardNumber)
    {
        // Queries the stored photo URL for a card number; unlike the uploads, this call opens no
        // loading dialog.
        EntityBean params = CacheBean.paramsBean();
        params.set("cardno", cardNumber);
        EntityBean requestParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                "bbt_user_sUserImg", requestParams, new LoadDataManager.OnRequestCallListener()
                {
                    @Override
                    public void onSuccess(String method, String result, Object resultObj)
                    {
                        if (ElectronicPhotoPresenter.this.mFinished)
                        {
                            return;
                        }
                        if (resultObj instanceof EntityBean)
                        {
                            EntityBean result_object = (EntityBean) resultObj;
                            if (result_object.getInt("resultstate") == 1)
                            {
                                // Here the URL is the result string itself, not a nested field,
                                // and an empty URL leaves the page unchanged.
                                String picurl = result_object.getString("result");
                                try
                                {
                                    if (!TextUtils.isEmpty(picurl))
                                        mView.serPhoto(picurl);
                                }
                                catch (Exception e)
                                {
                                    PrintLog.printStackTrace(e);
                                }
                            }
                            else
                            {
                                mView.showToast(result_object.getString("resultdesc"));
                            }
                        }
                        else
                        {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        }
                    }

                    @Override
                    public void onError(String method, String result, Throwable ex, boolean isOnCallback)
                    {
                        if (!ElectronicPhotoPresenter.this.mFinished)
                        {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String method, String result)
                    {
                        if (!ElectronicPhotoPresenter.this.mFinished)
                        {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Reply handler for uploadSplatImg; like uploadImg it checks for resultstate 1, but it reads
     * the URL straight from the result string.
     */
    private class onFaceUploadSuccess extends FaceMatchHelper.OnFaceUploadListener
    {
        @Override
        public void onSuccess(String method, String result, Object resultObj)
        {
            if (mFinished)
            {
                return;
            }
            if (resultObj instanceof EntityBean)
            {
                EntityBean result_object = (EntityBean) resultObj;
                if (result_object.getInt("resultstate") == 1)
                {
                    String picurl = result_object.getString("result", "");
                    try
                    {
                        mView.updatePhoto(picurl);
                    }
                    catch (Exception e)
                    {
                        PrintLog.printStackTrace(e);
                    }
                }
                else
                {
                    mView.showToast(result_object.getString("resultdesc"));
                }
            }
            else
            {
                mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
            }
        }

        @Override
        public void onError(String method, String result, LoadDataManagerFather.ResultType resultType)
        {
            if (!mFinished)
            {
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }
        }

        @Override
        public void onFinished(String method, String result)
        {
            if (!mFinished)
            {
                mView.dismissLoadingDialog();
            }
            // The base listener's onFinished runs in every case, even after setFinished.
            super.onFinished(method, result);
        }
    }
}
