/*
 * Runs the face check before an online exam: it shows the front camera, takes one photo, saves it
 * and has the presenter match it against a reference image. surfaceCreated opens the camera and
 * starts the preview on a pool thread, and the camera button calls capture. onPictureTaken then
 * rotates the frame and writes it to a JPEG on a worker thread. Back on the UI thread it asks the
 * presenter for a match id, and getFaceRecognition polls with that id until matchstate is "1"
 * (pass) or "2" (fail). isSuccess records that outcome and picks what the button does next.
 * mCameraRelease stops the worker from touching a camera that releaseCamera or finish has already
 * given up.
 */
package com.quarador.android.ouc.moduletestonline.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.constans.ExamRequestCode;
import com.quarador.android.ouc.moduletestonline.constans.ExamResultCode;
import com.quarador.android.ouc.moduletestonline.presenter.FaceRecognitionPresenter;
import com.quarador.android.ouc.moduletestonline.utils.CameraUtils;
import com.quarador.android.ouc.moduletestonline.utils.ImageUtils;
import com.quarador.android.ouc.moduletestonline.view.IFaceRecognitionView;
import com.quarador.android.ouc.moduletestonline.widget.RotateArcView;
import com.quarador.filedownloader.ThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * desc   :  人脸识别
 */
public class FaceRecognitionActivity extends BaseActivity<FaceRecognitionPresenter> implements SurfaceHolder.Callback, Camera.AutoFocusCallback, Camera.PictureCallback, View.OnClickListener, IFaceRecognitionView {

    private static final String TAG = "FaceRecognitionActivity";
    /**
     * Despite its name, this is passed as the result code to setResult when the match passes,
     * together with the isAccessFace and address extras.
     */
    public static final int FACE_REC_REQUEST = 1001;

    private SurfaceView mSvFaceCamera;
    private Button mBtnCamera;
    private TextView mTvRecognizeNotice;
    private String mExamid;
    private String mExamsubject;
    private String mClassifyid;
    private String mSignupno;
    private String mFrom;
    /**
     * Surface holder whose callbacks open and release the camera; PreviewRunable binds the camera
     * preview to it.
     */
    private SurfaceHolder holder;
    /**
     * Front camera, null until initCamera succeeds and again after releaseCamera, so every use
     * checks for null first.
     */
    private Camera mCamera = null;
    private String mPageUrl;
    private RotateArcView mArc;
    /**
     * 0 before any attempt, 1 after matchstate "1", 2 after matchstate "2"; onClick chooses its
     * branch from this value.
     */
    private int isSuccess = 0;
    private String mExamsubjectname;
    private int statusHeight = 0;
    private String mExampic;
    /**
     * Created once and reused for every preview start, so onDestroy can remove that same instance
     * from the pool.
     */
    private PreviewRunable runnable;
    private String mFaceCompare;
    /**
     * Id returned by the first request, sent again with each poll of getFaceRecognition.
     */
    private String mFacematchid;
    /**
     * Written on the UI thread by releaseCamera, initCamera and finish, and read on the picture worker thread,
     * so it is volatile. Once true, the worker no longer restarts the preview on a camera that may
     * be released.
     */
    private volatile boolean mCameraRelease;
    private Parcelable cataLog;
    private String mStudentNo;//学号
    private String mFaceFrequency;//人脸期数ID
    private int scnWidth;
    private int scnHeight;
    /**
     * Only read when mIsPhotoUpload is true; it becomes the reference image in place of mExampic.
     */
    private String mOldImagePath;
    private boolean mIsPhotoUpload;
    private String mExamtype;

    /**
     * Runs before the layout is inflated, as requestWindowFeature requires. On KitKat and later
     * the flags let the layout draw under the status and navigation bars.
     */
    @Override
    public void beforeSetContentView() {
        initTheme();
        screenToFull();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        orientationToPortrait();
        // 布局延伸到状态栏和导航栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletestonline_activity_face_recognition;
    }

    @Override
    public void initView() {
        // The surface callback is registered before the intent is read, but surfaceCreated only
        // fires later, so the extras are set by the time a photo is sent.
        mSvFaceCamera = findViewById(R.id.sv_face_camera);
        mBtnCamera = findViewById(R.id.btn_camera);
        mTvRecognizeNotice = findViewById(R.id.tv_recognize_notice);
        mArc = findViewById(R.id.arc_cicle);
        initSurfaceView();
        initIntent();
        initListerner();
        Tracker_Google.getInstance().addGoogleScreenName("mine-在线测评页-脸部识别-开始识别");
    }


    private void initSurfaceView() {
        holder = mSvFaceCamera.getHolder();//绑定照相機
        holder.addCallback(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // scnWidth gets the display height and scnHeight the width; both go to
        // CameraUtils.changePreviewSize in initCamera.
        scnWidth = dm.heightPixels;
        scnHeight = dm.widthPixels;
        //获取状态栏高度
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
    }


    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsPhotoUpload = intent.getBooleanExtra("isPhotoUpload", false);
            if (mIsPhotoUpload) {
                // The old image path is read only in photo-upload mode, so otherwise it stays
                // null.
                mOldImagePath = intent.getStringExtra("oldImagePath");
            }
            mExampic = intent.getStringExtra("exampic");
            cataLog = intent.getParcelableExtra("address");
            mFaceCompare = intent.getExtras().getString("facecompare");
            mFaceFrequency = intent.getExtras().getString("facefrequency");//人脸期数ID
            mStudentNo = intent.getExtras().getString("studentno");//学生学号
            mPageUrl = intent.getStringExtra("pageUrl");
            mExamid = intent.getStringExtra("examid");
            mSignupno = intent.getStringExtra("signupno");
            mFrom = intent.getStringExtra("from");
            mClassifyid = intent.getStringExtra("classifyid");
        }
    }

    private void initListerner() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mBtnCamera.setOnClickListener(this);
    }

    /**
     * 拍照
     */
    private void capture() {
        if (null != mCamera) {
            // Passes this as the JPEG callback, so the result arrives in onPictureTaken; if the
            // camera failed to open, a click does nothing here.
            mCamera.takePicture(null, null, this);
        }
    }


    //获取系统摄像头  
    private Camera getCamera() {
        // Returns null if opening the front camera throws; initCamera then fails on getParameters
        // and its catch ends the activity.
        Camera camera = null;
        try {
            //得到前置摄像头  
            camera = com.briremex.util.CameraUtils.openFrontCamera();
        } catch (Exception e) {

        }
        return camera;
    }

    /**
     * 拍照预览
     *
     * @param camera 打开的相机
     * @param holder surfaceview持有者
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        // Runs the preview setup on the thread pool instead of the UI thread. The arguments are
        // not used, because PreviewRunable reads the fields when it runs.
        try {
            if (runnable == null) {
                runnable = new PreviewRunable();
            }
            ThreadPoolUtils.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads mCamera at run time, so a camera released before the task runs is skipped by the null
     * check. The orientation of 90 degrees matches the portrait lock set in beforeSetContentView.
     */
    class PreviewRunable implements Runnable {
        @Override
        public void run() {
            if (null != mCamera) {
                try {
                    mCamera.setPreviewDisplay(holder);
                    mCamera.setDisplayOrientation(90);
                    mCamera.startPreview();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止拍照，并且释放资源
     */
    public void releaseCamera() {
        //停止照相  
        //释放相机资源  
        if (null != mCamera) {
            // Set before the release so a picture worker still running sees the flag and does not
            // restart the preview. Setting mCamera to null lets the next surfaceCreated open a new
            // camera, and makes a second call, from onPause and then surfaceDestroyed, do nothing.
            mCameraRelease = true;
            mCamera.setPreviewCallback(null); //！！这个必须在前，不然退出出错  
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If opening fails, mCamera stays null and the queued preview task does nothing.
        initCamera();
        startPreview(mCamera, holder);//开启预览
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        if (null != mCamera) {
            // The preview is stopped and then restarted through the pool, so it binds again to the
            // resized surface.
            mCamera.stopPreview();
            startPreview(mCamera, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();//释放相机资源  
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Takes a picture only when focus succeeded; a failed focus produces no picture and no
        // callback.
        if (success)//success表示对焦成功  
        {
            camera.takePicture(null, null, this);

        }
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        // Decoding, rotating and compressing run on a new thread to keep this work off the UI
        // thread; results go back to the UI through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length); // data是字节数据，将其解析成位图
                Matrix matrix = new Matrix();
                // Turns the frame by 270 degrees; createBitmap with filtering set to true produces
                // the rotated copy.
                matrix.preRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Makes sure the camera directory exists before the stream is opened; its return
                // value is not needed.
                createPicFile();
                // A fixed file name, so each capture overwrites the previous face.jpg.
                final File file = new File(FolderConstants.BB_CAMERA_DIR, "face.jpg");
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(file);
                    // 将旋转后的位图压缩成jpeg输出流
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outStream);
                    outStream.flush();
                    // 重启相机预览，可以开始下一次拍摄
                    if (!mCameraRelease) {
                        camera.stopPreview();
                        camera.startPreview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Views may only be touched on the UI thread, so the retry state is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRetry();
                            if (null != mCamera) {
                                mCamera.startPreview();
                            }
                        }
                    });
                } finally {
                    try {
                        // The match request is posted only if the stream was opened. If the
                        // FileOutputStream constructor throws, only the retry state appears; a
                        // failure after opening shows the retry and still posts the request.
                        if (outStream != null) {
                            outStream.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // In photo-upload mode the old image path is the reference and
                                    // exampic and facecompare go as empty strings; otherwise
                                    // mExampic and mFaceCompare are sent.
                                    if (mIsPhotoUpload) {
                                        mPresenter.getFaceMatchId("", ImageUtils.bitmapToString(mOldImagePath), ImageUtils.bitmapToString(file.getAbsolutePath()), file.getAbsolutePath(), "");
                                    } else {
                                        mPresenter.getFaceMatchId(mExampic, "", ImageUtils.bitmapToString(file.getAbsolutePath()), file.getAbsolutePath(), mFaceCompare);
                                    }

                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Recycled only after the stream is closed, because the compressed bytes have
                    // already been written.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_camera) {
            if (isSuccess == 1) {
                addGoogleEvent("在线测评页-脸部识别-开始识别", "click-点击进入考试", "");
                PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.RECORD_AUDIO, "录像权限", "申请录像权限", new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        intentActivity();
                    }

                    @Override
                    public void onDenied() {
                        AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_video));
                    }
                });
            } else if (isSuccess == 0 || isSuccess == 2) {
                if (isSuccess == 0) {
                    addGoogleEvent("在线测评页-脸部识别-开始识别", "click-开始识别", "");
                } else {
                    addGoogleEvent("在线测评页-脸部识别-开始识别", "click-重新开始识别", "");
                }
                mArc.startAnimationArc();
                mTvRecognizeNotice.setVisibility(View.GONE);
                // Hiding the button stops a second capture while one is in flight; showRetry or a
                // "2" result makes it visible again.
                mBtnCamera.setVisibility(View.INVISIBLE);
                capture();
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intentActivity();
        } else {
            AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_video));
        }
    }

    /**
     * Opens the exam page for a result. The URL is the page URL plus "?examid=" and the exam id,
     * so page "P" and exam "7" give "P?examid=7".
     */
    private void intentActivity() {
        //第三方H5页面
        Intent intent = new Intent(mContext, ExamOnlineActivity.class);
        WebParams webParams = new WebParams();
        webParams.mTitle = AppUtil.getString(R.string.moduletestonline_exam_title_notice);
        webParams.mWebUrl = mPageUrl + "?examid=" + mExamid;
        intent.putExtra("to_extra_params", webParams);
        intent.putExtra("signupno", mSignupno);//报名号
        intent.putExtra("from", mFrom);//传过来的考试类型
        intent.putExtra("classifyid", mClassifyid);//批次
        startActivityForResult(intent, ExamRequestCode.FACERECOGNIZE_REQUEST_CODE);

    }

    @Override
    public void getFaceMatchId(EntityBean result) {
        if (result != null) {
            mFacematchid = result.getString("facematchid");
            mPresenter.getFaceRecognition(mFacematchid);
        }
    }

    @Override
    public void showRetry() {
        mArc.stopAnimationArc();
        mBtnCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public void getFaceRecognition(EntityBean result) {
        if (result != null) {
            String matchstate = result.getString("matchstate");
            if ("1".equals(matchstate)) {
                mArc.stopAnimationArc();
                mTvRecognizeNotice.setVisibility(View.VISIBLE);
                mTvRecognizeNotice.setText("人脸识别已通过");
                // Posted with no delay, so the handler sets the result and finishes the activity
                // right after this response.
                myHandler.sendEmptyMessage(TIME_FIVE_SUCCESS);
                isSuccess = 1;
            } else if ("2".equals(matchstate)) {
                mArc.stopAnimationArc();
                mTvRecognizeNotice.setVisibility(View.VISIBLE);
                mTvRecognizeNotice.setText("人脸识别失败");
                mBtnCamera.setText("重新开始识别");
                mBtnCamera.setVisibility(View.VISIBLE);
                isSuccess = 2;
                // The failure notice is hidden 5000 ms later, while the retry button stays
                // visible.
                myHandler.sendEmptyMessageDelayed(TIME_FIVE_ERROR, 5000);
            } else if ("0".equals(matchstate)) {
                mPresenter.getFaceRecognition(mFacematchid);
            }
            if (!TextUtils.isEmpty(mStudentNo)) {
                mPresenter.getFaceRecord(mStudentNo, mFaceFrequency, matchstate);
            }
        }

    }

    /**
     * Message codes handled by myHandler: 0 hides the notice, 1 returns the pass result.
     */
    private static final int TIME_FIVE_ERROR = 0;
    private static final int TIME_FIVE_SUCCESS = 1;
    /**
     * Created with the no-argument constructor during field initialization, which runs on the UI
     * thread, so messages are handled on the main looper and may touch views.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_FIVE_ERROR:
                    mTvRecognizeNotice.setVisibility(View.GONE);
                    break;
                case TIME_FIVE_SUCCESS:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAccessFace", true);//人脸识别是否通过
                    bundle.putBoolean("result_extra_params", true);
                    bundle.putParcelable("address", cataLog);//识别节点的信息
                    intent.putExtras(bundle);
                    setResult(FACE_REC_REQUEST, intent);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the camera only when none is held, and resets mCameraRelease so the picture worker may
     * restart the preview again. If setParameters rejects the values, the camera stays open with
     * its defaults; any other failure ends the activity with a toast.
     */
    private void initCamera() {
        if (null == mCamera) {
            try {
                mCamera = getCamera();
                mCameraRelease = false;
                Camera.Parameters params = mCamera.getParameters();
                params.setPictureFormat(PixelFormat.JPEG);
                params.setPictureSize(480, 320);
                // The JPEG quality is set with a raw parameter key rather than a typed setter.
                params.set("jpeg-quality", 50);
                params.setFocusMode("auto");
                try {
                    mCamera.setParameters(params);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                CameraUtils.changePreviewSize(mCamera, scnWidth, scnHeight);
            } catch (Exception e) {
                finish();
                AlertUtil.showToast("无法开启摄像头，请检查拍照权限");
                e.printStackTrace();
            }

        }
    }

    /**
     * The camera is released on every pause. It is reopened only through surfaceCreated when the
     * surface is created again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * 创建照片目录
     *
     * @return 照片目录
     */
    private File createPicFile() {
        File file = new File(FolderConstants.BB_CAMERA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 添加google事件统计
     *
     * @param category
     * @param action
     * @param lable
     */
    private void addGoogleEvent(String category, String action, String lable) {
        Tracker_Google.getInstance().addEvent(category, action, lable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == ExamRequestCode.FACERECOGNIZE_REQUEST_CODE) {
            if (intent != null) {
                boolean result = intent.getBooleanExtra("result_extra_params", false);
                if (result) {
                    Intent data = new Intent();
                    data.putExtra("result_extra_params", result);
                    setResult(ExamResultCode.FACERECOGNIZE_RESULT_CODE, data);
                    finish();
                }
            }
        }
    }

    @Override
    public void finish() {
        mCameraRelease = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
        if (runnable != null) {
            ThreadPoolUtils.remove(runnable);
        }
    }
}
