package com.quarador.android.face.verify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarador.android.face.verify.event.QuitExamEvent;
import com.quarador.android.face.verify.utils.FaceImageUtil;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import org.dp.facedetection.Face;
import org.dp.facedetection.FaceDetect;
import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

/**
 * 人脸识别：前置摄像头拍照 → 人脸检测 → 上传（FaceMatchRegistry 的上传实现）→ 查询比对结果。
 * 结果回到请求码 105：通过时 RESULT_OK（预览页为 103），extra result_verify_status=true、result_verify_times=识别次数；
 * 识别失败后返回时 RESULT_OK 且 result_verify_status=false；未识别就返回时 RESULT_CANCELED。
 */
public class FaceVerifyActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "FaceVerifyActivity";

    public static final int REQUEST_CODE_FACE = 105;
    public static final String EXTRA_FACE_OFFSET = "face_offset";
    public static final String EXTRA_FACE_TWICE = "face_twice";
    public static final String RESULT_VERIFY_STATUS = "result_verify_status";
    public static final String RESULT_VERIFY_TIMES = "result_verify_times";

    private static final int REQUEST_PERMISSION_CAMERA = 1;
    /**
     * 比对结果未出时的查询间隔与次数
     */
    private static final long RETRY_DELAY = 2000;
    private static final int MAX_RETRY = 5;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    private TextView mTvHint;
    private Button mBtnCapture;
    private Camera mCamera;
    private int mCameraId = -1;

    /**
     * 人脸比对参数（facecompare），原样交给上传实现
     */
    protected int mOffset;
    protected boolean mIsTwiceFace;
    /**
     * 拍照、上传、比对进行中
     */
    private boolean mVerifying;
    private boolean mFailed;
    private int mVerifyTimes;
    private int mRetryCount;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void openFaceVerify(Activity activity, int offset) {
        openFaceVerify(activity, offset, false);
    }

    public static void openFaceVerify(Activity activity, int offset, boolean twice) {
        Intent intent = new Intent(activity, FaceVerifyActivity.class);
        intent.putExtra(EXTRA_FACE_OFFSET, offset);
        intent.putExtra(EXTRA_FACE_TWICE, twice);
        activity.startActivityForResult(intent, REQUEST_CODE_FACE);
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduleverify_activity_face_verify;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mOffset = intent.getIntExtra(EXTRA_FACE_OFFSET, 0);
        mIsTwiceFace = intent.getBooleanExtra(EXTRA_FACE_TWICE, false);

        TextView title = findViewById(R.id.moduleverify_tv_title);
        title.setText(mIsTwiceFace ? R.string.moduleverify_string_title_twice : R.string.moduleverify_string_title);
        findViewById(R.id.moduleverify_iv_back).setOnClickListener(this);
        mTvHint = findViewById(R.id.moduleverify_tv_hint);
        mBtnCapture = findViewById(R.id.moduleverify_btn_capture);
        mBtnCapture.setOnClickListener(this);
        mSurfaceView = findViewById(R.id.moduleverify_sv_camera);
        mSurfaceView.getHolder().addCallback(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mHolder != null) {
                openCamera();
            }
        } else {
            mTvHint.setText(R.string.moduleverify_string_no_camera_permission);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.moduleverify_iv_back) {
            onBackPressed();
        } else if (id == R.id.moduleverify_btn_capture) {
            takePicture();
        }
    }

    @Override
    public void onBackPressed() {
        // 识别失败过：带回失败状态与次数
        if (mFailed && reportFailure()) {
            setResult(RESULT_OK, resultIntent(false));
        }
        super.onBackPressed();
    }

    /**
     * 识别通过时的返回码
     */
    protected int getPassResultCode() {
        return RESULT_OK;
    }

    /**
     * 识别失败后返回时是否以 RESULT_OK 带回失败状态
     */
    protected boolean reportFailure() {
        return true;
    }

    private Intent resultIntent(boolean status) {
        Intent data = new Intent();
        data.putExtra(RESULT_VERIFY_STATUS, status);
        data.putExtra(RESULT_VERIFY_TIMES, mVerifyTimes);
        return data;
    }

    /*********************************** 摄像头 ***********************************/

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        releaseCamera();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraId = i;
                break;
            }
        }
        if (mCameraId < 0) {
            mTvHint.setText(R.string.moduleverify_string_no_front_camera);
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(getDisplayOrientation(info));
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
            releaseCamera();
            mTvHint.setText(R.string.moduleverify_string_camera_error);
        }
    }

    private int getDisplayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result = (info.orientation + degrees) % 360;
        return (360 - result) % 360;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void takePicture() {
        if (mVerifying) {
            return;
        }
        if (mCamera == null) {
            mTvHint.setText(R.string.moduleverify_string_camera_error);
            return;
        }
        mVerifying = true;
        mTvHint.setText(R.string.moduleverify_string_verifying);
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bitmap = FaceImageUtil.getSmallBitmap(data);
                if (bitmap != null) {
                    // 前置摄像头的照片按传感器方向转正、左右镜像
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(mCameraId, info);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(info.orientation);
                    matrix.postScale(-1, 1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                onFaceCaptured(bitmap);
            }
        });
    }

    /*********************************** 识别 ***********************************/

    /**
     * 拍到的照片先做人脸检测，有人脸才上传比对
     */
    void onFaceCaptured(Bitmap bitmap) {
        mVerifying = true;
        Face[] faces = bitmap == null ? null : new FaceDetect().findFaces(bitmap.copy(Bitmap.Config.RGB_565, true));
        if (faces == null || faces.length < 1) {
            verifyAgain(getString(R.string.moduleverify_string_no_face));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        uploadFace(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
    }

    void uploadFace(String base64) {
        mVerifying = true;
        mRetryCount = 0;
        FaceVerifyProxy.uploadFacePhoto(mOffset, base64, new FaceVerifyProxy.FaceUploadCallback() {
            @Override
            public void uploadFaceSuccess(String facematchid) {
                queryMatch(facematchid);
            }

            @Override
            public void uploadFaceFailed(String msg) {
                onVerifyFailed(msg);
            }
        });
    }

    private void queryMatch(String facematchid) {
        if (isWindowBadToken()) {
            return;
        }
        FaceVerifyProxy.queryMatchResult(facematchid, mMatchCallback);
    }

    private final FaceVerifyProxy.FaceMatchCallback mMatchCallback = new FaceVerifyProxy.FaceMatchCallback() {
        @Override
        public void faceMatchSuccess() {
            onVerifyPass();
        }

        @Override
        public void faceMatchSuccess(String msg) {
            onVerifyPass();
        }

        @Override
        public void faceMatchFailed(String msg) {
            onVerifyFailed(msg);
        }

        @Override
        public void retryGetMatchState(final String facematchid, String msg) {
            if (++mRetryCount > MAX_RETRY) {
                onVerifyFailed(msg);
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryMatch(facematchid);
                }
            }, RETRY_DELAY);
        }
    };

    private void onVerifyPass() {
        if (isWindowBadToken()) {
            return;
        }
        mVerifyTimes++;
        mVerifying = false;
        mTvHint.setText(R.string.moduleverify_string_query_success);
        setResult(getPassResultCode(), resultIntent(true));
        finish();
    }

    private void onVerifyFailed(String msg) {
        if (isWindowBadToken()) {
            return;
        }
        mVerifyTimes++;
        mFailed = true;
        verifyAgain(TextUtils.isEmpty(msg) ? getString(R.string.moduleverify_string_query_failed) : msg);
    }

    private void verifyAgain(String hint) {
        mVerifying = false;
        mTvHint.setText(hint);
        mBtnCapture.setText(R.string.moduleverify_string_verify_again);
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    /*********************************** 考试中离开/回到 ***********************************/

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mIsTwiceFace) {
            EventBus.getDefault().post(new QuitExamEvent(QuitExamEvent.TYPE_RETURN));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIsTwiceFace && !isFinishing()) {
            EventBus.getDefault().post(new QuitExamEvent(QuitExamEvent.TYPE_LEAVE));
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        releaseCamera();
        super.onDestroy();
    }
}
