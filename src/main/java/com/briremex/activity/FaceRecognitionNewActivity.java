/*
 * Runs a full-screen portrait face check with the front camera and a remote matching service. The
 * camera opens when the preview surface is created and is released on pause or surface loss; the
 * volatile mCameraRelease flag tells the background photo thread whether the camera may still be
 * touched. A tap on the capture button takes a picture, which is rotated, saved as JPEG and posted
 * with the exam fields from the launching Intent to "FaceMatchs_v2". The returned facematchid is
 * then queried through "getFaceMatchstate_v2": state "0" queries again, "1" shows a pass and opens
 * QuaradorWeexActivity after 3000 ms, and "2" shows the error and offers a retry. isSuccess gates
 * the button: 0 at start, 1 after a pass, 2 after a failure.
 */
package com.briremex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.briremex.R;
import com.briremex.constans.ExamRequestCode;
import com.briremex.constans.ExamResultCode;
import com.briremex.constans.FolderConstants;
import com.briremex.util.CameraUtils;
import com.briremex.util.ImageUtils;
import com.briremex.util.ToastUtils;
import com.briremex.wiget.RotateArcView;
import com.solmera.app.QuaradorWeexActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 新版人脸识别
 */

public class FaceRecognitionNewActivity extends Activity
        implements SurfaceHolder.Callback,
        Camera.AutoFocusCallback,
        Camera.PictureCallback,
        View.OnClickListener {
    private static final String TAG = "FaceRecognitionActivity";
    /**
     * 隐藏识别提示
     */
    private static final int TIME_FIVE_ERROR = 0;

    /**
     * 识别成功后跳转
     */
    private static final int TIME_FIVE_SUCCESS = 1;


    private SurfaceView mSvFaceCamera;//顶部视图
    /**
     * Null whenever no camera is held: initCamera opens one only while this is null, and
     * releaseCamera sets it back to null.
     */
    private Camera mCamera = null;
    private SurfaceHolder holder;//显示照片的SurfaceHolder对象
    private Button mBtnCamera;//底部拍照按钮
    private Context mContext;

    /**
     * Filled by initIntent from Intent extras; mExampic goes to the match request as oldPicUrl,
     * and mExamid, mExamtype and mExamsubject go both into that request and into the data handed
     * to the next screen.
     */
    private String mSignupno;
    private String mFrom;
    private String mClassifyid;
    private String mExamtype;
    private String mExampic;
    private String mExamid;
    private String mExamsubject;
    private String mExamsubjectname;
    private String mDatId;


    //判断摄像头实例是否被释放，防止拍照的时候被释放而引起崩溃
    private volatile boolean mCameraRelease;


    private boolean mIsPhotoUpload;
    private String mOldImagePath;
    private TextView mTvRecognizeNotice;
    private String mPageUrl;


    /**
     * Passed on as "bundleUrl" to QuaradorWeexActivity once recognition passes.
     */
    private String pushUrl;
    private RotateArcView mArc;


    //扫描结果显示

    private RelativeLayout rl_result_mark;
    private TextView tv_result_mark;
    private ImageView iv_result_mark;
    private ImageView iv_bg_face;
    public static final int FACE_REC_REQUEST = 101;

    /**
     * Must run before setContentView, because the theme has to be in place before the layout is
     * inflated; the window is made full screen and locked to portrait.
     */
    public void beforeSetContentView() {
        setTheme(R.style.ModuleBase_AppcompatTheme_Style);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //控制横屏或竖屏的代码如下：

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View _decorView = getWindow().getDecorView();

            // These layout flags let the content draw under the status and navigation bars without
            // hiding them; they are applied only on KITKAT and later.
            int option =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            _decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the theme and window flags come before setContentView, and initView
        // needs the inflated layout to find its views.
        beforeSetContentView();
        setContentView(R.layout.online_activity_face_recognition);
        mContext = this;

        initView();

    }

    /**
     * 初始化界面控件
     */
    public void initView() {
        mSvFaceCamera = findViewById(R.id.sv_face_camera);
        mBtnCamera = findViewById(R.id.btn_camera);//拍照
        mTvRecognizeNotice = findViewById(R.id.tv_recognize_notice);
        mArc = findViewById(R.id.arc_cicle);

        //扫描结果显示

        rl_result_mark = findViewById(R.id.rl_result_mark);
        tv_result_mark = findViewById(R.id.tv_result_mark);
        iv_result_mark = findViewById(R.id.iv_result_mark);
        iv_bg_face = findViewById(R.id.iv_bg_face);
        // Registering the surface callback here means the camera is opened later in
        // surfaceCreated, not in onCreate; the Intent is read afterwards, but before any picture
        // can be taken.
        initSurfaceView();
        initIntent();//获取跳转传入的Intent信息
        initListerner();
        mBtnCamera.setText("开始\n识别");


    }

    /*
     * SurfaceView初始化()
     */
    private void initSurfaceView() {

        holder = mSvFaceCamera.getHolder();
        holder.addCallback(this);
        //获取屏幕宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width and height are swapped so that scnWidth holds the long side of the portrait
        // screen, matching a landscape camera frame; on a 1080x2340 screen scnWidth becomes 2340
        // and scnHeight 1080, and both are later passed to changePreviewSize.
        scnWidth = dm.heightPixels;
        scnHeight = dm.widthPixels;
        // The status bar height is looked up by its system resource name; if the lookup returns 0,
        // statusHeight keeps its default of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }


    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is missing, and oldImagePath is read only when this
            // flag is true.
            mIsPhotoUpload = intent.getBooleanExtra("isPhotoUpload", false);
            if (mIsPhotoUpload) {
                mOldImagePath = intent.getStringExtra("oldImagePath");
            }
            mExamtype = intent.getStringExtra("examtype");
            mExamsubject = intent.getStringExtra("examsubject");
            mExamsubjectname = intent.getStringExtra("examsubjectname");
            mExamid = intent.getStringExtra("examid");
            mExampic = intent.getStringExtra("exampic");
            mPageUrl = intent.getStringExtra("pageUrl");
            mSignupno = intent.getStringExtra("signupno");
            mFrom = intent.getStringExtra("from");
            mClassifyid = intent.getStringExtra("classifyid");
            mDatId = intent.getStringExtra("datid");
            pushUrl = intent.getStringExtra("pushUrl");
        }
    }

    /**
     * 监听器设置方法。
     */
    private void initListerner() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mBtnCamera.setOnClickListener(this);

    }

    /**
     * 拍照方法
     */
    private void capture() {
        // Does nothing while no camera is open; otherwise it takes a picture without shutter or
        // raw callbacks, so only the JPEG data reaches onPictureTaken.
        if (mCamera != null) {

            //直接拍照，结果在onPictureTaken中处理
            mCamera.takePicture(null, null, this);

        }


    }

    //获取Camera实例
    private Camera getCamera() {
        // Returns null if opening the front camera throws; initCamera then fails on getParameters,
        // ends up in its catch block and finishes with a toast.
        Camera camera = null;
        try {
            camera = CameraUtils.openFrontCamera();//调用前置摄像头方法

        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * Created during construction on the main thread, so its messages run on the UI thread;
     * TIME_FIVE_SUCCESS is posted 3000 ms after a pass, and finish() removes it if it is still
     * pending.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_FIVE_ERROR:
                    mTvRecognizeNotice.setVisibility(View.GONE);
                    break;
                case TIME_FIVE_SUCCESS:
                    Intent intent = new Intent(mContext, QuaradorWeexActivity.class);
                    intent.putExtra("bundleUrl", pushUrl);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("exampic", mExampic);
                        jo.put("examid", mExamid);
                        jo.put("examtype", mExamtype);
                        jo.put("examsubject", mExamsubject);
                        jo.put("datid", mDatId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("data", jo.toString());
                    mContext.startActivity(intent);
                    // Finishing right after starting the next screen takes this one off the back
                    // stack.
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    /**
     * The 90-degree display rotation makes the preview upright in portrait; any failure, including
     * a null camera when opening failed, is only printed.
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before the camera is released, so a photo thread still running sees it and
     * skips restarting the preview; the null check makes repeated calls from onPause and
     * surfaceDestroyed harmless.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCameraRelease = true;
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 当SurfaceView创建时开启相机
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // 获取camera对象
        initCamera();
        // 链接
        startPreview(mCamera, holder);

    }

    /**
     * 当Surface的状态（大小和格式）发生变化的时候会调用该函数，在surfaceCreated调用后该函数至少会被调用一次
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The preview is stopped and restarted against the holder so that it follows the new
        // surface size or format.
        if (mCamera != null) {
            mCamera.stopPreview();
            startPreview(mCamera, holder);
        }

    }

    /**
     * 当SurfaceView销毁时关闭相机
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here keeps the camera from outliving its display surface.
        releaseCamera();

    }

    /**
     * Set once in initSurfaceView from the display metrics; see the swap noted there.
     */
    private int scnHeight;
    private int scnWidth;
    private int statusHeight = 0;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        //对焦成功后进行拍照
        if (success) {
            // Takes the picture only when focus succeeds; a failed focus takes nothing.
            camera.takePicture(null, null, this);
        }
    }


    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {//拍照回调方法
        // Decoding, rotating and writing the file run on a new thread; all view work and the
        // network call are sent back through runOnUiThread.
        new Thread(){
            @Override
            public void run() {
                //旋转拍得的照片
                Bitmap bitmapTake = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // A 270-degree rotation turns the landscape frame upright; a 480x320 picture
                // becomes 320x480.
                matrix.preRotate(270);
                final Bitmap createBitmap = Bitmap.createBitmap(bitmapTake, 0, 0, bitmapTake.getWidth(), bitmapTake.getHeight(), matrix, true);

                //将当前图片保存到SD卡
                createPicFile();
                FileOutputStream outputStream = null;
                // The name is fixed, so each capture overwrites the previous face.jpg.
                final File saveFile = new File(FolderConstants.EXAM_CAMERA_DIR, "face.jpg");
                try {
                    /**
                     * 创建出FileOutputStream对象，作用是为了后面写入数据
                     */
                    outputStream = new FileOutputStream(saveFile);
                    // Compressed at JPEG quality 40, which keeps the upload small.
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
                    outputStream.flush();
                    //判断 Camera 实例是否释放，线程同步
                    if (!mCameraRelease) {
                        camera.stopPreview();
                        camera.startPreview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a write failure, the button comes back through showRetry and the preview
                    // restarts, both on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRetry();
                            if (mCamera != null) {
                                mCamera.startPreview();
                            }
                        }
                    });

                } finally {
                    try {
                        // The upload starts from the finally block once the stream has been
                        // closed, so it depends on the file having been opened, not on which path
                        // through the try was taken.
                        if (outputStream != null) {
                            outputStream.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The old picture is sent by URL with an empty oldPicBase64,
                                    // and the saved file, converted by ImageUtils.bitmapToString,
                                    // is sent as curPicBase64.
                                    getFaceMatchId(mExampic, "", ImageUtils.bitmapToString(saveFile.getAbsolutePath()), mExamsubject, mExamtype, saveFile.getAbsolutePath());
                                }
                            });

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The rotated bitmap is recycled only after compress has written it out.
                    if (createBitmap != null) {
                        createBitmap.recycle();
                    }

                }
            }
        }.start();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_camera) {
            // Taps count only in the start state (0) or after a failure (2); after a pass (1) the
            // button does nothing while the handoff is pending.
            if (isSuccess == 0 || isSuccess == 2) {
                mArc.startAnimationArc();
                mTvRecognizeNotice.setVisibility(View.GONE);
                rl_result_mark.setVisibility(View.GONE);
                // The button stays hidden during recognition until showRetry or a failed result
                // shows it again.
                mBtnCamera.setVisibility(View.INVISIBLE);
                capture();
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    private String mFacematchid;

    /**
     * 获取人脸id回调方法
     */
    public void showFaceMatchId(EntityBean entityBean) {
        if (entityBean != null) {

            // Kept in a field so that getFaceRecognition(EntityBean) can query the same id again
            // while the state is still "0".
            mFacematchid = entityBean.getString("facematchid");

            getFaceRecognition(mFacematchid);

        }
    }

    /**
     * 获取人脸识别状态数据
     */
    public void getFaceRecognition(EntityBean entityBean) {

        if (entityBean != null) {
            // matchstate decides the outcome: "1" is a pass, "2" is a failure with error_msg, and
            // "0" starts a new state query at once through the String overload, with no delay.
            if ("1".equals(entityBean.getString("matchstate"))) {
                mArc.stopAnimationArc();
                rl_result_mark.setVisibility(View.VISIBLE);
                tv_result_mark.setText("人脸识别已通过");
                iv_result_mark.setBackgroundResource(R.mipmap.icon_ok);
                mBtnCamera.setVisibility(View.INVISIBLE);
                // The pass message stays visible for 3000 ms before the handler opens the next
                // screen.
                myHandler.sendEmptyMessageDelayed(TIME_FIVE_SUCCESS, 3000);
                isSuccess = 1;

            } else if ("2".equals(entityBean.getString("matchstate"))) {
                mArc.stopAnimationArc();

                String errMsg = entityBean.getString("error_msg");
                rl_result_mark.setVisibility(View.VISIBLE);
                // When error_msg is missing, the result text keeps whatever it showed before.
                if (errMsg != null) {
                    tv_result_mark.setText(errMsg);
                }
                iv_result_mark.setBackgroundResource(R.mipmap.icon_fail);
                mBtnCamera.setText("点击\n重试");
                mBtnCamera.setVisibility(View.VISIBLE);
                isSuccess = 2;
            } else if ("0".equals(entityBean.getString("matchstate"))) {
                getFaceRecognition(mFacematchid);
            }
        }

    }

    /**
     * 0 means no attempt has finished yet, 1 a pass and 2 a failure; onClick reads it to decide
     * whether a tap starts a capture.
     */
    private int isSuccess = 0;

    /**
     * Shows the button again without touching isSuccess, so the next tap is accepted only if
     * isSuccess is 0 or 2.
     */
    private void showRetry() {
        mArc.stopAnimationArc();
        mBtnCamera.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initCamera() {
        // Opens the camera only when none is held, so repeated surface creation does not open it
        // twice.
        if (mCamera == null) {
            try {
                mCamera = getCamera();
                mCameraRelease = false;
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setPictureFormat(ImageFormat.JPEG);
                mParameters.setPictureSize(480, 320);
                // "jpeg-quality" is set as a raw parameter string, next to the JPEG format, the
                // fixed 480x320 picture size and auto focus.
                mParameters.set("jpeg-quality", 50);

                // 设置自动对焦
                mParameters.setFocusMode("auto");
                // If the device rejects these parameters, the exception is printed and the camera
                // keeps its current settings instead of the activity closing.
                try {
                    mCamera.setParameters(mParameters);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                //根据屏幕尺寸调整预览大小
                CameraUtils.changePreviewSize(mCamera, scnWidth, scnHeight);
            } catch (Exception e) {
                // Any other failure, such as a null camera from getCamera, closes the screen and
                // shows a toast about camera permission.
                finish();
                ToastUtils.showToast(this, "无法开启摄像头，请检查拍照权限");
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, so another app can use it while this screen is in
        // the background.
        releaseCamera();
    }

    /**
     * 像素转dip
     */
    public int px2dip(float pxValue) {
        // Adds 0.5 before the cast to round to the nearest value; at density 3, 100 px gives
        // 33.83, which becomes 33 dp.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip转像素
     */
    public int dip2px(float dip) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds in the same way; at density 2.75, 10 dp gives 27.5 plus 0.5, which is 28 px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 创建照片存放目录
     *
     * @return
     */
    private File createPicFile() {
        // The result of mkdirs is not checked; a missing directory shows up later as a failure to
        // open the output stream.
        File file = new File(FolderConstants.EXAM_CAMERA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a true "result_extra_params" from FACERECOGNIZE_REQUEST_CODE is passed back with
        // FACERECOGNIZE_RESULT_CODE and closes this screen; false or null data leaves it open.
        if (requestCode == ExamRequestCode.FACERECOGNIZE_REQUEST_CODE && data != null) {
            boolean success = data.getBooleanExtra(
                    "result_extra_params", false);
            if (success) {
                Intent intent = new Intent();
                intent.putExtra("result_extra_params",
                        success);
                setResult(ExamResultCode.FACERECOGNIZE_RESULT_CODE, intent);
                this.finish();
            }
        }

    }

    @Override
    public void finish() {
        // Marks the camera as released for the photo thread and drops any pending
        // TIME_FIVE_SUCCESS, so a handoff already scheduled does not start another activity after
        // this one closes.
        mCameraRelease = true;
        myHandler.removeMessages(TIME_FIVE_SUCCESS);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param oldPicUrl     原图url
     * @param oldPicBase64  原图base64码
     * @param curPicBase64  当前图片base64码
     * @param examsubject   科目编号
     * @param examtype      文理科
     * @param curPicPath    当前图片路径
     * @Description 人脸值比对获取faceId接口
     */
    public void getFaceMatchId(String oldPicUrl, String oldPicBase64, String curPicBase64
            , String examsubject, String examtype, String curPicPath) {
        //初始化请求参数集合
        EntityBean startBean = new EntityBean();
        // The service expects these fields inside an inner bean stored under the key "bean".
        startBean.set("oldPicUrl", oldPicUrl);
        startBean.set("oldPicBase64", oldPicBase64);
        startBean.set("curPicBase64", curPicBase64);
        startBean.set("examsubject", examsubject);
        startBean.set("examtype", examtype);
        startBean.set("examid", mExamid);
        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", startBean);
        // The callbacks are expected on the UI thread, since they change views directly.
        LoadDataManager.getInstance(mContext).callService(null,
                UrlConstants.BaseExamUrl,
                "FaceMatchs_v2",
                entityBean,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onFinished(String pageUrl, String funCode) {

                    }

                    @Override
                    public void onError(String pageUrl, String funCode, Throwable ex, boolean isException) {
                        showRetry();
                    }

                    @Override
                    public void onSuccess(String pageUrl, String funCode, Object resultObject) {
                        if (resultObject instanceof EntityBean) {
                            EntityBean resultEntity = (EntityBean) resultObject;
                            Integer resultstate = resultEntity.getInt("resultstate");
                            // On resultstate 1, the "result" bean goes to showFaceMatchId, which
                            // starts the state query; any exception there is swallowed, so the
                            // button stays hidden.
                            if (resultstate == 1) {
                                // 获取返回数据成功
                                EntityBean dataBean = resultEntity.getBean("result");
                                try {
                                    showFaceMatchId(dataBean);
                                } catch (Exception ex) {
                                }
                            } else {
                                //获取返回数据失败
                                String resultdesc = resultEntity.getString("resultdesc");
                                // On any other resultstate, the service's resultdesc is shown as a
                                // toast and the button comes back for a retry.
                                ToastUtils.showToast(mContext, resultdesc);
                                showRetry();
                            }
                        } else {
                            //指定接口没有返回指定的数据结构
                            ToastUtils.showToast(mContext, "数据结构异常");
                        }
                    }
                });
    }


    /**
     * @param facematchid 人脸id
     * @Description 获取人脸识别状态数据
     */
    public void getFaceRecognition(String facematchid) {
        //初始化请求参数集合
        EntityBean startBean = new EntityBean();
        // Sent in the same "bean" wrapper as the match request; the answer is handled by the
        // EntityBean overload of this method.
        startBean.set("facematchid", facematchid);
        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", startBean);
        LoadDataManager.getInstance(this).callService(null,
                UrlConstants.BaseExamUrl,
                "getFaceMatchstate_v2",
                entityBean,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onFinished(String pageUrl, String funCode) {

                    }

                    @Override
                    public void onError(String pageUrl, String funCode, Throwable ex, boolean isException) {
                        showRetry();
                    }

                    @Override
                    public void onSuccess(String pageUrl, String funCode, Object resultObject) {
                        if (resultObject instanceof EntityBean) {
                            EntityBean resultEntity = (EntityBean) resultObject;
                            Integer resultstate = resultEntity.getInt("resultstate");
                            if (resultstate == 1) {
                                // 获取返回数据成功
                                EntityBean dataBean = resultEntity.getBean("result");
                                // If handling the result throws, the button is shown again for a
                                // retry.
                                try {
                                    getFaceRecognition(dataBean);
                                } catch (Exception ex) {
                                    showRetry();
                                }
                            } else {
                                //获取返回数据失败
                                String resultdesc = resultEntity.getString("resultdesc");
                                // As with the match request, a resultstate other than 1 shows
                                // resultdesc and puts the button back.
                                ToastUtils.showToast(mContext, resultdesc);
                                showRetry();
                            }
                        } else {
                            //指定接口没有返回指定的数据结构
                            ToastUtils.showToast(mContext, "数据结构异常");
                        }
                    }
                });
    }


    private void addGoogleEvent(String moduleTag, String eventTag, String fromWhere) {
    }

}
