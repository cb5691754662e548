/*
 * Serves Weex JavaScript calls that open native exam pages and check camera and microphone access.
 * The two navigation methods start OnlineQuaradorWeexActivity or hand off to it, passing exam
 * fields from the bean. checkPermisss stores its flags, callback, host activity and prompt text in
 * fields, asks for the camera first and the microphone second, and ends in returnPermission, which
 * answers "1" or shows the host's no-permission dialog. onRequestPermissionsResult continues the
 * same chain from those stored fields when the system answers, so it depends on checkPermisss
 * having run first in this module.
 */
package com.briremex.weex.module;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.briremex.OnlineQuaradorWeexActivity;
import com.briremex.R;
import com.briremex.util.AudioUtils;
import com.briremex.util.CameraUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexFatherActivity;

import java.util.ArrayList;
import java.util.List;

public class LENavigator extends WXModule {

    /**
     * Copies of the latest checkPermisss arguments, read when the system reports a permission
     * result; a later call overwrites them and so changes which request an older result continues.
     */
    private String mIsCamera;
    private String mIsVolice;
    private String mFinalTitle;
    private QuaradorWeexFatherActivity mQuaradorWeexFatherActivity;
    private JSCallback mCallBack;
    /**
     * 跳转刷题界面
     * @param bundleName 页面地址
     */
    @JSMethod(uiThread = true)
    public void lePushQuestionVC(String bundleName, EntityBean entityBean){
        Intent intent = new Intent();
        intent.putExtra("bundleUrl",bundleName);
        intent.setClass(mWXSDKInstance.getContext(),OnlineQuaradorWeexActivity.class);

        // The three exam fields travel twice: inside the JSON string extra data and again as
        // separate extras.
        JSONObject jsonaobj = new JSONObject();
        try {
            jsonaobj.put("examid", entityBean.getString("examid"));
            jsonaobj.put("examtype", entityBean.getString("examtype"));
            jsonaobj.put("examsubject", entityBean.getString("examsubject"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra("data", jsonaobj.toString());
        intent.putExtra("examid", entityBean.getString("examid"));
        intent.putExtra("examtype", entityBean.getString("examtype"));
        intent.putExtra("examsubject", entityBean.getString("examsubject"));

        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 跳转编辑界面
     * @param bundleName 页面地址
     */
    @JSMethod(uiThread = true)
    public void lePushEditerVC(String bundleName, EntityBean entityBean){
        // The host must be an OnlineQuaradorWeexActivity; any other context makes this cast throw
        // before the null check is reached.
        OnlineQuaradorWeexActivity context = (OnlineQuaradorWeexActivity)mWXSDKInstance.getContext();
        if (context != null) {
            context.startEditActivity(bundleName, entityBean);
        }
    }

    /**
     * 检查权限
     */
    @JSMethod(uiThread = true)
    public void checkPermisss(String iscamera,String isvolice, JSCallback callback){
        // Outside a QuaradorWeexFatherActivity nothing happens, and the callback is never
        // answered.
        if(mWXSDKInstance.getContext()!=null&&mWXSDKInstance.getContext() instanceof QuaradorWeexFatherActivity){
            QuaradorWeexFatherActivity quaradorWeexFatherActivity = (QuaradorWeexFatherActivity)mWXSDKInstance.getContext();
            if(quaradorWeexFatherActivity!=null){
                mIsCamera = iscamera;
                mIsVolice = isvolice;
                mQuaradorWeexFatherActivity = quaradorWeexFatherActivity;
                mCallBack = callback;
                List<String> list = new ArrayList<>();
                String title = "";
                // A flag means yes only when it is the string "1"; any other value, including
                // null, means no.
                if("1".equals(iscamera)){
                    list.add(Manifest.permission.CAMERA);
                        title += "拍照";
                }
                if("1".equals(isvolice)){
                    list.add(Manifest.permission.RECORD_AUDIO);
                    // Builds the label for the prompt: the camera alone gives 拍照, the microphone
                    // alone gives 录音, and both give 拍照、录音.
                    if("".equals(title)){
                        title += "录音";
                    }else {
                        title += "、录音";
                    }
                }
                // The label appears twice in the prompt, once for the access needed and once in
                // the settings route where the user turns it on.
                String finalTitle = "为确保该功能正常使用，保宝需要访问您的"+title+"权限，请在设置-应用列表-保宝-权限中开启"+title+"权限";
                String[] permissions = list.toArray(new String[list.size()]);
                mFinalTitle = finalTitle;
                if("1".equals(iscamera)){
                    // The camera is asked first, and the microphone only from inside the camera
                    // success callback, so the two requests never run at the same time.
                    PermissionUtil.getInstance().requestPermission(quaradorWeexFatherActivity, PermissionUtil.Permission.CAMERA,
                            AppUtil.getString(R.string.camera_permission), AppUtil.getString(R.string.camera_permission_hint), new PermissionUtil.PermissionCallBack() {
                                @Override
                                public void onSuccess() {
                                    if("1".equals(isvolice)){
                                        PermissionUtil.getInstance().requestPermission(quaradorWeexFatherActivity, PermissionUtil.Permission.MICROPHONE,
                                                AppUtil.getString(R.string.audio_permission), AppUtil.getString(R.string.audio_permission_hint), new PermissionUtil.PermissionCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // Callbacks read mFinalTitle when they fire, so a
                                                        // newer checkPermisss call changes the message used
                                                        // here.
                                                        returnPermission(iscamera,isvolice,mFinalTitle,callback,quaradorWeexFatherActivity);
                                                    }

                                                    @Override
                                                    public void onDenied() {

                                                    }
                                                });

                                    }else {
                                        returnPermission(iscamera,isvolice,mFinalTitle,callback,quaradorWeexFatherActivity);
                                    }
                                }
                                @Override
                                public void onDenied() {

                                }
                            });
                }else if("1".equals(isvolice)){
                    PermissionUtil.getInstance().requestPermission(quaradorWeexFatherActivity, PermissionUtil.Permission.MICROPHONE,
                            AppUtil.getString(R.string.audio_permission), AppUtil.getString(R.string.audio_permission_hint), new PermissionUtil.PermissionCallBack() {
                                @Override
                                public void onSuccess() {
                                    returnPermission(iscamera,isvolice,mFinalTitle,callback,quaradorWeexFatherActivity);

                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                }else {
                    // Neither access was requested, so JavaScript gets "1" at once.
                    if(callback!=null){
                        callback.invoke("1");
                    }
                }
            }
        }
    }


    /**
     * Re-checks each requested device through CameraUtils and AudioUtils and treats unrequested
     * ones as usable. Only when both pass does JavaScript get "1"; otherwise the host shows
     * finalTitle and the callback is left unanswered.
     */
    private void returnPermission(String iscamera,String isvolice,String finalTitle,JSCallback callback,QuaradorWeexFatherActivity quaradorWeexFatherActivity){
        boolean cameraCanUSe = true;
        boolean audioCanUSe = true;
        if("1".equals(iscamera)){
            cameraCanUSe = CameraUtils.cameraIsCanUse();
        }
        if("1".equals(isvolice)){
            audioCanUSe = AudioUtils.isVoicePermission();
        }
        Log.e("权限==","cameraCanUSe=="+cameraCanUSe +"audioCanUSe"+audioCanUSe);
        if(cameraCanUSe&&audioCanUSe){
            if(callback!=null){
                callback.invoke("1");
            }
        }else {
            quaradorWeexFatherActivity.showNOPresessionDialog(finalTitle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission and its result are read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(permissions.length>0){
                // A granted camera continues the chain to the microphone when mIsVolice is "1",
                // matching the success callback in checkPermisss.
                if(permissions[0].equals("android.permission.CAMERA")){
                    if("1".equals(mIsVolice)){
                        PermissionUtil.getInstance().requestPermission(mQuaradorWeexFatherActivity, PermissionUtil.Permission.MICROPHONE,
                                AppUtil.getString(R.string.audio_permission), AppUtil.getString(R.string.audio_permission_hint), new PermissionUtil.PermissionCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        returnPermission(mIsCamera,mIsVolice,mFinalTitle,mCallBack,mQuaradorWeexFatherActivity);
                                    }

                                    @Override
                                    public void onDenied() {

                                    }
                                });

                    }else {
                        returnPermission(mIsCamera,mIsVolice,mFinalTitle,mCallBack,mQuaradorWeexFatherActivity);
                    }
                }else if(permissions[0].equals("android.permission.RECORD_AUDIO")){
                    returnPermission(mIsCamera,mIsVolice,mFinalTitle,mCallBack,mQuaradorWeexFatherActivity);
                }

            }
        } else {
            // On a denial or an empty result the answer goes to PermissionUtil with no callback,
            // so the JavaScript callback is not answered from here.
            PermissionUtil.getInstance().onRequestPermissionsResult(mWXSDKInstance.getContext(), requestCode, permissions, grantResults,null);
        }
    }
}
