/*
 * Lets a Weex page call a backend service through LoadDataManager. The page names the service and
 * method and passes its arguments as JSON. The JSON is parsed into an EntityBean, the call is
 * made, and the callback gets the response as a JSON string, or null on a parse or request
 * failure. A wait dialog is shown while the call runs only when dialogStyle is 1; okbhttp is the
 * same call without it.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Type;

/**
 * 功能:bb的依赖插件
 */

public class BYUtilModule extends WXModule {
    /**
     * Created on first use by json2Object and reused by all later calls.
     */
    private static Gson gson;

    /**
     * 显示加载框 okhttp
     *
     * @param dialogStyle 对话框模式
     * @param ApiServer   Api 接口方法
     * @param ApiMethod   方法
     * @param ArgsPara    参数
     * @param callback    回调
     */
    @JSMethod(uiThread = true)
    public void okbhttpWithDialog(final int dialogStyle,
                                  String ApiServer,
                                  String ApiMethod,
                                  String ArgsPara,
                                  final JSCallback callback) {
        // A missing server or method name returns silently: no dialog, no request, and the
        // callback is never called.
        if (ApiServer == null || ApiServer.isEmpty() || ApiMethod == null || ApiMethod.isEmpty())
            return;
        // Any style other than 1 shows nothing. For style 1 the dialog is closed on a parse
        // failure or in onFinished.
        if (dialogStyle == 1) {
            DZZWTools.showWaitDialog(mWXSDKInstance.getContext());
        }
        // ArgsPara must be JSON for an EntityBean; malformed JSON is reported to JS as an error
        // before any request is made.
        EntityBean paraargs;
        try {
            paraargs = json2Object(ArgsPara);
        } catch (JsonParseException e) {
            // The dialog must be closed here, since this path returns before the request and
            // onFinished never runs.
            if (dialogStyle == 1) {
                DZZWTools.dismissDialog();
            }
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }
        // All results come back through the listener; the page sees success or failure through the
        // callback.
        LoadDataManager.getInstance(mWXSDKInstance.getContext()).callService(null, ApiServer, ApiMethod, paraargs, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String Server, String Method, Object data) {
                if (callback != null) {
                    // Any response object is turned into JSON text, so the page always gets a
                    // string on success.
                    String responJsonStr = JsonUtil.toJson(data);
                    callback.invoke(responJsonStr);
                }
            }

            @Override
            public void onError(String Server, String Method, Throwable err, boolean isConnect) {
                if (callback != null) {
                    // Null is the only failure signal the page gets, the same as for bad
                    // arguments.
                    callback.invoke(null);
                }
            }

            @Override
            public void onFinished(String Server, String Method) {
                // Closes the dialog once the request has ended either way.
                if (dialogStyle == 1) {
                    DZZWTools.dismissDialog();
                }
            }
        });
    }

    /**
     * 不显示加载框 okhttp
     *
     * @param ApiServer 接口
     * @param ApiMethod 方法
     * @param ArgsPara  参数
     * @param callback  回调
     */
    @JSMethod(uiThread = true)
    public void okbhttp(final String ApiServer,
                        final String ApiMethod,
                        final String ArgsPara,
                        final JSCallback callback) {
        // Style 0 skips the wait dialog; all other handling is the same.
        okbhttpWithDialog(0, ApiServer, ApiMethod, ArgsPara, callback);
    }

    /**
     * gson 转对象
     *
     * @param json 字符串
     * @return 对象
     */
    public static EntityBean json2Object(String json) {
        if (gson == null) {
            gson = new Gson();
        }
        // The TypeToken gives Gson the target type EntityBean.
        Type type_OC = new TypeToken<EntityBean>() {
        }.getType();
        // Malformed JSON throws JsonParseException, which okbhttpWithDialog catches.
        return gson.fromJson(json, type_OC);
    }
}
