/*
 * Runs the ID-card photo step of identity verification. It shows the user's name and ID number
 * read-only, lets the user pick a front (portrait) and back (emblem) photo by camera or gallery,
 * and submits both files through the presenter. Picking is a chain: a tap, then an optional
 * example dialog, then the camera permission, then an action sheet, then a presenter call. After
 * that, onActivityResult sends raw results to a crop step and crop results to handleCrop, and
 * setPhoto receives the local path. Submit is enabled only while both decoded bitmaps exist and
 * both text fields are non-empty; showClickButton recomputes this after every change.
 * getSubmitResult drives success, retry and final-failure dialogs, and getPicInfo applies server
 * photo URLs and review status.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.uploadidcard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.moduletestonline.utils.CameraUtils;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.caculate.BitmapCaculate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份认证中的身份证照片上传
 */
public class UploadIdCardActivity extends BaseActivity<UploadIdCardPresenter> implements IUploadIdCardView, View.OnClickListener {

    private static final String TAG = UploadIdCardActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private EditText mEtPerson, mEtIdCard;
    private ImageView mIvPortrait, mIvGuoHui, mIvPortraitDel, mIvGuoHuiDel;
    private TextView mTvPortraitChange, mTvGuoHuiChange;
    /**
     * Passed as the side argument of uploadIdCard in submitInfo, so the two uploads can be told
     * apart.
     */
    public static final int FRONT_IMG = 0; // 正面对应值
    public static final int BACK_IMG = 1; // 反面对应值
    /**
     * Local file paths of the chosen photos: set in setPhoto, reset to "" on delete, and read by
     * submitInfo to build the upload files.
     */
    private String mPortraitIvPath, mGuoHuiIvPath;
    /**
     * Cleared the first time the example dialog is confirmed, so the example shows only once per
     * activity instance.
     */
    private boolean isNeedPhotoNotice = true; //是否需要弹出拍照提醒

    private RelativeLayout mBtnSubmit, mRlBottom;
    /**
     * Inflated once and reused as the content of every example dialog.
     */
    private View mNoticeView;
    /**
     * ELIASSRESULT is sent back with setResult when the toolbar's back arrow is pressed.
     * ELIASSREQUEST is only handled in onActivityResult, where result code 202 with data refreshes
     * the submit button.
     */
    public static final int ELIASSRESULT = 11;
    public static final int ELIASSREQUEST = 201;
    /**
     * Camera and gallery codes go out when picking a photo, and each maps to its own crop code.
     * onActivityResult can then tell a raw pick from a crop result, and which side it belongs to:
     * portrait camera 3 goes to crop 9, portrait gallery 6 to 12, emblem camera 4 to 10, emblem
     * gallery 7 to 13.
     */
    public static final int sCAMERAPORTRAIT = 3;
    public static final int sGALLERYPORTRAIT = 6;
    public static final int sCROPCAMERAPORTRAIT = 9; //照片人像 照相裁剪处理
    public static final int sCAMERAGUOHUI = 4;
    public static final int sGALLERYGUOHUI = 7;
    public static final int sCROPCAMERAGUOHUI = 10; //照片国徽 照相裁剪处理
    public static final int sCROPGALLERYPORTRAIT = 12; //照片人像 相册裁剪处理
    public static final int sCROPGALLERYGUOHUI = 13; //照片国徽 相册裁剪处理

    /**
     * Server photo URLs from getPicInfo, loaded by Glide in showStatus.
     */
    private String mGuoHuiIvUrl, mPortraitIvUrl;
    /**
     * Sent with each upload; stays null when the launching intent has no "examId" extra.
     */
    private String mExamId;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_upload_id_card;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("身份证件照");

        mEtPerson = findViewById(R.id.et_person);
        mEtIdCard = findViewById(R.id.et_id_card);
        mIvPortrait = findViewById(R.id.iv_portrait_image);
        mIvGuoHui = findViewById(R.id.iv_guohui_image);
        mIvPortraitDel = findViewById(R.id.iv_portrait_del);
        mIvGuoHuiDel = findViewById(R.id.iv_guohui_del);
        mTvPortraitChange = findViewById(R.id.tv_portrait_change);
        mTvGuoHuiChange = findViewById(R.id.tv_guohui_change);
        mRlBottom = findViewById(R.id.rl_bottom);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mTvError = findViewById(R.id.tv_error_notice);

        // Inflated without a parent so it can later be attached as dialog content.
        mNoticeView = LayoutInflater.from(this).inflate(R.layout.view_identify_img_notice, null, false);

        // Must run after every findViewById above, because it sets listeners on those views.
        initListener(true);

        getExtra();

        // The fields are filled before showClickButton runs so the check sees them. With no
        // bitmaps yet, submit always starts disabled.
        initUserInfo();
        showClickButton(); //显示按钮
    }

    private void getExtra() {
        Intent intent = getIntent();
        if (null != intent) {
            mExamId = intent.getStringExtra("examId");
        }
    }

    private void initUserInfo() {
        // Both values come from the UserInfor singleton. If either is empty, submit can never be
        // enabled, since the disabled fields can't be edited.
        mEtPerson.setText(UserInfor.getInstance().getPersonname());
        mEtIdCard.setText(UserInfor.getInstance().getUsersfzh());

        mEtPerson.setEnabled(false);
        mEtIdCard.setEnabled(false);
    }

    /**
     * true attaches the listeners and false detaches them. onDestroy passes false so the views
     * stop referring to this activity.
     */
    private void initListener(boolean isSet) {
        mToolbar.setNavigationOnClickListener(isSet ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is set before finishing so the caller receives ELIASSRESULT.
                setResult(ELIASSRESULT);
                UploadIdCardActivity.this.finish();
            }
        } : null);

        mIvPortrait.setOnClickListener(isSet ? this : null);
        mIvGuoHui.setOnClickListener(isSet ? this : null);
        mIvPortraitDel.setOnClickListener(isSet ? this : null);
        mIvGuoHuiDel.setOnClickListener(isSet ? this : null);
        mBtnSubmit.setOnClickListener(isSet ? this : null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // A user-started submission resets the retry state, so retries count from zero
                // again. The counter is static, so the reset also affects any other instance.
                isSubmitRepeat = false; //不是重复提交 重置
                sRepeatMaxTimes = 0; //重复提交次数至0
                // isLeft is true, so the dialog has two buttons and confirming calls submitInfo.
                noticeDialog("提示", "请确认信息填写是否正确\n提交成功后，不能修改", "确认提交", true, "检查一下", Gravity.CENTER);
                break;
            case R.id.iv_portrait_image:
                // The first tap shows the example dialog, whose confirm does the same as this
                // branch. Later taps go straight to the permission check.
                if (!isNeedPhotoNotice) {
                    // Stored so onRequestPermissionsResult can reopen the sheet for the same side
                    // after the system grant.
                    mSelectCamera = sCAMERAPORTRAIT;
                    mSelectGallery = sGALLERYPORTRAIT;
                    checkPermission(sCAMERAPORTRAIT, sGALLERYPORTRAIT);
                } else {
                    noticePhotoDialog(sCAMERAPORTRAIT, sGALLERYPORTRAIT);
                }

                break;
            case R.id.iv_guohui_image:
                if (!isNeedPhotoNotice) {
                    mSelectCamera = sCAMERAGUOHUI;
                    mSelectGallery = sGALLERYGUOHUI;
                    checkPermission(sCAMERAGUOHUI, sGALLERYGUOHUI);
                } else {
                    noticePhotoDialog(sCAMERAGUOHUI, sGALLERYGUOHUI);
                }
                break;
            case R.id.iv_portrait_del:
                // Deleting restores the placeholder, clears the path and recycles and nulls the
                // bitmap. showClickButton then sees the photo missing and disables submit. The
                // null check makes a second delete harmless.
                mIvPortraitDel.setVisibility(View.GONE);
                mIvPortrait.setImageResource(R.drawable.bg_audit_portrait);
                mPortraitIvPath = ""; // 将存储的path清空
                if (null != mPorBitmap && !mPorBitmap.isRecycled()) {
                    mPorBitmap.recycle();
                    mPorBitmap = null;
                }
                showClickButton();
                break;
            case R.id.iv_guohui_del:
                mIvGuoHuiDel.setVisibility(View.GONE);
                mIvGuoHui.setImageResource(R.drawable.bg_audit_guohui);
                mGuoHuiIvPath = ""; // 将存储的path清空
                if (null != mGuoHuiBitmap && !mGuoHuiBitmap.isRecycled()) {
                    mGuoHuiBitmap.recycle();
                    mGuoHuiBitmap = null;
                }
                showClickButton();
                break;
        }
    }

    /**
     * 显示按钮,当 2个照片都已选择且 编辑文本框都是不为空的话 的话能点击进行申核资料的提交
     */
    private void showClickButton() {
        // Checks the decoded bitmaps, not the paths. For example, with both fields filled, the
        // portrait decoded and a failed emblem decode (null), the button stays disabled.
        if (!TextUtils.isEmpty(mEtPerson.getText().toString()) && !TextUtils.isEmpty
                (mEtIdCard.getText().toString()) && mPorBitmap != null && mGuoHuiBitmap != null) {
            mBtnSubmit.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
            mBtnSubmit.setEnabled(false);
        }
    }

    /**
     * 显示设置对话框
     */
    private void noticeDialog(String title, String content, String rightText, final boolean isLeft, String leftText, int gravity) {
        // Confirm has three cases. A confirm dialog (isLeft) submits. After success it locks the
        // page. After a failure with a retry allowed it resubmits and counts the retry. A
        // final-failure confirm does nothing.
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void confrim() {
                if (isLeft) {
                    // Disabling first blocks a second tap while the upload runs. getSubmitResult
                    // re-enables the button through showClickButton.
                    mBtnSubmit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
                    mBtnSubmit.setEnabled(false);
                    submitInfo();//提交用户信息
                } else {
                    if (isSubmitSuccess) {
                        switchPageStatus(false); //提交成功后锁定页面
                    } else {
                        if (isSubmitRepeat) {
                            mBtnSubmit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
                            mBtnSubmit.setEnabled(false);
                            submitInfo();//提交用户信息 重复提交
                            // The count rises after each confirmed retry. getSubmitResult offers a
                            // retry while it is 0, 1 or 2. So after three confirmed retries, the
                            // next failure shows the final message.
                            sRepeatMaxTimes++;
                        }
                    }
                }
            }

            @Override
            public void cancle() {
            }
        }).makeTitle(title).makeContent(content)
                .makeVisibleLeftBtn(isLeft).makeLeftBtnText(leftText).makeRightBtnText(rightText)
                .makeCanceledOnTouchOutside(!isSubmitSuccess).makeContentGravity(gravity)
                .build(this).show();
    }


    /**
     * 显示照片上传示例 指导
     */
    private void noticePhotoDialog(final int cameraprotrait, final int galleryportrait) {
        // Confirming marks the example as seen and continues exactly like a direct tap. The dialog
        // has one button, can't be dismissed by touching outside, and cancel does nothing.
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void confrim() {
                isNeedPhotoNotice = false;
                mSelectCamera = cameraprotrait;
                mSelectGallery = galleryportrait;
                checkPermission(cameraprotrait, galleryportrait);
            }

            @Override
            public void cancle() {
            }
        }).makeTitle("证件张上传示例")
                .makeContentView(mNoticeView).makeRightBtnText("我知道了")
                .makeVisibleLeftBtn(false).makeContentGravity(Gravity.CENTER)
                .makeCanceledOnTouchOutside(false)
                .build(this).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Raw camera results go to cameraCrop and gallery results to galleryCrop, each with the
        // crop code for the same side. All four crop codes go to handleCrop unchanged, and they
        // are the codes setPhoto switches on. resultCode is only passed along for crop codes.
        switch (requestCode) {
            case sCAMERAPORTRAIT: //拍照相机
                mPresenter.cameraCrop(data, sCROPCAMERAPORTRAIT);
                break;
            case sCROPGALLERYPORTRAIT: //相片相册
            case sCROPGALLERYGUOHUI:
            case sCROPCAMERAPORTRAIT: //照片人像 照相裁剪处理
            case sCROPCAMERAGUOHUI: //照片国徽 照相裁剪处理
                mPresenter.handleCrop(requestCode, resultCode, data);
                break;
            case sGALLERYGUOHUI:
                mPresenter.galleryCrop(data, sCROPGALLERYGUOHUI);
                break;
            case sCAMERAGUOHUI:
                mPresenter.cameraCrop(data, sCROPCAMERAGUOHUI);
                break;
            case sGALLERYPORTRAIT:
                mPresenter.galleryCrop(data, sCROPGALLERYPORTRAIT);
                break;
            case ELIASSREQUEST:
                if (resultCode == 202) {
                    if (null != data) {
                        showClickButton();
                    }
                }
                break;
        }
    }

    /**
     * Target size given to BitmapCaculate.decodeBitmapFromLocalPath for every decode in this
     * activity.
     */
    private int mWidth = 320, mHeight = 480; //照片解码尺寸
    /**
     * Kept only to gate submit and to be recycled on delete or destroy. The displayed image is
     * decoded separately in cropAction.
     */
    private Bitmap mPorBitmap, mGuoHuiBitmap;

    @Override
    public void setPhoto(int status, String path) {
        // A crop code picks the side. A new photo replaces the stored path and bitmap reference,
        // and any other code is ignored.
        switch (status) {
            case sCROPCAMERAPORTRAIT:
            case sCROPGALLERYPORTRAIT: //相册 返回结果
                mPortraitIvPath = path;
                mPorBitmap = BitmapCaculate.decodeBitmapFromLocalPath(path, mWidth, mHeight);
                cropAction(mTvPortraitChange, mIvPortraitDel, mIvPortrait, path);
                break;
            case sCROPGALLERYGUOHUI:
            case sCROPCAMERAGUOHUI:
                mGuoHuiIvPath = path;
                mGuoHuiBitmap = BitmapCaculate.decodeBitmapFromLocalPath(path, mWidth, mHeight);
                cropAction(mTvGuoHuiChange, mIvGuoHuiDel, mIvGuoHui, path);
                break;
        }
    }

    /**
     * 照片裁剪处理事物
     */
    private void cropAction(TextView tv, ImageView del, ImageView iv, String path) {
        // Shows the delete icon and hides the change label. The image view is updated only if
        // decoding the same path succeeds; otherwise the previous image stays.
        del.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        Bitmap bitmap = BitmapCaculate.decodeBitmapFromLocalPath(path, mWidth, mHeight);
        if (null != bitmap) {
            iv.setImageBitmap(bitmap);
        }

        showClickButton();
    }

    /**
     * Read from "ocrresult" with default 0. 0 matches no case in showStatus, so the layout is left
     * as it is.
     */
    private int idCardStatus;//实名认证的状态
    private String idCardNotice;
    private TextView mTvError;

    /**
     * 根据状态显示不同的布局
     *
     * @param status ocr 审核状态
     */
    private void showStatus(int status) {
        // For 99, 2, 4, 9, 5, 3 and 7, the server photos are shown, the photos stay tappable and
        // the server's notice is displayed. For 1, 6 and 8, the photos are shown read-only and the
        // bottom bar is hidden. Glide falls back to the default drawables when a URL can't be
        // loaded.
        switch (status) {
            case 99:
            case 2:
            case 4:
            case 9:
            case 5:
            case 3: //显示操作框, 其他都把操作框隐藏起来
            case 7:
                Glide.with(this)
                        .load(mPortraitIvUrl).placeholder(R.drawable.bg_audit_portrait).error(R.drawable.bg_audit_portrait).into(mIvPortrait);
                Glide.with(this)
                        .load(mGuoHuiIvUrl).placeholder(R.drawable.bg_audit_guohui).error(R.drawable.bg_audit_guohui).into(mIvGuoHui);
                //各显示操作框
                mTvPortraitChange.setVisibility(View.VISIBLE);
                mTvGuoHuiChange.setVisibility(View.VISIBLE);
                mIvPortrait.setClickable(true);
                mIvGuoHui.setClickable(true);
                mRlBottom.setVisibility(View.VISIBLE);
                mTvError.setText(idCardNotice);
                break;
            case 1:
            case 6:
            case 8: //显示照片,操作框隐藏
                Glide.with(this)
                        .load(mPortraitIvUrl).placeholder(R.drawable.bg_audit_portrait).error(R.drawable.bg_audit_portrait).into(mIvPortrait);
                Glide.with(this)
                        .load(mGuoHuiIvUrl).placeholder(R.drawable.bg_audit_guohui).error(R.drawable.bg_audit_guohui).into(mIvGuoHui);
                //各隐藏操作框
                mIvPortrait.setClickable(false);
                mIvGuoHui.setClickable(false);
                mRlBottom.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Static, so the count outlives a single activity instance within the process until the next
     * submit tap resets it.
     */
    private static int sRepeatMaxTimes; //已重复提交的次数
    /**
     * Set only on status 1 and never cleared here. It makes the next dialog's confirm lock the
     * page.
     */
    private boolean isSubmitSuccess; //是否提交成功,控制弹窗的显示
    private boolean isSubmitRepeat; //出现失败的话,是否去重复提交

    /**
     * 提交 相片 文件到服务器
     */
    private void submitInfo() {
        // Each side's map has one entry keyed by file name, for example "a.jpg" for ".../a.jpg".
        // The front and back are sent as two separate uploads. Both paths are set whenever submit
        // was enabled, because setPhoto stores the path together with the bitmap that gates the
        // button.
        Map<String, File> frontal = new HashMap<>(1);
        Map<String, File> back = new HashMap<>(1);

        File backFile = new File(mGuoHuiIvPath);
        File frontFile = new File(mPortraitIvPath);
        back.put(backFile.getName(), backFile);
        frontal.put(frontFile.getName(), frontFile);

        mPresenter.uploadIdCard(frontal, FRONT_IMG, mExamId);
        mPresenter.uploadIdCard(back, BACK_IMG, mExamId);
    }

    /**
     * 申核资料信息
     *
     * @param status 1: 提交成功
     *               2: 提交失败，可重复提交 仅3次机会
     */
    @Override
    public void getSubmitResult(int status) {
        // Success shows a one-button dialog, clears the error text and publishes a Wpnr event
        // through Event.getDefault().
        switch (status) {
            case 1:
                // Set before the dialog is built, so a touch outside can't close the success dialog.
                isSubmitSuccess = true;
                noticeDialog("提示", "您的审核资料已提交成功", "我知道了", false, "", Gravity.CENTER);
                mTvError.setText("");
                Event.getDefault().preformEvent(new Wpnr("IdentityInfoActivity", "id_card_status", true));
                break;
            case 2:
                // Worked counts: after the first failure the count is 0, so a retry is offered.
                // After three confirmed retries it is 3, and the final message is shown without a
                // retry.
                if (sRepeatMaxTimes < 3) {
                    isSubmitRepeat = true; //重复提交
                    noticeDialog("提示", "您的审核资料提交失败\n请重新提交", "重新提交", false, "", Gravity.CENTER);
                } else {
                    isSubmitRepeat = false;
                    noticeDialog("提示", "您的审核资料提交失败", "我知道了", false, "", Gravity.CENTER);
                }
                break;
            default:
        }

        // Runs for every status, re-enabling submit (disabled before upload) when both photos and
        // both fields are present.
        showClickButton();
    }

    @Override
    public void getPicInfo(EntityBean entity) {
        // A null entity leaves the page unchanged. Otherwise the URLs, status and notice are read
        // and applied.
        if (null != entity) {
            mPortraitIvUrl = entity.getString("forwardpic");
            mGuoHuiIvUrl = entity.getString("backwardpc");
            idCardStatus = entity.getInt("ocrresult", 0);
            idCardNotice = entity.getString("ocrresultname");

            showStatus(idCardStatus);
        }
    }

    @Override
    public void startActivityForR(int requestCode, Intent intent) {
        // Passes the arguments on in the platform's order, intent first.
        startActivityForResult(intent, requestCode);
    }

    /**
     * false hides every edit control and the bottom bar and makes the photos untappable; true
     * shows them again. Here it is only called with false, after a successful submission.
     */
    private void switchPageStatus(boolean status) {
        mIvPortrait.setClickable(status);
        mIvGuoHui.setClickable(status);
        mTvPortraitChange.setVisibility(status ? View.VISIBLE : View.GONE);
        mTvGuoHuiChange.setVisibility(status ? View.VISIBLE : View.GONE);
        mIvPortraitDel.setVisibility(status ? View.VISIBLE : View.GONE);
        mIvGuoHuiDel.setVisibility(status ? View.VISIBLE : View.GONE);

        mRlBottom.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Default to 0 until a photo tap or the example dialog sets them.
     */
    private int mSelectCamera, mSelectGallery;//需要打开的请求码

    /**
     * 检测相机权限
     */
    public void checkPermission(final int fromCamera, final int fromGallery) {
        // Asks for the camera permission through PermissionUtil. On success the camera must also
        // be usable before the sheet opens, otherwise a toast is shown. Denial does nothing here,
        // and the system callback is handled in onRequestPermissionsResult.
        PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.CAMERA,
                AppUtil.getString(R.string.web_camera_open),
                AppUtil.getString(R.string.web_camera_permission),
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        if (CameraUtils.cameraIsCanUse()) {
                            showSelectDialog(fromCamera, fromGallery);
                        } else {
                            AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });


    }

    /**
     * 弹出拍照/相册选择框
     */
    private void showSelectDialog(final int fromCamera, final int fromGallery) {
        // The sheet can't be dismissed by back or an outside touch. The first item opens the
        // camera with fromCamera and the second opens the gallery with fromGallery.
        new ActionSheetDialog(mContext).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(AppUtil.getString(R.string.web_camera_open), ActionSheetDialog.SheetItemColor.Blue
                        , new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mPresenter.toCamera(fromCamera);
                            }
                        })
                .addSheetItem(AppUtil.getString(R.string.web_gallery_open), ActionSheetDialog.SheetItemColor.Blue
                        , new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mPresenter.toGallery(fromGallery);
                            }
                        })
                .setOnCancelListener(new ActionSheetDialog.OncancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. On a grant, the sheet reopens with the codes
        // stored before the request; otherwise a notice toast is shown.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showSelectDialog(mSelectCamera, mSelectGallery);
        } else {
            AlertUtil.showToast(AppUtil.getString(R.string.web_camera_permission_notice));
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached and the presenter notified before the bitmaps are recycled and
        // super.onDestroy runs.
        initListener(false);
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
        if (null != mPorBitmap && !mPorBitmap.isRecycled()) {
            mPorBitmap.recycle();
        }
        if (null != mGuoHuiBitmap && !mGuoHuiBitmap.isRecycled()) {
            mGuoHuiBitmap.recycle();
        }
        super.onDestroy();
    }
}
