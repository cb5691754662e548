/*
 * Lets a Weex page scan the front of an ID card. startBDOcr checks for an OCR license, starts the
 * native camera helper and opens the SDK's camera activity, which writes the photo to the file
 * from getSaveFile. The capture comes back through onActivityResult. recIDCard then sends it to
 * the OCR service, crops a region placed by the recognised name, address and number boxes, saves
 * the crop and shows a confirm dialog. Confirming sends the fields and both images as Base64 to
 * the callback from getBDOcrInfo; retaking reopens the camera. A capture that returns before
 * getBDOcrInfo has been called waits for it.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.StringUtils;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;


public class BDOcrModule extends WXModule {
    /**
     * Set only by getBDOcrInfo; while it is null, onActivityResult holds a capture back instead of
     * recognising it.
     */
    private JSCallback mJsCallback;
    /**
     * Becomes true in initAccessTokenWithAkSk when the OCR license is non-empty and is never set
     * back to false, so once set it lets every later openCamera start the camera.
     */
    private boolean hasGotToken = false;
    private static final String TAG = BDOcrModule.class.getSimpleName();
    /**
     * onActivityResult acts only on results carrying this code, so results of other activities are
     * ignored.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Set when a camera result comes back before the page has given its callback; getBDOcrInfo
     * then recognises that capture.
     */
    private boolean mCaptureWaiting;

    /**
     * 开启OCR
     */
    @JSMethod(uiThread = true)
    public void startBDOcr() {
        // Does the whole start-up on each call: sets the license flag, initialises the native
        // helper again and opens the camera.
        initAccessTokenWithAkSk();
    }

    /**
     * 获取识别的信息
     *
     * @param callback 识别结果回调
     */
    @JSMethod(uiThread = true)
    public void getBDOcrInfo(JSCallback callback) {
        // Replaces any earlier callback, so every later recognition reports to the most recent
        // page callback.
        this.mJsCallback = callback;
        // The same file the camera activity was told to write, so this reads the latest capture.
        String filePath = getSaveFile(mWXSDKInstance.getContext()).getAbsolutePath();
        String contentType = "IDCardFront";
        // contentType is a constant, so this always recognises the front side. Only a capture that
        // came back before this call is recognised here; a later one is recognised as it comes back.
        if (!TextUtils.isEmpty(contentType) && mCaptureWaiting) {
            // Cleared first so a second getBDOcrInfo call does not recognise the same capture
            // again.
            mCaptureWaiting = false;
            recIDCard("front", filePath);
        }
    }

    /**
     * 以license文件方式初始化
     */
    private void initAccessTokenWithAkSk() {
        // The flag is set only from a non-empty license; an empty one leaves it false and
        // openCamera then refuses to start.
        if (!TextUtils.isEmpty(OCR.getInstance(mWXSDKInstance.getContext()).getLicense())) {
            hasGotToken = true;
        }
        // Only failures are reported, and they are logged, not shown; the camera is opened below
        // whether or not this has finished.
        CameraNativeHelper.init(mWXSDKInstance.getContext(), OCR.getInstance(mWXSDKInstance.getContext()).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Codes 10 to 12 get a readable message; any other code is logged as its
                        // number.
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
                                break;
                        }
                        PrintLog.e("本地质量控制初始化错误，错误原因：", msg);
                    }
                });
        // Runs even without a license; checkTokenStatus inside openCamera then shows a toast and
        // returns.
        openCamera();
    }

    @Override
    public void onActivityDestroy() {
        // Releases the native helper before the base class handles the destroy.
        ocrRealease();
        super.onActivityDestroy();
    }

    /**
     * Any exception from the release is printed and swallowed, so destroying the activity carries
     * on.
     */
    public void ocrRealease() {
        try {
            CameraNativeHelper.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCamera() {
        // Without the license flag the camera is not opened; the page gets a toast and its
        // callback is not called.
        if (!checkTokenStatus()) {
            return;
        }
        // outputFilePath points at getSaveFile, so the camera writes where onActivityResult and
        // getBDOcrInfo read. contentType is always the front side.
        Intent intent = new Intent(mWXSDKInstance.getContext(), CameraActivity.class);
        intent.putExtra("outputFilePath",
                getSaveFile(mWXSDKInstance.getContext()).getAbsolutePath());
        intent.putExtra("nativeEnable",
                true);
        intent.putExtra("nativeEnableManual",
                true);
        String contentType = "IDCardFront";
        intent.putExtra("contentType", contentType);
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    /**
     * 检查token是否已获取
     */
    private boolean checkTokenStatus() {
        // Only reports; the caller must still check the returned flag.
        if (!hasGotToken) {
            PrintLog.e("TOKEN", "token还未成功获取");
            AlertUtil.showToast("token未成功获取，无法开启扫描");
        }
        return hasGotToken;
    }

    //position----front,back  filePath--图片文件路径

    /**
     * 身份证识别接口
     *
     * @param position 身份证正反面
     * @param filePath 图片文件路径
     */
    private void recIDCard(String position, String filePath) {
        // Shown before the asynchronous request; the result listener below dismisses it.
        AlertUtil.showLoadingDialog(mWXSDKInstance.getContext());
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(position);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // The listener runs when the OCR SDK returns, after recIDCard itself has finished.
        OCR.getInstance(mWXSDKInstance.getContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    try {
                        // The crop needs the boxes of all three fields; if any is missing, a toast
                        // says no card was found.
                        if (result.getIdNumber() != null && result.getAddress() != null && result.getName() != null) {
                            int idNumberLeft = result.getIdNumber().getLocation().getLeft();
                            int idNumberWidth = result.getIdNumber().getLocation().getWidth();
                            int addressLeft = result.getAddress().getLocation().getLeft();
                            int addressWidth = result.getAddress().getLocation().getWidth();
                            int nameTop = result.getName().getLocation().getTop();
                            int idnumberTop = result.getIdNumber().getLocation().getTop();
                            //crop
                            int width = idNumberLeft + idNumberWidth - addressLeft - addressWidth;
                            int height = idnumberTop - nameTop;
                            // The crop starts at the right edge of the address box and at the top
                            // of the name box. Its height runs down to the top of the number box;
                            // its width runs to the right edge of the number box. Example: number
                            // 300 left, 500 wide (right edge 800); address 100 left, 400 wide
                            // gives x 500 and width 300; name top 50 and number top 450 give y 50
                            // and height 400.
                            int x = addressLeft + addressWidth;
                            int y = nameTop;
                            try {
                                // Widened by 20 percent, then kept inside the image. Example:
                                // width 300 becomes 360; for a photo 820 pixels wide, min(360, 820
                                // − 500) gives 320.
                                width = (int) (width * 1.2);
                                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                width = Math.min(width, bitmap.getWidth() - x);
                                // If the height is not positive, createBitmap throws; the catch
                                // below logs it and shows a toast, and no dialog appears.
                                Bitmap cropBitmap = cropBitmap(bitmap, width, height, x, y);
                                // Writes the crop and, if every field reads, opens the confirm
                                // dialog.
                                saveBitmap(cropBitmap, filePath, result);
                            } catch (Exception e) {
                                e.printStackTrace();
                                AlertUtil.showToast("身份证识别失败，请重新扫描");
                            }
                        } else {
                            AlertUtil.showToast("未检测到身份证");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on success and on failure alike, so the loading dialog never stays
                        // up after a non-null result.
                        AlertUtil.dismissLoadingDialog();
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // The SDK's error message is shown to the user as is.
                AlertUtil.dismissLoadingDialog();
                AlertUtil.showToast(error.getMessage());
            }
        });
    }

    //裁剪图片
    private Bitmap cropBitmap(Bitmap source, int width, int height, int x, int y) {
        PrintLog.e("crop", width + "-" + height + "-" + x + "-" + y);
        int bitmap_width = source.getWidth();
        int bitmap_height = source.getHeight();
        //设置图片要放大或缩小的比例
        float scale_width = 1;
        float scale_height = 1;
        // A scale of 1 in both directions leaves the region at full size. Bitmap.createBitmap
        // throws if the rectangle leaves the source or has a non-positive size.
        Matrix matrix = new Matrix();
        matrix.postScale(scale_width, scale_height);
        Bitmap resizeBitmap = Bitmap.createBitmap(source, x, y, width, height, matrix, false);
        return resizeBitmap;
    }

    public void saveBitmap(Bitmap bm, String filePath, IDCardResult result) {
        // The crop is kept apart from the captured photo in the app's private files.
        String dir = mWXSDKInstance.getContext().getFilesDir().getPath() + "/camera/";
        Log.e(TAG, "当前保存的路径是 ：" + dir);
        File fPath = new File(dir);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }
        // A fixed name, so each scan overwrites the previous crop.
        File f = new File(fPath, "cropidcard.jpg");
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            //展示对话框
            View confirmView = LayoutInflater.from(mWXSDKInstance.getContext()).inflate(R.layout.view_idcard_ocr_confirm, null, false);
            ImageView iv_id_card_head = (ImageView) confirmView.findViewById(R.id.iv_id_card_head);
            TextView tv_id_card_number = (TextView) confirmView.findViewById(R.id.tv_id_card_number);
            TextView tv_id_card_name = (TextView) confirmView.findViewById(R.id.tv_id_card_name);
            TextView tv_id_card_sex = (TextView) confirmView.findViewById(R.id.tv_id_card_sex);
            TextView tv_id_card_nation = (TextView) confirmView.findViewById(R.id.tv_id_card_nation);
            TextView tv_id_card_birth = (TextView) confirmView.findViewById(R.id.tv_id_card_birth);
            TextView tv_id_card_address = (TextView) confirmView.findViewById(R.id.tv_id_card_address);
            // Skips Glide's disk cache, since the file under this name changes on every scan.
            Glide.with(mWXSDKInstance.getContext()).load(f).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_id_card_head);
            tv_id_card_number.setText("身份证号：" + result.getIdNumber().getWords());
            tv_id_card_name.setText("姓名：" + result.getName().getWords());
            tv_id_card_sex.setText("性别：" + result.getGender().getWords());
            tv_id_card_nation.setText("民族：" + result.getEthnic().getWords());
            // Expects birthday as 8 digits, year-month-day, e.g. "19900115" becomes 1990年01月15日. A
            // shorter string, or a null gender or ethnic field, throws and is caught below, so no
            // dialog is shown and a toast is displayed instead.
            tv_id_card_birth.setText("出生年月："
                    + result.getBirthday().getWords().substring(0, 4) + "年"
                    + result.getBirthday().getWords().substring(4, 6) + "月"
                    + result.getBirthday().getWords().substring(6) + "日");
            tv_id_card_address.setText("住址：" + result.getAddress().getWords());
            // The dialog gets the bitmap and both files so that it can send or free them.
            noticePhotoDialog(confirmView, bm, filePath, result, f);
        } catch (FileNotFoundException e) {
            // A file that can't be opened or written is only logged: no dialog and no toast.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, such as a missing field while filling the view, ends here with a
            // toast and no dialog.
            e.printStackTrace();
            AlertUtil.showToast("身份证信息识别不完整，请重新扫描");
        }
    }

    //将识别出来的信息展示出来,并回调给h5
    private void noticePhotoDialog(final View confirmView, final Bitmap bm, final String filePath, final IDCardResult result, final File f) {
        // The dialog's left button retakes the photo, the right button confirms, and a touch
        // outside does not close it. Both paths recycle the cropped bitmap once they are done with
        // it.
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                // The camera reopens before the bitmap is freed; recognition runs again when the
                // new capture comes back.
                openCamera();
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            }

            @Override
            public void confrim() {
                // Sends the six text fields, the full photo as OriImageStr and the crop as
                // cutImageStr, all Base64 encoded.
                HashMap<String, Object> map = new HashMap<String, Object>(8);
                try {
                    map.put("name", result.getName().getWords());
                    map.put("cardno", result.getIdNumber().getWords());
                    map.put("sex", result.getGender().getWords());
                    map.put("birthday", result.getBirthday().getWords());
                    map.put("nationname", result.getEthnic().getWords());
                    map.put("address", result.getAddress().getWords());
                    map.put("OriImageStr", StringUtils.File2Base64(filePath));
                    map.put("cutImageStr", StringUtils.encodeBase64File(f));
                    // Reached only after mJsCallback has been set. If any field or encoding
                    // throws, the error is logged and the page gets no result.
                    mJsCallback.invoke(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            }
        }).makeTitle("扫描身份证获取信息").makeContentView(confirmView).makeLeftBtnText("重新扫描")
                .makeRightBtnText("确认").makeVisibleLeftBtn(true).makeContentGravity(Gravity.CENTER).makeCanceledOnTouchOutside(false)
                .build(mWXSDKInstance.getContext()).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; the code below handles only this module's camera
        // request.
        super.onActivityResult(requestCode, resultCode, data);
        // Needs the matching request code, RESULT_OK and a returned intent; the returned
        // contentType chooses the front or back side. Before the page has given its callback the
        // capture waits for getBDOcrInfo.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            // The camera activity returns the side it was asked for; the path is the fixed save
            // file, not taken from the intent.
            String contentType = data.getStringExtra("contentType");
            String filePath = getSaveFile(mWXSDKInstance.getContext()).getAbsolutePath();
            if (mJsCallback == null) {
                // Without a callback the capture is only marked as waiting; getBDOcrInfo
                // recognises it later.
                mCaptureWaiting = true;
            } else if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    // An empty or unknown contentType is ignored, so nothing is recognised.
                    recIDCard("front", filePath);
                } else if ("IDCardBack".equals(contentType)) {
                    recIDCard("back", filePath);
                }
            }
        }
    }

    /**
     * One fixed file in the app's files directory, shared by the camera output and both
     * recognition paths.
     */
    public static File getSaveFile(Context context) {
        File file = new File(context.getFilesDir(), "idcard.jpg");
        return file;
    }
}
