package com.briremex;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ksyun.media.streamer.capture.camera.b;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.kit.OnAudioRawDataListener;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.event.QuitExamEvent;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.filedownloader.PrintLog;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.util.PrefUtils;
import com.briremex.constans.FolderConstants;
import com.briremex.constans.StreamConstants;
import com.briremex.monitor.AudioRecordDemo;
import com.briremex.ui.LECustomDialog;
import com.briremex.util.CameraUtils;
import com.briremex.util.ImageUtils;
import com.briremex.util.PermissionUtil;
import com.briremex.util.ScreenUnit;
import com.briremex.util.ToastUtils;
import com.briremex.weex.module.LEQuestionModule;
import com.briremex.wiget.MySurfaceView;
import com.taobao.weex.WXSDKInstance;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.initweexdelegate.WeexStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineQuaradorWeexActivity extends CustomBaseWeexActivity implements Camera.PictureCallback {
    private String mTitle;
    private int msecond;
    private TextView tv_title;
    private CountDownTimer timer;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    private String mCardno;
    private String mStudentno;
    private int mPictureWidth = 480;
    private int mPictureHeight = 320;
    private int mJpegQuality = 50;
    private MySurfaceView mSurfaceView;
    private String examid;
    /**
     * -1 until the first detection callback.
     */
    private int faceNum = -1;
    private EntityBean examConfigBean;
    private String iscamera;
    private double maxvoice;
    private int indexno = 1;
    private List<String> videoMarklist = new ArrayList<>();
    private List<String> audioMarklist = new ArrayList<>();
    private List<String> outMarklist = new ArrayList<>();
    private List<String> tipsMarklist = new ArrayList<>();
    private LECustomDialog mDialog;
    private boolean isFirst = true;
    private String islistenvoice;
    private TextView tv_tips;
    private String isstore;
    private String _rtmpUrl = "";
    private static final int ID_RTMP_PUSH_START = 100;
    private KSYStreamer mStreamer;
    private String isabnormal;
    protected boolean mSWEncoderUnsupported;
    private Timer faceCheckTimer;
    private int intervalTime;
    private String mOddType;
    private TextView tv_back;
    private ImageView iv_back;
    private int isEditPage;
    private static final String TAG = "OnlineQuaradorWeexActivity";
    /**
     * Volatile because the picture thread and the face-check timer read it.
     */
    private volatile boolean mCameraRelease;
    private Camera mCamera;
    private NetworkChangeReceiver networkChangeReceiver;
    public static boolean mIsGoToFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle = getIntent().getStringExtra("mTitle");
        msecond = getIntent().getIntExtra("msecond", 0);
        examid = getIntent().getStringExtra("examid");

        examtype = getIntent().getStringExtra("examtype");
        examsubject = getIntent().getStringExtra("examsubject");
        String brand = Build.BRAND;//手机品牌
        String model = Build.MODEL;//手机型号
        String release = Build.VERSION.RELEASE;//Android系统版本号
        // Example shape: "BRAND:MODEL  Android:RELEASE". It is sent as recorddesc with every
        // report.
        systemVersion = brand + ":" + model + "  " + "Android:" + release;

        isEditPage = getIntent().getIntExtra("isEditPage", 0);
        if (isEditPage == 0) {
            //清空缓存文件夹
            FolderConstants.clearFolder(new File(FolderConstants.EXAM_CAMERA_DIR));
        }

        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * Ignored until the header views are bound in initViewCreated.
     */
    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
            mTitle = title;
        }

    }

    /**
     * 调用拍照
     *
     * @param cardno
     * @param studentno
     */
    public void setTakePic(String cardno, String studentno) {
        // Needs a held, unreleased camera. The result arrives in onPictureTaken with type "3".
        if (mCamera != null && !mCameraRelease) {
            mCardno = cardno;
            mStudentno = studentno;
            mOddType = "3";
            mCamera.takePicture(null, null, this);
        }
    }

    /**
     * 调用拍照
     *
     * @param cardno
     * @param studentno
     */
    public void setTakePic(String cardno, String studentno, String examType) {
        if (mCamera != null && !mCameraRelease) {
            mCardno = cardno;
            mStudentno = studentno;
            mOddType = examType;
            mCamera.takePicture(null, null, this);
        }
    }

    /**
     * @param cardno
     * @param studentno
     */
    public void setTakePic2(String cardno, String studentno, String examType) {
        mCardno = cardno;
        mStudentno = studentno;
        mOddType = examType;

        // cardno, studentno and type are stored even when there is no streamer.
        if (mStreamer == null) return;

        // The frame comes from the streamer's render output, so this path needs no
        // Camera.takePicture call.
        mStreamer.requestScreenShot(new GLRender.ScreenShotListener() {

            @Override
            public void onBitmapAvailable(final Bitmap bmp) {
                createPicFile();
                long timeStampLong = System.currentTimeMillis();
                // The name is unique per millisecond. Two captures in the same millisecond would
                // write the same file.
                final String pictureFileName = "Capture" + timeStampLong + ".jpg";
                FileOutputStream out = null;
                final File toSaveFile = new File(FolderConstants.EXAM_CAMERA_DIR, pictureFileName);
                try {
                    out = new FileOutputStream(toSaveFile);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 40, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLog.e("online==", "Exception" + e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String base64Code = ImageUtils.bitmapToString(toSaveFile.getAbsolutePath());
                                    cameraToServer(base64Code, "", "", toSaveFile.getAbsolutePath());
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bmp != null) bmp.recycle();
                }
            }
        });
    }

    public void setTime(int time) {
        if (tv_title != null) {
            // A negative time forces submission at once.
            if (time < 0) {
                HashMap<String, Object> props = new HashMap<>();
                mWXSDKInstance.fireGlobalEventCallback("forceCommit", props);
            }
            startTimerCount(time);
            msecond = time;
        }

    }


    /**
     * Only called from float-view callbacks registered when camera monitoring is on, after setRtmp
     * has created mStreamer.
     */
    public void setupCameraStart(MySurfaceView myVideoSurfaceview) {
        mSurfaceView = myVideoSurfaceview;
        if (mSurfaceView != null) {
            mStreamer.setDisplayPreview(mSurfaceView);
        }
    }

    private int toEditPage;

    /**
     * Opens a second instance in edit mode with the remaining time. toEditPage=1 keeps onStop from
     * treating this as leaving the exam.
     */
    public void startEditActivity(String editUrl, EntityBean data) {
        Intent editIntent = new Intent();
        editIntent.putExtra("mTitle", "编辑答案");
        editIntent.putExtra("msecond", msecond);
        editIntent.putExtra("isEditPage", 1);
        editIntent.putExtra("bundleUrl", editUrl);
        editIntent.putExtra("data", JSONSerializer.getInstance().Serialize(data));
        editIntent.setClass(OnlineQuaradorWeexActivity.this, OnlineQuaradorWeexActivity.class);
        startActivity(editIntent);
        toEditPage = 1;
    }

    /**
     * Shows the time away only if a leave time was stored for this same exam. The stored time is
     * always cleared, so each absence is reported once. Before the config loads, this only resets
     * toEditPage.
     */
    private void checkOutTime() {
        if (examConfigBean != null) {
            String examOutTime = PrefUtils.getString(OnlineQuaradorWeexActivity.this, "examOutTime", "");
            String lastExamId = PrefUtils.getString(OnlineQuaradorWeexActivity.this, "examid", "");
            if (!"".equals(examOutTime) && examid.equals(lastExamId)) {
                // Example: a leave 65,000 ms ago reads "00时01分05秒".
                showMonitorDialog(4, "6", "返回考试界面,退出时长为【" + formatOutTime(System.currentTimeMillis() - Long.valueOf(examOutTime)) + "】");
            }
            PrefUtils.setString(OnlineQuaradorWeexActivity.this, "examOutTime", "");
        }

        toEditPage = 0;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        initViewCreated();
    }

    private void initViewCreated() {
        tv_title = (TextView) mHeaderView.findViewById(R.id.tv_title);
        tv_hour = (TextView) mHeaderView.findViewById(R.id.tv_hour);
        tv_minute = (TextView) mHeaderView.findViewById(R.id.tv_minute);
        tv_second = (TextView) mHeaderView.findViewById(R.id.tv_second);
        RelativeLayout rl_back = (RelativeLayout) mHeaderView.findViewById(R.id.rl_back);
        tv_back = (TextView) mHeaderView.findViewById(R.id.tv_back);
        iv_back = (ImageView) mHeaderView.findViewById(R.id.iv_back);
        tv_tips = (TextView) mHeaderView.findViewById(R.id.tv_tips);

        if (mTitle != null) {
            tv_title.setText(mTitle);
        }

        if (msecond != 0) {
            startTimerCount(msecond);
        }

        // 0 is the exam page and 1 is the edit page opened by startEditActivity.
        isEditPage = getIntent().getIntExtra("isEditPage", 0);
        if (isEditPage == 1) {
            iv_back.setVisibility(View.INVISIBLE);
            tv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
            tv_back.setVisibility(View.INVISIBLE);
            postExamInfo(examid);
            postExamErr("6", "进入考试");
        }

        boolean isFirstExam = PrefUtils.getBoolean(OnlineQuaradorWeexActivity.this, "isFirstExam", true);
        if (isFirstExam) {
            mGuideView.setVisibility(View.VISIBLE);
        }

        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtils.setBoolean(OnlineQuaradorWeexActivity.this, "isFirstExam", false);
                mGuideView.setVisibility(View.GONE);
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditPage == 1) {
                    HashMap<String, Object> objectObjectHashMap = new HashMap<>();
                    mWXSDKInstance.fireGlobalEventCallback("saveText", objectObjectHashMap);
                    toEditPage = 1;
                    finish();
                } else {
                    showBackDialog();
                }
            }
        });
    }


    private void initCamera() {
        if (!CameraUtils.checkFrontCamera()) {
            ToastUtils.showToast(OnlineQuaradorWeexActivity.this, "无前置摄像头");
            return;
        }

        if (mCamera == null) {
            try {
                mCamera = CameraUtils.openFrontCamera();
                mCamera.setDisplayOrientation(90);
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.setPictureSize(mPictureWidth, mPictureHeight);
                parameters.set("jpeg-quality", mJpegQuality);
                //摄像头对焦模式为自动对焦
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                try {
                    mCamera.setParameters(parameters);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                CameraUtils.changePreviewSize(mCamera, ScreenUnit.dip2px(150.0F), ScreenUnit.dip2px(150.0F));

            } catch (Exception e) {
                mCamera = null;
            }
        }

        if (mCamera != null) {
            mCamera.startPreview();
            startFaceDet();
            mCameraRelease = false;
        }

    }

    /**
     * 摄像头类
     */
    private void setRtmp() {
        mStreamer = new KSYStreamer(this);
        mStreamer.setPreviewResolution(StreamConstants.PREVIEW_RESOLUTION, StreamConstants.PREVIEW_RESOLUTION1);
        mStreamer.setTargetResolution(StreamConstants.TARGET_RESOLUTION, StreamConstants.TARGET_RESOLUTION1);
        mStreamer.setPreviewFps(StreamConstants.PREVIEW_FPS);
        mStreamer.setTargetFps(StreamConstants.TARGET_FPS);
        mStreamer.setVideoKBitrate(600, 800, 400);
        mStreamer.setAudioSampleRate(SAMPLE_RATE_IN_HZ);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setEncodeMethod(3);//3: SOFTWARE
        mStreamer.setRotateDegrees(0);
        mStreamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        mStreamer.setOnInfoListener(new KSYStreamer.OnInfoListener() {
            @Override
            public void onInfo(int what, int msg1, int msg2) {
                // startCameraTimes makes enterExamTakePic fire only on the first such event. Later
                // events restart face detection only.
                switch (what) {
                    case 1000:
                        //取推流采集使用的Camera，延时开启人脸检测
                        getCameraInstance(b.a());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startFaceDet();
                                if (startCameraTimes == 0) {
                                    HashMap<String, Object> props = new HashMap<>();
                                    mWXSDKInstance.fireGlobalEventCallback("enterExamTakePic", props);
                                }
                                startCameraTimes++;
                            }
                        }, 3000);
                        break;
                    default:
                        break;
                }
            }
        });

        mStreamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
            @Override
            public void onError(int what, int msg1, int msg2) {
                // The encoder group switches method and falls through to a restart. The next group
                // stops the camera preview without restarting. The one after is ignored. Any other
                // code stops the stream and restarts it 2 s later.
                switch (what) {
                    case -1004:
                    case -1003:
                        //编码出错，切换编码方式后重新推流
                        handleEncodeError();
                        break;
                    case -2007:
                    case -2006:
                    case -2002:
                    case -2001:
                        mStreamer.stopCameraPreview();
                        return;
                    case -2005:
                    case -2003:
                        return;
                    default:
                        break;
                }
                mStreamer.stopStream();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The streamer can be released and nulled by onDestroy during the 2 s
                        // delay.
                        if (mStreamer != null) {
                            mStreamer.startStream();
                        }
                    }
                }, 2000);

            }
        });

        mStreamer.setOnAudioRawDataListener(new OnAudioRawDataListener() {
            @Override
            public short[] OnAudioRawData(short[] bytes, int length, int sampleRate, int channels) {
                short[] raw = bytes;
                long sum = 0;
                int level;//分贝值
                for (int i = 0; i < raw.length; i++) {
                    // Each square is at most 32768² = 1,073,741,824, which still fits in an int
                    // before it is added to the long sum.
                    sum += raw[i] * raw[i];
                }
                // Level in decibels is 10·log10(sum of squares / BUFFER_SIZE). The divisor is
                // BUFFER_SIZE, not length. Example: sum 1,000,000 over BUFFER_SIZE 10,000 gives
                // 10·log10(100) = 20. A silent buffer gives log10(0) = -Infinity, which casts to
                // Integer.MIN_VALUE and so never reaches maxvoice.
                level = (int) (10 * Math.log10((double) sum / BUFFER_SIZE));
                if ("1".equals(islistenvoice)) {
                    long newTime = System.currentTimeMillis();
                    // Checks at most once per second, so a loud stretch raises one alert per
                    // second rather than one per buffer.
                    if (newTime - oldTime > 1000) {
                        oldTime = newTime;
                        // maxvoice stays 0.0 when the config has no maxvoice value, and then every
                        // non-negative level counts as too loud.
                        if (level >= maxvoice) {
                            String audioHint = "监测到考试环境音量为【" + level + "分贝】";
                            toUiThreadDialog(2, "4", audioHint);
                        }
                    }
                }

                return bytes;
            }
        });
    }

    /**
     * Fallback chain. HARDWARE (2) goes to SOFTWARE (3), or to SOFTWARE_COMPAT (1) once software
     * is known to fail. A SOFTWARE failure marks it unsupported and goes to COMPAT. A COMPAT
     * failure changes nothing. setRtmp starts at 3, so the first encoder error moves to 1.
     */
    protected void handleEncodeError() {
        int encMethod = mStreamer.getVideoEncodeMethod();
		/* 硬编失败后，退化为软编或者兼容模式 */
        if (encMethod == 2) {//HARDWARE
            if (mSWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1);//SOFTWARE_COMPAT
                PrintLog.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mStreamer.setEncodeMethod(3);//SOFTWARE
                PrintLog.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (encMethod == 3) {//SOFTWARE
            mSWEncoderUnsupported = true;
            mStreamer.setEncodeMethod(1);//SOFTWARE_COMPAT
            PrintLog.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
        }

    }


    private void startTimerCount(int time) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // time is in milliseconds, the same unit as the "msecond" extra. Any earlier timer is
        // cancelled first so only one countdown updates the header.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                msecond = (int) millisUntilFinished;
                String s = formatTime(millisUntilFinished);

                // These offsets assume the fixed "HH:mm:ss" shape. Example: 3,725,000 ms formats
                // to "01:02:05". HH is hour of day, so 25 hours (90,000,000 ms) shows as
                // "01:00:00".
                tv_hour.setText(s.substring(0, 2));
                tv_minute.setText(s.substring(3, 5));
                tv_second.setText(s.substring(6, 8));

                // onFinish is empty, so the forced commit must be fired from a tick.
                // CountDownTimer can skip the final tick when less than one interval is left, so
                // the check accepts anything under 2000 ms. The timer is then cancelled so
                // forceCommit fires once.
                if (millisUntilFinished < 2000 || "00:00:00".equals(s) || "00:00:01".equals(s)) {
                    HashMap<String, Object> objectObjectHashMap = new HashMap<>();
                    mWXSDKInstance.fireGlobalEventCallback("forceCommit", objectObjectHashMap);
                    timer.cancel();
                    timer = null;
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    public String formatTime(long totalTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // GMT keeps the millisecond count formatted as a duration. A local zone would shift the
        // hours.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(totalTime);
    }


    private File createPicFile() {
        File file = new File(FolderConstants.EXAM_CAMERA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        new Thread() {
            @Override
            public void run() {
                Matrix matrix = new Matrix();
                // A 270° rotation turns the front camera's landscape frame upright.
                matrix.preRotate(270);
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                final Bitmap adjustedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                createPicFile();
                long timeStampLong = System.currentTimeMillis();
                final String pictureFileName = "Capture" + timeStampLong + ".jpg";
                final File toSaveFile = new File(FolderConstants.EXAM_CAMERA_DIR, pictureFileName);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(toSaveFile);
                    adjustedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                    out.flush();
                    // Preview stops after takePicture, so it and face detection are restarted,
                    // unless onPause or releaseCamera has marked the camera released meanwhile.
                    if (!mCameraRelease) {
                        camera.stopPreview();
                        camera.startPreview();
                        startFaceDet();
                        PrintLog.e("online==", "camera.stopPreview()");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLog.e("online==", "Exception" + e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                            runOnUiThread(new Runnable() {
                                // Uploads only when the stream was opened. If opening the file
                                // failed, nothing is sent.
                                @Override
                                public void run() {
                                    String base64Code = ImageUtils.bitmapToString(toSaveFile.getAbsolutePath());
                                    cameraToServer(base64Code, "", "", toSaveFile.getAbsolutePath());
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (adjustedBitmap != null) adjustedBitmap.recycle();
                }
            }
        }.start();
    }

    public void cameraToServer(String base64Code, String occurtime, String picpath, String imgPath) {
        EntityBean jsonBean = new EntityBean();
        jsonBean.set("base64code", base64Code);

        jsonBean.set("cardno", mCardno);
        jsonBean.set("studentno", mStudentno);
        jsonBean.set("recorddesc", systemVersion);
        // An empty or null type falls back to "3", matching the two-argument setTakePic.
        jsonBean.set("oddtype", TextUtils.isEmpty(mOddType) ? "3" : mOddType);

        EntityBean exchanges = new EntityBean();
        exchanges.set("bean", jsonBean);

        LoadDataManager.getInstance(OnlineQuaradorWeexActivity.this).
                callService(null, UrlConstants.BaseExamUrl, "examol_bbt_base64ToFile", exchanges,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(java.lang.String serviceName, java.lang.String methodName, java.lang.Object result) {
                                if (result instanceof EntityBean) {
                                    EntityBean retbean = (EntityBean) result;
                                    boolean resultOk = retbean.getInt("resultstate") == 1;
                                    if (resultOk) {
                                        mFaceResultBean = retbean.getBean("result");
                                    } else {
                                        String resultdesc = retbean.getString("resultdesc");
                                        ToastUtils.showToast(OnlineQuaradorWeexActivity.this, resultdesc);
                                    }
                                } else {
                                    ToastUtils.showToast(OnlineQuaradorWeexActivity.this, "数据结构异常");
                                }
                            }

                            @Override
                            public void onFinished(String serviceName, String methodName) {
                                // Type "10" answers the Weex callback in onFinished, so it is
                                // called whether or not the request succeeded. mFaceResultBean is
                                // never cleared, so it holds the last successful result.
                                if ("10".equals(mOddType)) {
                                    if (mFaceResultBean == null) {
                                        LEQuestionModule.mPicCallBack.invoke(null);
                                    } else {
                                        LEQuestionModule.mPicCallBack.invoke(JSON.toJSONString(mFaceResultBean));
                                    }
                                }
                            }

                            @Override
                            public void onError(String serviceName, String methodName, Throwable e, boolean b) {

                            }

                        });
    }

    private EntityBean mFaceResultBean;
    private String systemVersion;
    private int startCameraTimes;
    private String examtype;//考试类型
    private String examsubject;
    long oldTime = System.currentTimeMillis();


    /**
     * Back on the edit page saves the text and closes. On the exam page it only warns. Held-key
     * repeats are ignored, and the key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isEditPage == 1) {
                HashMap<String, Object> objectObjectHashMap = new HashMap<>();
                mWXSDKInstance.fireGlobalEventCallback("saveText", objectObjectHashMap);
                toEditPage = 1;
                finish();
            } else {
                showBackDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Outside taps cannot dismiss it. The user must press the button.
     */
    private void showBackDialog() {
        mDialog = new LECustomDialog(mWXSDKInstance.getContext(), "提示",
                "正在考试中，不能返回其他页面，否则视为自动放弃考试", "继续做题");
        mDialog.setAllBtnTextColor(Color.parseColor("#FFA200"));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    /**
     * 释放camera资源
     */
    private void releaseCamera() {
        // mCameraRelease is set before release() so other threads stop using the camera. The
        // finally block drops the reference even if release throws.
        try {
            if (null != mCamera && !mCameraRelease) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCameraRelease = true;
                mCamera.release();
            }
        } catch (Exception ee) {

        } finally {
            mCamera = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Undoes onPause: preview and real audio resume only when camera monitoring is on.
        if (mStreamer != null && "1".equals(iscamera)) {
            mCameraRelease = false;
            mStreamer.startCameraPreview();

            // 前后台处理
            mStreamer.onResume();

            // 恢复从后台跳回时静音为false
            mStreamer.setUseDummyAudioCapture(false);
        }

        // Returning from face verification re-creates the floating preview and hands its surface
        // to the streamer again.
        if (mIsGoToFace && "1".equals(iscamera)) {
            CameraFloatManager.createCameraFloatManager(this);
            CameraFloatManager.sCameraManager.setOnViewAddClickListener(new CameraFloatManager.OnViewAddClickListener() {
                @Override
                public void onViewAdd(MySurfaceView mMySurfaceView) {
                    setupCameraStart(mMySurfaceView);
                }
            });
            CameraFloatManager.sCameraManager.attachToResumeActivity(OnlineQuaradorWeexActivity.this);
        }

        // mIsGoToFace is static, shared by every instance. It is cleared after one resume.
        mIsGoToFace = false;

        HashMap<String, Object> objectObjectHashMap = new HashMap<>();
        mWXSDKInstance.fireGlobalEventCallback("getText", objectObjectHashMap);

        // Re-read here because tv_back is null until the Weex view is created.
        isEditPage = getIntent().getIntExtra("isEditPage", 0);
        if (tv_back != null) {
            if (isEditPage == 1) {
                iv_back.setVisibility(View.INVISIBLE);
                tv_back.setVisibility(View.VISIBLE);
            } else {
                iv_back.setVisibility(View.VISIBLE);
                tv_back.setVisibility(View.INVISIBLE);
                checkOutTime();
                if ("1".equals(islistenvoice)) {
                    if (!"1".equals(iscamera)) {
                        startAudioRecord();
                    }
                }
            }
        }

        // Face alerts resume only on the exam page, when not returning from the edit page.
        QuaradorWeexFatherActivity currentFatherActivity = WeexStack.getTopWXActivity();
        if (toEditPage == 0 && isEditPage == 0 && currentFatherActivity instanceof CustomBaseWeexActivity) {
            isFaceHint = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsGoToFace && "1".equals(iscamera)) {
            if (CameraFloatManager.sCameraManager != null) {
                CameraFloatManager.sCameraManager.releaseCameraFloatManager();
            }
        }

        // 退到后台
        if (null != mStreamer) {
            // Marks the camera released while in the background, so photo and face code leave it
            // alone. The stream keeps running with dummy audio.
            mCameraRelease = true;
            mStreamer.onPause();
            mStreamer.stopCameraPreview();
            // 使用占位音源推流
            mStreamer.setUseDummyAudioCapture(true);
        }
        isFaceHint = false;
    }

    //通过反射获取推流采集中的Camera
    public boolean getCameraInstance(Object obj) {

        boolean result = false;
        Class<?> captureClass = obj.getClass();
        Field field = null;
        try {
            field = captureClass.getDeclaredField("F");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        try {
            Object camera = field.get(obj);
            if (camera instanceof Camera) {
                mCamera = (Camera) camera;
                result = true;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Skipped while going to face verification. Otherwise, leaving the exam page, but not to the
     * edit page, records the leave time and reports it. Stored leave time and examid drive
     * checkOutTime on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mIsGoToFace) {
            return;
        }

        QuaradorWeexFatherActivity currentFatherActivity = WeexStack.getTopWXActivity();
        if (toEditPage == 0 && isEditPage == 0 && currentFatherActivity instanceof CustomBaseWeexActivity) {
            PrefUtils.setString(OnlineQuaradorWeexActivity.this, "examOutTime", "" + System.currentTimeMillis());
            postExamErr("1", "发生退出考试界面行为");
        }

        if (mRecordMic != null) {
            mRecordMic.stopRecord();
        }

        // Stored on every stop that has an exam id. checkOutTime and getMonitorRtmpUrl compare against it.
        if (examid != null) {
            PrefUtils.setString(OnlineQuaradorWeexActivity.this, "examid", examid);
        }
    }

    /**
     * Runs on the main thread. Type 1 records a leave the way onStop does, and type 2 handles a
     * return the way onResume does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(QuitExamEvent message) {
        int statecode = message.getType();
        switch (statecode) {
            case QuitExamEvent.TYPE_LEAVE:
                PrefUtils.setString(OnlineQuaradorWeexActivity.this, "examOutTime", "" + System.currentTimeMillis());
                postExamErr("1", "发生退出考试界面行为");
                if (examid != null) {
                    PrefUtils.setString(OnlineQuaradorWeexActivity.this, "examid", examid);
                }
                break;
            case QuitExamEvent.TYPE_RETURN:
                checkOutTime();
                break;
            default:
                break;
        }
    }


    /**
     * Only the exam instance (isEditPage 0) creates the streamer, recorder and network receiver
     * through postExamInfo. An edit instance therefore leaves them and the capture folder alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (isEditPage == 0) {
            if ("1".equals(iscamera)) {
                if (CameraFloatManager.sCameraManager != null) {
                    CameraFloatManager.sCameraManager.releaseCameraFloatManager();
                }
            }

            if (null != mStreamer) {
                mStreamer.stopStream();
                mStreamer.release();
                mStreamer = null;
            }
            releaseCamera();

            if (mRecordMic != null) {
                mRecordMic.stopRecord();
            }

            //清空缓存文件夹
            FolderConstants.clearFolder(new File(FolderConstants.EXAM_CAMERA_DIR));

            if (networkChangeReceiver != null) {
                unregisterReceiver(networkChangeReceiver);
            }
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (faceCheckTimer != null) {
            faceCheckTimer.cancel();
            faceCheckTimer = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 开启人脸检测
     */
    private void startFaceDet() {
        isFaceHint = false;
        isMoreFaceCheck = false;
        if (mCameraRelease) return;

        Camera.Parameters params = mCamera.getParameters();
        int maxNumDetectedFaces = params.getMaxNumDetectedFaces();
        // Detection runs only when the config's isabnormal is "1" and the hardware reports support
        // for at least one face.
        if (mCamera != null && "1".equals(isabnormal)) {
            if (maxNumDetectedFaces > 0) {
                try {
                    mCamera.startFaceDetection();
                    mCamera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                        @Override
                        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                            PrintLog.e("online==", "人脸数:" + faces.length);
                            faceNum = faces.length;
                            isFaceHint = true;
                            // isMoreFaceCheck works as a latch. A multi-face alert fires only
                            // after at least one callback with fewer than two faces. Many faces
                            // held across callbacks alert once, not on every callback.
                            if (faceNum < 2) {
                                isMoreFaceCheck = true;
                            } else {
                                if (isMoreFaceCheck) {
                                    if (faceNum > 1) {
                                        String faceHint = getString(R.string.face_det_two);
                                        toUiThreadDialog(1, "2", faceHint);
                                    }
                                    isMoreFaceCheck = false;
                                }
                            }
                        }
                    });
                    isFaceHint = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isFaceHint = false;
                    PrintLog.e("online==", "startFaceDetection==Exception:");
                }
            }
        }
    }

    /**
     * Posting to mHandler runs setUrl/startStream on the thread that created the handler, the main
     * thread, whatever thread the server callback came on.
     */
    private void RtmpStartMessage() {
        Message msg = new Message();
        msg.what = ID_RTMP_PUSH_START;
        mHandler.sendMessage(msg);
    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ID_RTMP_PUSH_START:
                    if (mStreamer != null && "1".equals(isstore)) {
                        mStreamer.setUrl(_rtmpUrl);
                        mStreamer.startStream();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void postExamInfo(String id) {
        EntityBean jsonBean = new EntityBean();
        jsonBean.set("examid", id);

        EntityBean exchanges = new EntityBean();
        exchanges.set("bean", jsonBean);

        LoadDataManager.getInstance(OnlineQuaradorWeexActivity.this).
                callService(null, UrlConstants.BaseExamUrl, "examol_getExamConfigInfo", jsonBean,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(java.lang.String serviceName, java.lang.String methodName, java.lang.Object result) {
                                if (result instanceof EntityBean) {
                                    EntityBean retbean = (EntityBean) result;
                                    boolean resultOk = retbean.getInt("resultstate") == 1;
                                    if (resultOk) {
                                        EntityBean bean = retbean.getBean("result");
                                        String moveexam = bean.getString("moveexam ");
                                        examConfigBean = retbean.getBean("result");
                                        String maxvoice1 = examConfigBean.getString("maxvoice");
                                        if (maxvoice1 != null && !"".equals(maxvoice1)) {
                                            maxvoice = Double.valueOf(maxvoice1);
                                        }
                                        EntityBean[] voiceconfig = examConfigBean.getBeans("voiceconfig");

                                        String iscamera1 = examConfigBean.getString("iscamera", "");
                                        String ismonitoring = examConfigBean.getString("ismonitoring", "");
                                        // Camera monitoring needs both iscamera and ismonitoring
                                        // to be "1". Everything else maps to "0".
                                        if ("1".equals(iscamera1) && "1".equals(ismonitoring)) {
                                            iscamera = "1";
                                        } else {
                                            iscamera = "0";
                                        }

                                        isstore = examConfigBean.getString("isstore");
                                        islistenvoice = examConfigBean.getString("islistenvoice");
                                        String mtserverurl = examConfigBean.getString("mtserverurl");
                                        String isvideomobile = examConfigBean.getString("isvideomobile");
                                        String isvoicemobile = examConfigBean.getString("isvoicemobile");

                                        isabnormal = examConfigBean.getString("isabnormal");
                                        Double remindertime = examConfigBean.getDouble("remindertime");
                                        if ("1".equals(isabnormal) && remindertime != null) {
                                            // remindertime is in seconds. Example: 1.5 becomes
                                            // 1500 ms. A result of 0 leaves periodic face checks
                                            // off.
                                            intervalTime = new Double(remindertime * 1000).intValue();
                                            if (intervalTime != 0) {
                                                timerFaceCheckStart();
                                            }
                                        }

                                        PrintLog.e("online==", "intervalTime" + intervalTime);

                                        if ("1".equals(iscamera)) {
                                            setRtmp();
                                        }
                                        setCameraFloat();

                                        tipsMarklist.add(AppUtil.getString(R.string.online_exam_tips));
                                        if (voiceconfig != null) {
                                            for (int i = 0; i < voiceconfig.length; i++) {
                                                String voicetype = voiceconfig[i].getString("voicetype");
                                                String voiceone = voiceconfig[i].getString("voiceone");
                                                String voicetwo = voiceconfig[i].getString("voicetwo");
                                                String voicethree = voiceconfig[i].getString("voicethree");
                                                int type = Integer.parseInt(voicetype);
                                                switch (type) {
                                                    case 1:
                                                        if (voiceone != null) {
                                                            videoMarklist.add(voiceone);
                                                        }
                                                        if (voicetwo != null) {
                                                            videoMarklist.add(voicetwo);
                                                        }
                                                        if (voicethree != null) {
                                                            videoMarklist.add(voicethree);
                                                        }
                                                        break;
                                                    case 2:
                                                        if (voiceone != null) {
                                                            audioMarklist.add(voiceone);
                                                        }
                                                        if (voicetwo != null) {
                                                            audioMarklist.add(voicetwo);
                                                        }
                                                        if (voicethree != null) {
                                                            audioMarklist.add(voicethree);
                                                        }
                                                        break;
                                                    case 4:
                                                        if (voiceone != null) {
                                                            outMarklist.add(voiceone);
                                                        }
                                                        if (voicetwo != null) {
                                                            outMarklist.add(voicetwo);
                                                        }
                                                        if (voicethree != null) {
                                                            outMarklist.add(voicethree);
                                                        }
                                                        break;
                                                    case 5:
                                                        // Type 5 replaces the default tip entirely. Types 1,
                                                        // 2 and 4 each append up to three messages. Other
                                                        // types are ignored. A non-numeric voicetype makes
                                                        // parseInt throw.
                                                        tipsMarklist.clear();
                                                        if (voiceone != null) {
                                                            tipsMarklist.add(voiceone);
                                                        }
                                                        if (voicetwo != null) {
                                                            tipsMarklist.add(voicetwo);
                                                        }
                                                        if (voicethree != null) {
                                                            tipsMarklist.add(voicethree);
                                                        }
                                                        break;
                                                }
                                            }

                                        }
                                        showTipsDialog();

                                        // Runs again here because the call from onResume did
                                        // nothing before examConfigBean was set.
                                        checkOutTime();

                                        if ("1".equals(islistenvoice)) {
                                            if (!"1".equals(isstore)) {
                                                initMicPermission();
                                            }
                                        }

                                    } else {
                                        String resultdesc = retbean.getString("resultdesc");
                                        ToastUtils.showToast(OnlineQuaradorWeexActivity.this, resultdesc);
                                    }
                                } else {
                                    ToastUtils.showToast(OnlineQuaradorWeexActivity.this, "数据结构异常");
                                }
                            }


                            @Override
                            public void onError(String serviceName, String methodName, Throwable e, boolean b) {
                            }

                            @Override
                            public void onFinished(String serviceName, String methodName) {
                            }

                        });
    }


    /**
     * 设置监控
     */
    private void setCameraFloat() {

        // With isstore "1", the stream URL and network watching wait for microphone permission.
        // Denial only shows a toast.
        if ("1".equals(iscamera)) {
            if ("1".equals(isstore)) {
                PermissionUtil.getInstance().requestPermission(OnlineQuaradorWeexActivity.this, PermissionUtil.Permission.MICROPHONE, AppUtil.getString(R.string.audio_permission),
                        AppUtil.getString(R.string.audio_permission_hint), new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void onSuccess() {
                                getMonitorRtmpUrl();
                                netCheckTimerMethod();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showToast(OnlineQuaradorWeexActivity.this, "录音权限未开启，监控异常");
                            }
                        });
            }

            CameraFloatManager.createCameraFloatManager(this);
            CameraFloatManager.sCameraManager.setOnViewAddClickListener(new CameraFloatManager.OnViewAddClickListener() {
                @Override
                public void onViewAdd(MySurfaceView mMySurfaceView) {
                    setupCameraStart(mMySurfaceView);
                }
            });
            CameraFloatManager.sCameraManager.attachToResumeActivity(this);

            if (mStreamer != null && "1".equals(iscamera)) {
                mStreamer.startCameraPreview();
            }
        }
    }


    /**
     * Server rejections only show a toast. Network errors are ignored.
     */
    public void postExamErr(String oddtype, String oddname) {
        EntityBean jsonBean = new EntityBean();
        jsonBean.set("examid", examid);
        jsonBean.set("oddtype", oddtype);
        jsonBean.set("oddname", oddname);
        jsonBean.set("recorddesc", systemVersion);

        EntityBean exchanges = new EntityBean();
        exchanges.set("bean", jsonBean);

        LoadDataManager.getInstance(OnlineQuaradorWeexActivity.this).
                callService(null, UrlConstants.BaseExamUrl, "examol_receiveExamOddInfo", exchanges,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(java.lang.String serviceName, java.lang.String methodName, java.lang.Object result) {
                                if (result instanceof EntityBean) {
                                    EntityBean retbean = (EntityBean) result;
                                    boolean resultOk = retbean.getInt("resultstate") == 1;
                                    if (!resultOk) {
                                        String resultdesc = retbean.getString("resultdesc");
                                        ToastUtils.showToast(OnlineQuaradorWeexActivity.this, resultdesc);
                                    }
                                } else {
                                    ToastUtils.showToast(OnlineQuaradorWeexActivity.this, "数据结构异常");
                                }
                            }

                            @Override
                            public void onError(String serviceName, String methodName, Throwable e, boolean b) {
                            }

                            @Override
                            public void onFinished(String serviceName, String methodName) {
                            }

                        });
    }

    /**
     * indexno counts stream sessions per exam. Example: if the stored examid matches and stored
     * indexno is 2, this session uses 3. A different exam starts again at 1. The value is stored
     * before the request is sent.
     */
    private void getMonitorRtmpUrl() {
        String lastExamId = PrefUtils.getString(OnlineQuaradorWeexActivity.this, "examid", "");
        int lastIndexNo = PrefUtils.getInt(OnlineQuaradorWeexActivity.this, "indexno", 1);

        if (examid.equals(lastExamId)) {
            lastIndexNo++;
            indexno = lastIndexNo;
        } else {
            indexno = 1;
        }

        PrefUtils.setInt(OnlineQuaradorWeexActivity.this, "indexno", indexno);


        // Needs examConfigBean, which is set only by a successful postExamInfo.
        String mtserverurl = examConfigBean.getString("mtserverurl");
        EntityBean jsonBean = new EntityBean();
        jsonBean.set("examid", examid);
        jsonBean.set("mtserverurl", mtserverurl);
        jsonBean.set("indexno", indexno);

        EntityBean exchanges = new EntityBean();
        exchanges.set("bean", jsonBean);

        LoadDataManager.getInstance(OnlineQuaradorWeexActivity.this).
                callService(null, UrlConstants.BaseExamUrl, "examol_receiveLiveVideoUrl", exchanges,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(java.lang.String serviceName, java.lang.String methodName, java.lang.Object result) {
                                if (result instanceof EntityBean) {
                                    EntityBean retbean = (EntityBean) result;
                                    boolean resultOk = retbean.getInt("resultstate") == 1;
                                    if (resultOk) {
                                        EntityBean bean = retbean.getBean("result");
                                        _rtmpUrl = bean.getString("url");
                                        PrintLog.e("VideoUrl==", _rtmpUrl);
                                        // The URL is handed to mHandler. The push starts there
                                        // only if the streamer exists and isstore is "1".
                                        if (_rtmpUrl != null) {
                                            RtmpStartMessage();
                                        }
                                    } else {
                                        String resultdesc = retbean.getString("resultdesc");
                                        ToastUtils.showToast(OnlineQuaradorWeexActivity.this, resultdesc);
                                    }
                                } else {
                                    ToastUtils.showToast(OnlineQuaradorWeexActivity.this, "数据结构异常");
                                }
                            }

                            @Override
                            public void onError(String serviceName, String methodName, Throwable e, boolean b) {
                            }

                            @Override
                            public void onFinished(String serviceName, String methodName) {
                            }

                        });
    }

    /**
     * Detection, timer and audio callbacks come from worker threads, and dialogs need the UI
     * thread.
     */
    public void toUiThreadDialog(final int type, final String oddtype, final String hint) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMonitorDialog(type, oddtype, hint);
            }
        });
    }

    /**
     * The event is always reported to the server first, even when no dialog ends up shown. The
     * message is the head of the list for that type. Only shown dialogs consume a message, and the
     * last one is never removed. Example: with three messages, alerts show the 1st, the 2nd, then
     * the 3rd on every later alert.
     */
    private void showMonitorDialog(final int type, final String oddtype, String hint) {
        postExamErr(oddtype, hint);
        String message = "";
        if (type == 1) {
            if (videoMarklist.size() > 0) {
                message = videoMarklist.get(0);
            }
        } else if (type == 2) {
            if (audioMarklist.size() > 0) {
                message = audioMarklist.get(0);
            }
        } else if (type == 4) {
            if (outMarklist.size() > 0) {
                message = outMarklist.get(0);
            }
        }

        if (message != null && !"".equals(message)) {
            // Does not stack dialogs. If one is already visible, this alert is reported but not
            // shown.
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = new LECustomDialog(mWXSDKInstance.getContext(), "提示", message, "我知道了");
                mDialog.setAllBtnTextColor(Color.parseColor("#FFA200"));
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                PrintLog.e("online==", "dialog.show()");
                mDialog.setOnClickCustomDialogListener(new LECustomDialog.OnClickCustomDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, int whichBtn) {
                        // Dismissing a face alert restarts the face-check timer, so the next check
                        // comes a full interval later.
                        if ("2".equals(oddtype) && intervalTime != 0) {
                            timerFaceCheckStart();
                        }
                    }
                });

                if (type == 1 && videoMarklist.size() >= 2) {
                    videoMarklist.remove(0);
                } else if (type == 2 && audioMarklist.size() >= 2) {
                    audioMarklist.remove(0);
                } else if (type == 4 && outMarklist.size() >= 2) {
                    outMarklist.remove(0);
                }
            }
        }
    }


    /**
     * The first tip also goes into the header banner.
     */
    private void showTipsDialog() {
        String message = "";
        if (tipsMarklist.size() > 0) {
            message = tipsMarklist.get(0);
            tv_tips.setText(message);
        }

        if (message != null && !"".equals(message)) {
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = new LECustomDialog(mWXSDKInstance.getContext(), "提示", message, "我知道了");
                mDialog.setAllBtnTextColor(Color.parseColor("#FFA200"));
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                PrintLog.e("online==", "dialog.show()");
                mDialog.setOnClickCustomDialogListener(new LECustomDialog.OnClickCustomDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, int whichBtn) {

                    }
                });
            }
        }
    }

    /**
     * Replaces any running timer. The first check comes after intervalTime ms, then every
     * intervalTime ms.
     */
    private void timerFaceCheckStart() {
        if (faceCheckTimer != null) {
            faceCheckTimer.cancel();
            faceCheckTimer = null;
        }
        faceCheckTimer = new Timer();
        faceCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkFaceState();
            }
        }, intervalTime, intervalTime);
    }

    private boolean isFaceHint;
    private boolean isMoreFaceCheck = false;

    /**
     * Runs on the Timer thread. It alerts only while detection is active (isFaceHint), no face is
     * seen (faceNum < 1; the initial -1 counts as none) and the camera is held.
     */
    private void checkFaceState() {
        if (isFaceHint && faceNum < 1 && !mCameraRelease) {
            String hint = "";
            if (faceNum <= 0) {
                hint = getString(R.string.face_det_none);
            } else if (faceNum > 1) {
                hint = getString(R.string.face_det_two);
            }
            toUiThreadDialog(1, "2", hint);
        }

    }

    /**
     * 时间转换
     */
    public String formatOutTime(long totalTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分ss秒");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(totalTime);
    }

    private void netCheckTimerMethod() {
        //实例化一个IntentFilter过滤器
        IntentFilter intentFilter = new IntentFilter();
        //添加监听过滤器
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        //注册以上配置
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isAvailable()) {//网络正常
                long newNetTime = System.currentTimeMillis();
                PrintLog.e("===当前网络可用==", "11");
                // netOutTime of 0 means no outage has been recorded. This also covers the
                // broadcast delivered right after registration while the network is up.
                if (netOutTime == 0) {//之前未断网则直接返回
                    return;
                }
                PrintLog.e("===网络断开时间==", (newNetTime - netOutTime) + "");
                // An outage longer than 8000 ms stops the stream and asks for a new URL, which
                // bumps indexno. A shorter one restarts the same stream after 2 s.
                if ((newNetTime - netOutTime) > 8000) {
                    if (mStreamer != null) {
                        mStreamer.stopCameraPreview();
                        mStreamer.stopStream();
                    }
                    getMonitorRtmpUrl();
                } else {
                    mStreamer.stopStream();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (mStreamer != null) {
                                mStreamer.startStream();
                            }
                        }
                    }, 2000);
                }
                // Cleared only after a reconnect is handled. An outage is measured once from its
                // first disconnect broadcast.
                netOutTime = 0;
            } else {
                netOutTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * 0 means connected, or that no outage is pending.
     */
    private long netOutTime = 0;


    /**
     * For RECORD_AUDIO with isstore "1", streaming starts whether the permission was granted or
     * not. Otherwise the local recorder starts only on grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {//音频录音权限
                if ("1".equals(isstore)) {
                    getMonitorRtmpUrl();
                    netCheckTimerMethod();
                } else {
                    startAudioRecord();
                }
            }
        } else {
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {//音频录音权限
                if ("1".equals(isstore)) {
                    getMonitorRtmpUrl();
                    netCheckTimerMethod();
                }
            }
            PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
        }
    }

    private void initMicPermission() {
        PermissionUtil.getInstance().requestPermission(OnlineQuaradorWeexActivity.this,
                PermissionUtil.Permission.MICROPHONE,
                AppUtil.getString(R.string.audio_permission),
                AppUtil.getString(R.string.audio_permission_hint),
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        startAudioRecord();
                    }

                    @Override
                    public void onDenied() {
                    }

                });
    }

    /**
     * Stops any earlier recorder so only one instance measures at a time.
     */
    private void startAudioRecord() {
        if (mRecordMic != null) {
            mRecordMic.stopRecord();
            mRecordMic = null;
        }
        mRecordMic = new AudioRecordDemo();
        mRecordMic.getNoiseLevel();
        mRecordMic.setMicTestListener(new AudioRecordDemo.MicTestListener() {
            @Override
            public void onMicTest(int db) {
                PrintLog.d("online", "分贝值：" + db);
                isAudioStart = true;
                // Same threshold and oddtype as the streamer's audio path.
                if (db >= maxvoice) {
                    String audioHint = "监测到考试环境音量为【" + db + "分贝】";
                    toUiThreadDialog(2, "4", audioHint);
                }
            }
        });
    }

    static final int SAMPLE_RATE_IN_HZ = 44100;
    /**
     * Device-specific minimum buffer for 44.1 kHz stereo 16-bit PCM. It is the divisor in the
     * streamer's level formula.
     */
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);


    private AudioRecordDemo mRecordMic;
    private boolean isAudioStart;


}
