/*
 * Sends form or multipart POST requests with OkHttp to "<host>/<serviceName>/query" and delivers
 * each outcome on the handler's thread through an OnRequestCompleteListener. The public
 * callService variants all funnel into one private method, passing 1 for a plain form body or 2
 * for multipart with a file. That method checks connectivity, turns a JSON parameter string into
 * form fields, copies string-valued headers, attaches the file with progress reporting, builds a
 * client (with trust from an asset certificate when cerName is set) and enqueues the call. Each
 * live Call is kept under its key in a concurrent map, so cancelRequest can find and cancel it.
 */
package com.quarador.android.loaddata.newloaddata;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarador.android.loaddata.LoadDataThreadPool;
import com.quarador.android.util.IntenetUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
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

public class LoadDataManagerForWeex extends LoadDataManagerFather {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LoadDataManagerForWeex loadDataManager = null;

    /**
     * Concurrent because entries are added on the calling thread and removed on OkHttp's callback
     * threads.
     */
    private final Map<String, Call> okHttpCallMap = new ConcurrentHashMap<String, Call>();

    /**
     * Only the first call creates the instance; a later call's context is ignored. If
     * getInstance() without a context ran first, this returns that context-less instance, which
     * skips the network check and persists nothing.
     */
    public static LoadDataManagerForWeex getInstance(Context context) {
        if (loadDataManager == null) {
            synchronized (LoadDataManagerForWeex.class) {
                if (loadDataManager == null) {
                    // The application context is kept instead of the caller's, so a passed
                    // Activity is not held for the singleton's lifetime.
                    loadDataManager = new LoadDataManagerForWeex(context.getApplicationContext());
                }
            }
        }
        return loadDataManager;
    }

    public static LoadDataManagerForWeex getInstance() {
        if (loadDataManager == null) {
            synchronized (LoadDataManagerForWeex.class) {
                if (loadDataManager == null) {
                    loadDataManager = new LoadDataManagerForWeex();
                }
            }
        }
        return loadDataManager;
    }

    /**
     * The implicit super() runs the parent's no-arg constructor, so context stays null while the
     * handler and maps are still created.
     */
    public LoadDataManagerForWeex() {

    }

    public LoadDataManagerForWeex(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 访问WebService服务
     *
     * @param key         请求标识，回调时原样返回
     * @param url         必传,webService的父url
     * @param serviceName 必传，服务名称
     * @param params      必传，参数
     * @param listener    必传，获取服务结果的回调接口
     */
    public void callService(String key, String url, String serviceName, String params, OnRequestCompleteListener listener) {
        // Passes 1, a plain form POST with no headers and no file; isCache is false here and is
        // not read further down.
        callServiceWithFile2(1, key, url, serviceName, params, false, null, null, null, null, null, listener);
    }

    /**
     * @param key
     * @param url
     * @param serviceName
     * @param params
     * @param isCache
     * @param listener
     */
    public void callService2(String key, String url, String serviceName, String params, boolean isCache, OnRequestCompleteListener listener) {
        callServiceWithFile2(1, key, url, serviceName, params, isCache, null, null, null, null, null, listener);
    }

    /**
     * @param key
     * @param url
     * @param serviceName
     * @param params
     * @param isCache
     * @param paramName
     * @param file
     * @param fileType
     * @param upListener
     * @param listener
     */
    public void callService3(String key, String url, String serviceName, String params, boolean isCache, String paramName, File file, String fileType, OnuploadFileLishtener upListener, OnRequestCompleteListener listener) {
        // Passes 2, a multipart POST; without an existing file the request cannot be built and the
        // listener receives Failure.
        callServiceWithFile2(2, key, url, serviceName, params, isCache, paramName, file, fileType, null, upListener, listener);
    }

    /**
     * @param key
     * @param url
     * @param serviceName
     * @param params
     * @param isCache
     * @param header
     * @param listener
     */
    public void callService4(String key, String url, String serviceName, String params, boolean isCache, Map header, OnRequestCompleteListener listener) {
        callServiceWithFile2(1, key, url, serviceName, params, isCache, null, null, null, header, null, listener);
    }

    /**
     * @param key
     * @param url
     * @param serviceName
     * @param params
     * @param isCache
     * @param header
     * @param paramName
     * @param file
     * @param fileType
     * @param upListener
     * @param listener
     */
    public void callService5(String key, String url, String serviceName, String params, boolean isCache, Map header, String paramName, File file, String fileType, OnuploadFileLishtener upListener, OnRequestCompleteListener listener) {
        callServiceWithFile2(2, key, url, serviceName, params, isCache, paramName, file, fileType, header, upListener, listener);
    }

    /**
     * <p>文件上传</p>
     *
     * @param requestType     请求类型，1、3:表单post, 2、4:multipart 表单post
     * @param key             请求标识，回调时原样返回
     * @param host            公共字段
     * @param serviceName     公共字段，服务名称
     * @param params          公共字段，json格式的参数
     * @param isCache         可传，当前未使用
     * @param paramName       可传。接口文件字段名称
     * @param file            可传。上传文件
     * @param fileType        可传。上传文件的MediaType
     * @param header          可传。请求头部信息，只取值为字符串的项
     * @param upListener      可传。上传文件进度监听
     * @param serviceListener 公共字段
     */
    private void callServiceWithFile2(final int requestType, final String key, final String host, final String serviceName, String params , boolean isCache, final String paramName, final File file, final String fileType, Map header, final OnuploadFileLishtener upListener, OnRequestCompleteListener serviceListener) {
        // The network check needs a context, so an instance without one always goes on to send.
        if (context != null && IntenetUtil.getNetworkState(context) == IntenetUtil.NETWORN_NONE) {
            if (serviceListener != null) {
                serviceListener.onError(key, serviceName, ResultType.NoNetWorks);
                serviceListener.onFinished(key, serviceName);
            }
            if (showNetNotice) {
                Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        FormBody.Builder formBodyBuilder = null;
        MultipartBody.Builder multipartBodyBuilder = null;

        //设置表单，正常请求创建FormBody表单
        if (requestType == 1 || requestType == 3) {
            formBodyBuilder = new FormBody.Builder();
        }
        //文件上传请求创建multipart表单
        else if (requestType == 2 || requestType ==4) {
            multipartBodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM); //必须设置类型
        }

        //设置表单参数
        if (params != null) {
            //创建格式化的json数据对象,fastjson
            JSONObject jsonData = null;
            // Malformed JSON throws out of this method before any listener call. Non-string values
            // arrive as text through getString (1 becomes "1"), and JSON nulls are sent as empty
            // strings.
            jsonData = JSONObject.parseObject(params);
            if (jsonData != null) {
                Set<String> keys = jsonData.keySet();
                if (keys != null) {
                    for (String paramKey : keys) {
                        String value = null;
                        value = jsonData.getString(paramKey);
                        if (value == null) {
                            value = "";
                        }
                        //设置正常请求表单
                        if (requestType == 1 || requestType == 3) {
                            formBodyBuilder.add(paramKey, value);
                        }
                        //文件上传的表单
                        else if (requestType == 2 || requestType == 4) {
                            multipartBodyBuilder.addFormDataPart(paramKey, value);
                        }
                    }
                }
            }
        }
        //设置请求头部信息
        Headers.Builder headersBuilder = new Headers.Builder();
        // Only String values become headers; any other value type is dropped without notice.
        if (header != null) {
            Set<String> keys = header.keySet();
            if (keys != null) {
                for (String headerKey : keys) {
                    Object value = header.get(headerKey);
                    if (value != null) {
                        if (value instanceof String) {
                            headersBuilder.add(headerKey, (String) value);
                        }
                    }
                }
            }
        }

        //创建请求request
        Request request = null;
        //创建正常请求
        if (requestType == 1 || requestType ==3) {
            request = new Request.Builder()
                    .url(host + "/" + serviceName + "/query")
                    .headers(headersBuilder.build())
                    .post(formBodyBuilder.build())
                    .build();
        }
        //文件上传请求
        else if (requestType == 2 || requestType ==4) {
            // When the file is null or missing, the request stays null and the form fields
            // gathered above are discarded.
            if (file != null && file.exists()) {
                //二进制文件上传请求
                multipartBodyBuilder.addFormDataPart(paramName, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
                //添加监听，扩展RequestBody，其主要作用是封装参数，对信息写到外部去的过程跟踪监视
                QuaradorRequestBody requestBody = new QuaradorRequestBody(multipartBodyBuilder.build()) {
                    @Override
                    public void loading(long sum, long current, boolean done) {
                        if (upListener != null) {
                            upListener.onUpload(sum, current);
                        }
                    }
                };

                request = new Request.Builder()
                        .url(host + "/" + serviceName + "/query")
                        .headers(headersBuilder.build())
                        .post(requestBody)
                        .build();
            }
        }


        // Reached for an unknown type code or a missing upload file.
        if (request == null) {
            if (serviceListener != null) {
                serviceListener.onError(key, serviceName, ResultType.Failure);
                serviceListener.onFinished(key, serviceName);
            }
            return;
        }

        OkHttpClient okHttpClient = null;
        //设置https认证
        if (this.cerName != null && !this.cerName.isEmpty()) {
            try {
                //获取自签证书文件流
                InputStream cerInputStream = context.getAssets().open(this.cerName);
                //1、为既定的密钥库类型返回一个 KeyStore 对象，然后将其作为可信任密钥库加载到内存
                X509TrustManager trustManager = trustManagerForCertificates(cerInputStream);
                //2、使用上一步的TrustManager实例作为信任管理器初始化SSLContext
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                //3、使SSLContext产生的SocketFactory设置为：OkHttpClient.Builder.sslSocketFactory()方法的参数
                okHttpClient = new OkHttpClient.Builder()
                        .sslSocketFactory(sslSocketFactory, trustManager)
                        .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
            } catch (Exception e) {
                // Any failure here, such as a missing asset or an unreadable certificate, is
                // reported as NoNetWorks, and nothing is sent.
                e.printStackTrace();
                serviceListener.onError(key, serviceName, ResultType.NoNetWorks);
                serviceListener.onFinished(key, serviceName);
                return;
            }
        } else {
            // Both branches set a 30-second connect and write timeout, and each request builds its
            // own client.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)   //设置连接超时时长
                    .writeTimeout(30, TimeUnit.SECONDS)     //设置写入超时时长
                    .build();
        }


        //调用newCall()方法创建Call对象并调用其enqueue()方法来发送请求
        final Call okCall = okHttpClient.newCall(request);
        if (key != null) {
            // A second request with the same key replaces the map entry, so cancelRequest then
            // cancels only the newer call.
            okHttpCallMap.put(key, okCall);
        }
        okCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (key != null) {
                    // The two-argument remove deletes the entry only if it still points to this
                    // call, so a finished older call cannot drop a newer call that reused its key.
                    okHttpCallMap.remove(key, okCall);
                }
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (serviceListener != null) {
                                serviceListener.onError(key, serviceName, ResultType.Failure);
                                serviceListener.onFinished(key, serviceName);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (key != null) {
                    okHttpCallMap.remove(key, okCall);
                }
                // Status and body are read on OkHttp's thread before posting, so the network read
                // stays off the handler thread.
                final boolean successful = response.isSuccessful();
                final String result = readBody(response);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success needs a 2xx status and a non-empty body, so a 200 with an
                            // empty body or a failed read is reported as Failure.
                            if (successful && result != null && !result.isEmpty()) {
                                if (serviceListener != null) {
                                    serviceListener.onSuccess(key, serviceName, result);
                                }
                            } else {
                                if (serviceListener != null) {
                                    serviceListener.onError(key, serviceName, ResultType.Failure);
                                }
                            }
                            if (serviceListener != null) {
                                serviceListener.onFinished(key, serviceName);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * 取消请求
     *
     * @param key 唯一识别码
     */
    public void cancelRequest(String key) {
        // Cancelling an enqueued call makes OkHttp deliver onFailure, so the listener still
        // receives Failure and onFinished.
        if (key != null && !key.isEmpty()) {
            Call okCall = okHttpCallMap.remove(key);
            if (okCall != null) {
                okCall.cancel();
            }
            if (httpRunnableHashMap != null) {
                // Also removes the runnable stored under the same key from LoadDataThreadPool.
                for (Map.Entry<String, HttpRunnableFather> stringHttpRunnableFatherEntry : httpRunnableHashMap.entrySet()) {
                    String requestKey = stringHttpRunnableFatherEntry.getKey();
                    if (key.equals(requestKey)) {
                        LoadDataThreadPool.remove(httpRunnableHashMap.get(requestKey));
                        break;
                    }
                }
            }
        }
    }


    /**
     * 获取网络请求唯一识别码
     *
     * @return
     */
    public String getKey() {
        // Returns a new random UUID on each call, for use as the key of one request.
        return UUID.randomUUID().toString();
    }
}
