/*
 * Landscape capture screen that returns one photo to its caller. Extras set a top title, a bottom
 * title and an optional overlay frame image. The camera opens when the preview surface is created
 * and is set to 640x480 JPEG with the flash off. A tap shows a focus marker and runs autofocus,
 * and the shutter button saves a JPEG under the "kckp" directory, puts its path in the "image"
 * extra with RESULT_OK and finishes. The safeToTakePicture flag gates taps and shots: it is set
 * once preview starts, cleared when a shot begins and set again in the picture callback.
 */
package com.quarador.android.thirdparty.kckp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.ouc.R;
import com.quarador.android.thirdparty.kckp.utils.FileUtils;
import com.quarador.android.thirdparty.kckp.utils.PermissionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 河南拍照专用界面
 */
public class HeNanSurfaceViewCameraActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    private SurfaceView sv_camera;
    private RelativeLayout fl_sv;
    private ImageView iv_frame, iv_photo, iv_flash,tv_return;
    /**
     * True means the next flash tap turns the torch on; false means it turns it off.
     */
    boolean flashFlag = true;
    public int resultCode = 110;

    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Bundle mBundle;
    private String title;
    private String titleBottom;
    private int backGroundResourceId;
    private TextView tv_title, tv_title_bottom;
    private Bitmap focus_bitmap;
    private ImageView imageBox;
    /**
     * Half the display size in pixels, set in initView; a 1920x1080 display gives 960 and 540.
     */
    private int midX;
    private int midY;
    /**
     * Last tap position in fl_sv's coordinates, used to centre the focus marker.
     */
    private float focusX;
    private float focusY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content,
        // otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custome_camera_layout);
        // initView must run first because initdata writes into the TextViews and ImageView it
        // looks up.
        initView();
        initdata();
    }

    /**
     * Null or empty titles become "" so the TextViews show blank text. A backGroundResourceId of
     * 0, the default when the extra is missing, hides the overlay frame.
     */
    private void initdata() {
        Intent intent = getIntent();
        if (intent != null) {
            mBundle = intent.getExtras();
            if (mBundle != null) {
                title = mBundle.getString("title");
                titleBottom = mBundle.getString("titleBottom");
                backGroundResourceId = mBundle.getInt("backGroundResourceId", 0);
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                if (TextUtils.isEmpty(titleBottom)) {
                    titleBottom = "";
                }
                tv_title.setText(title);
                tv_title_bottom.setText(titleBottom);
                if (backGroundResourceId != 0) {
                    iv_frame.setVisibility(View.VISIBLE);
                    iv_frame.setImageResource(backGroundResourceId);

                } else {
                    iv_frame.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Only looks up views and registers listeners; the camera itself is opened later, in
     * surfaceCreated, once the preview surface exists.
     */
    private void initView() {
        WindowManager wm1 = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dms = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dms);
        setMidX(dms.widthPixels / 2);
        setMidY(dms.heightPixels / 2);
        fl_sv = (RelativeLayout) findViewById(R.id.fl_sv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_bottom = (TextView) findViewById(R.id.tv_title_bottom);
        iv_frame = (ImageView) findViewById(R.id.iv_frame);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_flash = (ImageView) findViewById(R.id.iv_flash);
        tv_return = (ImageView) findViewById(R.id.tv_return);
        sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
        fl_sv.setOnTouchListener(this);
        iv_photo.setOnClickListener(this);
        iv_flash.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        mHolder = sv_camera.getHolder();
        mHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releasecamera();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Opens the first back-facing camera; it returns null when the device has
                    // none, which leads to the same alert as an exception.
                    mCamera = Camera.open();
                    if (mCamera == null) {
                        showAlertDialog(getString(com.briremex.R.string.crmerastate));
                        return;
                    }
                    initCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialog(getString(com.briremex.R.string.crmerastate));
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Runs autofocus whenever the surface size changes; it does nothing until the
                // camera is open.
                CameraAutoForcus();
            }
        });
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }


    /**
     * Preview and picture sizes are fixed at 640x480. If setParameters or preview fails, the catch
     * block releases the camera and shows the camera alert.
     */
    protected void initCamera() {
        try {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setPreviewSize(640, 480);// 设置预览界面大小
                parameters.setPictureSize(640, 480);// 设置拍照后存储的图片大小
                parameters.setJpegQuality(100);// 设置照片质量
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);   //关闭闪光灯
                // 如果支持自动对焦模式，则设置
                if (parameters.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); // 自动对焦
                }
                mCamera.setParameters(parameters);
                mCamera.setPreviewDisplay(mHolder);// 将Surfaceview和Camera链接在一起
                mCamera.startPreview(); // 开始预览
                // Taps and the shutter button are ignored until this point, because both check
                // this flag.
                safeToTakePicture = true;
                if (mCamera != null) {
                    mCamera.cancelAutoFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            releasecamera(); // 关闭预览并释放资源
            showAlertDialog(getString(com.briremex.R.string.crmerastate));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without a camera leaves the touch unconsumed.
        if (mCamera == null) {
            return false;
        }
        // Only ACTION_DOWN starts focusing; returning true keeps later events of the same gesture
        // coming to this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN && safeToTakePicture) {
            focusX = event.getX();
            focusY = event.getY();
            startFocus(focusX, focusY);
        }
        return true;
    }

    /**
     * Replaces any earlier marker with a new one centred on the tap. With an 80x80 bitmap and a
     * tap at (300, 200), the marker is placed at (260, 160).
     */
    private void startFocus(float focusX, float focusY) {
        if (null != imageBox) {
            fl_sv.removeView(imageBox);
            imageBox = null;
        }
        imageBox = new ImageView(HeNanSurfaceViewCameraActivity.this);
        focus_bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.touch_focus);
        imageBox.setImageBitmap(focus_bitmap);
        imageBox.setAlpha(0f);//设置透明度
        imageBox.setX(focusX - (focus_bitmap.getWidth() / 2));
        imageBox.setY(focusY - (focus_bitmap.getHeight() / 2));
        imageBox.setAlpha(1f);//设置透明度
        fl_sv.addView(imageBox);
        CameraAutoForcus();
        // Message 1 hides the marker 2000 ms later. A new tap drops any pending message first.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 2000);//发送空信息，处理显示完之后消失的问题
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the UI
     * thread. Message 1 removes the focus marker.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://隐藏对焦框imageBox
                    if (imageBox != null) {
                        imageBox.setAlpha(0f);//设置透明度
                        if (fl_sv != null) {
                            fl_sv.removeView(imageBox);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_flash) {
            try {
                // The button's selected state mirrors the torch state, so the drawable can show on
                // or off.
                if (flashFlag) {
                    iv_flash.setSelected(true);
                    if (mCamera != null) {
                        Camera.Parameters parameter = mCamera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameter);
                    }
                    flashFlag = false;
                } else {
                    iv_flash.setSelected(false);
                    if (mCamera != null) {
                        Camera.Parameters parameter = mCamera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(parameter);
                    }
                    flashFlag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "对不起没有获取到您设备的闪光灯，请直接拍照", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.iv_photo) {
            // Clearing the flag right after the call makes repeat taps do nothing until
            // MyPictureCallBack sets it again.
            if (safeToTakePicture) {
                TakeAndSavePicture();
                safeToTakePicture = false;
            }
        } else if (id == R.id.tv_return) {
            finish();
        }
    }

    private void TakeAndSavePicture() {
        // Removes the focus marker before the shot; a pending message 1 then finds a detached view
        // and its removeView call changes nothing.
        if (imageBox != null) {
            imageBox.setAlpha(0f);//设置透明度
            if (fl_sv != null) {
                fl_sv.removeView(imageBox);
            }
        }
        if (mCamera == null) {
            return;
        }
        // The shutter callback is empty and the raw callback is null, so only the JPEG bytes reach
        // MyPictureCallBack.
        mCamera.takePicture(new Camera.ShutterCallback() {
            public void onShutter() {
            }
        }, null, new MyPictureCallBack());
    }

    /**
     * 弹出警告窗口表明Camera出现异常开启失败
     *
     * @param message 提示内容
     */
    protected void showAlertDialog(final String message) {
        PermissionHelper.showPermissionDialog(this, message, true);
    }

    /**
     * 自动对焦
     */
    private void CameraAutoForcus() {
        // A successful focus is followed by cancelAutoFocus, which resets the focus state so the
        // next tap can focus again; a failed focus is left as is.
        if (mCamera != null) {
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

    /**
     * Written by SavePicturetoSdcard just before onPictureTaken reads it for sendImage, so that
     * order must hold.
     */
    private String absolutePath;

    class MyPictureCallBack implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // On a successful save, sendImage finishes the activity; preview restarts either way
            // so a failed save lets the user shoot again.
            if (SavePicturetoSdcard(data)) {
                sendImage(absolutePath);
            }
            mCamera.startPreview();
            safeToTakePicture = true;
        }
    }

    /**
     * Null or zero-length data returns false. An empty directory from FileUtils.getDir shows the
     * storage dialog and returns false. An exception shows a toast and returns false; otherwise
     * the result of FileUtils.writeFile is returned.
     */
    public boolean SavePicturetoSdcard(byte[] data) {
        try {
            if (data != null && !data.equals("") && data.length > 0) {
                String desdir = FileUtils.getDir("kckp",this);
                if (TextUtils.isEmpty(desdir)) {
                    PermissionHelper.showPermissionDialog(this, getResources().getString(R.string.storgestate), true);
                    return false;
                }
                File file = new File(desdir, FileUtils.dateformaterfilename());
                absolutePath = file.getAbsolutePath();
                return FileUtils.writeFile(data, absolutePath, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "照片拍摄出错请重新拍此张照片", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private boolean safeToTakePicture = false;

    /**
     * Clearing mCamera makes a second call do nothing and makes touch, focus and flash handlers
     * skip the camera.
     */
    private void releasecamera() {
        if (null != mCamera) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            System.gc();
        }
    }

    /**
     * Recycles the marker bitmap and releases the camera if surfaceDestroyed has not already done
     * so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (focus_bitmap != null) {
            focus_bitmap.recycle();
            focus_bitmap = null;
        }
        if (iv_frame != null) {
            iv_frame = null;
        }
        if (mCamera != null) {
            releasecamera();
            mCamera = null;
        }
        System.gc();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Decodes the JPEG, scales it to 640 pixels wide with bitmapNewWaH and re-encodes it at
     * quality 100 with BitmaptoBytes.
     */
    private byte[] minData(byte[] data) {
        return BitmaptoBytes(bitmapNewWaH(BitmapFactory.decodeByteArray(data, 0, data.length)));
    }

    /**
     * The caller reads the saved file path from the "image" extra of the RESULT_OK intent.
     */
    public void sendImage(String absolutePath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("image", absolutePath);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    public int getMidX() {
        return midX;
    }

    public void setMidX(int midX) {
        this.midX = midX;
    }

    public int getMidY() {
        return midY;
    }

    public void setMidY(int midY) {
        this.midY = midY;
    }

    //将图片宽度缩放到640
    private Bitmap bitmapNewWaH(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) 640) / width;
        // width / 640 is integer division; a 1280x960 image gives 960 / 2 = 480, so scaleHeight is
        // 0.5 and the result is 640x480.
        float scaleHeight = ((float) (height / (width / 640))) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        Log.e("test", newBitmap.getWidth() + ":" + newBitmap.getHeight());
        return newBitmap;
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG into memory and returns the bytes.
     */
    private byte[] BitmaptoBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bos.toByteArray();
    }

}
