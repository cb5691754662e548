/*
 * Lets the user pick either one document from the system picker or up to PIC_NUM photos from the
 * gallery or camera, then uploads them with a product name and user fields to the rate upload
 * endpoint. Picks go to mPresenter, and the View callbacks showFile, showImages and
 * resetImageItemList update the screen from the paths they receive. A non-empty mFilePath takes
 * priority over mZipImageList when uploading. Upload progress, success and failure are shown in
 * dialogs. After a success the product counter is incremented and resetStatus clears every
 * selection.
 */
package com.quarador.android.ouc.plugins.productfeerate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.fileuploader.BBOkHttp;
import com.quarador.fileuploader.response.RawResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UploadProductfeerateActivity extends BaseActivity<UploadProductfeeratePresenter> implements UploadProductfeerateContract.View, View.OnClickListener {

    private static final String TAG = "UploadProductfeerateActivity";
    /**
     * Request codes that onActivityResult uses to tell the document, gallery and camera results
     * apart.
     */
    private static final int SELECT_FILE_REQ = 100;
    private static final int SELECT_GALLERY_REQ = 101;
    private static final int SELECT_CAMERA_REQ = 102;
    private Toolbar mToolbar;
    private EditText mEtcpmc;
    private RelativeLayout mRlfile;
    private TextView mTv_filename;
    private LinearLayout mLlfile;
    private LinearLayout mLlgallery;
    private LinearLayout mLlcamera;
    private ImageView mIvfile;
    private ImageView mIvgallery;
    private ImageView mIvcamera;
    private GridView mGv;
    private Button mBtconfirm;
    private TextView mTvytj;
    private String mFilePath;
    private TextView mTvwd;
    private TextView mTvzp;
    private TextView mTvpz;
    /**
     * Shared picker singleton, configured once in initImagePicker. Its getTakeImageFile supplies
     * the camera photo path in onActivityResult.
     */
    private ImagePicker mImagePicker;
    /**
     * Picker items passed to ImageGridActivity so it opens with the current selection. The camera
     * result appends to it, and a gallery result replaces it.
     */
    private ArrayList<ImageItem> mImageList = new ArrayList<>();
    private ProductfeeGridAdapter mAdapter;
    /**
     * Counter behind the default product name. It is read from Control and written back only after
     * a successful upload.
     */
    private int mProductNumber;
    private String mUploadProductname;
    /**
     * Lets success handling run once per upload.
     */
    private boolean mSuccessFlag;
    /**
     * Highest percentage shown so far, so the progress text never moves backwards. -1 means
     * nothing shown yet for the next upload.
     */
    private int mProgress = -1;
    /**
     * Image paths that will be uploaded. Its size, not mImageList's, is checked against the
     * PIC_NUM limit.
     */
    private List<String> mZipImageList = new ArrayList<>();
    private final int PIC_NUM = 12;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_uploadproductfeerate;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(R.string.fee_wjsc);
        mEtcpmc = findViewById(R.id.uploadproductfee_et);
        mRlfile = findViewById(R.id.ploadproductfee_file_rl);
        mTv_filename = findViewById(R.id.uploadproductfee_filename_tv);
        mLlfile = findViewById(R.id.uploadproductfee_file_ll);
        mLlgallery = findViewById(R.id.uploadproductfee_gallery_ll);
        mLlcamera = findViewById(R.id.uploadproductfee_camera_ll);
        mIvfile = findViewById(R.id.uploadproductfee_file_iv);
        mIvgallery = findViewById(R.id.uploadproductfee_gallery_iv);
        mIvcamera = findViewById(R.id.uploadproductfee_camera_iv);
        mGv = findViewById(R.id.uploadproductfee_gv);
        mBtconfirm = findViewById(R.id.uploadproductfee_upload_tv);
        mTvytj = findViewById(R.id.ploadproductfee_ytj);
        mTvwd = findViewById(R.id.uploadproductfee_file_tv);
        mTvzp = findViewById(R.id.uploadproductfee_gallery_tv);
        mTvpz = findViewById(R.id.uploadproductfee_camera_tv);
        // Starts with confirm disabled and all three sources enabled, because nothing is selected
        // yet.
        setConfrimButton(false);
        setDocumentEnable(true, true);
        initAdapter();
        initEvent();
        initProductName();
        initImagePicker();

        Tracker_Google.getInstance().addGoogleScreenName("文件上传");
    }

    private void initAdapter() {
        mAdapter = new ProductfeeGridAdapter(this);
        mGv.setAdapter(mAdapter);
        mAdapter.setOnItemDeleateListener(new ProductfeeGridAdapter.OnItemDeleateListener() {
            @Override
            public void onDelete(String filePath) {
                mPresenter.deletePic(filePath);
            }
        });

        mEtcpmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtcpmc.setCursorVisible(true);
            }
        });
    }

    private void initEvent() {
        mLlfile.setOnClickListener(this);
        mLlgallery.setOnClickListener(this);
        mLlcamera.setOnClickListener(this);
        mBtconfirm.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the confirm button has to be disabled
        // again after its listener is attached.
        mBtconfirm.setClickable(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills the name field with "产品" plus the stored counter, for example "产品3", and puts the
     * cursor after the last character.
     */
    private void initProductName() {
        // 产品名称
        mProductNumber = Control.getProductNumber();
        mEtcpmc.setText("产品" + mProductNumber);
        int length = mEtcpmc.getText().toString().trim().length();
        mEtcpmc.setSelection(length);
    }

    private void initImagePicker() {
        mImagePicker = ImagePicker.getInstance();
        mImagePicker.setImageLoader(new GlideImageLoader());
        mImagePicker.setMultiMode(true);
        mImagePicker.setShowCamera(false);
        mImagePicker.setSelectLimit(PIC_NUM);
        mImagePicker.setCrop(false);
    }

    /**
     * The layout listener is added after the text is set, so it runs once the new file name has
     * been measured.
     */
    private void showFileName(String filename) {
        mTv_filename.setText(filename);
        ViewTreeObserver vto = mTv_filename.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnBBfilenameLayoutListener(mTv_filename));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uploadproductfee_file_ll:
                toselectFile();
                addEvent("文件上传", "上传文档", "");
                break;
            case R.id.uploadproductfee_gallery_ll:
                toGallery();
                addEvent("文件上传", "上传图片", "");
                break;
            case R.id.uploadproductfee_camera_ll:
                // Camera use waits for the CAMERA permission. The limit check and tracking event
                // run only in onSuccess.
                PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.CAMERA, getString(R.string.camera_permission),
                        getString(R.string.camera_permission_hint_camera), new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        // With PIC_NUM (12) paths already picked, a toast is shown instead of
                        // opening the camera.
                        if (mZipImageList.size() >= PIC_NUM) {
                            showToast("最多选择" + PIC_NUM + "张图片");
                        }
                        else {
                            mImagePicker.takePicture(UploadProductfeerateActivity.this, SELECT_CAMERA_REQ);
                        }
                        addEvent("文件上传", "上传拍照", "");
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            case R.id.uploadproductfee_upload_tv:
                checkNet();
                addEvent("文件上传", "确定上传", "");
                break;
        }
    }

    /**
     * 检测网络状态
     */
    private void checkNet() {
        // On a mobile network the user must confirm in showWifiTips before the upload starts.
        // Otherwise it starts at once.
        if (NetUtil.isMobileNet(mContext)) {
           showWifiTips();
        }
        else {
            toUploadFileOrImage();
        }
    }

    /**
     * 上传文件或图片
     */
    private void toUploadFileOrImage() {
        // A document, when one is picked, is uploaded instead of any images. Images are used only
        // when mFilePath is null or empty.
        if (TextUtils.isEmpty(mFilePath)) {
            if (mZipImageList.size() > 0) {
                // LinkedHashMap keeps the images in selection order. Entries are keyed by file
                // name, so a later image with the same name as an earlier one replaces it in the
                // map.
                Map<String, File> fileMap = new LinkedHashMap<>();
                for (String path : mZipImageList) {
                    if (!TextUtils.isEmpty(path)) {
                        PrintLog.d(TAG, "zipPath:" + path);
                        File file = new File(path);
                        fileMap.put(file.getName(), file);
                    }
                }
                toUploadFile(fileMap);
            }
            else {
                showToast("请选择正确的文件或者照片");
            }
        }
        else {
            Map<String, File> fileMap = new HashMap<>();
            File file = new File(mFilePath);
            fileMap.put(file.getName(), file);
            toUploadFile(fileMap);
        }
    }

    private void toGallery() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, mImageList);
        startActivityForResult(intent, SELECT_GALLERY_REQ);
    }

    private void toselectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted, but CATEGORY_OPENABLE limits the picker to items that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, SELECT_FILE_REQ);
    }

    /**
     * Replaces the upload list with the given paths. A non-empty list shows the grid, disables the
     * document source and enables confirm. An empty list, for example after the last picture is
     * deleted, resets the whole screen.
     */
    @Override
    public void showImages(List<String> images) {
        mZipImageList.clear();
        mZipImageList.addAll(images);
        if (images.size() > 0) {
            mGv.setVisibility(View.VISIBLE);
            mAdapter.setData(images);
            // With (false, false), setDocumentEnable keeps gallery and camera usable and disables
            // the document source.
            setDocumentEnable(false, false);
            setConfrimButton(true);
        }
        else {
            resetStatus();
        }
        mTvytj.setText("已添加（" + images.size() + "）");
    }

    /**
     * Stores the document path and shows its name. The (true, false) state leaves only the
     * document source usable, so photos cannot be added alongside it.
     */
    @Override
    public void showFile(String filePath) {
        setConfrimButton(true);
        setDocumentEnable(true, false);
        mFilePath = filePath;
        File file = new File(filePath.trim());
        String fileName = file.getName();
        mRlfile.setVisibility(View.VISIBLE);
        mTv_filename.setVisibility(View.VISIBLE);
        showFileName(fileName);
        mTvytj.setText("已添加（1）");
    }

    @Override
    public void resetImageItemList(ArrayList<ImageItem> list) {
        // Copies into the existing list instead of replacing the reference, so it holds the same
        // items as the given list.
        mImageList.clear();
        mImageList.addAll(list);
    }

    private void toUploadFile(Map<String, File> filemap) {
        // The flag is set before the name check, so every call opens a new window for the single
        // success pass in onSuccess.
        mSuccessFlag = true;
        String productname;
        if (TextUtils.isEmpty(mEtcpmc.getText().toString().trim())) {
            showToast("产品名称不能为空");
            return;
        }
        else {
            productname = mEtcpmc.getText().toString().trim();
            mUploadProductname = productname;
        }

        // Text fields sent with the files: a fixed customPath, the product name, and the current
        // user's card number and id from UserInfor.
        Map<String, String> dataparmsmap = new HashMap<>();
        dataparmsmap.put("customPath", "appratecollect");
        dataparmsmap.put("productname", mUploadProductname);
        dataparmsmap.put("cardno", UserInfor.getInstance().getUsersfzh());
        dataparmsmap.put("userid", UserInfor.getInstance().getUserid());

        View viewPro = View.inflate(mContext, R.layout.dialog_productfee_upload, null);
        TextView tv_progress = viewPro.findViewById(R.id.dialog_productfee_progress);

        // All three dialogs are created for each upload. The views the progress text is written to
        // come from the viewPro just inflated.
        final Dialog progressDialog = ProductfeeDialogHelper.getInstance().createProgressDialog(mContext, viewPro, 270, 144);
        final Dialog successDialog = ProductfeeDialogHelper.getInstance().createSuccessDialog(mContext);
        final Dialog failDialog = ProductfeeDialogHelper.getInstance().createFailDialog(mContext);

        BBOkHttp.getInstance(this).upload(UrlConstants.BaseUrl + "bbt_rate_fileUpload/query",
                dataparmsmap, filemap, new RawResponseHandler() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                PrintLog.d(TAG, "currentBytes:" + currentBytes);
                PrintLog.d(TAG, "totalBytes:" + totalBytes);
                // Percentage of bytes sent. The multiplication is done in long before dividing,
                // for example 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (100L * currentBytes / totalBytes);
                if (progress > mProgress) {
                    // All bytes sent shows 100%; success waits for the server's reply in onSuccess.
                    if (currentBytes == totalBytes) {
                        if (mSuccessFlag) {
                            tv_progress.setText("100%");
                            // The reset to -1 here and in onFailure lets the next upload start
                            // showing progress from 0 again.
                            mProgress = -1;
                        }
                    }
                    else {
                        // The dialog is shown on each update that raises the percentage. Only
                        // updates below the full size reach this branch.
                        progressDialog.show();
                        tv_progress.setText(progress + "%");
                        mProgress = progress;
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                if (mSuccessFlag) {
                    // The success dialog appears 500 ms after the server reply, so the "100%" text
                    // stays visible briefly first.
                    delayShowSucc(progressDialog, successDialog);
                    mSuccessFlag = false;
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
                // On failure the fail dialog replaces the progress dialog and closes after 2500
                // ms. The selection is kept, so the user can confirm again.
                progressDialog.dismiss();
                failDialog.show();
                toCountdownDismiss(false);
                mProgress = -1;
            }
        });
    }

    /**
     * Runs a 500 ms timer whose result is handled on the main thread, where the dialogs are
     * swapped. The subscription is registered with mRxmanager.
     */
    private void delayShowSucc(final Dialog dialog, final Dialog succDialog) {
        Disposable disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dialog.dismiss();
                        succDialog.show();
                        toCountdownDismiss(true);
                    }
                });
        mRxmanager.addDisposable(disposable);
    }

    /**
     * Closes the result dialog after 1000 ms on success or 2500 ms on failure. Only the success
     * path changes any state.
     */
    private void toCountdownDismiss(final boolean issuccess) {
        Disposable disposable = Observable.timer(issuccess ? 1000 : 2500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (issuccess) {
                            // The new counter is stored before resetStatus, because resetStatus
                            // calls initProductName, which reads it back through Control. For
                            // example, after uploading "产品3" the field shows "产品4".
                            mProductNumber++;
                            Control.setProductNumber(mProductNumber);
                            resetStatus();
                            ProductfeeDialogHelper.getInstance().dismissSuccessDialog();
                        }
                        else {
                            ProductfeeDialogHelper.getInstance().dismissFailDialog();
                        }
                    }
                });
        mRxmanager.addDisposable(disposable);
    }

    /**
     * When gallery is true, all three sources are enabled whatever file is. Otherwise file picks
     * the side: (true, false) leaves only the document source, and (false, false) leaves only
     * gallery and camera. A disabled source gets the disabled icon, is not clickable, and has a
     * partly transparent form of the enabled text color.
     */
    private void setDocumentEnable(boolean file, boolean gallery) {
        if (gallery) {
            mIvfile.setImageResource(R.drawable.ic_file_file_enable);
            mIvgallery.setImageResource(R.drawable.ic_file_pic_enable);
            mIvcamera.setImageResource(R.drawable.ic_file_shoot_enable);
            mLlfile.setClickable(true);
            mLlgallery.setClickable(true);
            mLlcamera.setClickable(true);
            mTvwd.setTextColor(Color.parseColor("#4c4c4c"));
            mTvzp.setTextColor(Color.parseColor("#4c4c4c"));
            mTvpz.setTextColor(Color.parseColor("#4c4c4c"));
        }
        else {
            if (file) {
                mIvfile.setImageResource(R.drawable.ic_file_file_enable);
                mIvgallery.setImageResource(R.drawable.ic_file_pic_disable);
                mIvcamera.setImageResource(R.drawable.ic_file_shoot_disable);
                mLlfile.setClickable(true);
                mLlgallery.setClickable(false);
                mLlcamera.setClickable(false);
                mTvwd.setTextColor(Color.parseColor("#4c4c4c"));
                mTvzp.setTextColor(Color.parseColor("#804c4c4c"));
                mTvpz.setTextColor(Color.parseColor("#804c4c4c"));
            }
            else {
                mIvfile.setImageResource(R.drawable.ic_file_file_disable);
                mIvgallery.setImageResource(R.drawable.ic_file_pic_enable);
                mIvcamera.setImageResource(R.drawable.ic_file_shoot_enable);
                mLlfile.setClickable(false);
                mLlgallery.setClickable(true);
                mLlcamera.setClickable(true);
                mTvwd.setTextColor(Color.parseColor("#804c4c4c"));
                mTvzp.setTextColor(Color.parseColor("#4c4c4c"));
                mTvpz.setTextColor(Color.parseColor("#4c4c4c"));
            }
        }
    }

    /**
     * Returns the screen to its start state: no document, no images, a fresh default name, zero
     * count and confirm disabled. mImageList is cleared as well, so the next gallery visit starts
     * with nothing pre-selected.
     */
    private void resetStatus() {
        setConfrimButton(false);
        setDocumentEnable(true, true);
        mFilePath = "";
        mRlfile.setVisibility(View.GONE);
        initProductName();
        mZipImageList.clear();
        mAdapter.setData(mZipImageList);
        mGv.setVisibility(View.GONE);
        mTvytj.setText("已添加（0）");
        mImageList.clear();
        mEtcpmc.setCursorVisible(false);
    }

    /**
     * Besides the colors, clickability controls whether onClick receives confirm taps at all.
     */
    private void setConfrimButton(boolean enable) {
        if (enable) {
            mBtconfirm.setTextColor(Color.parseColor("#FFFFFF"));
            mBtconfirm.setBackgroundColor(Color.parseColor("#FA9E00"));
            mBtconfirm.setClickable(true);
        }
        else {
            mBtconfirm.setTextColor(Color.parseColor("#51000000"));
            mBtconfirm.setBackgroundColor(Color.parseColor("#D9D9D9"));
            mBtconfirm.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_FILE_REQ:
                if (resultCode == RESULT_OK) {
                    // The content URI is handed to mPresenter, and the chosen document comes back
                    // through showFile.
                    Uri uri = data.getData();
                    mPresenter.selectFile(this, uri);
                }
                break;
            case SELECT_GALLERY_REQ:
                // The gallery picker reports with its own result code, not RESULT_OK.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        // The returned items replace the whole previous selection, and the full
                        // list goes to mPresenter.
                        mImageList = (ArrayList<ImageItem>)data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        mPresenter.selectGalleryPic(mImageList);
                    }
                    else {
                        showToast("没有数据");
                    }
                }
                break;
            case SELECT_CAMERA_REQ:
                if (resultCode == RESULT_OK) {
                    // Adds the new photo to the device gallery, then appends it to the current
                    // selection and sends the whole list to mPresenter.
                    ImagePicker.galleryAddPic(UploadProductfeerateActivity.this, mImagePicker.getTakeImageFile());
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = mImagePicker.getTakeImageFile().getAbsolutePath();
                    imageItem.isTakePhoto = true;
                    mImageList.add(imageItem);

                    mPresenter.selectGalleryPic(mImageList);
                }
                break;
        }
    }

    /**
     * Confirmation dialog for uploading over mobile data. Cancel only closes it. Confirm starts
     * the upload and then closes it.
     */
    private void showWifiTips() {
        View view = View.inflate(mContext, R.layout.dialog_uploadfee_bundlnumber, null);
        DialogUtil.getInstance().creatAlertDialog(mContext, view, 266, 171);

        TextView tv_cancle = view.findViewById(R.id.text_cancle);
        TextView tv_confirm = view.findViewById(R.id.text_confirm);
        TextView tv_msg = view.findViewById(R.id.text_);

        tv_cancle.setText(AppUtil.getString(R.string.fee_wifi_cancel));
        tv_confirm.setText(AppUtil.getString(R.string.fee_wifi_confirm));
        tv_msg.setText(AppUtil.getString(R.string.fee_wifi_msg));
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUploadFileOrImage();
                DialogUtil.getInstance().dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to PermissionUtil, which handles the camera request made in
        // onClick.
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }

    /**
     * Sends a tracking event with the given category, action and label to the Google tracker.
     */
    private void addEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }
}
