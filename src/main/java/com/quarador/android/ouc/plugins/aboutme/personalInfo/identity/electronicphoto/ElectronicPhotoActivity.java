/*
 * Drives the electronic ID photo screen. The user agrees to a privacy prompt and grants storage
 * access, then picks and crops an image through ElectronicPhotoPresenter, runs local face
 * verification against it, and finally uploads it. Progress is held in isUploadFinished and
 * isFaceSuccess, which decide what the single upload button does next, while changePageStatus
 * switches the labels between the picked state (1) and the uploaded state (2). Activity results go
 * to the presenter, which calls back into setPhoto, faceSuccess, updatePhoto and serPhoto. A
 * passed verification can also arrive as the upload_photo event registered in regEvent, which runs
 * the same upload as faceSuccess.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.electronicphoto;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.face.verify.utils.FaceFileUtil;
import com.quarador.android.face.verify.utils.FaceImageUtil;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.ouc.modulebase.event.ExamCompletedEvent;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.utils.CameraUtils;
import com.quarador.android.ouc.moduletestonline.utils.ImageUtils;

import java.io.File;

import org.dp.facedetection.Face;
import org.dp.facedetection.FaceDetect;
import org.greenrobot.eventbus.EventBus;

/**
 * 描述： 电子证件照 Activity
 */

@Route(path = "/app/ElectronicPhotoActivity")
public class ElectronicPhotoActivity extends BaseActivity<ElectronicPhotoPresenter> implements IElectronicPhotoView, View.OnClickListener
{
    /**
     * 电子证件照界面请求码
     */
    public static final int ELE_PHOTO_REQUEST = 0x64;
    private final static int GET_PHOTO = 0; //本地相册
    private final static String TAG = "ElectronicPhotoActivity";
    /**
     * 工具栏
     */
    private Toolbar mToolbar;
    /**
     * 证件照
     */
    private ImageView mPhoto;
    /**
     * 上传照片按钮
     */
    private RelativeLayout mBtnUploadPhoto;
    /**
     * 证件照部分布局
     */
    private RelativeLayout mRlPhoto;
    /**
     * 更换证件照
     */
    private TextView mTvPhotoChange;
    /**
     * 选择证件照按钮
     */
    private TextView mTvUploadPhoto;
    /**
     * 照片提示
     */
    private TextView mTvPhotoNotice;
    /**
     * 完成提示
     */
    private TextView mTvCompleteNotice;
    /**
     * 证件照的url
     */
    private String mImgUrl;
    /**
     * 是否人脸识别成功
     */
    private boolean isFaceSuccess;
    /**
     * 是否已选择图片
     */
    private boolean isUploadFinished;
    /**
     * 是否是重新上传
     */
    private boolean isReUpload;
    /**
     * 是否第一次
     */
    private boolean isFirst = true;
    /**
     * 是否通过人脸比对接口上传电子证件照
     */
    private boolean isSplat = false;
    /**
     * 人脸数
     */
    private int mImgFaceNum;
    /**
     * 本地图片
     */
    private Bitmap mBitmap;
    /**
     * 头像路径
     */
    private String mOldImagePath;

    private int MAX_FACES = 5;
    private FaceDetector.Face[] mFaces = new FaceDetector.Face[MAX_FACES];

    @Override
    public int getContentViewId(Bundle savedInstanceState)
    {
        return R.layout.activity_electronic_photo;
    }

    @Override
    public void initView()
    {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("电子证件照");
        mPhoto = (ImageView) findViewById(R.id.iv_photo);
        mBtnUploadPhoto = (RelativeLayout) findViewById(R.id.btn_upload_photo);
        mRlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
        mTvPhotoChange = (TextView) findViewById(R.id.tv_image_change);
        mTvUploadPhoto = (TextView) findViewById(R.id.tv_upload_photo);
        mTvPhotoNotice = (TextView) findViewById(R.id.tv_photo_notice);
        mTvCompleteNotice = (TextView) findViewById(R.id.tv_complete_notice);
        // getExtra runs after every findViewById above because, when a URL is passed in, it loads
        // the photo and calls changePageStatus(2), which uses these views.
        getExtra();
        initListerner();
        regEvent();
    }

    /**
     * 获取数据
     */
    private void getExtra()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            mImgUrl = intent.getStringExtra("imgurl");
            isReUpload = intent.getBooleanExtra("isReUpload", false);

            // isSplat picks the upload route in faceSuccess and in the upload_photo event: true
            // sends the photo through uploadSplatImg, false through uploadImg together with the
            // user's card number.
            isSplat = intent.getBooleanExtra("isSplat", false);
            // A non-empty URL means a photo already exists, so it is shown and the page starts in
            // the uploaded state; with isReUpload true the pass notice stays hidden here because
            // isFirst is still true.
            if (!TextUtils.isEmpty(mImgUrl))
            {
                //下载图片
                Glide.with(mContext).load(mImgUrl)
                        .placeholder(R.drawable.modulebase_image_exam_im_faceid_im)
                        .error(R.drawable.modulebase_image_exam_im_faceid_im)
                        .dontAnimate()
                        .into(mPhoto);

                //执行操作
                changePageStatus(2);
            }
        }
        // Cleared only after the possible changePageStatus(2) above, so the isReUpload && isFirst
        // branch there applies to this first call alone and later uploads show the pass notice.
        isFirst = false;
    }

    private void initListerner()
    {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The completion event is posted on every back press, whether or not verification
                // succeeded.
                EventBus.getDefault().post(new ExamCompletedEvent(true));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("imgUrl", mImgUrl);
                intent.putExtras(bundle);
                // Result code 1001 with the current imgUrl is set only after a passed
                // verification; otherwise the caller receives the default cancelled result.
                if (isFaceSuccess)
                {
                    setResult(1001, intent);
                }
                finish();
            }
        });
        mBtnUploadPhoto.setOnClickListener(this);
        mRlPhoto.setOnClickListener(this);
    }

    private SpannableString getStyle()
    {
        String s = AppUtil.getString(R.string.string_upload_img_success_notice);
        SpannableString s1 = new SpannableString(s);
        // Colours characters 59 up to 71 (end exclusive) of the success notice string, so the
        // string resource must be at least 71 characters long or setSpan throws
        // IndexOutOfBoundsException.
        s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.modulebase_color_yellow_ff9600)), 59, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s1;
    }

    @Override
    public void startActivityForR(Intent intent, int requestCode)
    {
        // Lets the presenter start the gallery picker so the result comes back to this activity's
        // onActivityResult, which hands it back to the presenter.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setPhoto(String oldImagePath)
    {
        if (oldImagePath != null)
        {
            // Called by the presenter with the cropped file path; the decoded bitmap is kept in
            // mBitmap so onDestroy can recycle it, and checkFaceNum needs it to be non-null.
            mBitmap = BitmapFactory.decodeFile(oldImagePath);
            // The face count only drives a warning toast; setPhoto goes on to accept and show the
            // picture whatever checkFaceNum returns.
            checkFaceNum(mBitmap);
            mOldImagePath = oldImagePath;
            isUploadFinished = true;
            // A newly picked picture cancels any earlier verification, so the upload button goes
            // back to starting face recognition instead of reopening the picker.
            isFaceSuccess = false;
            changePageStatus(1);
            mPhoto.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void faceSuccess()
    {
        // Set before the upload starts, so from here on a back press returns 1001 even if the
        // upload itself then fails.
        isFaceSuccess = true;
        if (isSplat)
            mPresenter.uploadSplatImg(ImageUtils.bitmapToString(mOldImagePath));
        else
            mPresenter.uploadImg(UserInfor.getInstance().getUsersfzh(), ImageUtils.bitmapToString(mOldImagePath));
    }

    /**
     * 设置图片
     *
     * @param url 图片路径
     */
    @Override
    public void updatePhoto(String url)
    {
        mImgUrl = url;
        // Both upload routes end here: the URL is stored locally and in the shared user info, and
        // the page moves to the uploaded state.
        UserInfor.getInstance().setUserExamPic(url);
        changePageStatus(2);
        // Tells IdentityInfoActivity through the in-app event bus that a photo now exists.
        Event.getDefault().preformEvent(new Wpnr("IdentityInfoActivity", "picture_status", Boolean.valueOf(true)));
    }

    /**
     * 设置图片
     *
     * @param url 图片路径
     */
    @Override
    public void serPhoto(String url)
    {
        if (url != null)
        {
            // Used for a URL fetched by the presenter's serImg; unlike getExtra it leaves mImgUrl
            // unchanged and lets Glide animate.
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.modulebase_image_exam_im_faceid_im)
                    .error(R.drawable.modulebase_image_exam_im_faceid_im)
                    .into(mPhoto);
            changePageStatus(2);
        }
    }

    /**
     * 切换页面状态
     */
    private void changePageStatus(int status)
    {
        // Status 0 and unknown values change nothing; 1 is a picked but unverified photo, 2 a
        // photo stored on the server.
        switch (status)
        {
            //默认
            case 0:
                break;
            //选择图片
            case 1:
                mTvPhotoNotice.setVisibility(View.GONE);
                mTvCompleteNotice.setVisibility(View.VISIBLE);
                mTvUploadPhoto.setText("人脸识别");
                mTvPhotoChange.setVisibility(View.VISIBLE);
                // In the picked state tapping the photo reopens the picker through the rl_photo
                // branch of onClick.
                mRlPhoto.setClickable(true);
                break;
            //上传完成
            case 2:
                if (isReUpload && isFirst)
                {
                    mTvPhotoNotice.setVisibility(View.GONE);
                }
                else
                {
                    mTvPhotoNotice.setVisibility(View.VISIBLE);
                    mTvPhotoNotice.setText("人脸识别已通过\n确认是本人照片");
                }
                // In the uploaded state the photo area ignores taps; a new photo can then only be
                // chosen through the upload button.
                mRlPhoto.setClickable(false);
                mTvUploadPhoto.setText("更换证件照");
                mTvPhotoChange.setVisibility(View.GONE);
                mTvCompleteNotice.setVisibility(View.VISIBLE);
                mTvCompleteNotice.setText(getStyle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //上传照片
            case R.id.btn_upload_photo:
                // Button meaning by state: nothing picked opens the privacy prompt and then the
                // picker, picked but unverified starts face recognition, and verified opens the
                // prompt again to choose a new photo.
                if (isUploadFinished)
                {
                    if (isFaceSuccess)
                    {
                        //重新选择照片
                        showPrivacyDialog();
                    }
                    else
                    {
                        //人脸识别
                        toFaceRec();
                    }
                }
                else
                {
                    showPrivacyDialog();
                }
                break;
            //更换头像
            case R.id.rl_photo:
                // Tapping the photo replaces a picked photo without the privacy prompt that the
                // button shows first.
                if (isUploadFinished)
                {
                    changeHeadIcon();
                }
                break;
            default:
                break;
        }
    }

    private void toFaceRec()
    {
        // Without a front camera this ends with a toast; otherwise camera permission is asked and,
        // once granted, cameraIsCanUse is checked before verification starts.
        if (CameraUtils.checkFrontCamera())
        {
            PermissionUtil.getInstance().requestPermission(this,
                    PermissionUtil.Permission.CAMERA,
                    AppUtil.getString(R.string.camera_permission),
                    AppUtil.getString(R.string.camera_permission_hint_camera),
                    new PermissionUtil.PermissionCallBack()
                    {
                        @Override
                        public void onSuccess()
                        {
                            if (CameraUtils.cameraIsCanUse())
                                intentActivity();
                            else
                                AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
                        }

                        @Override
                        public void onDenied()
                        {
                            AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
                        }
                    });
        }
        else
        {
            AlertUtil.showToast("无法开启前置摄像头");
        }
    }

    private void showPrivacyDialog()
    {
        // Only the right-hand agree button goes on to the picker; the disagree button just closes
        // the dialog.
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener()
        {
            @Override
            public void confrim()
            {
                //跳转到相册选择照片
                changeHeadIcon();
            }

            @Override
            public void cancle()
            {

            }
        }).makeTitle("安全提示")
                .makeContent(AppUtil.getString(R.string.string_privacy_photo_tips))
                .makeLeftBtnText("不同意")
                .makeRightBtnText("同意")
                .makeVisibleLeftBtn(true)
                .makeContentGravity(Gravity.CENTER)
                .makeCanceledOnTouchOutside(false)
                .build(this)
                .show();
    }

    /**
     * 更改头像
     */
    private void changeHeadIcon()
    {
        // On grant a one-item action sheet opens the gallery through the presenter; a denial does
        // nothing here.
        PermissionUtil.getInstance().requestPermission((Activity) mContext,
                PermissionUtil.Permission.STORAGE,
                AppUtil.getString(R.string.location_permission),
                AppUtil.getString(R.string.location_permission_hint),
                new PermissionUtil.PermissionCallBack()
                {
                    @Override
                    public void onSuccess()
                    {
                        new ActionSheetDialog(ElectronicPhotoActivity.this)
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem(getString(R.string.picture_options_selceter), ActionSheetDialog.SheetItemColor.Black,
                                        new ActionSheetDialog.OnSheetItemClickListener()
                                        {
                                            @Override
                                            public void onClick(int which)
                                            {
                                                mPresenter.toGallery();
                                            }
                                        }).setCancelColor(ActionSheetDialog.SheetItemColor.Black).setOnCancelListener(new ActionSheetDialog.OncancelListener()
                        {
                            @Override
                            public void onCancel()
                            {

                            }
                        }).show();
                    }

                    @Override
                    public void onDenied()
                    {

                    }
                });
    }

    /**
     * 人脸检测
     */
    private boolean checkFaceNum(Bitmap bitmap)
    {
        // Detection runs on a mutable RGB_565 copy that is recycled afterwards, so mBitmap, which
        // the ImageView shows, is left untouched.
        Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        FaceDetect faceDetect = new FaceDetect();
        Face[] faces = faceDetect.findFaces(copyBitmap);
        // Reset before counting so a null result from findFaces counts as zero faces.
        mImgFaceNum = 0;
        if (faces != null)
        {
            int length = faces.length;
            PrintLog.e(TAG, length + "人");
            mImgFaceNum = length;
        }
        if (copyBitmap != null)
        {
            if (!copyBitmap.isRecycled())
                copyBitmap.recycle();
        }
        // Any count of one or more passes, so a picture with two detected faces returns true as
        // well.
        if (mImgFaceNum < 1)
        {
            AlertUtil.showToast("未检测到人脸，建议重新选择");
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system callback is handled here too, but only the first permission and the first
        // grant result are examined.
        if (permissions == null || permissions.length <= 0)
            return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // A granted camera permission starts verification directly, without the cameraIsCanUse
            // check done in toFaceRec; a granted storage permission opens the same action sheet as
            // changeHeadIcon.
            if (PermissionUtil.Permission.CAMERA.getPermission().equals(permissions[0]))
                intentActivity();
            else if (PermissionUtil.Permission.STORAGE.getPermission().equals(permissions[0]))
                new ActionSheetDialog(ElectronicPhotoActivity.this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem(getString(R.string.picture_options_selceter), ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener()
                                {
                                    @Override
                                    public void onClick(int which)
                                    {
                                        mPresenter.toGallery();
                                    }
                                })
                        .setCancelColor(ActionSheetDialog.SheetItemColor.Black)
                        .setOnCancelListener(new ActionSheetDialog.OncancelListener()
                        {
                            @Override
                            public void onCancel()
                            {

                            }
                        })
                        .show();
        }
        else
        {
            // Refusals go to PermissionUtil with no callback.
            PermissionUtil.getInstance().onRequestPermissionsResult(this,
                    requestCode, permissions, grantResults,
                    null);
        }
    }

    /**
     * activity返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code, including ELE_PHOTO_REQUEST, the gallery code and the crop code, is
        // decoded by the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 使用本地照片启动人脸比对
     */
    private void intentActivity()
    {
        // mOldImagePath is set by setPhoto, so a photo has to have been picked before verification
        // starts.
        FaceLauncher.getRegistry(this).startFaceVerifyLocal(mOldImagePath, "0", "face_upload");
    }

    private void regEvent()
    {
        // Registered under the key ElectronicPhotoActivity, which unRegEvent uses to remove it;
        // the handler repeats faceSuccess by marking success and uploading through the isSplat
        // route.
        Event.getDefault().register(new NPNR("ElectronicPhotoActivity", "upload_photo")
        {
            @Override
            public void function()
            {
                isFaceSuccess = true;
                String imgeBase64Str = Base64.encodeToString(FaceImageUtil.compressBitmap(FaceFileUtil.readFile(new File(mOldImagePath)), 75), Base64.DEFAULT);//基于base64的图片字符串
                if (isSplat)
                    mPresenter.uploadSplatImg(ImageUtils.bitmapToString(mOldImagePath));
                else
                    mPresenter.uploadImg(UserInfor.getInstance().getUsersfzh(), ImageUtils.bitmapToString(mOldImagePath));
            }
        });
    }

    private void unRegEvent()
    {
        Event.getDefault().unRegister("ElectronicPhotoActivity");
    }

    @Override
    protected void onDestroy()
    {
        // The event handler is removed first so it cannot run against a destroyed screen.
        unRegEvent();
        // Face resources are released only when this screen was not opened for a re-upload.
        if (!isReUpload)
        {
            FaceLauncher.releaseFace();
            FaceMatchRegistry.unRegistry();
        }
        if (mBitmap != null)
        {
            // The picked bitmap is recycled only here because mPhoto keeps showing it until the
            // screen closes.
            if (!mBitmap.isRecycled())
                mBitmap.recycle();
        }
        super.onDestroy();
    }
}
