/*
 * Bridges Weex JavaScript to native file transfer: downloads are handed to FileDownLoadActivity,
 * uploads go through a picker flow, and a local download table is checked against the current MD5
 * of each file. An upload call first stores the server settings and the JS callback in fields. It
 * then either opens a bottom popup or goes straight to camera, album or file selection. The chosen
 * file is posted by okhttpWithFileWithDialog, which reports back through the stored callback.
 * Picker results arrive later, so those fields are shared state and each new upload call replaces
 * them. A lazily created loading dialog is shown around uploads and is not shown again once the
 * host activity is destroyed.
 */
package com.solmera.app.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerForWeex;
import com.quarador.android.util.PrefUtils;
import com.quarador.android.util.StringUtils;
import com.quarador.android.util.ZipUtil;
import com.quarador.longriseweexlibrary.R;
import com.j256.ormlite.stmt.QueryBuilder;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.FileDownLoadTable;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.OnResultListener;
import com.solmera.app.OnWeexRequestPremessionResultListener;
import com.solmera.app.ui.FileDownLoadActivity;
import com.solmera.app.ui.QuaradorWeexDialog;
import com.solmera.app.util.ImageUtils;
import com.solmera.app.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件上传下载module
 */

public class FileUploadDownloadMoudle extends WXModule {

    /**
     * 选择图片文件
     */
    private final static int RESULT_LOAD_IMAGE = 1001;
    /**
     * 选择图片照相
     */
    private final static int RESULT_CAMERA_IMAGE = 1002;
    /**
     * 选择文件文件
     */
    private final static int RESULT_LOAD_FILE = 1003;

    /**
     * 照相得到的文件
     */
    private Uri mImageUri;

    /**
     * 图像文件
     */
    private File mImageFile;

    /**
     * Upload target and parameters saved by fileUploadWithType and read later by the picker
     * callbacks; a new upload call replaces them even if an earlier picker has not returned yet.
     */
    private String mServerName;
    private String mServerUrl;
    private String mRequestPara;
    private String mFileKey;
    /**
     * JS callback of the most recent upload call; camera, album and file results report through
     * it, and startCamera and startAlbum invoke it with code 0 when they cannot start.
     */
    private JSCallback mJsCall;
    private String mImageName;
    private String mImagePath;

    /**
     * SD卡文件夹
     */
    private static final String SD_APP_DIR_NAME = "TestDir";
    /**
     * 照片文件夹
     */
    private static final String PHOTO_DIR_NAME = "photo";
    /**
     * 是否成功
     */
    private static final String SUCCESS = "1";
    /**
     * 是否失败
     */
    private static final String FAIL = "0";

    /**
     * Provider name passed to takeCamera; it is read from the preference weexFileProviderNameKey,
     * with the JS-supplied value given as the default argument.
     */
    private String providerString;
    /**
     * Created on the first showDialog call and reused for every later upload, so one loading
     * dialog instance serves the whole module.
     */
    private QuaradorWeexDialog quaradorWeexDialog;
    private String namePath;
    private String clientName;
    /**
     * Set in onActivityDestroy; showDialog checks it so that a picker result arriving after
     * destroy does not show a dialog on a dead window.
     */
    private boolean isFinished;
    /**
     * Result flag of the list-returning checkFileIsModify, read by the JS overload right after
     * that call; a null result with this false means no table, while with it true the query threw.
     */
    private boolean checkModifyFailed;
    private int uploadType = 0;
    /**
     * namePath holds default until fileUploadOAWithType stores the caller's value.
     */
    public FileUploadDownloadMoudle() {
        namePath = "default";
    }

    @JSMethod(uiThread = true)
    public void fileDownload(
            String providerString,
            String url,
            String fileName,
            JSCallback callback
    ) {
        // Hands off the work: the download runs in FileDownLoadActivity, which receives url,
        // fileName and providerString as extras, and callback is not invoked here.
        Intent intent = new Intent(mWXSDKInstance.getContext(), FileDownLoadActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fileName", fileName);
        intent.putExtra("providerString", providerString);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 文件下载OA
     *
     * @param providerString 　providerString
     * @param url            　url
     * @param fileName       　文件名
     * @param showName       　展示名
     * @param namePath       　namePath
     * @param callback       　回调
     */
    @JSMethod(uiThread = true)
    public void fileDownloadOA(
            String providerString,
            String url,
            String fileName,
            String showName,
            String namePath,
            JSCallback callback
    ) {
        // Same hand-off as fileDownload, plus the showName and namePath extras for the download
        // screen.
        Intent intent = new Intent(mWXSDKInstance.getContext(), FileDownLoadActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fileName", fileName);
        intent.putExtra("showName", showName);
        intent.putExtra("namePath", namePath);
        intent.putExtra("providerString", providerString);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public void checkFileIsModify(
            List<String> NameList,
            JSCallback callback
    ) {
        // The reply is a JSON string of {code, data}; data stays null when nothing changed, so an
        // unchanged set and a missing table both yield code 1 with no data.
        Map<String, String> resultMap = new HashMap<>();
        String dateJson = null;
        List<FileDownLoadTable> modList = checkFileIsModify(NameList);
        if (modList != null && modList.size() > 0) {
            dateJson = JSONArray.toJSONString(modList);
        }
        // Code is 0 only when the lookup threw; for example, three urls whose rows are found with
        // one local file edited give code 1 and data as a one-element JSON array.
        resultMap.put("code", checkModifyFailed ? FAIL : SUCCESS);
        resultMap.put("data", dateJson);
        callback.invoke(JSON.toJSONString(resultMap));
    }

    /**
     * 对比数据库和本地文件MD5值，找出修改过的文件列表
     *
     * @param NameList
     * @return
     */
    public List<FileDownLoadTable> checkFileIsModify(List<String> NameList) {
        // Reset first so that a failure from an earlier call does not carry into this result.
        checkModifyFailed = false;
        try {
            //判断表是否存在
            int tableVision = LDBHelper.getTableVision(mWXSDKInstance.getContext(), FileDownLoadTable.class);
            if (tableVision <= 0) {
                //表不存在，不做处理
                return null;
            }
            //表存在，搜索符合条件数据
            QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(mWXSDKInstance.getContext(), FileDownLoadTable.class);
            if (queryBuilder != null) {
                // Matches rows whose url column is in NameList, so the JS side must pass download
                // urls rather than file names.
                queryBuilder.where().in("url", NameList);
                List<FileDownLoadTable> fileDownLoadTables = LDBHelper.query(mWXSDKInstance.getContext(), FileDownLoadTable.class, queryBuilder.prepare());
                List<FileDownLoadTable> modList = new ArrayList<>();
                for (FileDownLoadTable file : fileDownLoadTables) {
                    if (file != null) {
                        //找到
                        //获取本地文件计算MD5
                        String filePath = file.getLocalpath();
                        // Rows without a stored path or MD5 cannot be compared and are skipped, as
                        // are rows whose local file no longer exists.
                        if (!StringUtils.isEmpty(filePath) && !StringUtils.isEmpty(file.getMd5())) {
                            File targetFile = new File(filePath);
                            if (!targetFile.exists()) {
                                continue;
                            }
                            // Worked case: a stored md5 A with a current md5 A keeps the row out,
                            // while a current md5 B puts it in modList; the database is not
                            // written here, unlike in updateFileDownloadTable.
                            String nowMd5 = ZipUtil.getFileMD5(targetFile);
                            if (file.getMd5().equals(nowMd5)) {
                                //do nothing
                            } else {

                                //数据库和本地文件MD5不一致，添加到呢个列表
                                modList.add(file);

                            }
                        }
                    }
                }
                // An empty list means rows exist but none changed; null is returned for a missing
                // table, a null query builder or an exception.
                return modList;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            checkModifyFailed = true;
        }
        return null;
    }

    /**
     * 如果文件属于我们下载管理(在数据库的表里面)，并且发生过修改，那么更新通知给使用方
     *
     * @param NameList
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void updateFileDownloadTable(List<String> NameList, JSCallback callback) {
        //查找下载文件表
        Map<String, String> resultMap = new HashMap<>();
        try {
            //判断表是否存在
            int tableVision = LDBHelper.getTableVision(mWXSDKInstance.getContext(), FileDownLoadTable.class);
            // A missing table reports code 0 and passes the map itself to the callback rather than
            // a JSON string.
            if (tableVision <= 0) {
                //表不存在，不做处理
                resultMap.put("code", FAIL);
                callback.invoke(resultMap);
            } else {
                //表存在，搜索符合条件数据
                QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(mWXSDKInstance.getContext(), FileDownLoadTable.class);
                if (queryBuilder != null) {
                    // Uses the same url filter and skip rules as checkFileIsModify.
                    queryBuilder.where().in("url", NameList);
                    List<FileDownLoadTable> fileDownLoadTables = LDBHelper.query(mWXSDKInstance.getContext(), FileDownLoadTable.class, queryBuilder.prepare());
                    List<FileDownLoadTable> modList = new ArrayList<>();
                    for (FileDownLoadTable file : fileDownLoadTables) {
                        if (file != null) {
                            //找到
                            //获取本地文件计算MD5
                            String filePath = file.getLocalpath();
                            if (!StringUtils.isEmpty(filePath) && !StringUtils.isEmpty(file.getMd5())) {
                                File targetFile = new File(filePath);
                                if (!targetFile.exists()) {
                                    continue;
                                }
                                String nowMd5 = ZipUtil.getFileMD5(targetFile);
                                if (file.getMd5().equals(nowMd5)) {
                                    //do nothing
                                } else {

                                    //更新数据库
                                    file.setMd5(nowMd5);
                                    file.setTime(new Date());
                                    modList.add(file);
                                    // Each changed row is written immediately, so an exception
                                    // later in the loop leaves earlier rows updated while the
                                    // callback reports code 0.
                                    LDBHelper.update(mWXSDKInstance.getContext(), FileDownLoadTable.class, file);

                                }
                            }
                        }
                    }
                    // Code 1 with data means at least one file changed and was re-recorded; code 0
                    // covers the no-change case and exceptions alike.
                    if (modList.size() > 0) {
                        String dateJson = JSONArray.toJSONString(modList);
                        resultMap.put("code", SUCCESS);
                        resultMap.put("data", dateJson);
                        callback.invoke(JSON.toJSONString(resultMap));
                    } else {
                        resultMap.put("code", FAIL);
                        callback.invoke(JSON.toJSONString(resultMap));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            resultMap.put("code", FAIL);
            callback.invoke(JSON.toJSONString(resultMap));
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Installs a process-wide StrictMode VM policy from a fresh builder each time an activity
        // using this module is created, which affects the whole app process and not only this
        // module.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * JS调起文件上传，针对weex
     *
     * @param providerString      provider
     * @param serverUrl           服务器请求路径
     * @param serverName          方法名
     * @param requestPara         请求附带的参数，json格式
     * @param fileKey             普通文本属性,非文件属性的，例如password，userID等
     * @param javaScriptCallback  得到服务返回结果
     */
    @JSMethod(uiThread = true)
    public void fileUpload(
            String providerString,
            String serverUrl,
            String serverName,
            String requestPara,
            String fileKey,
            JSCallback javaScriptCallback) {
        // uploadType 0 shows all three sources in the popup.
        fileUploadWithType(0,providerString,serverUrl,serverName,requestPara,fileKey,javaScriptCallback);
    }

    /**
     * JS调起文件上传，针对weex
     * @param uploadType 0 全部展示，1隐藏文件，2隐藏相册，3隐藏相机，4直接触发相机，5直接触发相册，6直接触发文件
     * @param providerString providerString
     * @param serverUrl  serverUrl
     * @param serverName serverName
     * @param requestPara requestPara
     * @param fileKey   fileKey
     * @param javaScriptCallback 回调
     */
    @JSMethod(uiThread = true)
    public void fileUploadWithType(int uploadType,
            String providerString,
            String serverUrl,
            String serverName,
            String requestPara,
            String fileKey,
            JSCallback javaScriptCallback){

        Map<String, String> resultMap = new HashMap<>();
        try{
            this.uploadType = 0;
            // Provider resolution matches fileUploadOAWithType, so both entry points pass the same
            // provider to the camera.
            this.providerString = PrefUtils.getString(mWXSDKInstance.getContext(), "weexFileProviderNameKey",providerString);
            mServerUrl = serverUrl;
            mServerName = serverName;
            mRequestPara = requestPara;
            mFileKey = fileKey;
            //保存JS方法
            mJsCall = javaScriptCallback;
            // Fails fast with code 0 before any UI appears when the url, method name or file key
            // is empty; requestPara may be empty.
            if (StringUtils.isEmpty(mServerUrl) || StringUtils.isEmpty(mServerName) || StringUtils.isEmpty(mFileKey)) {
                resultMap.put("code", FAIL);
                javaScriptCallback.invoke(resultMap);
                return;
            }
            // From here the flow is asynchronous, and the upload result reaches javaScriptCallback
            // through mJsCall after a file is picked and sent.
            showPopueWindow(uploadType);

        }catch (Exception ex){
            // Any exception, such as the Activity cast in showPopueWindow failing, is reported as
            // code 0 through the map.
            ex.printStackTrace();
            resultMap.put("code", FAIL);
            javaScriptCallback.invoke(resultMap);
        }

    }

    /**
     * 简化调用，oa专用
     * @param providerString  providerString
     * @param extra extra
     * @param namePath name_path
     * @param clientName clientName
     * @param javaScriptCallback  回调
     */
    @JSMethod(uiThread = true)
    public void fileUploadOA(
            String providerString,
            String extra,
            String namePath,
            String clientName,
            JSCallback javaScriptCallback) {
        fileUploadOAWithType(0,providerString,namePath,clientName,javaScriptCallback);
    }

    /**
     * 简化调用，oa专用
     * @param uploadType uploadType
     * @param providerString  providerString
     * @param namePath name_path
     * @param clientName clientName
     * @param javaScriptCallback 回调
     */
    @JSMethod(uiThread = true)
    public void fileUploadOAWithType(int uploadType,
            String providerString,
            String namePath,
            String clientName, JSCallback javaScriptCallback) {
        // This path stores only the provider, namePath, clientName and callback; the server fields
        // keep whatever values an earlier fileUploadWithType call left.
        this.providerString =  PrefUtils.getString(mWXSDKInstance.getContext(), "weexFileProviderNameKey",providerString);
        this.namePath = namePath;
        this.clientName = clientName;
        this.uploadType = 1;
        //保存JS方法
        mJsCall = javaScriptCallback;
        showPopueWindow(uploadType);
    }


    /**
     * 显示选择照片、还是相机
     */
    private void showPopueWindow(int uploadType) {
        //如果有直接触发的，不显示界面
        if(uploadType == 4){
            // Types 4 to 6 skip the popup and open the chosen source directly; any other value
            // shows the popup, and types 1 to 3 hide one button.
            startCamera();
        } else if(uploadType == 5){
            //直接触发相册
            startAlbum();
        }else if(uploadType == 6){
            //直接触发文件
            startFile();
        }else {
            // The cast requires the Weex context to be an Activity, because the popup is anchored
            // to that activity's window and dims it.
            final Activity context = (Activity) mWXSDKInstance.getContext();
            View view = View.inflate(context, R.layout.popupwindow_camera_need, null);
            Button albumBtn = (Button) view
                    .findViewById(R.id.btn_pop_album);
            Button cameraBtn = (Button) view
                    .findViewById(R.id.btn_pop_camera);
            Button cancelBtn = (Button) view
                    .findViewById(R.id.btn_pop_cancel);
            Button fileBtn = (Button) view.findViewById(R.id.btn_pop_file);
            // Only one button can be hidden per call; values other than 1, 2 and 3 leave all four
            // buttons visible.
            if (uploadType == 1) {
                if (fileBtn != null) {
                    fileBtn.setVisibility(View.GONE);
                }
            } else if (uploadType == 2) {
                if (albumBtn != null) {
                    albumBtn.setVisibility(View.GONE);
                }
            } else if (uploadType == 3) {
                if (cameraBtn != null) {
                    cameraBtn.setVisibility(View.GONE);
                }
            }
            //计算得到屏幕的宽度
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            final PopupWindow popupWindow = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置动画效果
            popupWindow.setAnimationStyle(R.style.anim_popup_dir);
            //设置获取焦点
            popupWindow.setFocusable(true);
            //设置点击外部可以被关闭
            popupWindow.setOutsideTouchable(true);
            //设置每个按钮的点击监听
            albumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏对话框
                    popupWindow.dismiss();
                    //启动相册
                    startAlbum();
                }
            });
            fileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏对话框
                    popupWindow.dismiss();
                    //启动文件
                    startFile();
                }
            });
            cameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    //打开照相机
                    startCamera();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // A button, an outside touch or a loss of focus all dismiss through this listener, so
            // the dimming set below is undone in every case.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
                    layoutParams.alpha = 1f;
                    context.getWindow().setAttributes(layoutParams);
                }
            });
            // Dims the host window to half opacity while the popup is open.
            WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
            layoutParams.alpha = 0.5f;
            context.getWindow().setAttributes(layoutParams);
            // Shown at the bottom of the window, raised 50 px from the edge.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);
        }
    }

    /**
     * 启动文件选择
     */
    private void startFile() {
        // Returns without calling mJsCall when the context is missing or is not a
        // QuaradorWeexFatherActivity, whereas startCamera and startAlbum report code 0 in that
        // case.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (!(mWXSDKInstance.getContext() instanceof QuaradorWeexFatherActivity)) {
            return;
        }
        QuaradorWeexFatherActivity context = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        // selectFile returns the picked path under the imageData key; the file is uploaded as
        // application/octet-stream with the loading dialog, and a null or empty result ends the
        // flow with no callback.
        context.selectFile(new OnResultListener() {
            @Override
            public void onResult(Map<String, String> resultMap) {
                if (null == resultMap) {
                    return;
                }
                String fileDataString = resultMap.get("imageData");
                if (null == fileDataString || fileDataString.isEmpty()) {
                    return;
                } else {
                    okhttpWithFileWithDialog(1, mServerUrl, mServerName, mRequestPara, mFileKey, "application/octet-stream", fileDataString, mJsCall);
                }
            }
        });
    }

    private void startCamera() {
        // Camera capture needs the host activity's permission and capture helpers, so any other
        // context falls through to the failure callback at the end.
        if (mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof QuaradorWeexFatherActivity) {
            final QuaradorWeexFatherActivity context = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
            if (context != null) {
                //权限申请
                context.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE}, "请打开权限，保证功能正常使用。", new OnWeexRequestPremessionResultListener() {
                    @Override
                    public void onAllowPremession() {
                        //照相获取文件
                        context.takeCamera(providerString, 1, new OnResultListener() {
                            @Override
                            public void onResult(Map<String, String> resultMap) {
                                if (null != resultMap) {
                                    String imageDataString = resultMap.get("imageData");
                                    if (null != imageDataString && !imageDataString.isEmpty()) {
                                        //压缩照片后再上传
                                        File imageFile = null;
                                        try {
                                            // Creates a new target file for the processed copy; if
                                            // creation throws, imageFile stays null and the JS
                                            // side gets code 0 instead of an upload.
                                            imageFile = Util.createImageFile((Activity) mWXSDKInstance.getContext());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // The photo is decoded and re-encoded through ImageUtils
                                        // into imageFile, and that copy, not the original capture,
                                        // is uploaded as image/jpeg.
                                        ImageUtils.compressImage(ImageUtils.getimage(imageDataString),imageFile);
                                        if(imageFile != null){
                                            okhttpWithFileWithDialog(1, mServerUrl, mServerName, mRequestPara, mFileKey, "image/jpeg", imageFile.getPath(),
                                                    mJsCall);
                                        }else{
                                            //因此跳回到界面，需要回调出去
                                            Map<String, String> resultMap1 = new HashMap<>();
                                            if (mJsCall != null) {
                                                resultMap1.put("code", FAIL);
                                                mJsCall.invoke(resultMap1);
                                            }
                                        }

                                    }

                                }

                            }
                        });
                    }
                });
                // Returning here means the failure callback below runs only when the activity
                // check fails.
                return;
            }
        }
        //无法启动相机，回调失败
        Map<String, String> resultMap = new HashMap<>();
        if (mJsCall != null) {
            resultMap.put("code", FAIL);
            mJsCall.invoke(resultMap);
        }
    }

    private void startAlbum() {
        if (mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof QuaradorWeexFatherActivity) {
            final QuaradorWeexFatherActivity context = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
            if (context != null) {
                //权限申请
                context.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE}, "请打开权限，保证功能正常使用。", new OnWeexRequestPremessionResultListener() {
                    @Override
                    public void onAllowPremession() {
                        //获取照片
                        context.photo(1, new OnResultListener() {
                            @Override
                            public void onResult(Map<String, String> resultMap) {
                                if (null == resultMap) {
                                    return;
                                }
                                String imageDataString = resultMap.get("imageData");
                                if (null == imageDataString || imageDataString.isEmpty()) {
                                    return;
                                } else {
                                    //压缩照片后再上传
                                    File imageFile = null;
                                    try {
                                        imageFile = Util.createImageFile((Activity) mWXSDKInstance.getContext());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Picked images are re-encoded and uploaded the same way as
                                    // camera photos.
                                    ImageUtils.compressImage(ImageUtils.getimage(imageDataString),imageFile);
                                    if(imageFile != null){
                                        okhttpWithFileWithDialog(1, mServerUrl, mServerName, mRequestPara, mFileKey, "image/jpeg", imageFile.getPath(),
                                                mJsCall);
                                    }else{
                                        //因此跳回到界面，需要回调出去
                                        Map<String, String> resultMap1 = new HashMap<>();
                                        if (mJsCall != null) {
                                            resultMap1.put("code", FAIL);
                                            mJsCall.invoke(resultMap1);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                return;
            }
        }
        //无法启动相册，回调失败
        Map<String, String> resultMap = new HashMap<>();
        if (mJsCall != null) {
            resultMap.put("code", FAIL);
            mJsCall.invoke(resultMap);
        }
    }


    /**
     * 读取提供的文件路径进行上传文件工作
     *
     * @param mode                提供是否显示加载对话框关键字 0不显示加载对话框,1显示加载对话框
     * @param serverUrl           服务器请求路径
     * @param serverName          方法名
     * @param requestPara         请求附带的参数，json格式
     * @param fileKey             普通文本属性,非文件属性的，例如password，userID等
     * @param mimeType            文件类型
     * @param filePath            文件路径
     * @param javaScriptCallback  得到服务返回结果
     */
    @JSMethod(uiThread = true)
    public void okhttpWithFileWithDialog(
            int mode,
            String serverUrl,
            String serverName,
            String requestPara,
            String fileKey,
            String mimeType,
            String filePath,
            JSCallback javaScriptCallback) {
        //参数判断
        if (serverUrl == null || serverUrl.isEmpty() || serverName == null || serverName.isEmpty()) {
            // A missing url, method name or path, or a file that does not exist, each answer null
            // rather than a code map; callers get null for bad input, the server value on success
            // and an empty string on a request error.
            if (javaScriptCallback != null) {
                javaScriptCallback.invoke(null);
            }
            return;
        }
        if (filePath == null || filePath.isEmpty()) {
            if (javaScriptCallback != null) {
                javaScriptCallback.invoke(null);
            }
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (javaScriptCallback != null) {
                javaScriptCallback.invoke(null);
            }
            return;
        }
        // Mode 1, which every picker flow here passes, shows the loading dialog, and onFinished
        // hides it for the same mode, so showing and hiding stay paired.
        if (mode == 1) {
            //显示进度对话框
            showDialog();
        }
        //进行请求操作
        LoadDataManagerForWeex.getInstance(mWXSDKInstance.getContext()).callService3(
                null,
                serverUrl,
                serverName,
                requestPara,
                false,
                fileKey,
                file,
                mimeType,
                null,
                new LoadDataManagerFather.OnRequestCompleteListener() {
                    @Override
                    public void onSuccess(String jsonTag, String name, Object value) {
                        if (javaScriptCallback != null) {
                            // The server result is passed to JS as received.
                            javaScriptCallback.invoke(value);
                        }
                    }

                    @Override
                    public void onError(String jsonTag, String name, LoadDataManagerFather.ResultType type) {
                        if (javaScriptCallback != null) {
                            // Errors reach JS as an empty string, and the ResultType is not passed
                            // on.
                            javaScriptCallback.invoke("");
                        }
                    }

                    @Override
                    public void onFinished(String jsonTag, String name) {
                        // The dialog is hidden here rather than in onSuccess or onError.
                        if (mode == 1) {
                            //隐藏进度对话框
                            dismissDialog();
                        }
                    }
                });
    }

    /**
     * 显示加个对话框
     */
    private void showDialog() {
        // Without a context no dialog can be built; the dialog is created before the isFinished
        // check, so it can exist without ever being shown.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (quaradorWeexDialog == null) {
            quaradorWeexDialog = new QuaradorWeexDialog(mWXSDKInstance.getContext(), R.style.WeexCustomDialog);
        }
        if (isFinished) {
            //已经销毁界面，不做任何显示
            return;
        }
        quaradorWeexDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    private void dismissDialog() {
        // Does nothing when no dialog was ever created.
        if (quaradorWeexDialog != null) {
            quaradorWeexDialog.dismiss();
        }
    }

    /**
     * 界面销毁，把对话框隐藏
     */
    @Override
    public void onActivityDestroy() {
        // Dismisses the dialog and then sets isFinished, so uploads that finish later never reopen
        // it.
        if (quaradorWeexDialog != null) {
            quaradorWeexDialog.dismiss();
        }
        isFinished = true;
        super.onActivityDestroy();
    }

}
