/*
 * Presenter for the identity-card photo flow. On init it asks the server for any earlier OCR
 * result for the user's card number and passes it to the view. It opens the camera screen or the
 * gallery and sends each returned image through a 3:2 crop, capped at 480x320, into a file for
 * that flag. It then hands the cropped path to the view. Each side is uploaded on its own, and the
 * returned URLs are collected in mPicUrlMap; once both front and back are present, they are
 * submitted together with the exam id. After setFinished, the callbacks that check mFinished
 * return without touching the view.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.uploadidcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilitySurfaceViewActivity;
import com.soundcloud.android.crop.Crop;
import com.quarador.fileuploader.BBOkHttp;
import com.quarador.fileuploader.response.RawResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadIdCardPresenter extends BasePresenter<IUploadIdCardView> {

    public static final String TAG = UploadIdCardPresenter.class.getSimpleName();
    /**
     * Set only by setFinished and never cleared. The request callbacks test it first and return
     * early, so no view calls happen after the screen is finished.
     */
    private boolean mFinished;
    /**
     * Holds one URL per side under "frontPic" or "backPic". Uploading the same side twice
     * overwrites its entry rather than filling the second slot.
     */
    private HashMap<String, String> mPicUrlMap = new HashMap<>(2);

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {
        // Starts by loading any stored OCR result for the logged-in user's card number.
        searchIdCardPic(UserInfor.getInstance().getUsersfzh());
    }

    /**
     * 查找身份证识别结果
     */
    public void searchIdCardPic(String idCard) {
        mView.showLoadingDialog();
        //参数
        EntityBean parmeter = CacheBean.paramsBean();
        parmeter.set("cardno", idCard);
        // Sends the params bean directly, without CacheBean.requestParams; submitInfo wraps its
        // bean. onFinished dismisses the dialog opened above.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BxExamUrl, "examol_searchIDCardOCRResult", parmeter, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished) {
                    return;
                }
                // A missing or non-EntityBean payload shows a generic data-error toast and goes no
                // further.
                if (!(o instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean esb = (EntityBean) o;
                int resultstate = esb.getInt("resultstate");
                // Only resultstate 1 counts as success; any other value shows the server's
                // resultdesc text instead.
                if (resultstate != 1) {
                    mView.showToast(esb.getString("resultdesc"));
                    return;
                }
                EntityBean bean = esb.getBean("result");
                // An exception thrown by the view while it reads the result bean is logged, not
                // passed on to the loader.
                try {
                    mView.getPicInfo(bean);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String s, String s1) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });
    }

    /**
     * imgType 0 stores the URL as the front side, and any other value as the back. The loading
     * dialog opened here is dismissed by onFailure or, once both sides are in, by submitInfo's
     * onFinished.
     */
    public void uploadIdCard(Map<String, File> picMap, final int imgType, final String examId) {
        mView.showLoadingDialog();
        BBOkHttp.getInstance(AppContext.get())
                .upload(AppContext.get(), UrlConstants.BxExamUrl + "/examol_xcx_uploadFacePic/query", picMap, new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        // The raw response string is parsed into an EntityBean here, and only its
                        // "picurl" field is used.
                        EntityBean responseData = (EntityBean) JSONSerializer.getInstance().DeSerialize(responseString, EntityBean.class);
                        String picUrl = responseData.getString("picurl");
                        if (imgType == 0) {//头像面
                            mPicUrlMap.put("frontPic", picUrl);
                        } else {//国徽面
                            mPicUrlMap.put("backPic", picUrl);
                        }

                        // Submits only when both sides are present. For example, the front upload
                        // finishing gives size 1 and nothing happens; the back finishing then
                        // gives size 2. Both values are read, and the map is cleared before
                        // submitInfo, so the next pair starts empty.
                        if (mPicUrlMap.size() == 2) {
                            String frontPic = mPicUrlMap.get("frontPic");
                            String backPic = mPicUrlMap.get("backPic");
                            mPicUrlMap.clear();
                            submitInfo(frontPic, backPic, examId);
                        }
                    }

                    @Override
                    public void onProgress(long l, long t) {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // The failure toast is shown even after setFinished; only the dialog
                        // dismissal checks mFinished.
                        AlertUtil.showToast(s);
                        if (!mFinished) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 提交图片url
     * @param frontPic 头像面的图片
     * @param backPic 国徽面图片
     * @param examId examId
     */
    public void submitInfo(String frontPic, String backPic, String examId) {
        //参数
        EntityBean parmeter = CacheBean.paramsBean();
        parmeter.set("forwardpic", frontPic);
        parmeter.set("backwardpc", backPic);
        parmeter.set("examid", examId);
        // The parameters are wrapped by CacheBean.requestParams before sending.
        EntityBean eb_params = CacheBean.requestParams(parmeter);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BxExamUrl, "examol_xcx_updateFacePic", eb_params, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished) {
                    return;
                }
                if (!(o instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean esb = (EntityBean) o;
                int resultstate = esb.getInt("resultstate");
                // Any state other than 1 is passed to the view as is, and only state 0 also shows
                // resultdesc. For example, resultstate 3 reaches getSubmitResult(3) with no toast.
                if (resultstate != 1) {
                    mView.getSubmitResult(resultstate);
                    if (resultstate == 0) {
                        mView.showToast(esb.getString("resultdesc"));
                    }
                    return;
                }
                // If the view throws while handling success, it is told 2 instead, the same code
                // onError sends on a network failure.
                try {
                    mView.getSubmitResult(resultstate);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                    mView.getSubmitResult(2);
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                mView.getSubmitResult(2);
            }

            @Override
            public void onFinished(String s, String s1) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });
    }

    /**
     * The flag is used both as the request code and as the "fromCamera" extra, so cameraCrop and
     * beginCrop receive it back unchanged.
     */
    public void toCamera(int flag) {
        Intent intent = new Intent(mContext, EligibilitySurfaceViewActivity.class);
        intent.putExtra("fromCamera", flag);
        mView.startActivityForR(flag,intent);
    }


    /**
     * 跳转到本地图库
     */
    public void toGallery(int flag) {
        // Opens the system picker for any image type, using the flag as the request code;
        // galleryCrop reads the chosen URI.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mView.startActivityForR(flag,intent);
    }

    ////////////////////////////////////////////////////////////////////
    ///////////////////////////startActivityForResult//////////////////
    //////////////////////////////////////////////////////////////////


    public void beginCrop(Uri source, int flag) {
        // Makes sure the camera folder exists before the crop file path is built inside it.
        createPicFile();
        // The name is keyed by flag: flag 1 gives "1cropped.jpg", so crops for different flags
        // never share a file. An old file is deleted first so the crop writes a fresh one.
        File file = new File(FolderConstants.BB_CAMERA_DIR, flag + "cropped.jpg");
        if (file.exists()) {
            file.delete();
        }

        Uri uri = Uri.fromFile(file);
        // The cast needs mContext to be an UploadIdCardActivity. The result comes back to that
        // activity under the same flag, ready for handleCrop.
        Crop.of(source, uri).withMaxSize(480, 320).withAspect(3, 2)
                .start((UploadIdCardActivity) mContext, flag);
    }

    /**
     * 创建用于保存调用相机拍照/截图/压缩/的照片文件夹
     */
    private File createPicFile() {
        File file = new File(FolderConstants.BB_CAMERA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Handle result
     */
    public void handleCrop(int flag, int resultCode, Intent result) {
        // Any result code other than OK or Crop.RESULT_ERROR, such as a cancel, is ignored without
        // a message.
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = Crop.getOutput(result);
            mView.setPhoto(flag, resultUri.getPath());
        } else if (resultCode == Crop.RESULT_ERROR) {
            AlertUtil.showToast(mContext.getString(R.string.getlocal_uri_icon));
        }
    }

    public void cameraCrop(Intent data, int flag) {
        if (null == data) return;
        // The camera screen returns the photo's file path in the "image" extra; null data or a
        // missing path does nothing.
        String path = data.getStringExtra("image");
        if (path != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(mContext, "com.quarador.android.ouc.FileProvider", new File(path));
                beginCrop(uri, flag);
            } else {
                Uri source = Uri.fromFile(new File(path));
                beginCrop(source, flag);
            }
        }
    }

    public void galleryCrop(Intent data, int flag) {
        if (data != null) {
            // The picker's data URI is passed to the crop as is.
            Uri source = data.getData();
            beginCrop(source, flag);
        }
    }
}
