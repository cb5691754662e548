/*
 * Weex module that gives JS pages network calls, the user's identity, status-bar coloring and
 * jumps to native screens. Network calls go through LoadDataManager.callService and report back
 * through listener callbacks. okbhttp delegates to okbhttpWithDialog. The credit and mall jumps
 * first fetch a home-page response in requestCreditMallData and then route from its contents.
 * Loading and toast feedback come from the BBUtilModuleView methods at the bottom, which cast the
 * instance's context to Activity, so that context must be an Activity. Request bodies are parsed
 * from JSON with a lazily created shared Gson.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.loadstyle.ActivityLoadStyle;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.initweexdelegate.WeexStack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class BBUtilModule extends WXModule implements BBUtilModuleView{
    /**
     * Shared by all instances of the module and created on first use in json2Object.
     */
    static private Gson gson=null;

    @JSMethod(uiThread = true)
    public void okbhttpWithDialog(final int showDialog,String callUrl, String inMethod, String inEbstr,final JSCallback callback) {
        // Unless both a URL and a method are given, nothing is sent and the callback is never
        // invoked.
        if (callUrl != null && !callUrl.isEmpty() && inMethod != null && !inMethod.isEmpty()) {
            if(showDialog==1)
            {
                DZZWTools.showWaitDialog(mWXSDKInstance.getContext());
            }
            // inEbstr is JSON for an EntityBean; Gson turns a null string into a null bean.
            EntityBean inBean=json2Object(inEbstr);
            LoadDataManager.getInstance(mWXSDKInstance.getContext()).callService(null
                    , callUrl, inMethod
                    , inBean
                    , new LoadDataManager.OnRequestCallListener() {
                        @Override
                        public void onSuccess(String okbhttpid, String requestId, Object data) {
                            // The result reaches JS as JSON text, serialized again from the
                            // response object.
                            if (callback != null) {
                                callback.invoke(JsonUtil.toJson(data));
                            }
                        }

                        @Override
                        public void onError(String okbhttpid, String requestId, Throwable e, boolean isOnCallback) {
                            if (callback != null) {
                                // A failure reaches JS as a null result, so JS has to treat null
                                // as an error.
                                callback.invoke(null);
                            }
                        }

                        @Override
                        public void onFinished(String okbhttpid, String requestId) {
                            // onFinished runs after either outcome, so the dialog shown above is
                            // dismissed on success and on error alike.
                            if(showDialog==1)
                            {
                                DZZWTools.dismissDialog();
                            }
                        }
                    });
        }
    }
    @JSMethod(uiThread = true)
    public void okbhttp(String callUrl, String inMethod, String inEbstr, final JSCallback callback) {
        // Sends the same request with showDialog set to 0, so no wait dialog is shown.
        okbhttpWithDialog(0,callUrl,inMethod,inEbstr,callback);
    }

    @JSMethod(uiThread = true)
    public void bbGetUserIdCardno(JSCallback callback) {
        // JS receives both values together in one map under the keys below.
        HashMap map = new HashMap();
        map.put("bbUserIdCardno", UserInfor.getInstance().getUsersfzh());
        map.put("bbUserId", UserInfor.getInstance().getUserid());
        callback.invoke(map);
    }

    @JSMethod(uiThread = true)
    public void bbPushPosterVC() {
        JumpRouter2.jump(mWXSDKInstance.getContext(), "1", "1010");
    }

    @JSMethod(uiThread = true)
    public void bbPushElectronicCardVC() {
        JumpRouter2.jump(mWXSDKInstance.getContext(), "2", "2001");
    }

    @JSMethod(uiThread = true)
    public void bbPushBBtToplineVC() {
        JumpRouter2.jump(mWXSDKInstance.getContext(), "1", "1012");
    }

    @JSMethod(uiThread = true)
    public void bbPushBBtWeb(String inUrl) {
        // The parameter object comes from CachePools rather than a constructor; only the URL is
        // set before routing.
        WebParams data = CachePools.getParcelable(WebParams.class);
        data.mWebUrl = inUrl;
        JumpRouter2.jumpBbWeb(mWXSDKInstance.getContext(), data);
    }

    @JSMethod(uiThread = true)
    public void bbPushOucWeb(String inUrl) {
        JumpRouter2.jump(mWXSDKInstance.getContext(), "2", "2035",inUrl);
    }

    @JSMethod(uiThread = true)
    public void bbPushCreditCardVC() {
        // Credit and mall jumps need a target address from the server first, so both go through
        // requestCreditMallData.
        requestCreditMallData("Credit");
    }

    @JSMethod(uiThread = true)
    public void bbPushBBMallVC() {
        requestCreditMallData("Mall");
    }

    @JSMethod(uiThread = true)
    public void bbPushToOUCExam(){
        JumpRouter2.jump(mWXSDKInstance.getContext(), "1", "1037","ouc");
    }
    @JSMethod(uiThread = true)
    public void changeStatusBgColorWithInstanceID(String inInstanceID, String inColor){
        // Without an instance ID there is no page to target, so the method returns and nothing
        // changes.
        if(inInstanceID==null||inInstanceID.isEmpty())
        {
            return;
        }
        List<QuaradorWeexFatherActivity> mActivityStack = WeexStack.STACK;
        if (mActivityStack != null && mActivityStack.size() > 0) {
            int mIndex = -1;
            // Scans from the top of the stack downward, so the most recently pushed activity with
            // a matching instance ID wins; with stack [A, B, C] and both A and C matching, i=2 (C)
            // is found first.
            for (int i = mActivityStack.size() - 1; i >= 0; i--) {
                QuaradorWeexFatherActivity active = mActivityStack.get(i);
                if (active != null) {
                    String instanceId = active.mWXSDKInstance.getInstanceId();
                    if (inInstanceID.equals(instanceId)) {
                        mIndex = i;
                        break;
                    }
                }
            }
            // mIndex stays -1 when no activity matches, and the status bar is left as it is.
            if (mIndex >= 0) {
                QuaradorWeexFatherActivity targetActivity = mActivityStack.get(mIndex);
                if(targetActivity!=null) {
                    int statusBarColor;
                    // parseColor rejects a malformed string with a RuntimeException, which leaves
                    // the status bar untouched; "#FFFFFF" or "white" parse to Color.WHITE and so
                    // end up as colorPrimary below.
                    try {
                        statusBarColor = Color.parseColor(inColor);
                    } catch (RuntimeException e) {
                        return;
                    }
                    // setStatusBarColor exists only from API 21, and the window must draw system
                    // bar backgrounds for the color to show.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = targetActivity.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        // White falls back to the primary color
                        window.setStatusBarColor(statusBarColor == Color.WHITE ? AppUtil.getColor(R.color.colorPrimary) : statusBarColor);
                    }
                }
            }
        }
    }
    private void requestCreditMallData(final String mType) {
        // The loading indicator is turned off in onFinished, after both success and error.
        showLoadingDialog();
        // The request body wraps the user ID, ID card number, manager zone and app type through
        // CacheBean.requestParams.
        EntityBean param = CacheBean.paramsBean();
        param.set("userid", UserInfor.getInstance().getUserid());
        param.set("cardno", UserInfor.getInstance().getUsersfzh());
        param.set("managerzoneno", UserInfor.getInstance().getManagerzoneno());
        param.set("apptype", "android");
        EntityBean params = CacheBean.requestParams(param);

        LoadDataManager.getInstance(mWXSDKInstance.getContext()).callService(null
                , UrlConstants.BaseUrl, "bbt_sHomePage"
                , params
                , new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String okbhttpid, String requestId, Object data) {
                        // A response that is not an EntityBean produces a data-exception toast.
                        if (data instanceof EntityBean) {
                            EntityBean bean = (EntityBean) data;
                            // A resultstate of 1 marks success; any other value shows the server's
                            // resultdesc as a toast.
                            if (bean.getInt("resultstate").intValue() == 1) {
                                EntityBean resultbean = bean.getBean("result");
                                try {
                                    // Walks each "module" entry whose name is "5", then its
                                    // "moduleinfo" list. An entry with towhere "3001" opens the
                                    // credit route only when mType is "Credit", and "3007" the
                                    // mall route only when it is "Mall"; each jump passes that
                                    // entry's address and distext. The loops do not stop at the
                                    // first match, so every matching entry triggers a jump.
                                    EntityBean[] moduleinfoBean = resultbean.getBeans("module");
                                    for (int i = 0; i < moduleinfoBean.length; i++) {
                                        if ("5".equals(moduleinfoBean[i].get("name"))) {
                                            EntityBean[] moduleInfos = moduleinfoBean[i].getBeans("moduleinfo");
                                            for (int j = 0; j < moduleInfos.length; j++) {
                                                if ("3001".equals(moduleInfos[j].getString("towhere"))) {
                                                    if ("Credit".equals(mType)) {
                                                        JumpRouter2.jump(mWXSDKInstance.getContext(), "3", "3001", moduleInfos[j].getString("address"), moduleInfos[j].getString("distext"));
                                                    }
                                                } else if ("3007".equals(moduleInfos[j].getString("towhere"))) {
                                                    if ("Mall".equals(mType)) {
                                                        JumpRouter2.jump(mWXSDKInstance.getContext(), "3", "3007", moduleInfos[j].getString("address"), moduleInfos[j].getString("distext"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A missing result or module array throws here and is only
                                    // logged, so neither a jump nor a toast follows.
                                    PrintLog.printStackTrace(e);
                                }
                            } else {
                                showToast(bean.getString("resultdesc"));
                            }
                        } else {
                            showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        }
                    }

                    @Override
                    public void onError(String okbhttpid, String requestId, Throwable e, boolean isOnCallback) {
                        showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    @Override
                    public void onFinished(String okbhttpid, String requestId) {
                        dismissLoadingDialog();
                    }
                });
    }
    /**
     * Parses a JSON string into an EntityBean with the shared Gson, creating it on the first call;
     * okbhttpWithDialog uses it to build its request body.
     */
    public static EntityBean json2Object(String inStr){
        if(gson==null)
        {
            gson = new Gson();
        }
        Type type = new TypeToken<EntityBean>() {}.getType();
        return gson.fromJson(inStr, type);
    }
    @Override
    public void showSnackbar(String message) {

    }

    @Override
    public void showToast(String message) {
        AlertUtil.showToast(message);
    }

    @Override
    public void showLoadingDialog() {
        // Casts the Weex context to Activity, so these view methods need the page to be hosted in
        // an Activity.
        ActivityLoadStyle.getLoadStyle((Activity)mWXSDKInstance.getContext()).loadingStart();
    }

    @Override
    public void dismissLoadingDialog() {
        ActivityLoadStyle.getLoadStyle((Activity)mWXSDKInstance.getContext()).loadingNormal();
    }

    @Override
    public void showLoadingError() {
        ActivityLoadStyle.getLoadStyle((Activity)mWXSDKInstance.getContext()).loadingError();
    }

    @Override
    public void showLoadingEmpty() {
        ActivityLoadStyle.getLoadStyle((Activity)mWXSDKInstance.getContext()).loadingEmpty();
    }
}
