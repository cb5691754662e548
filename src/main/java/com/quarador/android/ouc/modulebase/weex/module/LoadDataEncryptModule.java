/*
 * Exposes network calls to Weex JavaScript. okhttpWithDialog encrypts the caller's param string
 * with DataEnDn2, can attach an app-info bean serialized by Gson, and sends the request through
 * LoadDataManagerForWeexEx. okhttpWithFileWithDialog uploads a local file through
 * LoadDataManagerForWeex. Each request returns its outcome through the JSCallback: the result on
 * success, null on error. When showDialog is 1, a progress dialog opens before the request and
 * closes in onFinished. The dialog and the isFinished flag are shared across calls, and the okhttp
 * and okhttpWithFile variants pass 0 so that no dialog appears.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import android.app.Activity;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerForWeex;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.weex.loaddataex.LoadDataManagerForWeexEx;
import com.quarador.android.util.Assist;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.ende.DataEnDn2;
import com.solmera.app.ende.DeviceID;
import com.solmera.app.ui.QuaradorWeexDialog;

import java.io.File;

public class LoadDataEncryptModule extends WXModule {

    /**
     * Filled once in the static initializer with the device id under "deviceid". That block runs
     * when the class loads, so AppContext.get() must already return a context at that point.
     */
    private static final ArrayMap<String, String> HEADER = new ArrayMap<>();

    static {
        HEADER.put("deviceid", DeviceID.getDeviceId(AppContext.get()));
    }

    private Gson mGson;
    private QuaradorWeexDialog quaradorWeexDialog;
    /**
     * Set only by onActivityDestroy and never reset, so showDialog does nothing for this module
     * instance from then on.
     */
    private boolean isFinished;
    /**
     * Needs non-empty basejo and followurl; otherwise it returns without a dialog or a callback.
     * The entity always carries "encryData". "devicebean" is added only when isSendAppInfo is
     * true. Success results are re-serialized with fastjson, so JavaScript receives a JSON string
     * rather than the raw result object.
     */
    @JSMethod(uiThread = true)
    public void okhttpWithDialog(final int showDialog, boolean isSendAppInfo, String basejo, String followurl, String param, final JSCallback callback) {
        if (basejo == null || basejo.isEmpty() || followurl == null || followurl.isEmpty()) {
            return;
        }
        if (showDialog == 1) {
            showDialog();
        }
        EntityBean entity = new EntityBean();
        if (isSendAppInfo) {
            EntityBean beanSent = new EntityBean();
            beanSent.set("device", "android");
            beanSent.set("versioncode", Assist.getVersionCode(AppContext.get()));
            beanSent.set("versionname", Assist.getVersionName(AppContext.get()));
            beanSent.set("deviceid", DeviceID.getDeviceId(AppContext.get()));

            // The app info is stored as one JSON string field holding device type, version code,
            // version name and device id, not as a nested bean.
            entity.set("devicebean", getGson().toJson(beanSent));
        }

        // The whole param string is encrypted as it is. The device id is also passed separately to
        // callWeexService.
        String encryParam = DataEnDn2.generatorEncryptRequestBean(param, AppContext.get());
        entity.set("encryData", encryParam);
        LoadDataManagerForWeexEx.getInstance(AppContext.get())
                .callWeexService(null, basejo, followurl, entity, DeviceID.getDeviceId(AppContext.get()), new LoadDataManagerFather.OnRequestCompleteListener() {
                    @Override
                    public void onSuccess(String tag, String serviceName, Object result) {
                        if (callback != null) {
                            callback.invoke(JSON.toJSONString(result));
                        }
                    }

                    @Override
                    public void onError(String tag, String serviceName, LoadDataManagerFather.ResultType resultType) {
                        if (callback != null) {
                            callback.invoke(null);
                        }
                    }

                    // The captured showDialog flag means the dialog is closed only when this call
                    // opened it.
                    @Override
                    public void onFinished(String tag, String serviceName) {
                        //如果显示了进度条,需要关闭
                        if (showDialog == 1) {
                            dismissDialog();
                        }
                    }
                });
    }

    /**
     * Same request as okhttpWithDialog, with no progress dialog and no app info.
     */
    @JSMethod(uiThread = true)
    public void okhttp(String basejo, String followurl, String param, final JSCallback callback) {
        okhttpWithDialog(0, false, basejo, followurl, param, callback);
    }

    /**
     * Every early exit here reports null to the callback: missing basejo or followurl, an empty
     * path, or a path that does not exist. The file goes to callService3 with paramtag,
     * filetypename and the unencrypted param. The result object reaches the callback without JSON
     * conversion.
     */
    @JSMethod(uiThread = true)
    public void okhttpWithFileWithDialog(final int showDialog, String basejo, String followurl, String param, String paramtag, String filetypename, String path, final JSCallback callback) {
        if (basejo == null || basejo.isEmpty() || followurl == null || followurl.isEmpty()) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }
        if (path == null || path.isEmpty()) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }
        // The file checks run before this point, so a bad path never opens the progress dialog.
        if (showDialog == 1) {
            showDialog();
        }
        LoadDataManagerForWeex.getInstance(mWXSDKInstance.getContext()).callService3(null, basejo, followurl, param, false, paramtag, file, filetypename,
                null, new LoadDataManagerFather.OnRequestCompleteListener() {
                    @Override
                    public void onSuccess(String tag, String serviceName, Object result) {
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }

                    @Override
                    public void onError(String tag, String serviceName, LoadDataManagerFather.ResultType resultType) {
                        if (callback != null) {
                            callback.invoke(null);
                        }
                    }

                    @Override
                    public void onFinished(String tag, String serviceName) {
                        //如果显示了进度条,需要关闭
                        if (showDialog == 1) {
                            dismissDialog();
                        }
                    }
                });
    }

    /**
     * File upload without a progress dialog.
     */
    @JSMethod(uiThread = true)
    public void okhttpWithFile(String basejo, String followurl, String param, String paramtag, String filetypename, String path, final JSCallback callback) {
        okhttpWithFileWithDialog(0, basejo, followurl, param, paramtag, filetypename, path, callback);
    }

    /**
     * Created on first use and reused for later app-info beans.
     */
    private Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Returns early when the Weex instance has no context. The dialog is built once per module
     * with the WeexCustomDialog style and then reused. It is never shown after isFinished is set,
     * and it is skipped while the Activity is finishing. The context is cast to Activity, so the
     * module must run inside an Activity-backed Weex instance.
     */
    private void showDialog() {
        if (  mWXSDKInstance.getContext() == null) {
            return;
        }
        if (quaradorWeexDialog == null) {
            quaradorWeexDialog = new QuaradorWeexDialog(mWXSDKInstance.getContext(), R.style.WeexCustomDialog);
        }
        if (isFinished) return;
        if (!((Activity) mWXSDKInstance.getContext()).isFinishing()) {
            quaradorWeexDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so onFinished and
     * onActivityStop can both call it.
     */
    private void dismissDialog() {
        if (quaradorWeexDialog != null && quaradorWeexDialog.isShowing()) {
            quaradorWeexDialog.dismiss();
        }
    }



    /**
     * Hides the dialog when the Activity stops. A request that finishes later calls dismissDialog
     * again, which then does nothing.
     */
    @Override
    public void onActivityStop() {
        super.onActivityStop();
        dismissDialog();
    }

    /**
     * Setting isFinished means any request started after destruction can no longer open the dialog
     * on this Activity.
     */
    @Override
    public void onActivityDestroy() {
        if (quaradorWeexDialog != null) {
            quaradorWeexDialog.dismiss();
        }
        isFinished = true;
        super.onActivityDestroy();
    }
}
