/*
 * Runs a full-screen landscape camera preview where the user taps to focus and presses a shutter
 * button. The picture is saved as a JPEG file and its path is returned as the activity result. The
 * SurfaceHolder callback opens and configures the camera when the surface appears, queues
 * PreviewRunable on a thread pool to start the preview, and releases the camera when the surface
 * is destroyed. safeToTakePicture links the threads, and the preview runnable, surfaceChanged and
 * releaseCamera lock on the activity so that starting and stopping the preview do not overlap.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.utils.CameraUtils;
import com.quarador.android.thirdparty.kckp.utils.FileUtils;
import com.quarador.android.thirdparty.kckp.utils.PermissionHelper;
import com.quarador.filedownloader.ThreadPoolUtils;

import java.io.File;
import java.io.IOException;

public class EligibilitySurfaceViewActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "EligibilitySurfaceViewActivity";
    public int resultCode = 110;
    private SurfaceView mSvCamera;
    private RelativeLayout mFlSv;
    private ImageView mIvCancel;
    private ImageView mIvPhoto;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private ImageView imageBox;
    private float focusX;
    private float focusY;
    private ImageView mIvSvBg;
    private Bitmap focus_bitmap;
    /**
     * Shutter gate. It becomes true once the preview has started and false while a capture is
     * pending, then true again after the picture callback. A second tap therefore cannot call
     * takePicture during a capture.
     */
    private volatile boolean safeToTakePicture = false;
    private String absolutePath;
    @Override
    public void beforeSetContentView() {
        // Window flags and orientation are set here because Android requires a window feature such
        // as FEATURE_NO_TITLE to be requested before the content view is set.
        initTheme();
        screenToFull();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        orientationToLandscape();
    }

    @Override
    public void initView() {
        mSvCamera = (SurfaceView) findViewById(R.id.sv_camera);
        mFlSv = (RelativeLayout) findViewById(R.id.fl_sv);
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mIvSvBg = (ImageView) findViewById(R.id.iv_sv_bg);
        mFlSv.setOnTouchListener(this);
        mIvPhoto.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
        initIntent();

        initSurfaceView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The fromCamera extra chooses the overlay over the preview: 3 and 4 pick different
            // background images and 5 hides the overlay. Any other value, including a missing
            // extra read as 0, keeps the layout's own image.
            int indexof = intent.getIntExtra("fromCamera", 0);
            switch (indexof) {
                case 3:
                    mIvSvBg.setImageResource(R.drawable.bg_portrait);
                    break;
                case 4:
                    mIvSvBg.setImageResource(R.drawable.bg_guohui_photo);
                    break;
                case 5:
                    mIvSvBg.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void initSurfaceView() {
        mHolder = mSvCamera.getHolder();
        mHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // 获取相机参数
                if (mCamera == null) {
                    try {
                        // If the camera cannot be opened, getCamera returns null and the
                        // getParameters call then throws; the outer catch closes the page with a
                        // permission toast.
                        mCamera = getCamera();
                        Camera.Parameters p = mCamera.getParameters();
                        p.setPictureFormat(ImageFormat.JPEG);// 图片格式
                        p.setPictureSize(320, 480);// 照片尺寸
                        p.set("jpeg-quality", 50);// 照片质量
                        p.setFocusMode("auto");
                        // A RuntimeException from setParameters is only logged, so the preview
                        // size setup and the preview start still go ahead.
                        try {
                            mCamera.setParameters(p);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        CameraUtils.changePreviewSize(mCamera, ScreenUnit.getWidth(mContext), ScreenUnit.getHeight(mContext));
                    } catch (Exception e) {
                        finish();
                        AlertUtil.showToast("无法开启摄像头，请检查拍照权限");
                        e.printStackTrace();
                    }
                }
                // The preview starts later on a pool thread, which opens the shutter gate once
                // the preview is running.
                startPreview(mCamera, holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // On a size or format change the preview is stopped and then restarted on the new
                // surface. The shutter gate closes until the restarted preview opens it again.
                synchronized (EligibilitySurfaceViewActivity.this) {
                    if (mCamera != null) {
                        safeToTakePicture = false;
                        mCamera.stopPreview();
                    }
                }
                startPreview(mCamera, holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Because surfaceCreated opens a camera only when mCamera is null, a camera
                // released here is opened again when the surface returns.
                releaseCamera();
            }
        });
    }

    /**
     * Returns null instead of throwing when Camera.open fails. Camera.open also returns null on a
     * device without a back-facing camera, and both cases end in the surfaceCreated catch.
     */
    private Camera getCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            return camera;
        }
        return camera;
    }

    /**
     * One runnable instance is reused for every start, so onDestroy can pass the same object to
     * ThreadPoolUtils.remove. The runnable reads mCamera and the surface view's holder when it
     * runs, not the values passed to startPreview.
     */
    private PreviewRunable runnable;
    private void startPreview(Camera camera, SurfaceHolder holder) {
        try {
            if (runnable == null) {
                runnable = new PreviewRunable();
            }
            ThreadPoolUtils.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void releaseCamera() {
        // Holds the activity lock so it cannot interleave with PreviewRunable. It clears the
        // preview callback before stopping and releasing the camera, and nulls the field so later
        // calls see no camera.
        synchronized (this) {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a camera the touch is not consumed. With a camera every event is consumed, but
        // focus starts only on ACTION_DOWN and only after the preview is running.
        if (mCamera == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && safeToTakePicture) {
            focusX = event.getX();
            focusY = event.getY();
            startFocus(focusX, focusY);
        }
        return true;
    }

    private void startFocus(float x, float y) {
        // A marker left from an earlier tap is removed first, so at most one marker is in the
        // layout.
        if (imageBox != null) {
            mFlSv.removeView(imageBox);
            imageBox = null;
        }
        imageBox = new ImageView(this);
        focus_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.touch_focus);
        imageBox.setImageBitmap(focus_bitmap);
        imageBox.setAlpha(0f);
        // Centers the marker on the tap: with a 100 by 100 bitmap and a tap at (400, 300), the
        // marker's top-left corner goes to (350, 250).
        imageBox.setX(x - focus_bitmap.getWidth() / 2);
        imageBox.setY(y - focus_bitmap.getHeight() / 2);

        imageBox.setAlpha(1.0f);
        mFlSv.addView(imageBox);
        CameraAutoForcus();
        // Message 1 removes the marker 2 s later. A new tap drops any pending message first.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (imageBox != null) {
                        imageBox.setAlpha(0f);
                        if (mFlSv != null) {
                            mFlSv.removeView(imageBox);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void CameraAutoForcus() {
        if (mCamera != null) {
            // Only a successful focus calls cancelAutoFocus. The null check skips a camera that
            // was released while focusing.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        if (mCamera != null) {
                            mCamera.cancelAutoFocus();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Cancel closes the page without setting a result.
        if (i == R.id.iv_cancel) {
            finish();
        } else if (i == R.id.iv_photo) {
            if (safeToTakePicture) {
                TakeAndSavePicture();
                safeToTakePicture = false;
            }
        }
    }

    private void TakeAndSavePicture() {
        // The focus marker is removed before the shutter fires. The shutter callback does nothing
        // and no raw callback is passed, so only the JPEG callback receives image data.
        if (imageBox != null) {
            imageBox.setAlpha(0f);
            if (mFlSv != null) mFlSv.removeView(imageBox);
        }
        if (mCamera == null)
            return;
        mCamera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, null, new MyPictureCallBack());
    }

    class MyPictureCallBack implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // On a successful save, sendImage sets RESULT_OK and finishes. The preview restarts
            // and the gate reopens in every case, so after a failed save the user can shoot again.
            if (SavePicturetoSdcard(data)) {
                sendImage(absolutePath);
                PrintLog.e(TAG, "照片已保存在" + absolutePath);
            }
            mCamera.startPreview();
            safeToTakePicture = true;
        }
    }

    /**
     * Returns false for missing data, for an empty folder path (after asking for storage
     * permission) and for any exception (after a toast); otherwise returns the result of
     * FileUtils.writeFile. absolutePath is set before the write, and the picture callback reads it
     * only when this returns true.
     */
    public boolean SavePicturetoSdcard(byte[] data) {
        try {
            if (data == null || data.equals("") || data.length <= 0) {
                return false;
            }
            String folderPath = FileUtils.getDir("eligibilityAssessment", this);
            if (TextUtils.isEmpty(folderPath)) {
                //开启权限
                PermissionHelper.showPermissionDialog(this, getResources().getString(R.string.storgestate), true);
                return false;
            }
            File files = new File(folderPath, FileUtils.dateformaterfilename());
            absolutePath = files.getAbsolutePath();
            return FileUtils.writeFile(data, absolutePath, false);
        } catch (Exception e) {
            e.printStackTrace();
            AlertUtil.showToast("照片拍摄出错请重新拍此张照片");
            return false;
        }
    }
    /**
     * Stops and releases the camera without taking the activity lock; onDestroy calls it only
     * while mCamera is still non-null.
     */
    private void releasecamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            System.gc();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The queued preview runnable is removed first so a pending start does not run after
        // teardown. Then the last marker bitmap is recycled and any camera still held is released
        // before the base class runs.
        if (runnable != null) {
            ThreadPoolUtils.remove(runnable);
        }
        if (focus_bitmap != null) {
            focus_bitmap.recycle();
            focus_bitmap = null;
        }
        if (null != mCamera) {
            releasecamera();
            mCamera = null;
        }
        super.onDestroy();
        System.gc();
    }

    class PreviewRunable implements Runnable {
        @Override
        public void run() {
            // Holding the lock keeps releaseCamera from releasing mCamera between the null check
            // and startPreview. An IOException from setPreviewDisplay is logged, and the preview
            // is started anyway.
            synchronized (EligibilitySurfaceViewActivity.this) {
                if (mCamera != null) {
                    try {
                        mCamera.setPreviewDisplay(mSvCamera.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mCamera.startPreview();
                    safeToTakePicture = true;
                }
            }
        }
    }

    public void sendImage(String absolutePath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The saved file path goes back to the caller under the key "image" with RESULT_OK, and
        // the page then closes.
        bundle.putString("image", absolutePath);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_eligibility_surface_view;
    }
}
