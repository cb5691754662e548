/*
 * Hosts a web page built from parameters passed in the intent, and lets that page start ID-card
 * scanning through a JavaScript bridge. The page's openOCR call opens a camera screen, but only
 * after an OCR license was found at start-up. The photo comes back through onActivityResult and is
 * sent to the OCR service, and the positions of the returned fields are used to cut a region out
 * of the photo. The crop and the fields are shown in a confirm dialog, and on confirm they go back
 * to the page as JSON plus two Base64 strings. The web parameters survive activity recreation
 * through the saved-instance bundle.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GkSignUpActivity extends BaseWebActivity {


    public static final String AK = "YOUR_OCR_API_KEY";
    public static final String AS = "YOUR_OCR_SECRET_KEY";
    private BbWebView mWebView;
    public static final String TAG = "GkSignUpActivity";
    private WebParams mParams;

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // The base class asks for the layout id early, so the parameters are loaded here: from the
        // intent on first creation and from the saved bundle on recreation. All three uses share
        // the key "to_extra_params", and performLoadWeb needs mParams already set.
        if (savedInstanceState == null) getExtraData();
        else onRestoreData(savedInstanceState);
        return R.layout.activity_gk_sign_up;
    }

    @Override
    protected void initView() {
        mWebView = (BbWebView) findViewById(R.id.wv_gk_sign_up_activity);
        // The license check runs when the view is built, so hasGotToken is settled before the page
        // can call openOCR.
        initAccessTokenWithAkSk();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void performLoadWeb() {
        loadUrl(mParams);
    }

    @Override
    protected BaseBridge getWebBridge() {
        // This bridge is the only route by which the page can reach openCamera.
        return new GkSignUpBridge(this);
    }

    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("to_extra_params");
    }

    private void onRestoreData(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("to_extra_params");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("to_extra_params", mParams);
    }

    /**
     * It is an inner (non-static) class so it can call the activity's private openCamera directly.
     */
    private class GkSignUpBridge extends BaseBridge<GkSignUpActivity> {

        GkSignUpBridge(GkSignUpActivity target) {
            super(target);
        }

        @JavascriptInterface
        public void openOCR() {
            if (isBadToken()) return;
            if (getTarget() != null) {
                // The getTarget() check returns without doing anything once the bridge no longer
                // has its activity.
                openCamera();
            }
        }
    }


    /**
     * Ties the camera launch in openCamera to the result check in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private void openCamera() {
        if (!checkTokenStatus()) {
            return;
        }
        Intent intent = new Intent(GkSignUpActivity.this, CameraActivity.class);
        // The camera writes its photo to this path. onActivityResult makes the same
        // FileUtil.getSaveFile call to find it again, so both places must keep using the same
        // call.
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        // This content type comes back in the result intent and picks the "front" side in
        // onActivityResult.
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Set to true only by initAccessTokenWithAkSk, when the OCR license string is non-empty. While
     * false, openCamera shows a toast and does nothing.
     */
    private boolean hasGotToken = false;

    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            PrintLog.e("TOKEN", "token还未成功获取");
            AlertUtil.showToast("token未成功获取，无法开启扫描");
        }
        return hasGotToken;
    }

    /**
     * 以license文件方式初始化
     */
    private void initAccessTokenWithAkSk() {
        // An empty license leaves hasGotToken false, and native init is still attempted with that
        // value.
        if (!TextUtils.isEmpty(OCR.getInstance(this).getLicense())) {
            hasGotToken = true;
        }
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Errors 10, 11 and 12 get fixed messages. Any other code is logged as its
                        // plain number.
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        PrintLog.e("本地质量控制初始化错误，错误原因：", msg);
                    }
                });
    }

    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        // All three fields must be present, because the crop below reads the
                        // location of each one.
                        if (result.getIdNumber() == null || result.getAddress() == null || result.getName() == null) {
                            AlertUtil.showToast("未检测到身份证");
                            return;
                        }

                        // This is the gap from the address box's right edge to the ID-number box's
                        // right edge. For example, ID number left 300 and width 500 gives 800, and
                        // address left 100 and width 400 gives 500, so the gap is 300. Widened by
                        // 1.2, that makes a crop width of 360.
                        int idNumbercropRange = result.getIdNumber().getLocation().getLeft()+result.getIdNumber().getLocation().getWidth()-result.getAddress().getLocation().getLeft()-result.getAddress().getLocation().getWidth();
                        double v = idNumbercropRange * 1.2;
                        int cropRange = (int) v;

                        // The crop starts at the name's top and ends at the ID number's top. With
                        // tops of 50 and 450, the region is 400 pixels high, starting at x 500 and
                        // y 50 in the example above.
                        int cropHeight = (result.getIdNumber().getLocation().getTop()-result.getName().getLocation().getTop());
                        int cropX = result.getAddress().getLocation().getLeft() + result.getAddress().getLocation().getWidth();
                        int cropY = result.getName().getLocation().getTop();

                        // If the area falls outside the decoded image, createBitmap throws. The
                        // outer catch prints it and shows a toast, and no confirm dialog appears.
                        Bitmap bitmap = cropBitmap(BitmapFactory.decodeFile(filePath),
                                cropRange, cropHeight, cropX, cropY);
                        // saveBitmap runs inside this try, so any runtime exception it throws,
                        // such as a birthday shorter than six characters, also lands in the catch
                        // below.
                        saveBitmap(bitmap, filePath,result);

                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertUtil.showToast("身份证识别失败，请重新扫描");
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Both callbacks dismiss the loading dialog that onActivityResult showed.
                dismissLoadingDialog();
                AlertUtil.showToast(error.getMessage());
            }
        });
    }

    /**
     * 裁剪图片
     */
    private Bitmap cropBitmap(Bitmap bitmap, int cropRange, int cropHeight, int cropX, int cropY) {
        PrintLog.e("crop", cropRange + "-" + cropHeight + "-" + cropX + "-" + cropY);
        bitmap.getWidth();
        bitmap.getHeight();

        Matrix matrix = new Matrix();
        //保持原比例
        matrix.postScale(1.0f, 1.0f);

        // With an identity matrix and no filtering, this copies the pixel region as it is. A zero
        // or negative width or height makes createBitmap throw.
        return Bitmap.createBitmap(bitmap, cropX, cropY, cropRange, cropHeight, matrix, false);
    }

    /**
     * 保存裁剪后的头像，并弹出识别结果确认框
     */
    public void saveBitmap(Bitmap bitmap, String filePath, IDCardResult result) {
        // The crop is always written to the same file name in this folder, so each scan overwrites
        // the last one.
        String savePath = FolderConstants.BB_CAMERA_DIR;
        Log.e(TAG, "当前保存的路径是 ：" + savePath);
        File filePic;
        //创建文件夹
        File folders = new File(savePath);

        if (!folders.exists()) {
            folders.mkdirs();
        }
        //创建图片文件
        filePic = new File(folders, "cropidcard.jpg");


        try {
            // PNG is lossless, so the quality value 100 has no effect on it.
            FileOutputStream fos = new FileOutputStream(filePic);
            //将图片压缩到流中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            //关闭流
            fos.flush();
            fos.close();
            Log.i(TAG, "已经保存");

            // The view is inflated with no parent because the dialog built in noticePhotoDialog
            // becomes its container.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_idcard_ocr_confirm, null, false);
            ImageView ivIdCardHead = view.findViewById(R.id.iv_id_card_head);
            TextView tvIdCardNumber = view.findViewById(R.id.tv_id_card_number);
            TextView tvIdCardName = view.findViewById(R.id.tv_id_card_name);
            TextView tvIdCardSex = view.findViewById(R.id.tv_id_card_sex);
            TextView tvIdCardNation = view.findViewById(R.id.tv_id_card_nation);
            TextView tvIdCardBirth = view.findViewById(R.id.tv_id_card_birth);
            TextView tvIdCardAddress = view.findViewById(R.id.tv_id_card_address);

            // The disk cache is skipped because the same file path is rewritten on every scan.
            Glide.with(this).load(filePic).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivIdCardHead);
            tvIdCardNumber.setText("身份证号：" + result.getIdNumber().getWords());
            tvIdCardName.setText("姓名：" + result.getName().getWords());
            tvIdCardSex.setText("性别：" + result.getGender().getWords());
            tvIdCardNation.setText("民族：" + result.getEthnic().getWords());
            // The birthday is split as characters 0–4, 4–6 and the rest. For example, "19900512"
            // shows as 1990年05月12日.
            tvIdCardBirth.setText("出生年月：" + result.getBirthday().getWords().substring(0, 4) + "年" + result.getBirthday().getWords().substring(4, 6) + "月" + result.getBirthday().getWords().substring(6) + "日");
            tvIdCardAddress.setText("住址：" + result.getAddress().getWords());
            // The bitmap is passed on so that either dialog button can recycle it. The original
            // photo path and the crop file are both needed on confirm.
            noticePhotoDialog(view,bitmap, filePath, result, filePic);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void noticePhotoDialog(View view,Bitmap bitmap,String filepath,IDCardResult result,File file) {
        // Touching outside does not close the dialog, so the user must pick one of the two
        // buttons. The left button rescans and the right button confirms.
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                // Reopening the camera goes through the token check again. The bitmap can be
                // recycled afterwards because the dialog's image was loaded from the file, not
                // from this bitmap.
                openCamera();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            @Override
            public void confrim() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", result.getName().getWords());
                    jsonObject.put("cardno", result.getIdNumber().getWords());
                    jsonObject.put("sex", result.getGender().getWords());
                    jsonObject.put("birthday", result.getBirthday().getWords());
                    jsonObject.put("nationname", result.getEthnic().getWords());
                    jsonObject.put("address", result.getAddress().getWords());
                    // Calls the page's getOCRInfo with three single-quoted arguments: the field
                    // JSON, then the Base64 of the crop, then the Base64 of the original photo.
                    mWebView.loadUrl("javascript:getOCRInfo('" + jsonObject
                            + "','" + StringUtils.encodeBase64File(file) + "','"
                            + StringUtils.File2Base64(filepath)+"')");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        })
                .makeTitle("扫描身份证获取信息")
                .makeContentView(view)
                .makeLeftBtnText("重新扫描")
                .makeRightBtnText("确认")
                .makeVisibleLeftBtn(true)
                .makeContentGravity(Gravity.CENTER)
                .makeCanceledOnTouchOutside(false)
                .build(mContext)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The loading dialog stays up until one of the recIDCard callbacks dismisses it.
                showLoadingDialog();
                String contentType = data.getStringExtra("contentType");
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 释放本地质量控制资源
        try {
            // The release call is wrapped in a try so that a failure there cannot stop
            // super.onDestroy from running.
            CameraNativeHelper.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected boolean hasFileChooser() {
        return true;
    }
}
