/*
 * Extends the base loader with request calls for weex pages. callWeexService and callWeexRelogin
 * set two instance flags and then call callServiceWithFile2, which posts to url/serviceName/query
 * through OkHttp. The body is either the single encrypted "bean" parameter (plus "devicebean" on
 * relogin) or every field of the bean as form data. The response is parsed into an EntityBean on
 * OkHttp's worker thread and handled on the inherited handler, where resultstate chooses between
 * success, a logout broadcast or a session-timeout relogin. On timeout, getCookIdService2 posts
 * the stored login parameters and passes the login result, with every original request argument,
 * to a class loaded by name. The flags and the timeout counter live on this instance, which is
 * shared through getInstance.
 */
package com.quarador.android.ouc.modulebase.weex.loaddataex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.ResultSetMetaData;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather.OnRequestCompleteListener;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather.OnuploadFileLishtener;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather.ResultType;
import com.quarador.android.loaddata.newloaddata.LoadDataUtil;
import com.quarador.android.loaddata.newloaddata.QuaradorRequestBody;
import com.quarador.android.util.IntenetUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoadDataManager4Ex extends LoadDataManager4
{

     /**
      * Lazily created shared instance; volatile so that the double-checked locking in both
      * getInstance overloads sees a fully built object.
      */
     private static volatile LoadDataManager4Ex loadDataManager4Ex = null;
     /**
      * Created on first use by getGson and then reused to turn non-scalar field values into JSON.
      */
     private Gson mGson;
     public LoadDataManager4Ex()
     {
         super();
     }
    /**
     * Set by callWeexService and callWeexRelogin and cleared by the next callServiceWithFile2 that
     * gets a non-null bean, so it shapes the body of only that one request.
     */
    private boolean mWeexService;
     /**
      * Read only while mWeexService is set; it adds the devicebean form field and is then cleared.
      */
     private boolean mWeexRelogin;

     /**
      * Stores the application context so the shared instance does not hold an Activity. Once an
      * instance exists, from either overload, the context argument is ignored.
      */
     public static LoadDataManager4Ex getInstance(Context context)
     {
         if (loadDataManager4Ex == null)
         {
             synchronized (LoadDataManager4Ex.class)
             {
                 //传入上下文
                 if (loadDataManager4Ex == null)
                     loadDataManager4Ex = new LoadDataManager4Ex(context.getApplicationContext());
             }
         }
         return loadDataManager4Ex;
     }
    /**
     * Builds the instance without a context; this class then sets none, and callServiceWithFile2
     * skips its network check when context is null.
     */
    public static LoadDataManager4Ex getInstance()
    {
        if (loadDataManager4Ex == null)
        {
            synchronized (LoadDataManager4Ex.class)
            {
                if (loadDataManager4Ex == null)
                    loadDataManager4Ex = new LoadDataManager4Ex();
            }
        }
        return loadDataManager4Ex;
    }

     /**
      * Assigns context again after super(context), so the inherited field holds exactly the passed
      * context.
      */
     public LoadDataManager4Ex(Context context)
     {
         super(context);
         this.context = context;
     }


     /**
      * weex操作 登陆 重新登陆,获取新的cookie
      * @param key                    请求标识，回调时原样返回
      * @param url                    服务地址
      * @param serviceName            服务名称
      * @param tempEntityBean         服务参数存放
      * @param openCache              服务是否开启缓存，true 开启
      * @param headMap                请求头
      * @param onRequestCompleteListener  服务回调接口，服务响应结果由此接收
      */
     public void callWeexRelogin(String key, String url,
                         String serviceName, EntityBean tempEntityBean, boolean openCache,Map headMap,
                         OnRequestCompleteListener onRequestCompleteListener)
     {
         // Both flags are instance state consumed by the next callServiceWithFile2; type 1 selects
         // a URL-encoded form POST with no file.
         this.mWeexService = true;
         this.mWeexRelogin = true;
         this.callServiceWithFile2(1, key, url, serviceName, tempEntityBean, openCache, null, null, null, headMap, null, onRequestCompleteListener);
     }
    /**
     * weex操作 获取服务路由返回 封装为weex 的一个bean 一个参数
     * @param key                    请求标识，回调时原样返回
     * @param url                    服务地址
     * @param serviceName            服务名称
     * @param tempEntityBean         服务参数存放
     * @param openCache              服务是否开启缓存，true 开启
     * @param headMap                请求头
     * @param onRequestCompleteListener  服务回调接口，服务响应结果由此接收
     */
    public void callWeexService(String key, String url,
                                     String serviceName, EntityBean tempEntityBean, boolean openCache,Map headMap,
                                     OnRequestCompleteListener onRequestCompleteListener)
    {
        // Sets only the weex flag, so the body carries the encrypted "bean" field but no
        // "devicebean".
        this.mWeexService = true;
        this.callServiceWithFile2(1, key, url, serviceName, tempEntityBean, openCache, null, null, null, headMap, null, onRequestCompleteListener);
    }
    private void callServiceWithFile2(final int type, final String ip,
                                 final String url, final String serviceName, final EntityBean tempEntityBean, final boolean openCache, final String fileName, final File file, final String fileClass, final Map headMap,
                                 final OnuploadFileLishtener onuploadFileLishtener, final OnRequestCompleteListener onRequestCompleteListener)
    {
        // A network state of 0 is treated as no connection. The listener gets onError and then
        // onFinished synchronously, and nothing is sent.
        if (context != null && IntenetUtil.getNetworkState(context) == 0)
        {
            if (onRequestCompleteListener != null)
            {
                onRequestCompleteListener.onError(ip, serviceName, ResultType.NoNetWorks);
                onRequestCompleteListener.onFinished(ip, serviceName);
            }
            // The toast appears only when the inherited showNetNotice switch is on.
            if(showNetNotice == true) Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        FormBody.Builder builderForPost = null;
        MultipartBody.Builder multipartBody = null;
        // 创建OkHttpClient对象
        OkHttpClient okHttpClient;
        // Any other type leaves both body builders null.
        if (type == 1 || type == 3) {
            builderForPost = new FormBody.Builder();
        } else if (type == 2 || type == 4) {
            multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }

         //防止出现空指针
         if(tempEntityBean != null)
         {
              // Weex mode. The flag is cleared at once, so a later normal call on this shared
              // instance goes back to sending every field.
              if(mWeexService){
                  mWeexService = false;
                  if(mWeexRelogin){
                      mWeexRelogin = false;
                      // Device info is read from the bean's "devicebean" key; an empty or missing
                      // value is not sent.
                      String deviceBean = tempEntityBean.getString("devicebean");
                      if(!TextUtils.isEmpty(deviceBean)){
                          builderForPost.add("devicebean", deviceBean);
                      }
                  }
                  //适应weex 将加密后的数据作为单个参数 bean 提交
                  String weexPam = tempEntityBean.getString("encryData");
                  if(!TextUtils.isEmpty(weexPam)){
                      builderForPost.add("bean", weexPam);
                  }
              }else{
                  // Normal mode: each field named in the bean's metadata becomes one form field.
                  ResultSetMetaData[] metas = tempEntityBean.toResultSet().getMetaData();
                  if (metas != null)
                  {
                      for (int j = 0; j < metas.length; j++)
                      {
                          String fieldsName = metas[j].getName();
                          Object obj = tempEntityBean.get(fieldsName);
                          String fieldsValue = null;
                          if (obj != null)
                          {
                              // Strings, numbers and booleans are sent as their string form; for
                              // example Integer 5 gives "5" and Boolean true gives "true". The
                              // Integer, Long and BigDecimal branches produce the same text as the
                              // Number branch. Any other object is serialized to JSON with Gson.
                              if (obj instanceof String)
                              {
                                  fieldsValue = obj.toString();
                              }
                              else if (obj instanceof Integer)
                              {
                                  fieldsValue = String.valueOf(obj);
                              }
                              else if (obj instanceof Long)
                              {
                                  fieldsValue = String.valueOf(obj);
                              }
                              else if (obj instanceof Number)
                              {
                                  fieldsValue = String.valueOf(obj);
                              }
                              else if (obj instanceof java.lang.Boolean)
                              {
                                  fieldsValue = String.valueOf(obj);
                              }
                              else if (obj instanceof java.math.BigDecimal)
                              {
                                  fieldsValue = String.valueOf(obj);
                              }
                              else
                              {
                                  fieldsValue = getGson().toJson(obj);
                              }
                          }
                          // A null value is sent as an empty string, so the field name is still
                          // present.
                          if (fieldsValue == null)
                          {
                              fieldsValue = "";
                          }
                          if (type == 1 || type == 3)
                          {
                              builderForPost.add(fieldsName, fieldsValue);
                          }
                          else if (type == 2 || type == 4)
                          {
                              multipartBody.addFormDataPart(fieldsName, fieldsValue);
                          }
                      }
                  }
              }

         }
        // Only String header values are copied; values of any other type are dropped without
        // notice.
        Headers.Builder headerbuilder = new Headers.Builder();
        if (null != headMap)
        {
            Set<String> smallSet = headMap.keySet();
            if(null != smallSet)
            {
                for (String key : smallSet)
                {
                    Object ob = headMap.get(key);
                    if(null != ob && ob instanceof String)  headerbuilder.add(key, (String)ob);
                }
            }
        }
        // 创建Request
        Request request = null;
        if (type == 1 || type == 3)
        {
            // For types 1 and 3 the form is always sent, even when it has no fields.
            request = new Request.Builder().url(url + "/" + serviceName + "/query")
                    .headers(headerbuilder.build())
                    .post(builderForPost.build()).build();
        }
        else if (type == 2 || type == 4)
        {
            // For the multipart types a request is built only when the file exists. The file goes
            // into the part named fileName, with its own file name and fileClass as the media
            // type.
            if (file != null && file.exists())
            {
                multipartBody.addFormDataPart(fileName, file.getName(),
                        RequestBody.create(MediaType.parse(fileClass), file));
                request = new Request.Builder().url(url + "/" + serviceName + "/query")
                        .headers(headerbuilder.build())
                        .post(new QuaradorRequestBody(multipartBody.build())
                        {
                            // Upload progress reported by the wrapping body is passed on to the
                            // upload listener when one is given.
                            @Override
                            public void loading(long current, long total, boolean done)
                            {
                                if (onuploadFileLishtener != null)
                                {
                                    onuploadFileLishtener.onUpload(current, total);
                                }
                            }
                        }).build();
            }
        }
        //==========================================okhttp3==============================================================================
        OkHttpClient.Builder builder;
        //当证书文件名不为空时,加载证书
        if(null != cerName && !cerName.isEmpty()){
            // Certificate path. A trust manager built from the asset named cerName backs a TLS
            // context, host names are checked by the verifier class below, and the inherited
            // cookiesManager keeps cookies across calls. Any exception in this setup reports
            // NoNetWorks and returns without sending.
            try
            {
                builder = new OkHttpClient.Builder();
                InputStream ins = context.getAssets().open(cerName);
                //根据证书创建信任管理器
                X509TrustManager x509TrustManager = trustManagerForCertificates(ins);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] {x509TrustManager}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                okHttpClient = builder.sslSocketFactory(sslSocketFactory, x509TrustManager)
                        .hostnameVerifier(new TrustAllHostnameVerifier())
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .cookieJar(cookiesManager)
                        .build();
            }catch (Exception e)
            {
                e.printStackTrace();
                onRequestCompleteListener.onError(ip, serviceName, ResultType.NoNetWorks);
                onRequestCompleteListener.onFinished(ip, serviceName);
                return;
            }
        }else{
            // Without a certificate the client uses OkHttp's default TLS setup. Both paths use
            // 30-second connect and write timeouts and the same cookie jar.
            builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(cookiesManager);
            okHttpClient = builder.build();
        }
        // 异步访问的方法
        okHttpClient.newCall(request).enqueue(new Callback()
        {
            // 这是Android平台，所以Android工程里所有的网络操作都必须开辟单独的线程，
            // 但是，OkHttp的回调方法就在工作线程里，所以我们不能在这个回调中更新UI。
            @Override
            public void onFailure(Call call, IOException e)
            {
                // On a transport failure the listener gets Failure with a null key, while
                // onFinished still receives ip.
                if (handler != null)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (onRequestCompleteListener != null)
                            {
                                onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                onRequestCompleteListener.onFinished(ip, serviceName);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The body is read and parsed on OkHttp's worker thread; only the result handling
                // is posted to handler.
                String result = readBody(response);
                final EntityBean resultBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(result, EntityBean.class);
                if (handler != null)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // An empty or unparseable body gives a null bean, which is reported as
                            // Failure.
                            if (resultBean == null)
                            {
                                if (onRequestCompleteListener != null)
                                {
                                    onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                    onRequestCompleteListener.onFinished(ip, serviceName);
                                }
                                return;
                            }
                            final String resultstate = resultBean.getString("resultstate");
                            // A missing or empty resultstate is a Failure and also resets the
                            // session-timeout counter.
                            if (resultstate == null || resultstate.isEmpty())
                            {
                                count = 0;
                                if (onRequestCompleteListener != null)
                                {
                                    onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                }
                                if (onRequestCompleteListener != null)
                                {
                                    onRequestCompleteListener.onFinished(ip, serviceName);
                                }
                                return;
                            }
                            // A resultstate equal to any configured logout code broadcasts
                            // "com.quarador.loginout" carrying the package name, then fails the
                            // request. Logout codes are checked before timeout codes, so a code
                            // found in both lists logs out.
                            if (loginOutArray != null && loginOutArray.length > 0)
                            {
                                for (int i = 0; i < loginOutArray.length; i++)
                                {
                                    if (resultstate.equals(loginOutArray[i]))
                                    {
                                        Intent intent = new Intent("com.quarador.loginout");
                                        intent.putExtra("data", android.R.attr.data);
                                        if (context != null)
                                        {
                                            intent.putExtra("packageName", context.getPackageName());
                                            context.sendBroadcast(intent);
                                        }
                                        if (onRequestCompleteListener != null)
                                        {
                                            onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                        }
                                        if (onRequestCompleteListener != null)
                                        {
                                            onRequestCompleteListener.onFinished(ip, serviceName);
                                        }
                                        return;
                                    }
                                }
                            }
                            // Session timeout. count is shared by all requests on this instance:
                            // each timeout increments it and starts a relogin through
                            // getCookIdService2, and any result handled below resets it to 0. When
                            // it passes 3, for example on the fourth timeout with no other result
                            // in between, the code broadcasts "com.quarador.loginForCookId",
                            // resets count and fails the request instead of retrying.
                            if (sessionTimeOutArray != null && sessionTimeOutArray.length > 0)
                            {
                                for (int j = 0; j < sessionTimeOutArray.length; j++)
                                {
                                    if (resultstate.equals(sessionTimeOutArray[j]))
                                    {
                                        count++;
                                        if (count > 3)
                                        {
                                            Intent intent = new Intent("com.quarador.loginForCookId");
                                            intent.putExtra("data", "");
                                            if (context != null)
                                            {
                                                intent.putExtra("packageName", context.getPackageName());
                                                context.sendBroadcast(intent);
                                            }
                                            count = 0;
                                            if (onRequestCompleteListener != null)
                                            {
                                                onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                            }
                                            if (onRequestCompleteListener != null)
                                            {
                                                onRequestCompleteListener.onFinished(ip, serviceName);
                                            }
                                            return;
                                        }
                                        // 获取动态session，再走以前登录逻辑
                                        getCookIdService2(type, ip, url, serviceName, tempEntityBean, openCache,fileName,file,fileClass,headMap,onuploadFileLishtener, onRequestCompleteListener);
                                        return;
                                    }
                                }
                            }
                            // Any other resultstate is treated as success, including codes that
                            // appear in neither list.
                            count = 0;
                            if (onRequestCompleteListener != null)
                            {
                                onRequestCompleteListener.onSuccess(ip, serviceName, resultBean);
                            }
                            if (onRequestCompleteListener != null)
                            {
                                onRequestCompleteListener.onFinished(ip, serviceName);
                            }
                        }
                    });
                }
            }
        });
    }

    //重新登陆获取新的cookid
    private void getCookIdService2(final int type, final String ip,
                                  final String url, final String serviceName, final EntityBean tempEntityBean, final boolean openCache,
                                  final String fileName,final File file, final String fileClass, final Map headMap, final OnuploadFileLishtener onuploadFileLishtener, final OnRequestCompleteListener onRequestCompleteListener)
    {
        // Relogin. Without stored login info the original request fails at once. Otherwise the
        // stored parameters are posted to the login service whose address and name are read from
        // loginInfoBean.
        if (loginInfoBean == null)
        {
            if (onRequestCompleteListener != null)
            {
                onRequestCompleteListener.onError(ip, serviceName, ResultType.Failure);
                onRequestCompleteListener.onFinished(ip, serviceName);
            }
            return;
        }
        FormBody.Builder builderForPost = null;
        builderForPost = new FormBody.Builder();
        // Login form fields come from the nested bean under "paramBeanKeyName". They are converted
        // as in callServiceWithFile2, except that non-scalar values use JSONSerializer instead of
        // Gson. A missing nested bean sends an empty form.
        EntityBean paramBean = loginInfoBean.getBean("paramBeanKeyName");
        ResultSetMetaData[] metas = null;
        if (paramBean != null)
        {
            metas = paramBean.toResultSet().getMetaData();
        }
        if (metas != null)
        {
            for (int j = 0; j < metas.length; j++)
            {
                String fieldsName = metas[j].getName();
                Object obj = paramBean.get(fieldsName);
                String fieldsValue = null;
                if (obj != null)
                {
                    if (obj instanceof String)
                    {
                        fieldsValue = obj.toString();
                    }
                    else if (obj instanceof Integer)
                    {
                        fieldsValue = String.valueOf(obj);
                    }
                    else if (obj instanceof Long)
                    {
                        fieldsValue = String.valueOf(obj);
                    }
                    else if (obj instanceof Number)
                    {
                        fieldsValue = String.valueOf(obj);
                    }
                    else if (obj instanceof java.lang.Boolean)
                    {
                        fieldsValue = String.valueOf(obj);
                    }
                    else if (obj instanceof java.math.BigDecimal)
                    {
                        fieldsValue = String.valueOf(obj);
                    }
                    else
                    {
                        fieldsValue = JSONSerializer.getInstance().Serialize(obj);
                    }
                }
                if (fieldsValue == null)
                {
                    fieldsValue = "";
                }
                builderForPost.add(fieldsName, fieldsValue);
            }
        }
        // The headers of the original request are reused for the login call.
        Headers.Builder headerbuilder = new Headers.Builder();
        if (null != headMap)
        {
            Set<String> smallSet = headMap.keySet();
            if(null != smallSet)
            {
                for (String key : smallSet)
                {
                    Object ob = headMap.get(key);
                    if(null != ob && ob instanceof String)  headerbuilder.add(key, (String)ob);
                }
            }
        }
        Request.Builder builderForRequest = new Request.Builder();
        builderForRequest.url(loginInfoBean.getString("ipKeyName") + "/" + loginInfoBean.getString("serviceNameKeyName") + "/query")
                .headers(headerbuilder.build())
                .post(builderForPost.build());
        OkHttpClient okHttpClient ;
        // Same client setup as callServiceWithFile2, including the same cookiesManager, so the
        // login call and the original request share one cookie jar.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if(null != cerName && !cerName.isEmpty()){
            try
            {
                InputStream ins = context.getAssets().open(cerName);
                //根据证书创建信任管理器
                X509TrustManager x509TrustManager = trustManagerForCertificates(ins);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] {x509TrustManager}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                okHttpClient = builder.sslSocketFactory(sslSocketFactory, x509TrustManager)
                        .hostnameVerifier(new TrustAllHostnameVerifier())
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .cookieJar(cookiesManager)
                        .build();
            }catch (Exception e)
            {
                e.printStackTrace();
                onRequestCompleteListener.onError(ip, serviceName, ResultType.NoNetWorks);
                onRequestCompleteListener.onFinished(ip, serviceName);
                return;
            }
        }else{
            builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(cookiesManager);
            okHttpClient = builder.build();
        }
        //========================================================================================================================
        okHttpClient.newCall(builderForRequest.build()).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // A transport failure during login is handled as a logout: it sends the broadcast
                // and reports Failure.
                if (handler != null)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 退出
                            Intent intent = new Intent("com.quarador.loginout");
                            intent.putExtra("data", android.R.attr.data);
                            if (context != null)
                            {
                                intent.putExtra("packageName", context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                            if (onRequestCompleteListener != null)
                            {
                                onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                onRequestCompleteListener.onFinished(ip, serviceName);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String result = readBody(response);
                final EntityBean loginAgainBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(result, EntityBean.class);
                if (handler != null)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // For a parsed response, the class named by loginAgainClassFullPath is
                            // created through its public no-arg constructor and cast to
                            // LoadDataUtil. Its loginFinish receives the login result and all
                            // original request arguments, and this method then makes no further
                            // callbacks. A null bean, no configured class, or any reflection or
                            // cast exception falls through to the logout broadcast below.
                            if (loginAgainBean != null && loginAgainClassFullPath != null && !loginAgainClassFullPath.isEmpty())
                            {
                                Class<?> loginAgainClass;
                                try
                                {
                                    loginAgainClass = Class.forName(loginAgainClassFullPath);
                                    if (loginAgainClass != null)
                                    {
                                        LoadDataUtil tool = (LoadDataUtil) loginAgainClass.getConstructor().newInstance();
                                        if (tool != null)
                                        {
                                            tool.loginFinish(loginAgainBean, type, ip, url, serviceName, tempEntityBean, openCache,fileName,file,fileClass,headMap,onuploadFileLishtener, onRequestCompleteListener);
                                            return;
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // 退出
                            Intent intent = new Intent("com.quarador.loginout");
                            intent.putExtra("data", android.R.attr.data);
                            if (context != null)
                            {
                                intent.putExtra("packageName", context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                            if (onRequestCompleteListener != null)
                            {
                                onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                onRequestCompleteListener.onFinished(ip, serviceName);
                            }
                        }
                    });
                }
            }
        });
    }



    /**
     * Creates the Gson instance lazily on first use, without synchronization.
     */
    private Gson getGson()
    {
        if(null == mGson)   mGson = new Gson();
        return mGson;
    }
    /**
     * Passes each check on to HttpsURLConnection's default host name verifier, so host names are
     * checked the same way the platform does by default.
     */
    class TrustAllHostnameVerifier implements HostnameVerifier
    {
        @Override
        public boolean verify(String hostname, SSLSession session)
        {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
