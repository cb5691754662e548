/*
 * Drives the account appeal screen: it takes a head photo from the camera or the gallery, crops it
 * to a square, encodes it as Base64 for the view, and submits the appeal to the server. toCamera
 * and toGallery launch outside activities through the view. onActivityResult sends their results
 * to beginCrop, and the crop result comes back as Crop.REQUEST_CROP to handleCrop. mImageFile is
 * shared between toCamera and the camera result, and the launch methods set mContext, which
 * cropping and toasts later use.
 */
package com.quarador.android.ouc.plugins.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.caculate.BitmapCaculate;
import com.quarador.android.ouc.plugins.login.AccountBindActivity;
import com.quarador.android.ouc.plugins.login.view.AccountBindView;
import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * 绑定
 */
public class AccountBindPresenter extends BasePresenter<AccountBindView> {

    /**
     * Request codes handed to the view's startActivityForR; onActivityResult switches on them to
     * tell a camera result from a gallery pick.
     */
    public static final int TOCAMERA = 1001;
    public static final int TOGALLERY = 1002;
    /**
     * Target file for the camera shot, set in toCamera and read back when the TOCAMERA result
     * arrives.
     */
    private File mImageFile;
    /**
     * Uri of the cropped image, set only when a crop returns RESULT_OK.
     */
    private Uri mImageUri;

    @Override
    protected void init() {

    }

    /**
     * Only launches when external storage is mounted; otherwise nothing starts and no result will
     * come back.
     */
    public void toCamera(Context context) {
        this.mContext = context;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is the current time in milliseconds plus ".jpg", so each shot gets its own
            // file in the camera folder.
            mImageFile = new File(createPicFile(), System.currentTimeMillis() + ".jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mContext, "com.quarador.android.ouc.FileProvider", mImageFile);
            } else {
                uri = Uri.fromFile(mImageFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app read through the granted content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mView.startActivityForR(intent, TOCAMERA);
        }
    }

    /**
     * Returns the camera folder, creating it and any missing parent folders first.
     */
    private File createPicFile() {
        File file = new File(FolderConstants.BB_CAMERA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Asks any app that handles ACTION_PICK for an image; the chosen Uri arrives in the result
     * Intent's data.
     */
    public void toGallery(Context context) {
        this.mContext = context;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mView.startActivityForR(intent, TOGALLERY);
    }

    /**
     * The result code is not checked for camera or gallery; the camera branch relies on the photo
     * file existing, and the gallery branch on a non-null Intent. Request code 12 just closes the
     * view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TOCAMERA:
                if (mImageFile != null && mImageFile.exists()) {
                    // Crops from the local file path rather than the FileProvider Uri given to the
                    // camera.
                    beginCrop(Uri.fromFile(mImageFile));
                }
                break;
            case TOGALLERY:
                if (data != null) {
                    Uri uri = data.getData();
                    beginCrop(uri);
                }
                break;
            // crop request
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
            case 12:
                mView.setFinish();
                break;
            default:
                break;
        }
    }

    /**
     * On RESULT_OK the cropped file is decoded with bounds 480 and 640, encoded to Base64 and
     * handed to the view. The Bitmap is recycled only after encoding, since the view receives the
     * string and not the Bitmap.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            mImageUri = Crop.getOutput(result);
            Bitmap mBitmap = BitmapCaculate.decodeBitmapFromLocalPath(mImageUri.getPath(), 480, 640);
            String mImageBase64 = BitmapCaculate.bitmapToBase64(mBitmap);
            if (mView != null) {
                mView.setHeadUri(mImageUri, mImageBase64);
            }
            if (null != mBitmap && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // crop error
            DZZWTools.showToast(mContext, mContext.getString(R.string.getlocal_uri_icon), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The crop output always goes to the same cropped.jpg, so an old copy is deleted first. The
     * crop is limited to 480 by 640 and forced square. mContext must be an AccountBindActivity, or
     * the cast throws.
     */
    private void beginCrop(Uri source) {
        // Makes sure the folder holding cropped.jpg exists, even when the source came from the
        // gallery.
        createPicFile();
        File file = new File(FolderConstants.BB_CAMERA_DIR, "cropped.jpg");
        if (file.exists()) {
            file.delete();
        }
        Uri destination = Uri.fromFile(file);
        Crop.of(source, destination).withMaxSize(480, 640)
                .asSquare().start((AccountBindActivity) mContext);
    }

    /**
     * Submits the account appeal. Only on resultstate 1 are name, phone and ID number copied into
     * UserInfor. A malformed reply shows an error toast and ends with finishCommit(false).
     */
    public void accountBind(final String name, final String card, final String phone, String mImageBase64, String content, final String email) {
        EntityBean enbean = new EntityBean();
        enbean.set("name", name);
        enbean.set("cardno", card);
        enbean.set("tel", phone);
        enbean.set("reason", content);
        enbean.set("bytestr", mImageBase64);
        enbean.set("email", email);
        enbean.set("size", email);
        enbean.set("imgsuffix", ".jpg");
        EntityBean sendbean = new EntityBean();
        // The server expects the fields nested under the key "bean".
        sendbean.set("bean", enbean);
        // Shown before the call and dismissed in onFinished.
        DZZWTools.showWaitDialog(mContext);
        LoadDataManager.getInstance(mContext).callService("",
                UrlConstants.BaseUrl, "bbt_login_AccountAppeal", sendbean,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String serviceGUID, String serviceName, Object object) {
                        try {
                            EntityBean result = (EntityBean) object;
                            String resultdesc = (String) result.get("resultdesc");
                            // The cast throws if resultstate is missing or not an Integer; the
                            // catch below turns that into a network-error toast and
                            // finishCommit(false).
                            int resultstate = (int) result.get("resultstate");
                            if (resultstate == 1) {
                                UserInfor.getInstance().setPersonname(name);
                                UserInfor.getInstance().setUserphone(phone);
                                UserInfor.getInstance().setUsersfzh(card);
                                mView.finishCommit(true);
                            } else {
                                // A rejected appeal records an analytics event with the server's
                                // description and shows it as a toast, without calling
                                // finishCommit.
                                Tracker_Google.getInstance().addEvent("App-忘记密码-账号申诉", "click-提交", resultdesc);
                                DZZWTools.showToast(mContext, resultdesc, Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DZZWTools.showToast(mContext, mContext.getResources().getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
                            mView.finishCommit(false);
                        }
                    }

                    @Override
                    public void onError(String serviceGUID, String serviceName, Throwable error, boolean isPostThread) {
                        DZZWTools.showToast(mContext, mContext.getResources().getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
                        mView.finishCommit(false);
                    }

                    @Override
                    public void onFinished(String serviceGUID, String serviceName) {
                        // Dismisses the wait dialog opened before the call.
                        DZZWTools.dismissDialog(null);
                    }
                });
    }
}
