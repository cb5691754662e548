package com.quarador.android.ouc.modulemedia.cameragraph;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.quarador.android.face.verify.FaceVerifyProxy;
import com.quarador.android.face.verify.assist.FaceMatchHelper;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

/**
 * 学习拍照: the front-camera preview shown in a float while a courseware (or an exam) asks for
 * face photos (isgraphface). It takes photographnum photos, one every photographtime seconds of
 * time on the screen (pause stops the clock), and uploads each as the live face photo of a face
 * match (facecompare 0). The unit of photographtime and the upload target are read from the
 * callers and the face helper, not from a server description (unverified).
 */
public class PhotoGraph extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "PhotoGraph";

    private VideoParams mParams;
    private Camera mCamera;
    private boolean mSurfaceReady;
    private boolean mStarted;
    private int mTaken;
    private long mNextAt;
    /** Time left to the next photo while paused, else -1. */
    private long mRemaining = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mShot = new Runnable() {
        @Override
        public void run() {
            takePhoto();
        }
    };

    public PhotoGraph(Context context) {
        this(context, null);
    }

    public PhotoGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setData(VideoParams params) {
        mParams = params;
    }

    public void startGraph() {
        timeCancel();
        if (mParams == null || !mParams.isgraphface || mParams.photographnum <= 0) {
            return;
        }
        mStarted = true;
        mTaken = 0;
        openCamera();
        schedule(interval());
    }

    public void timePause() {
        if (!mStarted || mRemaining >= 0) {
            return;
        }
        mHandler.removeCallbacks(mShot);
        mRemaining = Math.max(0, mNextAt - SystemClock.uptimeMillis());
        releaseCamera();
    }

    public void timeResume() {
        if (!mStarted || mRemaining < 0) {
            return;
        }
        openCamera();
        schedule(mRemaining);
        mRemaining = -1;
    }

    public void timeCancel() {
        mStarted = false;
        mRemaining = -1;
        mHandler.removeCallbacks(mShot);
        releaseCamera();
    }

    private long interval() {
        return Math.max(1, mParams.photographtime) * 1000L;
    }

    private void schedule(long delay) {
        mNextAt = SystemClock.uptimeMillis() + delay;
        mHandler.postDelayed(mShot, delay);
    }

    private void takePhoto() {
        if (!mStarted) {
            return;
        }
        mTaken++;
        if (mTaken < mParams.photographnum) {
            schedule(interval());
        }
        if (mCamera == null) {
            PrintLog.e(TAG, "takePhoto: no camera");
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (mCamera != null) {
                        mCamera.startPreview();
                    }
                    if (data != null) {
                        upload(Base64.encodeToString(data, Base64.NO_WRAP));
                    }
                }
            });
        } catch (RuntimeException e) {
            PrintLog.printStackTrace(e);
        }
    }

    private void upload(String base64) {
        FaceMatchHelper.uploadFacePhoto(0, base64, new FaceVerifyProxy.FaceUploadCallback() {
            @Override
            public void uploadFaceSuccess(String facematchid) {
                PrintLog.e(TAG, "uploadFaceSuccess: " + facematchid);
            }

            @Override
            public void uploadFaceFailed(String msg) {
                PrintLog.e(TAG, "uploadFaceFailed: " + msg);
            }
        });
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PrintLog.e(TAG, "openCamera: no camera permission");
            return;
        }
        try {
            int front = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = i;
                    break;
                }
            }
            mCamera = Camera.open(front);
            if (mSurfaceReady) {
                startPreview();
            }
        } catch (RuntimeException e) {
            PrintLog.printStackTrace(e);
            mCamera = null;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
