/*
 * A singleton that sends form-encoded POST calls to a service, adding app headers and a stored
 * session cookie, and that also tracks file download tasks. callService turns an EntityBean into
 * form fields, sends the request asynchronously and posts the parsed result to the inherited
 * handler. checkToken then routes on the result state. Two states make toTryGetToken count an
 * attempt for that service name and let getCookIdService replay a saved login request. That replay
 * stores the new token and cookie and calls callService again. Cookie, token, app version and
 * bbuuid each live in a field backed by CacheUtils. Download tasks sit in taskList and run on
 * LoadDataThreadPool, and their saved info is kept in SP_NAME preferences under the key userflag +
 * "_mark_" + url.
 */
package com.quarador.android.loaddata;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.ResultSetMetaData;
import com.quarador.android.loaddata.imp.IContextInit;
import com.quarador.android.loaddata.imp.IUpdateInit;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.util.IntenetUtil;
import com.quarador.android.util.PreferenceUtils;
import com.quarador.filedownloader.PrintLog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoadDataManager extends LoadDataManagerFather {
	/**
	 * Log tag used by the PrintLog calls in delTaskForPath.
	 */
	private static final String TAG = "LoadDataManager111";

    /**
     * Preferences file that holds one JSON entry per download. delFile and getDownInfoForDownPath
     * read these entries by userflag + "_mark_" + url.
     */
    public static final String SP_NAME = "LoadDownInfo";//下载信息

    /**
     * Created lazily by getInstance and set back to null by onDestory, so the next getInstance
     * builds a fresh manager with an empty taskList.
     */
    private static LoadDataManager loadDataManager;
    /**
     * CacheUtils keys for the persisted version, cookie and token. Each setter writes both the
     * field and the cache, so a getter can fall back to the cache when its field is empty.
     */
    private final String APP_VERSION="LoadDataManager_APP_VERSION";
    private final String APP_COOKIE="LoadDataManager_APP_COOKIE";
    private final String APP_TOKEN="LoadDataManager_APP_TOKEN";

    /**
     * Holds the single "name=value" segment kept by saveCookie, not the whole Set-Cookie header.
     */
    private String Cookie = null;//保存cookie值
    /**
     * Prefix for every download key. Changing it makes entries saved under another flag invisible
     * to the lookup methods.
     */
    private String userflag;
    private String mToken;
    private String mAppVersion;
    private String mBbuuid;
    /**
     * The saved login request that getCookIdService replays. If nothing has been set,
     * toTryGetToken loads it from the "cookieBean" cache.
     */
    private RequsetInfo requsetInfo=null;
    private Context context=null;
    /**
     * Re-login attempts per service name. Reset when that service returns a normal state, and
     * capped at 3 in toTryGetToken.
     */
    private Map<String, Integer> mRepeatMap = new Hashtable<>();

    /**
     * Every download task started in this instance. Only delTaskForPath removes entries. Stopping
     * a task only clears its flag, so downLoadFile can find it and restart it.
     */
    private List<LoadFileRunnable> taskList = new ArrayList<LoadFileRunnable>();



    public LoadDataManager(Context context) {
        super(context);
        this.context=context;
        userflag = "default";
    }

    /**
     * Returns null while no instance exists and the context is null. Once the instance is built,
     * the context argument is ignored and the application context is kept.
     */
    public static LoadDataManager getInstance(Context context) {
        if (loadDataManager == null) {
            synchronized (LoadDataManager.class) {
                if (loadDataManager == null && context != null) {
                    loadDataManager = new LoadDataManager(context.getApplicationContext());
                }
            }
        }
        return loadDataManager;
    }

    @Override
    public void setAppVersion(String versionName){
        this.mAppVersion = versionName;
        CacheUtils.setString(context,APP_VERSION,versionName);
    }

    @Override
    public String getAppVersion(){
      // Falls back to the cached value, and to "24" when nothing was ever cached, so the
      // App-Version header always has a value.
      return TextUtils.isEmpty(mAppVersion)? CacheUtils.getString(context,APP_VERSION,"24"):mAppVersion;
    }


    public List<LoadFileRunnable> getTaskList() {
        return taskList;
    }

    public  String getCookie() {
        return TextUtils.isEmpty(Cookie)? CacheUtils.getString(context,APP_COOKIE):Cookie;
    }

    public  void setCookie(String cookie) {
        Cookie = cookie;
        CacheUtils.setString(context,APP_COOKIE,Cookie);
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
        CacheUtils.setString(context,APP_TOKEN,mToken);
    }

    public String getToken() {
        return TextUtils.isEmpty(mToken)? CacheUtils.getString(context,APP_TOKEN):mToken;
    }
    public void setRequsetInfo(RequsetInfo requsetInfo) {
        this.requsetInfo = requsetInfo;
    }

    public void setContext(Context context) {
        // The context must not be null, because getApplicationContext is called on it directly.
        this.context = context.getApplicationContext();
    }
    public Context getContext() {
        return context;
    }

    /**
     * 设置用户标识，用来设置同一个下载地址,不同用户进行区分
     * @param userflag
     */
    public void setUserflag(String userflag) {
        this.userflag = userflag;
    }


    /**
     * The id is looked up in memory first, then under the "bbuuid" cache key. Only if both are
     * empty is a new one made: a random UUID with its 4 dashes removed, leaving 32 characters. It
     * is saved at once, so the same bbkey header is sent across app runs.
     */
    public String getBBUUID(Context context){
        if (mBbuuid!=null){
            return mBbuuid;
        }
        mBbuuid = CacheUtils.getString(context,"bbuuid",null);
        if(!TextUtils.isEmpty(mBbuuid)){
            return mBbuuid;
        }else {
            mBbuuid= UUID.randomUUID().toString().replace("-","");
            CacheUtils.setString(context,"bbuuid",mBbuuid);
            return mBbuuid;
        }
    }

    @Deprecated
    public void callService(int mode, String serverUrl, String serviceName, Map<String, String> params,boolean isMain,final ObserverCallBack callBack) {
        // Mode 2 sends GET and mode 1 sends POST. Any other mode sends nothing and never calls
        // callBack.
        if (mode == 2) {
            AnsynHttpRequest.requestByGet(context,this.getAppVersion(), serverUrl, serviceName, params,isMain, callBack);
        } else if(mode == 1){
            AnsynHttpRequest.requestByPost(context,this.getAppVersion(), serverUrl, serviceName, params, isMain,callBack);
        }
    }
    /**
     * 以POST方式调用服务接口，登录失效时自动重新获取token后重试
     */
    public void callService(final String key, final String serviceUrl, final String serviceName, final EntityBean bean, final OnRequestCallListener onRequestCallListener){
            // With no network, onError and onFinished run synchronously on the caller's thread and
            // nothing is sent. Toast.makeText throws on a thread without a Looper, and the catch
            // stops that from skipping the return.
            if(context!=null && IntenetUtil.getNetworkState(context)==IntenetUtil.NETWORN_NONE){
                if(onRequestCallListener != null){
                    onRequestCallListener.onError(key,serviceName,null,false);
                    onRequestCallListener.onFinished(key,serviceName);
                }
                try{
                    Toast.makeText(context,"没有网络连接",Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    e.printStackTrace();
                }
                return;
            }

        // Each metadata column of the bean becomes one form field. Strings, numbers and booleans
        // go through String.valueOf, and other objects are sent as JSON. A null value is sent as
        // "", so the field is still present; for example count=5 gives "count=5".
        final FormBody.Builder mBuilder = new FormBody.Builder();
        if(bean!=null){
            ResultSetMetaData[] metas=bean.toResultSet().getMetaData();
            if(metas!=null){
                for(int i=0;i < metas.length;i++){//创建参数
                    String fieldName=metas[i].getName();
                    Object fieldValue= bean.get(fieldName);
                    String result = null;
                    if(fieldValue!=null){
                        if(fieldValue instanceof String){
                            result=fieldValue.toString();
                        }else if(fieldValue instanceof Integer){
                            result=String.valueOf(fieldValue);
                        }else if(fieldValue instanceof Long){
                            result=String.valueOf(fieldValue);
                        }else if(fieldValue instanceof Number){
                            result=String.valueOf(fieldValue);
                        }else if(fieldValue instanceof Boolean){
                            result=String.valueOf(fieldValue);
                        }else if(fieldValue instanceof BigDecimal){
                            result=String.valueOf(fieldValue);
                        }else{
                            result= JSONSerializer.getInstance().Serialize(fieldValue);
                        }
                    }
                    if(result==null){
                       result="";
                    }
                    mBuilder.add(fieldName, result);
                }

            }
        }

        // Only String values are added, because OkHttp's Headers.Builder.add rejects null. A
        // missing token therefore drops the apptoken header instead of failing. HashMap order
        // leaves the header order unspecified.
        Headers.Builder headerBuilder = new Headers.Builder();
        Map<String,Object> headerParams = new HashMap<>();
        headerParams.put("App-Version",getAppVersion());
        headerParams.put("OSType","android");
        headerParams.put("apptoken",getToken());
        headerParams.put("bbkey",getBBUUID(context));
        Set<String> keysHeader=headerParams.keySet();
        if(keysHeader!=null){
            for(String headerName:keysHeader){
                Object value=headerParams.get(headerName);
                if(value!=null && value instanceof String){
                    headerBuilder.add(headerName, (String) value);
                }
            }
        }
        // Adds the stored cookie unless serviceUrl names one of the login or registration
        // services.
        bbSetCookie(headerBuilder,serviceUrl);
        Request request = new Request.Builder()
                .url(serviceUrl + "/" + serviceName + "/query")
                .headers(headerBuilder.build())
                .post(mBuilder.build())
                .build();
        OkHttpClient httpClient;
        // When cerName is set, the client trusts only the certificate loaded from that asset
        // through the inherited trustManagerForCertificates. If that setup fails, the error is
        // reported and nothing is sent.
        if (cerName!=null&&!cerName.isEmpty()){
            try {
                X509TrustManager trustManager =  trustManagerForCertificates(context.getAssets().open(cerName));
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                httpClient =new OkHttpClient.Builder().sslSocketFactory(socketFactory,trustManager).connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
            } catch (Exception e) {
                e.printStackTrace();
                onRequestCallListener.onError(null,serviceName,null,false);
                onRequestCallListener.onFinished(key,serviceName);
                return;
            }
        }else {
            URL url;
            try{
                url = new URL(serviceUrl);
            }catch (MalformedURLException  e){
                e.printStackTrace();
                url = null;
            }
            String serveName = url.getHost();
            // Without cerName, the client uses the platform's default trust with 30-second connect
            // and write timeouts.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }

        // OkHttp runs these callbacks on its own thread. Each listener call is posted to handler,
        // so with a null handler the listener is never notified.
        httpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call arg0, final IOException ex) {
                if(handler!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(onRequestCallListener != null){
                                onRequestCallListener.onError(null, serviceName, null,false);
                                onRequestCallListener.onFinished(key, serviceName);
                            }
                        }
                    });
                }
            }

            public void onResponse(Call arg0, final Response arg1) throws IOException {
                // The body is read and deserialized on the network thread, and only the resulting
                // bean is handed to the handler thread.
                String json = readBody(arg1);
                final EntityBean resultBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(json, EntityBean.class);

                if(handler!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(resultBean == null){
                                if(onRequestCallListener != null){
                                    onRequestCallListener.onError(null,serviceName,null, false);
                                    onRequestCallListener.onFinished(key,serviceName);
                                }
                                return;
                            }
                            if(onRequestCallListener != null){
                                // Cookies from the response are saved only on this path, after
                                // checkToken has routed the result.
                                checkToken(key, serviceUrl, onRequestCallListener, serviceName, bean, resultBean, arg1);
                                getCookies(arg1,serviceUrl);
                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * Login and registration URLs are sent without the stored cookie. These are the same URLs from
     * which saveCookie takes a new one, as it does from the token re-login.
     */
    private void bbSetCookie(Headers.Builder headerBuilder, String serviceUrl) {
        // An empty URL adds no cookie header.
        if (TextUtils.isEmpty(serviceUrl)){
            return;
        }

        if (!(serviceUrl.contains("bbt_login_sUserLogin")||serviceUrl.contains("bbt_login_iUserReg")||
                serviceUrl.contains("bbt_login_iUserRegByMobile")||serviceUrl.contains("bbt_login_sUserLoginByMobile"))){
            // A null cookie is skipped because OkHttp rejects null header values.
            if (LoadDataManager.getInstance(context).getCookie()!=null)
                headerBuilder.add("Cookie",LoadDataManager.getInstance(context).getCookie());
        }
    }

    /**
     * Result states 4003 and 4004 both start a re-login. On 4005 only onFinished runs, and the
     * update dialog is shown without onSuccess or onError. Any other state counts as success, and
     * onSuccess gets a null key while onFinished gets the caller's key.
     */
    private void checkToken(final String key, final String serviceUrl, final OnRequestCallListener onRequestCallListener,
                            final String serviceName, final EntityBean bean, EntityBean resultBean, Response response) {

        if(resultBean == null){
            onRequestCallListener.onError("bean为空",serviceName,null, false);
            onRequestCallListener.onFinished(key,serviceName);
            return;
        }
        Integer resultstate = resultBean.getInt("resultstate");

        if(4003 == resultstate){
            toTryGetToken(key, serviceUrl, serviceName, bean, onRequestCallListener, response);
        }else if(4004 == resultstate){
            toTryGetToken(key, serviceUrl, serviceName, bean, onRequestCallListener, response);
        }else if(4005 == resultstate){
            onRequestCallListener.onFinished(key,serviceName);
            toForceUpdate(resultBean);
        }else {
            // Clearing the counter gives a later expiry of the same service a fresh three
            // attempts.
            if (mRepeatMap.containsKey(serviceName)) {
                mRepeatMap.remove(serviceName);
            }
            onRequestCallListener.onSuccess(null,serviceName,resultBean);
            onRequestCallListener.onFinished(key,serviceName);
        }
    }

    /**
     * Uses the "result" sub-bean. The dialog and the top context are looked up through ARouter
     * paths, and nothing is shown when the dialog route resolves to null.
     */
    private void toForceUpdate(EntityBean bean) {
		EntityBean mBean;
        mBean = bean.getBean("result");
		if(mBean!=null){
            IUpdateInit mIUpdateInit = (IUpdateInit) ARouter.getInstance().build("/app/UpdateDialog").navigation();
            IContextInit mContextUtil = (IContextInit) ARouter.getInstance().build("/modulebase/ContextUtil").navigation();
            if (mIUpdateInit!=null){
                mIUpdateInit.showUpdateDialog(mContextUtil.getTopContext(),mBean);
			}
		}
    }


    private void toTryGetToken(final String key, final String serviceUrl, final String serviceName, final EntityBean bean, final OnRequestCallListener onRequestCallListener, Response response) {
        // The saved login request is loaded lazily from the "cookieBean" cache, and mAppVersion
        // from the key setAppVersion writes.
        if (requsetInfo==null){
            String cookieInfo = CacheUtils.getString(context, "cookieBean");
            requsetInfo = (RequsetInfo) JSONSerializer.getInstance().DeSerialize(cookieInfo, RequsetInfo.class);
            mAppVersion = CacheUtils.getString(context,APP_VERSION);
        }
        // value is the number of re-logins already made for this service name. Example: if "svc"
        // keeps answering 4003, the counter goes 0→1, 1→2 and 2→3 with a re-login each time. The
        // fourth check sees 3 and reports an error.
        int value = 0;
        if (mRepeatMap.containsKey(serviceName)) {
            value = mRepeatMap.get(serviceName);
        }


        // Re-login also needs a saved login request and the original response. Without them the
        // call fails right away and the counter is left unchanged.
        if (requsetInfo==null||response==null||value >= 3){
            onRequestCallListener.onError(null,serviceName,null, false);
            onRequestCallListener.onFinished(key,serviceName);
            return;
        }
        value++;
        mRepeatMap.put(serviceName, value);

        // Re-login runs only when the failed call's HTTP status was 200. Otherwise an error is
        // reported, but the attempt has already been counted.
        if (response.code()==200){
            getCookIdService(key, serviceUrl, serviceName, bean, onRequestCallListener);
        }else {
            onRequestCallListener.onError(null,serviceName,null, false);
            onRequestCallListener.onFinished(key,serviceName);
            return;
        }
    }

    // 使用保存的登录信息重新获取token，成功后重新调用原服务
    private void getCookIdService(final String key, final String serviceUrl, final String serviceName, final EntityBean bean, final OnRequestCallListener onRequestCallListener) {
        // Builds the form body from the saved login bean, converting values the same way
        // callService does.
        final FormBody.Builder mBuilder = new FormBody.Builder();
        if(requsetInfo!=null ){
            EntityBean entityBean = requsetInfo.getBean();
            ResultSetMetaData[] metas=entityBean.toResultSet().getMetaData();
            if(metas!=null){
                for(int i=0;i < metas.length;i++){//创建参数
                    String fieldName=metas[i].getName();
                    Object fieldValue= requsetInfo.getBean().get(fieldName);
                    String result = null;
                    if(fieldValue!=null){
                        if(fieldValue instanceof String){
                            result=fieldValue.toString();
                        }else if(fieldValue instanceof Integer){
                            result=String.valueOf(fieldValue);
                        }else if(fieldValue instanceof Long){
                            result=String.valueOf(fieldValue);
                        }else if(fieldValue instanceof Number){
                            result=String.valueOf(fieldValue);
                        }else if(fieldValue instanceof Boolean){
                            result=String.valueOf(fieldValue);
                        }else if(fieldValue instanceof BigDecimal){
                            result=String.valueOf(fieldValue);
                        }else{
                            result= JSONSerializer.getInstance().Serialize(fieldValue);
                        }
                    }
                    if(result==null){
                        result="";
                    }
                    mBuilder.add(fieldName, result);
                }

            }
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        Map<String,Object> headerParams = new HashMap<>();
        headerParams.put("App-Version",getAppVersion());
        headerParams.put("OSType","android");
        headerParams.put("apptoken",getToken());
        headerParams.put("bbkey",getBBUUID(context));
        Set<String> keysHeader=headerParams.keySet();
        if(keysHeader!=null){
            for(String headerName:keysHeader){
                Object value=headerParams.get(headerName);
                if(value!=null && value instanceof String){
                    headerBuilder.add(headerName, (String) value);
                }
            }
        }

        // The cookie rule is applied to the saved login URL, not to the original service URL.
        bbSetCookie(headerBuilder,requsetInfo.getServiceUrl());

        // The request goes to the saved login service, built as URL + "/" + name + "/query".
        Request.Builder builder = new Request.Builder();
        builder.url(requsetInfo.getServiceUrl() + "/" + requsetInfo.getServiceName() + "/query")
                .headers(headerBuilder.build())
                .post(mBuilder.build());
        // A plain client with 30-second timeouts, built without the certificate setup that
        // callService uses.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            public void onFailure(Call arg0, final IOException ex) {
                if(handler!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(onRequestCallListener != null){
                                // Network failures here report the login service's name, while the
                                // later checks report the original serviceName.
                                onRequestCallListener.onError(null, requsetInfo.getServiceName(), null,false);
                                onRequestCallListener.onFinished(key, requsetInfo.getServiceName());
                            }
                        }
                    });
                }
            }

            public void onResponse(Call arg0, final Response arg1) throws IOException {
                final String json = readBody(arg1);
                if(handler!=null){
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The raw login reply is broadcast inside this app's package before
                            // any checks, so receivers also get failed or empty replies. No
                            // broadcast is sent while context is null.
                            Intent intent = new Intent("com.quarador.loginForCookId");
                            intent.putExtra("data",json);
                            if (context!=null) {
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                            if(json == null || "".equals(json)){
                                if(onRequestCallListener != null){
                                    onRequestCallListener.onError(null, serviceName, null,false);
                                    onRequestCallListener.onFinished(key, serviceName);
                                }
                                return;
                            }
                            EntityBean resultBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(json, EntityBean.class);

                            if(resultBean == null){
                                onRequestCallListener.onError(null,serviceName,null, false);
                                onRequestCallListener.onFinished(key,serviceName);
                                return;
                            }

                            // Only result state 1 counts as a successful re-login, and any other
                            // state ends the call with an error.
                            Integer resultstate = resultBean.getInt("resultstate");
                            if(resultstate.intValue() != 1){
                                onRequestCallListener.onError(null,serviceName,null, false);
                                onRequestCallListener.onFinished(key,serviceName);
                                return;
                            }

                            EntityBean mBean = resultBean.getBean("result");
                            if(mBean == null){
                                onRequestCallListener.onError(null, serviceName, null,false);
                                onRequestCallListener.onFinished(key, serviceName);
                                return;
                            }
                            // The cookie is read from this reply and checked against the saved
                            // login URL, so saveCookie accepts it when that URL names a login
                            // service. The new "apptoken" is saved next. The original call is then
                            // repeated with the same key, so it passes through checkToken and the
                            // retry counter again.
                            getCookies(arg1, requsetInfo.getServiceUrl() + "/" + requsetInfo.getServiceName());
                            LoadDataManager.getInstance(context).setToken(mBean.getString("apptoken"));
                            callService(key,serviceUrl,serviceName,bean,onRequestCallListener);
                        }
                    });
                }

            }
        });

    }

    /**
     * 判断是否有网络连接
     */
    public boolean isNetWorkEnable(Context context) {
        // Returns true only when there is an active network that reports itself available, and
        // false when the service is missing.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            } else {
                return false;
            }
        }
    }


	public LoadFileRunnable downLoadFile(String url, String localPath, OnDownLoadFileListener l) {
		LoadFileRunnable returnTask = null;
		// A null or empty url or localPath returns null, and no task is created.
		if (url == null || "".equals(url) || localPath == null  || "".equals(localPath)) {
			return returnTask;
		}

		//查找是否存在指定地址的下载任务
		if (taskList != null) {
			for (int i = 0; i < taskList.size(); i++) {
				LoadFileRunnable task = taskList.get(i);
				// Both sides share the same userflag prefix, so this match comes down to comparing
				// the url values.
				if (task != null && (userflag + "_mark_" + url).equals(userflag + "_mark_" + task.getUrl())) {
					task.setOnDownLoadFileListener(l);
					// A task that is already downloading gets the new listener and is returned
					// without being run again.
					if (task.getNowDownLoad()) {
						returnTask = task;
						return returnTask;
					}
					// A stopped task is marked as downloading and run again. Its saved localPath
					// is not replaced by the new one.
					task.setNowDownLoad(true);
					returnTask = task;
					break;
				}
			}

		}
		//当前不存在指定地址的下载任务，则新建下载任务
		if (returnTask == null) {
			returnTask = new LoadFileRunnable(context, url, localPath, l);
			returnTask.setNowDownLoad(true);
			returnTask.setUserflag(userflag);
			returnTask.setCatchPath(localPath);
			if (taskList != null) {
			    taskList.add(returnTask);
            }
		}

		// Both new and restarted tasks are handed to the thread pool here.
		LoadDataThreadPool.execute(returnTask);
        return returnTask;
    }
	
    /**
     * 根据地址删除现有删除任务<br>
     *  正在下载任务，先停止下载后，等待是否清除下载文件的通知回调<br>
     * @param filePath 指定地址
     * @param callBack true 删除已下载内容成功, false反之<br>
     */
    public void delTaskForPath(final String filePath, final OnStopTaskListener callBack) {
        // A null path reports failure with a null task and touches nothing.
        if (taskList == null || filePath == null) {
            if (callBack != null) {
                callBack.onStopTask(null, false);
            }
            return;
        }

        // This is the same key under which the download's preference entry is stored, and delFile
        // deletes by it.
        final String tempStr = userflag + "_mark_" + filePath;

        LoadFileRunnable tempTask = null;
        for (int i = 0; i < taskList.size(); i++) {
            LoadFileRunnable task = taskList.get(i);
            if(task != null && tempStr.equals(userflag + "_mark_" + task.getUrl())){
                tempTask = task;
                break;
            }
        }

        //如果当前存在下载/没有下载任务 则删除之前下载文件
        if (tempTask !=null) {
            //如果正在再下载，则先停止任务
            if (tempTask.getNowDownLoad()) {
                PrintLog.d(TAG, "AAAA");
                // A running task is stopped first. Pool removal, list removal and file deletion
                // happen only in the stop callback, and callBack gets the task passed to that
                // callback.
                tempTask.stopTask(false, new OnStopTaskListener() {
                    @Override
                    public void onStopTask(LoadFileRunnable task, boolean isSuccess) {
                        PrintLog.d(TAG, "BBB:" + isSuccess);
                        LoadDataThreadPool.remove(task);
                        taskList.remove(task);
                        delFile(tempStr, task, callBack);
                    }
                });
            } else {
                LoadDataThreadPool.remove(tempTask);
                taskList.remove(tempTask);
                delFile(tempStr, tempTask, callBack);
            }
        } else {
            // With no task in the list, the recorded file is still deleted, and callBack gets a
            // null task.
            delFile(tempStr, tempTask, callBack);
        }
    }

    /**
     * Returns false when the entry is missing or cannot be parsed, or when the file at "localpath"
     * cannot be deleted; in those cases the entry is kept. A file that no longer exists is treated
     * as deleted. The entry is cleared by writing null.
     */
    private void delFile(String tempStr, LoadFileRunnable task ,OnStopTaskListener callBack){
        String value = PreferenceUtils.getPrefString(SP_NAME, Context.MODE_PRIVATE, context, tempStr, null);

        EntityBean bean = (EntityBean) JSONSerializer.getInstance().DeSerialize(value, EntityBean.class);
        if (bean == null) {
            if (callBack!=null){
                callBack.onStopTask(task,false);
            }
            return;
        }
        String path = bean.getString("localpath", null);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                boolean delSuc = file.delete();
                if (!delSuc) {
                    if (callBack!=null){
                        callBack.onStopTask(task,false);
                    }
                    return;
                }
            }
        }
        PreferenceUtils.setPrefString(SP_NAME, Context.MODE_PRIVATE, context, tempStr, null);

        if (callBack != null) {
            callBack.onStopTask(task,true);
        }
    }

    /**
     * 通过地址停止下载<br>
     * 
     */
    public boolean stopTaskForDownPath(String filePath) {
        // Only the first matching task's flag is cleared. The task stays in taskList, and the
        // result says whether a match was found.
        if (filePath == null || "".equals(filePath)) {
            return false;
        }
        if (taskList == null) {
            return false;
        }
        for (int i = 0; i < taskList.size(); i++) {
            LoadFileRunnable tempTask = taskList.get(i);
            if(tempTask != null && (userflag + "_mark_" + filePath).equals(userflag + "_mark_" + tempTask.getUrl())){
                tempTask.setNowDownLoad(false);
                return true;
            }
        }
        return false;
    }

    /**
     * The raw preference value is logged before parsing. The entry contains the "localpath" field
     * that delFile uses.
     */
    public EntityBean getDownInfoForDownPath(String filePath) {
        String tempStr = userflag + "_mark_" + filePath;
        String value = PreferenceUtils.getPrefString(SP_NAME, Context.MODE_PRIVATE, context, tempStr, null);
        Log.e("==========>value",value+"");
        EntityBean downInfo = (EntityBean) JSONSerializer.getInstance().DeSerialize(value, EntityBean.class);
        return downInfo;
    }

    /**
     * 指定地址的任务是否正在下载
     */
    public boolean isDownLoadForDownPath(String filePath){
        // Returns the downloading flag of the first matching task, or false when there is no match
        // or the path is empty.
        if(filePath == null || "".equals(filePath)){
            return false;
        }
        if(taskList == null){
            return false;
        }
        for (int i = 0; i < taskList.size(); i++) {
            LoadFileRunnable task = taskList.get(i);
            if(task != null && (userflag + "_mark_" + filePath).equals(userflag + "_mark_" + task.getUrl())){
                return task.getNowDownLoad();
            }
        }
        return false;
    }

    /**
     * callService's listener paths end with onFinished after onError or onSuccess, except state
     * 4005, which calls only onFinished. Most onError and onSuccess calls pass a null key.
     */
    public interface OnRequestCallListener {
        /**
         * 服务请求失败<br>
         *
         * @param serviceName 服务名称
         * @param error       错误
         */
        void onError(String key, String serviceName, Throwable error, boolean showToast);

        /**
         * 服务请求成功<br>
         *
         * @param serviceName 服务名称
         * @param obj         返回的结果<br>
         */
        void onSuccess(String key, String serviceName, Object obj);

        /**
         * 服务请求完成<br>
         *
         * @param serviceName 服务名称
         */
        void onFinished(String key, String serviceName);
    }

    /**
     * 停止所有下载任务并释放单例
     */
    public void onDestory(){
        // Clears every task's downloading flag and drops the singleton. The tasks themselves are
        // not removed from the pool here.
        if (taskList!=null){
            for (int i = 0; i < taskList.size(); i++) {
                LoadFileRunnable temp = taskList.get(i);
                if(temp!=null){
                    temp.setNowDownLoad(false);
                }
            }
        }
        loadDataManager=null;
    }

    public static void onDestroy(Context context) {
        // If no instance exists yet, getInstance creates one, which is then torn down at once.
        LoadDataManager instance = LoadDataManager.getInstance(context);
        if(instance!=null){
            instance.onDestory();
        }
    }


    /**
     * Reads one Set-Cookie value and splits it on ";". The first segment whose name contains
     * "LSID" is saved untrimmed. Example: "a=1; LSID=x; Path=/" saves " LSID=x", with its leading
     * space.
     */
    private void getCookies(Response resp,String serviceUrl) {
        String cookId = resp.header("Set-Cookie");
        if(cookId==null){
            return;
        }
        String[] split = cookId.split(";");
        for(int i=0;i<split.length;i++){
            String[] cookSplit=split[i].split("=");
            String cookidstr=cookSplit[0].trim();
            if(cookidstr!=null && cookidstr.indexOf("LSID")>=0){
                saveCookie(split[i],serviceUrl);
                return;
            }
        }
    }

    /**
     * The cookie is stored only when it comes from a login, re-login or registration URL.
     */
    private void saveCookie(String s,String url) {
        // This list matches the one in bbSetCookie but adds bbt_login_sUserToken. So a token
        // re-login request is sent with the stored cookie, yet its new cookie is still kept.
        if(!TextUtils.isEmpty(url) ){
            if (url.contains("bbt_login_sUserLogin")||url.contains("bbt_login_iUserReg")||
                    url.contains("bbt_login_iUserRegByMobile")||url.contains("bbt_login_sUserLoginByMobile")||url.contains("bbt_login_sUserToken")){
                LoadDataManager.getInstance(context).setCookie(s);
            }
        }
    }
}
