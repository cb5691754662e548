/*
 * Base activity for Weex screens. It registers itself in WeexStack and passes lifecycle and render
 * events to an analyzer delegate that exists only in debug mode. It relays soft keyboard events to
 * a settable listener. It also offers helpers for runtime permissions, picking a gallery image,
 * camera capture, QR scanning and file selection. Each helper stores its callback in a single
 * field and starts an activity for result; onActivityResult then dispatches on the request or
 * result code, reads those shared fields (onResultListener, photoReturnType, mCurrentPhotoPath,
 * scanback) and answers the stored callback, so a new request replaces a pending one's callback.
 * Permission outcomes come back through onRequestPermissionsResult, which either notifies the
 * stored listener or shows a dialog linking to the app settings.
 */
package com.solmera.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quarador.android.util.PrefUtils;
import com.quarador.longriseweexlibrary.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.solmera.app.initweexdelegate.WeexStack;
import com.solmera.app.util.FileChooseUtil;
import com.solmera.app.util.SoftKeyBoardUtil;
import com.solmera.app.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * mWXSDKInstance is never assigned in this class; while it stays null, the Weex forwarding in
 * onRequestPermissionsResult and onActivityResult is skipped.
 */
public class QuaradorWeexFatherActivity extends Activity implements IWXRenderListener {
    public WXSDKInstance mWXSDKInstance;

    /**
     * Created only when debug mode is on; every lifecycle and render callback null-checks it, so
     * otherwise it stays inert.
     */
    protected WXAnalyzerDelegate mWxAnalyzerDelegate;
    /**
     * Read in onCreate from the PrefUtils key "isDebugModeKey", defaulting to false.
     */
    protected boolean isDebugMode = false;
    protected OnSoftKeyStateListener onWeexSoftKeyStateListner;
    /**
     * Can be set or replaced at any time, because the keyboard listener installed in onCreate
     * reads this field at each event rather than capturing it once.
     */
    public void setOnWeexSoftKeyStateListner(OnSoftKeyStateListener onWeexSoftKeyStateListner) {
        this.onWeexSoftKeyStateListner = onWeexSoftKeyStateListner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in WeexStack; onDestroy removes the top entry only when that
        // entry is this activity.
        WeexStack.addWeexActivity(this);
        isDebugMode = PrefUtils.getBoolean(this, "isDebugModeKey",false);
        if(isDebugMode){
            // From here the delegate receives the same create, start, resume, pause, stop and
            // destroy sequence as the activity.
            mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
            mWxAnalyzerDelegate.onCreate();
        }
        // If no listener is set when the keyboard changes, the event is simply dropped.
        SoftKeyBoardUtil.setListener(this, new SoftKeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if(onWeexSoftKeyStateListner!=null){
                    onWeexSoftKeyStateListner.onSoftKeyShow(height);
                }
            }
            @Override
            public void keyBoardHide(int height) {
                if(onWeexSoftKeyStateListner!=null){
                    onWeexSoftKeyStateListner.onSoftKeyHied(height);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If another activity sits above this one in WeexStack, this activity's entry is left in
        // place.
        QuaradorWeexFatherActivity topWXActivity = WeexStack.getTopWXActivity();
        if (topWXActivity != null && topWXActivity == this) {
            WeexStack.removeTopWXActivity();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }


    /**
     * 重新加载weex页面，由有weex页面的子类实现
     */
    public void refreshWeex() {
    }

    /**
     * 返回键交给weex页面处理的回调，由有weex页面的子类实现
     */
    public void setOnWeexCallBackListener(OnWeexCallBackListener listener) {
    }

    //--权限申请模块
    protected static final int MY_PERMISSIONS_REQUEST = 170415;
    // 声明一个申请权限的回调
    protected OnWeexRequestPremessionResultListener listener;

    /**
     * Message from the last requestPermission call; onRequestPermissionsResult shows it in the
     * denial dialog, with a fallback text when it is empty.
     */
    private String noPresessionTitle = "";

    /**
     * Only the first permission not yet granted decides the path. If the system says a rationale
     * should be shown for it, the dialog appears and no request is made. Otherwise the whole array
     * is requested together and the outcome arrives in onRequestPermissionsResult. Example:
     * {CAMERA, STORAGE} with CAMERA already granted checks STORAGE for a rationale, and if none is
     * needed, both are requested.
     */
    public void requestPermission(String[] permissions, String message, OnWeexRequestPremessionResultListener listener) {
        // Stored before the empty check, so even an empty request replaces the message used for
        // later denials.
        noPresessionTitle = message;
        // A null or empty array counts as allowed at once and leaves the stored listener field
        // unchanged.
        if (permissions == null || permissions.length <= 0) {
            if (listener != null) {
                listener.onAllowPremession();
            }
            return;
        }
        // The field is needed only on the path that ends in onRequestPermissionsResult; the
        // immediate-grant branches call the parameter directly.
        this.listener = listener;
        boolean isNotAllow = false;//是否有没被允许的权限
        String notAllowPer = null;
        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            // Null entries are skipped rather than checked.
            if (per != null) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, per);
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    isNotAllow = true;
                    notAllowPer = per;
                    break;
                }
            }
        }
        if (isNotAllow) {//有没授权的
            // On devices below API 23 there are no runtime prompts, so this branch reports success
            // without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // True when the user has refused before without choosing not to be asked again;
                // then the settings dialog is shown instead of a new request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, notAllowPer)) {

                    showNOPresessionDialog(message);
                } else {

                    ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST);

                }
            } else {//系统不高于6.0直接执行
                if (listener != null) {

                    listener.onAllowPremession();
                }
            }
        } else {//全部授权
            if (listener != null) {

                listener.onAllowPremession();
            }
        }

    }

    /**
     * Builds a modal dialog in code: a title, the message, a divider and a row of two equal-width
     * buttons. Cancel only dismisses; the settings button dismisses and calls openSet. Neither
     * button notifies the permission listener.
     */
    public void showNOPresessionDialog(String message) {
        // A null or empty message falls back to a built-in default text.
        if (message == null || message.isEmpty()) {
            message = "没有获取到权限";
        }
        final Dialog dialog = new Dialog(this, R.style.framework_quarador_alertdialog);
        // Together these two settings let the dialog close only through its buttons, not by
        // touching outside it or pressing back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LinearLayout contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundResource(R.drawable.bg_dialog_permission);
        //--title
        int ptsLeftRight = Util.dip2px(this, 10);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("温馨提示");
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setPadding(0, ptsLeftRight, 0, ptsLeftRight);
        contentView.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //--content
        LinearLayout child = new LinearLayout(this);
        child.setGravity(Gravity.CENTER_HORIZONTAL);
        child.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(child, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //--content show words
        int topPadding = Util.dip2px(this, 20);
        int aroundPadding = Util.dip2px(this, 10);
        TextView showWordsTxt = new TextView(this);
        showWordsTxt.setPadding(aroundPadding, topPadding, aroundPadding, topPadding);
        showWordsTxt.setBackgroundColor(Color.WHITE);
        showWordsTxt.setGravity(Gravity.CENTER);
        showWordsTxt.setText(message);
        showWordsTxt.setTextSize(15);
        showWordsTxt.setTextColor(Color.BLACK);
        child.addView(showWordsTxt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //--line
        View line = new View(this);
        line.setBackgroundColor(Color.parseColor("#E0E0E0"));
        child.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        //--button container
        LinearLayout btnContainer = new LinearLayout(this);
        child.addView(btnContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //--for cancle
        TextView cancelBtn = new TextView(this);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setText("取消");
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setTextColor(Color.parseColor("#037BFF"));
        cancelBtn.setTextSize(15);
        cancelBtn.setBackgroundResource(R.drawable.bg_dialog_left_permission);
        // Both buttons use WRAP_CONTENT width with weight 1, so the row's spare width is split
        // equally between them, with the divider in between.
        LinearLayout.LayoutParams cancel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(this, 45));
        btnContainer.addView(cancelBtn, cancel);
        cancel.weight = 1;
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        //--for line
        View line2 = new View(this);
        line2.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // Divider one pixel wide; MATCH_PARENT makes it take the button row's height.
        btnContainer.addView(line2, 1, LinearLayout.LayoutParams.MATCH_PARENT);
        //--for settings
        TextView settingsBtn = new TextView(this);
        settingsBtn.setText("去设置");
        settingsBtn.setGravity(Gravity.CENTER);
        settingsBtn.setTextColor(Color.parseColor("#037BFF"));
        settingsBtn.setTextSize(15);
        settingsBtn.setBackgroundResource(R.drawable.bg_dialog_right_permission);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(this, 45));
        params.weight = 1;
        btnContainer.addView(settingsBtn, params);
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openSet();
            }
        });

        // Width is Util.dip2px(this, 255) and height wraps the content.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(Util.dip2px(this, 255), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * open setting
     */
    public void openSet() {
        // On API 23 and above this opens this app's own details page, built from a package Uri;
        // older versions open the list of all applications. A failure to launch, such as no
        // activity handling the intent, is caught and a toast asks the user to go there manually.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "打开设置失败,请手动前往设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Weex instance sees every permission result first; only MY_PERMISSIONS_REQUEST is handled
     * further here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // Success needs at least one result and every result granted.
                boolean granted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                // listener is the one stored by the last requestPermission call that actually
                // issued a request.
                if (granted) {
                    if (listener != null) {
                        listener.onAllowPremession();
                    }
                } else {
                    // An empty stored message gets this specific fallback; a null one is passed
                    // on, and showNOPresessionDialog substitutes its own default.
                    if ("".equals(noPresessionTitle)) {
                        showNOPresessionDialog("请打开相应权限，保证功能正常使用。");
                        return;
                    }
                    showNOPresessionDialog(noPresessionTitle);
                }
                break;
            }

        }
    }

    //photo
    protected OnResultListener onResultListener;
    /**
     * 0 by default and reset to 0 after a successful capture. For camera results, 1 returns the
     * file path and any other value returns Base64 data. For gallery picks, either value returns
     * the path.
     */
    protected int photoReturnType = 0;

    /**
     * Opens a picker for any image type; onActivityResult resolves the chosen Uri to a path under
     * REQUEST_PHOTO_CODE.
     */
    public void photo(int photoReturnType, OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        this.photoReturnType = photoReturnType;
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, WeexValue.REQUEST_PHOTO_CODE);
    }

    /**
     * Path of the file the camera is told to write to; set just before launch and cleared once the
     * result has been handled.
     */
    private String mCurrentPhotoPath;

    /**
     * Reads the FileProvider authority from the PrefUtils key "weexFileProviderNameKey", with the
     * argument as fallback when none is stored. The lookup goes through
     * mWXSDKInstance.getContext(), so mWXSDKInstance must be set before calling.
     */
    public void takeCamera(int photoReturnType, String authorities, OnResultListener onResultListener) {
        String newAuthorities = PrefUtils.getString(mWXSDKInstance.getContext(), "weexFileProviderNameKey", authorities);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Cleared first so a launch that fails leaves no stale path from an earlier capture.
        mCurrentPhotoPath = null;
        this.onResultListener = onResultListener;
        this.photoReturnType = photoReturnType;

        // Without a camera app nothing is launched and the callback is never invoked.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // On IOException the method returns after onResultListener and photoReturnType
                // have already been replaced, with no activity started.
                photoFile = Util.createImageFile(this);
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
            mCurrentPhotoPath = photoFile.getPath();
            if (photoFile != null) {
                try {
                    Uri photoURI;
                    // On API 23 and above the file is shared as a FileProvider content Uri under
                    // the given authority, which must match a provider declared for this app;
                    // older versions pass a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        photoURI = FileProvider.getUriForFile(this,
                                newAuthorities,
                                photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                    // With EXTRA_OUTPUT the camera writes the full-size image to photoFile, so
                    // onActivityResult reads mCurrentPhotoPath rather than the returned intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, WeexValue.REQUEST_CAMERA_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param authorities
     * @param photoReturnType
     * @param onResultListener
     */
    public void takeCamera(String authorities, int photoReturnType, OnResultListener onResultListener) {
        // Unlike the other overload, this one uses the authority exactly as given, with no
        // preference lookup and no use of mWXSDKInstance.
        this.photoReturnType = photoReturnType;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCurrentPhotoPath = null;
        this.onResultListener = onResultListener;
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = Util.createImageFile(this);
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
            mCurrentPhotoPath = photoFile.getPath();
            if (photoFile != null) {
                try {
                    Uri photoURI;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        photoURI = FileProvider.getUriForFile(this,
                                authorities,
                                photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, WeexValue.REQUEST_CAMERA_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * start activty to forResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Weex instance first, then to exactly one branch below. The
        // first branch tests resultCode rather than requestCode, so a RESULT_CODE result is taken
        // by it whatever request started it.
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
        //--弹出层回调
        if (resultCode == WeexValue.RESULT_CODE) {
            // With no Weex instance there is no target for the event, so the result is dropped.
            if (mWXSDKInstance == null) {
                return;
            }
            String result = null;
            if (data != null) {
                // The extra is parsed as a JSON object and its top-level keys are merged in after
                // "id", so a JSON key named "id" overrides the instance id.
                result = data.getStringExtra("responseResultKey");
            }
            Map<String, Object> params = new HashMap<>();
            params.put("id", mWXSDKInstance.getInstanceId());
            if (result != null) {
                JSONObject jso = JSON.parseObject(result);
                Set<String> keySet = jso.keySet();
                if (keySet != null) {
                    for (String key : keySet) {
                        params.put(key, jso.get(key));
                    }
                }
            }
            mWXSDKInstance.fireGlobalEventCallback("quaradorWeexBack", params);
            //--pure weex调用activity
        } else if (requestCode == WeexValue.RESULT_CODE_FOR_WEEX2ACTIVITY) {
            // All extras of the returned intent are copied in after "id". The result code is not
            // checked, so a cancelled launch still fires the event, carrying only the id when
            // there is no data.
            Map<String, Object> params = new HashMap<>();
            params.put("id", mWXSDKInstance.getInstanceId());
            if (data != null) {
                Bundle ex = data.getExtras();
                if (ex != null) {
                    Set<String> keys = ex.keySet();
                    if (keys != null && keys.size() > 0) {
                        for (String key : keys) {
                            params.put(key, ex.get(key));
                        }
                    }
                }
            }
            mWXSDKInstance.fireGlobalEventCallback("quaradorWeexToActivityBack", params);
            //--选择图片回调
        } else if (WeexValue.REQUEST_PHOTO_CODE == requestCode) {
            // A cancelled pick returns silently without calling onResultListener.
            if (resultCode != RESULT_OK)
                return;
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                String filePathColumn[] = {MediaStore.Images.Media.DATA};
                // Queries all columns and then looks up the DATA column by name; if the provider
                // has no such column, the path stays empty.
                Cursor cursor = getContentResolver().query(selectedImage,
                        null, null, null, null);
                String imgPath = "";
                if (cursor == null) {
                    // With no cursor the Uri's own path is used; for example, a file Uri yields
                    // its file path.
                    imgPath = selectedImage.getPath();
                } else {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            imgPath = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
                // Either branch passes the resolved path under "imageData", which may be empty
                // when no path was found.
                if (photoReturnType == 0) {
                    if (onResultListener != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("imageData", imgPath);
                        onResultListener.onResult(result);
                    }
                } else {
                    if (onResultListener != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("imageData", imgPath);
                        onResultListener.onResult(result);
                    }
                }

            }
            //--拍摄图片回调
        } else if (requestCode == WeexValue.REQUEST_CAMERA_CODE) {
            // A cancelled capture still calls back, with an empty map, and clears the path;
            // photoReturnType is left unchanged.
            Map<String, String> result = new HashMap<String, String>();
            if (resultCode != RESULT_OK) {
                mCurrentPhotoPath = null;
                if (onResultListener != null) {
                    onResultListener.onResult(result);
                }
            } else {
                if (onResultListener != null) {
                    if (photoReturnType == 1) {
                        result.put("imageData", mCurrentPhotoPath);
                    } else {
                        // Util.file2Base64 is given the captured file's path and 100.
                        result.put("imageData", Util.file2Base64(mCurrentPhotoPath, 100));
                    }
                    onResultListener.onResult(result);
                }
                // Both fields are reset after the callback so the next capture starts from the
                // defaults.
                mCurrentPhotoPath = null;
                photoReturnType = 0;
            }
            //--扫描二维码
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // parseActivityResult returns null for any request code other than IntentIntegrator's.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // For a cancelled scan zxing still returns a result, with null contents, and that null
            // is passed to the JS callback.
            if (result != null) {
                if (scanback != null) {
                    scanback.invoke(result.getContents());
                }
            }
        } else if (requestCode == WeexValue.REQUEST_FILE_CODE) {
            // Only a successful pick calls back; cancelling produces no callback.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // FileChooseUtil turns the returned Uri into a path, which is delivered under
                // "imageData" even for files that are not images.
                String realPath = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);
                if (onResultListener != null) {
                    Map<String, String> result = new HashMap<String, String>();
                    result.put("imageData", realPath);
                    onResultListener.onResult(result);
                }
            }
        }
    }

    /**
     * Single slot for the pending scan callback; calling startScan again before a result arrives
     * replaces it.
     */
    private JSCallback scanback;

    /**
     * @param callback JSCallback
     */
    public void startScan(JSCallback callback) {
        this.scanback = callback;
        IntentIntegrator integrator = new IntentIntegrator(this);
        // Launches the scanner through zxing's IntentIntegrator; the result comes back under
        // IntentIntegrator.REQUEST_CODE.
        integrator.initiateScan();
    }

    //--选择文件
    public void selectFile(OnResultListener onResultListener) {
        // Shares onResultListener with photo and takeCamera, so whichever of these was called last
        // receives the next result.
        this.onResultListener = onResultListener;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0以上要加上这个
        }
        // If no app handles the intent, nothing is launched and the listener is never called.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, WeexValue.REQUEST_FILE_CODE);
        }
    }


}
