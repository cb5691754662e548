/*
 * Gives Weex pages utility calls on their host: toasts and logs, photo and camera capture,
 * dialing, status bar height, server requests with an optional loading dialog, global events, and
 * management of the pages held in the shared WeexStack.STACK list. Capture and dialing first ask
 * the host activity for permissions and act only in the allowed branch, replying through the
 * page's JSCallback. The stack methods finish activities and also remove them from STACK.
 * showDialog builds the loading dialog lazily and shows it only until onActivityDestroy sets
 * isFinished; dismissDialog closes it when a request finishes.
 */
package com.solmera.app.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarador.android.checkVersion.UpdataAPK1;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerForWeex;
import com.quarador.android.util.PrefUtils;
import com.quarador.longriseweexlibrary.R;
import com.squareup.okhttp.MediaType;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.OnResultListener;
import com.solmera.app.OnWeexCallBackListener;
import com.solmera.app.OnWeexRequestPremessionResultListener;
import com.solmera.app.initweexdelegate.WeexStack;
import com.solmera.app.ui.QuaradorWeexDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 工具类 模块
 */
public class UtilModule extends WXModule {

    public static final MediaType JSON_2 = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built on the first showDialog call and then reused for every later request made through this
     * module instance.
     */
    private QuaradorWeexDialog quaradorWeexDialog;
    /**
     * Set by onActivityDestroy; once it is true, showDialog stops showing the dialog, so a request
     * started after teardown does not show one on the destroyed host.
     */
    private boolean isFinished;

    /**
     * 吐丝
     */
    @JSMethod(uiThread = true)
    public void showToast(String message) {
        Toast.makeText(mWXSDKInstance.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Log日志
     */
    @JSMethod(uiThread = true)
    public void log(String tag, String msg) {
        // Concatenating with an empty string turns a null tag or message into the text "null"
        // instead of passing null to Log.d.
        Log.d("" + tag, "" + msg);
    }


    /**
     * 获取照片,回调返回图片数据
     *
     * @param callback 回调,返回 imageData 内容
     */
    @JSMethod(uiThread = true)
    public void photo1(final JSCallback callback) {

        // Only a QuaradorWeexActivity host can request permissions and pick photos. Any other host
        // returns silently and the callback is never invoked.
        if (!(mWXSDKInstance.getContext() instanceof QuaradorWeexActivity)) {
            return;
        }
        final QuaradorWeexActivity activity = (QuaradorWeexActivity) mWXSDKInstance.getContext();

        if (activity == null) {
            return;
        }
        // Camera and storage-write permissions are requested together, and this listener reacts
        // only to the allowed case by opening the picker.
        String[] premession = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.requestPermission(premession, "请打开权限，保证功能正常使用。", new OnWeexRequestPremessionResultListener() {
            @Override
            public void onAllowPremession() {
                // photo1 passes 1 and photo passes 0 as the first argument to activity.photo; that
                // is the only difference between the two methods.
                activity.photo(1, new OnResultListener() {
                    @Override
                    public void onResult(Map<String, String> map) {
                        // A null map or a null callback ends the flow here silently, so script
                        // gets no reply in either case.
                        if (map == null) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        // Only the imageData entry is forwarded and other keys in the map are
                        // dropped; if the key is missing, script receives null.
                        String result = map.get("imageData");
                        callback.invoke(result);
                    }
                });
            }
        });
    }


    /**
     * 获取照片,回调返回图片数据
     *
     * @param callback 回调,返回 imageData 内容
     */
    @JSMethod(uiThread = true)
    public void photo(final JSCallback callback) {

        // Same guard and permission flow as photo1, so a host that is not a QuaradorWeexActivity
        // again returns without replying.
        if (!(mWXSDKInstance.getContext() instanceof QuaradorWeexActivity)) {
            return;
        }
        final QuaradorWeexActivity activity = (QuaradorWeexActivity) mWXSDKInstance.getContext();

        if (activity == null) {
            return;
        }
        String[] premession = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.requestPermission(premession, "请打开权限，保证功能正常使用。", new OnWeexRequestPremessionResultListener() {
            @Override
            public void onAllowPremession() {
                activity.photo(0, new OnResultListener() {
                    @Override
                    public void onResult(Map<String, String> map) {
                        if (map == null) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        String result = map.get("imageData");
                        callback.invoke(result);
                    }
                });
            }
        });

    }





    /**
     * 照相,回调返回图片数据
     *
     * @param callback 回调
     */
    @JSMethod(uiThread = true)
    public void takeCamera1(final String authoritiesName, final JSCallback callback) {

        if (!(mWXSDKInstance.getContext() instanceof QuaradorWeexActivity)) {
            return;
        }
        final QuaradorWeexActivity activity = (QuaradorWeexActivity) mWXSDKInstance.getContext();

        if (activity == null) {
            return;
        }

        String[] premession = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.requestPermission(premession, "请打开权限，保证功能正常使用。", new OnWeexRequestPremessionResultListener() {
            @Override
            public void onAllowPremession() {
                // Same flow as photo1, but it calls takeCamera with 1 and passes the caller's
                // authoritiesName through unchanged.
                activity.takeCamera(1, authoritiesName, new OnResultListener() {
                    @Override
                    public void onResult(Map<String, String> map) {
                        if (map == null) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        String result = map.get("imageData");
                        callback.invoke(result);
                    }
                });
            }
        });


    }


    /**
     * 照相,回调返回图片数据
     *
     * @param callback 回调
     */
    @JSMethod(uiThread = true)
    public void takeCamera(final String authoritiesName, final JSCallback callback) {

        if (!(mWXSDKInstance.getContext() instanceof QuaradorWeexActivity)) {
            return;
        }
        final QuaradorWeexActivity activity = (QuaradorWeexActivity) mWXSDKInstance.getContext();

        if (activity == null) {
            return;
        }

        String[] premession = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.requestPermission(premession, "请打开权限，保证功能正常使用。", new OnWeexRequestPremessionResultListener() {
            @Override
            public void onAllowPremession() {
                // Differs from takeCamera1 only in passing 0 as the first argument.
                activity.takeCamera(0, authoritiesName, new OnResultListener() {
                    @Override
                    public void onResult(Map<String, String> map) {
                        if (map == null) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        String result = map.get("imageData");
                        callback.invoke(result);
                    }
                });
            }
        });


    }

    /**
     * 拨打电话
     *
     * @param number 电话号码
     */
    @JSMethod(uiThread = true)
    public void call(final String number) {
        String[] premession = new String[]{Manifest.permission.CALL_PHONE};
        // Requires the host context to be a QuaradorWeexFatherActivity, because this cast has no
        // instanceof guard in front of it.
        QuaradorWeexFatherActivity activity = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();

        if (activity == null) {
            return;
        }
        activity.requestPermission(premession, "请打开权限，保证功能正常使用。", new OnWeexRequestPremessionResultListener() {
            @Override
            public void onAllowPremession() {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; for example, number 123 becomes the URI tel:123.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                // 验证是否有接收的地方
                if (intent.resolveActivity(mWXSDKInstance.getContext().getPackageManager()) != null) {
                    // 开启电话拨号界面
                    mWXSDKInstance.getContext().startActivity(intent);
                }
            }
        });
    }


    /**
     * 返回 屏幕状态栏高度,
     *
     * @param callback 回调
     */
    @JSMethod(uiThread = true)
    public void getStatusHeight(JSCallback callback) {
        // Stays 0 when the platform has no such dimen, so script then receives 0 rather than no
        // reply.
        int statusHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = mWXSDKInstance.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a missing resource, which is why the check is > 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusHeight = mWXSDKInstance.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        if (callback != null) {
            // The height is in pixels, not dp; for example, a 24dp bar on a density-3 screen
            // yields 72.
            callback.invoke(statusHeight);
        }
    }


    /**
     * okhttp,访问网络
     *
     * @param showDialog    是否显示进度Dialog
     * @param serviceName   服务器上的类名称
     * @param methodName    服务器上的方法名称
     * @param jsonOfPramters 方法入参,json格式
     * @param callback      回调
     */
    @JSMethod(uiThread = true)
    public void okhttpWithDialog(final int showDialog, String serviceName, String methodName, String jsonOfPramters, final JSCallback callback) {
        // A missing or empty service or method name returns with no reply and no dialog, unlike
        // okhttpWithFileWithDialog, which replies null in that case.
        if (serviceName == null || serviceName.isEmpty() || methodName == null || methodName.isEmpty()) {
            return;
        }

        // Only the value 1 shows the dialog; any other number, such as the 0 that okhttp passes,
        // runs the request without one.
        if (showDialog == 1) {
            showDialog();
        }

        // onSuccess forwards the result object unchanged and onError replies null, so null is the
        // failure signal on the script side.
        LoadDataManagerForWeex.getInstance(mWXSDKInstance.getContext()).callService(null, serviceName, methodName, jsonOfPramters, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String className, String methodName, Object result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onError(String s, String s1, LoadDataManagerFather.ResultType resultType) {
                if (callback != null) {
                    callback.invoke(null);
                }
            }

            @Override
            public void onFinished(String s, String s1) {
                // Dismissal hangs on onFinished rather than on success or error, so the dialog
                // closes only when the manager reports completion.
                if (showDialog == 1) {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * okhttp,访问网络
     *
     * @param serviceName   服务器上的类名称
     * @param methodName    服务器上的方法名称
     * @param jsonOfPramters 方法入参,json格式
     * @param callback      回调
     */
    @JSMethod(uiThread = true)
    public void okhttp(String serviceName, String methodName, String jsonOfPramters, JSCallback callback) {

        // Delegates with showDialog 0, so no loading dialog appears.
        okhttpWithDialog(0, serviceName, methodName, jsonOfPramters, callback);
    }

    /**
     * okhttp,访问网络
     *
     * @param showDialog    是否显示进度Dialog
     * @param serviceName   服务器上的类名称
     * @param methodName    服务器上的方法名称
     * @param jsonOfPramters 方法入参,json格式
     * @param fileParseName 服务器接收文件的参数名
     * @param fileName      发送到服务器上文件的名称
     * @param filePath      文件绝对路径
     * @param callback      回调
     */
    @JSMethod(uiThread = true)
    public void okhttpWithFileWithDialog(final int showDialog, String serviceName, String methodName, String jsonOfPramters, String fileParseName, String fileName, String filePath, final JSCallback callback) {
        // Every precondition failure here replies null before any dialog is shown, so a non-null
        // callback always hears back on bad input.
        if (serviceName == null || serviceName.isEmpty() || methodName == null || methodName.isEmpty()) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }

        if (filePath == null || filePath.isEmpty()) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }

        // The path must name an existing file at call time; an empty string and a deleted file
        // both end with a null reply.
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }
        if (showDialog == 1) {
            showDialog();
        }
        // The checked File object, not the path string, goes to callService3, together with the
        // form field name and the upload name.
        LoadDataManagerForWeex.getInstance(mWXSDKInstance.getContext()).callService3(null, serviceName, methodName, jsonOfPramters, false, fileParseName, file, fileName, null, new LoadDataManagerFather.OnRequestCompleteListener() {

            @Override
            public void onSuccess(String serviceName, String methodName, Object result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onError(String serviceName, String methodName, LoadDataManagerFather.ResultType resultType) {
                if (callback != null) {
                    callback.invoke(null);
                }
            }

            @Override
            public void onFinished(String serviceName, String methodName) {
                // Same as okhttpWithDialog: the dialog opened above closes on completion, whatever
                // the outcome.
                if (showDialog == 1) {
                    dismissDialog();
                }

            }
        });


    }

    /**
     * okhttp,访问网络
     *
     * @param serviceName   服务器上的类名称
     * @param methodName    服务器上的方法名称
     * @param jsonOfPramters 方法入参,json格式
     * @param fileParseName 服务器接收文件的参数名
     * @param fileName      发送到服务器上文件的名称
     * @param filePath      文件绝对路径
     * @param callback      回调
     */
    @JSMethod(uiThread = true)
    public void okhttpWithFile(String serviceName, String methodName, String jsonOfPramters, String fileParseName, String fileName, String filePath, final JSCallback callback) {
        // Delegates with showDialog 0, so invalid input still gets a null reply but no dialog
        // shows.
        okhttpWithFileWithDialog(0, serviceName, methodName, jsonOfPramters, fileParseName, fileName, filePath, callback);
    }


    /**
     * 从服务器上下载文件,暂时这个方法没有实现
     *
     * @param serviceName 服务名称
     * @param fileUrl     文件路径,相对路径
     * @param callback    下载结果
     */
    @JSMethod(uiThread = true)
    public void downloadFile(String serviceName, String fileUrl, final JSCallback callback) {
    }


    /**
     * 发送消息,该方法暂时未实现
     */
    @JSMethod(uiThread = true)
    public void sendMsg(String eventName, String message) {
    }


    /**
     * 发送文件至服务器上,该方法暂时未实现
     *
     * @param serviceName  服务器url - 该URL应该是相对路径
     * @param filePath     绝对路径
     * @param hasThumbnail 是否启用缩略图
     * @param callback     回调
     */
    @JSMethod(uiThread = true)
    public void uploadFile(String serviceName, String filePath, boolean hasThumbnail, final JSCallback callback) {
    }


    /**
     * 获取当前weex实例的 id
     *
     * @param callback 回调
     */
    @JSMethod(uiThread = true)
    public void getInstanceId(JSCallback callback) {
        if (callback != null) {
            // The id is wrapped in an object, so script reads result.id rather than a bare string.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("id",mWXSDKInstance.getInstanceId());
            callback.invoke(jsonObject);
        }
    }


    /**
     * 获取当前weex实例的 id
     */
    public String getAppInstanceId() {
        // Has no @JSMethod annotation, unlike the script-facing methods, and returns the id
        // directly instead of through a callback.
        return mWXSDKInstance.getInstanceId();
    }


    /**
     * 向方法栈中所有weex页面发送事件   在js端 接收事件消息为
     *
     * var myModule = weex.requireModule('util');
     * myModule.sendGlobalMessage("end",{"type":"123"})
     *
     * var globalEvent = weex.requireModule('globalEvent');
     * globalEvent.addEventListener('end',function(e){
     * //e 中包含消息的各个键值以及 "id":"pageid"
     * });
     *
     * @param eventName 事件名称
     * @param message 内容key和value每条信息都要以英文逗号隔开,另外key和value值需要用双引号包起来,字符串规则如下  "{\"type\":\"123\"}"
     */

    @JSMethod(uiThread = true)
    public void sendGlobalMessage(String eventName, String message) {
        // STACK is static state shared by every module instance; each listed page that has a Weex
        // instance receives the event.
        List<QuaradorWeexFatherActivity> STACK = WeexStack.STACK;
        if (STACK != null && STACK.size() > 0) {

            Map<String, Object> event = new HashMap<String, Object>();//使用Map传递参数，key，value的格式请参照对应的js模块文档

            if (message != null) {
                // message must be JSON object text such as {"type":"123"}, and its top-level keys
                // become event entries; fastjson throws on malformed text, and this method does
                // not catch it.
                JSONObject jsonObject = JSON.parseObject(message);
                if (null != jsonObject) {
                    Set<String> keySet = jsonObject.keySet();
                    if (null != keySet) {
                        for (String key : keySet) {
                            Object value = jsonObject.get(key);
                            event.put(key, value);
                        }
                    }
                }
            }


            for (QuaradorWeexFatherActivity quaradorWeexActivity : STACK) {
                if (quaradorWeexActivity == null) {
                    continue;
                }
                if (quaradorWeexActivity.mWXSDKInstance == null) {
                    continue;
                }
                // One map serves every page and only its id entry is replaced before each fire,
                // which also overwrites any id key taken from the message; for example, the page
                // with id 5 gets {type:123,id:5} and the next page gets id 7.
                event.put("id", quaradorWeexActivity.mWXSDKInstance.getInstanceId());
                quaradorWeexActivity.mWXSDKInstance.fireGlobalEventCallback(eventName, event);
            }
        }
    }

    /**
     * 向方法栈中所有weex页面发送事件   在js端 接收事件消息为
     *
     * var globalEvent = weex.requireModule('globalEvent');
     * globalEvent.addEventListener('end',function(e){
     * //e 中包含消息的各个键值以及 "id":"pageid"
     * });
     * @param eventName   事件名称
     * @param event       类似于Map集合,事件消息
     */
    public static void static_sendGlobalMessage(String eventName, ArrayMap event) {
        // Native-side counterpart of sendGlobalMessage: it takes a ready map instead of JSON text,
        // and a null map is replaced by an empty ArrayMap so each page still receives its id.
        List<QuaradorWeexFatherActivity> STACK = WeexStack.STACK;
        if (STACK != null && STACK.size() > 0) {
            if (event == null) {
                event = new ArrayMap();
            }

            for (QuaradorWeexFatherActivity quaradorWeexActivity : STACK) {
                if (quaradorWeexActivity == null) {
                    continue;
                }
                if (quaradorWeexActivity.mWXSDKInstance == null) {
                    continue;
                }
                // Writes id into the caller's own map, so after the call that map holds the id of
                // the last page fired.
                event.put("id", quaradorWeexActivity.mWXSDKInstance.getInstanceId());
                quaradorWeexActivity.mWXSDKInstance.fireGlobalEventCallback(eventName, event);
            }
        }
    }

    /**
     * 版本升级
     *
     * @param callback 没有新版本时回调
     */
    @JSMethod(uiThread = true)
    public void checkAppVersion(final JSCallback callback) {

        // Builds an UpdataAPK1 checker from values stored under fixed PrefUtils keys; the callback
        // is reached only through onNoNewVersion.
        UpdataAPK1 updataAPK = new UpdataAPK1(mWXSDKInstance.getContext());
        updataAPK.setCheckVersionListener(new UpdataAPK1.CheckVersionListener() {
            @Override
            public void onNoNewVersion() {
                if (callback != null) {
                    // When no update is found, script receives this fixed message string, not a
                    // flag.
                    callback.invoke("您已是最新版本");
                }
            }
        });
        // Missing preferences fall back to null strings and version 0, so these keys need to be
        // stored before this runs.
        updataAPK.setBaseurl(PrefUtils.getString(mWXSDKInstance.getContext(), "appBaseURLKey", null));
        updataAPK.setCurrentVersion(PrefUtils.getInt(mWXSDKInstance.getContext(), "appCurrentVersionKey", 0));
        updataAPK.setMark(0);
        updataAPK.setMethodName(PrefUtils.getString(mWXSDKInstance.getContext(), "appMethodNameKey", null));
        updataAPK.setParameterName(PrefUtils.getString(mWXSDKInstance.getContext(), "appParameterNameKey", null));
        updataAPK.setAppName(PrefUtils.getString(mWXSDKInstance.getContext(), "nameKey", null));
        updataAPK.setProviderAuthority(PrefUtils.getString(mWXSDKInstance.getContext(), "authoritiesNameKey", null));
        // checkVersion runs after every setter, so all settings are in place when the check
        // starts.
        updataAPK.checkVersion();
    }


    /**
     * 移除指定数目的Activity
     *
     * @param number 需要移除的数目
     */
    @JSMethod(uiThread = true)
    public void popWithNum(int number) {
        // Zero or negative counts do nothing.
        if (number <= 0) {
            return;
        }
        List<QuaradorWeexFatherActivity> STACK = WeexStack.STACK;
        if (STACK != null && STACK.size() > 0) {
            int stackSize = STACK.size();
            // Asking for more pages than STACK holds pops nothing at all, rather than popping what
            // exists; for example, number 3 with 2 entries just returns.
            if (stackSize < number) {
                return;
            }

            for (int count = 0; count < number; count++) {
                // Always reads index 0 because each removal shifts the next entry down; for
                // example, number 2 on [A,B,C] finishes A and then B, leaving [C].
                Activity weexPageActivity = STACK.get(0);
                if (weexPageActivity == null) {
                    continue;
                }
                weexPageActivity.finish();
                STACK.remove(weexPageActivity);
            }
        }
    }


    /**
     * 移除指定数目的Activity,保留第一个页面
     *
     * @param number 需要移除的数目
     */
    @JSMethod(uiThread = true)
    public void popWithNum2(int number, JSCallback callback) {
        // Replies {result:"1"} after removing pages and {result:"0"} in every refused case: a
        // count that is not positive, an empty stack, or too few pages.
        Map<String, Object> reMap = new HashMap<>();


        if (number > 0) {
            List<QuaradorWeexFatherActivity> STACK = WeexStack.STACK;
            if (STACK != null && STACK.size() > 0) {
                int stackSize = STACK.size();

                //第一个页面需要排除在外
                if (stackSize >= number + 1) {
                    // Needs number+1 entries because index 0 is kept; reading index 1 each time
                    // removes the following pages in turn, so number 2 on [A,B,C,D] finishes B and
                    // then C, leaving [A,D].
                    for (int count = 0; count < number; count++) {
                        Activity weexPageActivity = STACK.get(1);
                        if (weexPageActivity == null) {
                            continue;
                        }
                        weexPageActivity.finish();
                        STACK.remove(weexPageActivity);
                    }

                    reMap.put("result", "1");
                    if (callback != null) {
                        callback.invoke(reMap);
                    }

                    return;
                }
            }
        }
        reMap.put("result", "0");
        if (callback != null) {
            callback.invoke(reMap);
        }
    }


    /**
     * 移除指定 instanceId 的页面
     *
     * @param instanceId 指定的页面实例的 id
     */
    @JSMethod(uiThread = true)
    public void popWithInstanceId(String instanceId) {
        if (instanceId == null) {
            return;
        }
        if (instanceId.isEmpty()) {
            return;
        }

        List<QuaradorWeexFatherActivity> STACK = WeexStack.STACK;
        if (STACK != null && STACK.size() > 0) {
            QuaradorWeexFatherActivity weexPageActivity = null;
            // Searches from the end of STACK toward index 0 and stops at the first match, so if
            // two entries share an id, the one nearest the end is closed.
            for (int index = STACK.size() - 1; index >= 0; index--) {
                QuaradorWeexFatherActivity thisWeexPageActivity = STACK.get(index);
                if (thisWeexPageActivity == null) {
                    continue;
                }
                String iId = thisWeexPageActivity.mWXSDKInstance.getInstanceId();
                if (instanceId.equals(iId)) {
                    weexPageActivity = thisWeexPageActivity;
                    break;
                }
            }
            // An id that matches no page leaves STACK untouched.
            if (weexPageActivity == null) {
                return;
            }
            // Only the matched page is finished; the entries on either side of it stay.
            weexPageActivity.finish();
            STACK.remove(weexPageActivity);
        }
    }


    /**
     * 将栈中位于指定页面之前的Activity全部移出栈并关闭
     * @param instanceId weex实例的 id
     */
    @JSMethod(uiThread = true)
    public void pushToActivityByInstanceId(String instanceId) {
        if (instanceId == null) {
            return;
        }
        if (instanceId.isEmpty()) {
            return;
        }

        List<QuaradorWeexFatherActivity> STACK = WeexStack.STACK;

        if (STACK != null && STACK.size() > 0) {
            // Stays -1 when no page matches.
            int index = -1;
            for (int position = STACK.size() - 1; position >= 0; position--) {
                QuaradorWeexFatherActivity thisWeexPageActivity = STACK.get(position);
                if (thisWeexPageActivity == null) {
                    continue;
                }

                String iId = thisWeexPageActivity.mWXSDKInstance.getInstanceId();
                if (instanceId.equals(iId)) {
                    index = position;
                    break;
                }

            }
            // No match (-1) or a match at index 0 means nothing lies before it, so nothing is
            // closed.
            if (index <= 0) {
                return;
            }
            // Removes index 0 as many times as the match's index, so every entry before the match
            // goes and the match ends up first; for example, a match at 2 in [A,B,C,D] closes A
            // and B, leaving [C,D].
            for (int count = 0; count < index; count++) {
                QuaradorWeexFatherActivity weexPageActivity = STACK.get(0);
                if (weexPageActivity == null) {
                    continue;
                }
                STACK.remove(weexPageActivity);

                weexPageActivity.finish();
            }

        }


    }


    /**
     *启动二维码
     * @param callback 扫描结果回调
     */
    @JSMethod(uiThread = true)
    public void startScan(final JSCallback callback) {
        // Passes the JS callback itself to the host activity, so this module does no work on the
        // scan result.
        QuaradorWeexFatherActivity activity = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
        if (activity == null) {
            return;
        }
        activity.startScan(callback);
    }


    /**
     * 把Html标签转化掉
     *
     * @param html
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void htmlToString(String html, JSCallback callback) {
        // With no callback there is no one to reply to, so the HTML is not even parsed.
        if (callback == null) {
            return;
        }
        Map<String, Object> reMap = new HashMap<>();
        // Null or empty html replies {html:""}.
        if (TextUtils.isEmpty(html)) {
            reMap.put("html", "");
        } else {
            // Html.fromHtml turns markup into styled text whose toString has the tags removed;
            // trim then drops leading and trailing whitespace.
            Spanned spanned = Html.fromHtml(html);
            String plainText = spanned.toString().trim();

            plainText = plainText.replace("\r\n   ", "\r\n");
            plainText = plainText.replace("\r\n", "\r\n   ");

            plainText = plainText.replace("\n  ", "\n");
            plainText = plainText.replace("\n", "\n\u3000");


            plainText = plainText.replace(" ", "\u3000");
            reMap.put("html", plainText);
        }
        callback.invoke(reMap);
    }


    /**
     * 刷新页面
     */
    @JSMethod(uiThread = true)
    public void refreshWeex() {
        // Delegates to the host activity and, like call and startScan, needs a
        // QuaradorWeexFatherActivity host.
        QuaradorWeexFatherActivity activity = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
        if (activity == null) {
            return;
        }
        activity.refreshWeex();
    }


    /**
     * 注册 一个返回键返回的通知,
     *
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void registerCallBack(final JSCallback callback) {
        QuaradorWeexFatherActivity activity = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
        if (activity == null) {
            return;
        }
        // Each call installs a new listener through the setter; unRegisterCallBack passes null to
        // the same setter.
        activity.setOnWeexCallBackListener(new OnWeexCallBackListener() {
            @Override
            public void onCallBack() {
                if (callback == null) {
                    return;
                }
                // invokeAndKeepAlive keeps the JS callback usable, so it can fire on every
                // onCallBack rather than only the first; the payload is an empty string.
                callback.invokeAndKeepAlive("");
            }
        });
    }

    /**
     * 取消返回键的通知回调.
     */
    @JSMethod(uiThread = true)
    public void unRegisterCallBack() {
        QuaradorWeexFatherActivity activity = (QuaradorWeexFatherActivity) mWXSDKInstance.getContext();
        if (activity == null) {
            return;
        }
        activity.setOnWeexCallBackListener(null);
    }


    /**
     * 展示 加载框
     */
    private void showDialog() {
        // The dialog is built before the isFinished check, so after destruction it may exist but
        // is never shown.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (quaradorWeexDialog == null) {
            quaradorWeexDialog = new QuaradorWeexDialog(mWXSDKInstance.getContext(), R.style.WeexCustomDialog);
        }
        if (isFinished) {
            return;
        }

        quaradorWeexDialog.show();
    }

    /**
     * 移除 加载框
     */
    private void dismissDialog() {
        // Does nothing when no dialog was ever created.
        if (quaradorWeexDialog != null) {
            quaradorWeexDialog.dismiss();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Dismisses any open dialog and sets isFinished before handing off to WXModule, so a
        // request started after this no longer shows the dialog.
        if (quaradorWeexDialog != null) {
            quaradorWeexDialog.dismiss();
        }
        isFinished = true;
        super.onActivityDestroy();
    }
}
