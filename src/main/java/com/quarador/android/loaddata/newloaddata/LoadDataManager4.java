/*
 * Sends form-encoded or multipart POST requests with OkHttp to "<ip>/<serviceName>/query"
 * endpoints and reports the outcome to an OnRequestCompleteListener on the inherited handler. The
 * callService variants all funnel into callServiceWithFile2. That method flattens an EntityBean
 * into form fields, adds optional headers and an optional file, builds a client (pinned to an
 * asset certificate when cerName is set) and enqueues the call. The reply's status field is
 * checked against logout and session-timeout codes. A timeout sends the request through
 * getCookIdService2, which logs in again and hands the original arguments to a reflectively loaded
 * LoadDataUtil. The shared retry counter, the cookie jar and the one singleton instance are shared
 * by every call.
 */
package com.quarador.android.loaddata.newloaddata;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.ResultSetMetaData;
import com.quarador.android.loaddata.LoadDataThreadPool;
import com.quarador.android.loaddata.cookie.CookiesManager;
import com.quarador.android.util.IntenetUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Most state used here comes from LoadDataManagerFather: context, handler, cookiesManager,
 * cerName, restateKey, the logout and session-timeout code arrays, loginInfoBean, count and the
 * runnable map. This class supplies the request building and the response routing.
 */
public class LoadDataManager4 extends LoadDataManagerFather {
    /**
     * Volatile so that double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile LoadDataManager4 loadDataManager4;
    private boolean mWeexRelogin;
    private boolean mWeexService;

    /**
     * Lazily creates the single shared instance using the application context, so the singleton
     * does not hold on to an Activity. Whichever getInstance overload runs first decides the
     * instance. If getInstance() ran earlier, the context passed here is ignored.
     */
    public static LoadDataManager4 getInstance(Context context) {
        if (loadDataManager4 == null) {
            synchronized (LoadDataManager4.class) {
                if (loadDataManager4 == null)
                    loadDataManager4 = new LoadDataManager4(context.getApplicationContext());
            }
        }
        return loadDataManager4;
    }

    /**
     * Creates the singleton without a context when none exists yet. This class then never sets
     * context, so the no-network check in callServiceWithFile2 and getVersion is skipped because
     * both test context for null first.
     */
    public static LoadDataManager4 getInstance() {
        if (loadDataManager4 == null) {
            synchronized (LoadDataManager4.class) {
                if (loadDataManager4 == null)
                    loadDataManager4 = new LoadDataManager4();
            }
        }
        return loadDataManager4;
    }

    /**
     * Leaves context as whatever the superclass default is. Only the Context constructor assigns
     * it here.
     */
    public LoadDataManager4() {

    }

    /**
     * Assigns context both through the superclass constructor and directly, so this.context is set
     * even if the superclass stores it differently.
     */
    public LoadDataManager4(Context context) {
        super(context);
        this.context = context;
    }


    private Gson mGson;
    /**
     * Builds the Gson instance on first use and reuses it afterwards for the life of this manager.
     */
    private Gson getGson() {
        if (null == mGson) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Plain form POST (method code 1) with no cache flag, no headers and no file.
     */
    public void callService(final String key, String ip, String serviceName, EntityBean paramBean, OnRequestCompleteListener onRequestCompleteListener) {
        callServiceWithFile2(1, key, ip, serviceName, paramBean, false, null, null, null, null, null, onRequestCompleteListener);
    }

    /**
     * Same as callService (method code 1), but forwards isOpenCache. The flag is carried only into
     * the session-timeout relogin path.
     */
    public void callService2(final String key, String ip, String serviceName, EntityBean paramBean, boolean isOpenCache, OnRequestCompleteListener onRequestCompleteListener) {
        callServiceWithFile2(1, key, ip, serviceName, paramBean, isOpenCache, null, null, null, null, null, onRequestCompleteListener);
    }

    /**
     * Multipart upload (method code 2) with a single file part under fileKey. If file is null or
     * does not exist, the listener gets Failure without any request being sent.
     */
    public void callService3(final String key, String ip, String serviceName, EntityBean paramBean, boolean isOpenCache, String fileKey, File file, String mediaType, OnuploadFileLishtener onuploadFileLishtener, OnRequestCompleteListener onRequestCompleteListener) {
        callServiceWithFile2(2, key, ip, serviceName, paramBean, isOpenCache, fileKey, file, mediaType, null, onuploadFileLishtener, onRequestCompleteListener);
    }
    /**
     * Form POST (method code 1) that also sends each String-valued entry of headMap as a request
     * header.
     */
    public void callService4(final String key, String ip, String serviceName, EntityBean paramBean,boolean isOpenCache, Map headMap, OnRequestCompleteListener onRequestCompleteListener) {
        callServiceWithFile2(1, key, ip, serviceName, paramBean,isOpenCache, null, null, null, headMap, null,onRequestCompleteListener);
    }
    /**
     * Multipart upload (method code 2) that combines custom headers from headMap with a file part
     * and upload progress callbacks.
     */
    public void callService5(final String key, String ip, String serviceName, EntityBean paramBean, boolean isOpenCache, Map headMap, String fileKey, File file, String mediaType,OnuploadFileLishtener onuploadFileLishtener, OnRequestCompleteListener onRequestCompleteListener) {
        callServiceWithFile2(2, key, ip, serviceName, paramBean, isOpenCache,fileKey, file, mediaType, headMap, onuploadFileLishtener,onRequestCompleteListener);
    }

    /**
     * Core request path. Method codes 1 and 3 send a form body, and 2 and 4 send multipart. Any
     * other code builds no request and reports Failure. Every outcome ends with onFinished on the
     * listener. Network-state, certificate and request-building failures report synchronously on
     * the caller's thread. Server replies and I/O failures are posted through handler.
     */
    private void callServiceWithFile2(final int method, final String key, final String ip, final String serviceName, EntityBean paramBean, boolean isOpenCache, final String fileKey, final File file, final String mediaType, Map headMap, final OnuploadFileLishtener onuploadFileLishtener, final OnRequestCompleteListener onRequestCompleteListener) {
        // Fails fast with NoNetWorks when the device reports no connection, and shows a short
        // no-network toast when showNetNotice is on. Nothing is enqueued in that case.
        if (context != null && IntenetUtil.getNetworkState(context) == IntenetUtil.NETWORN_NONE) {
            if (null != onRequestCompleteListener) {
                onRequestCompleteListener.onError(key, serviceName, ResultType.NoNetWorks);
                onRequestCompleteListener.onFinished(key, serviceName);
            }
            if (showNetNotice) {
                Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        FormBody.Builder builder = null;
        MultipartBody.Builder builderUp = null;
        // Only one of the two builders is created. Later steps pick the matching one by testing
        // the same method codes again, so both checks must stay in step.
        if (method == 1 || method == 3) {
            builder = new FormBody.Builder();
        } else if (method == 2 || method == 4) {
            builderUp = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        // Turns each column of paramBean into one form field, in the order of its result-set
        // metadata. A null paramBean or null metadata sends an empty body.
        if (paramBean != null) {
            ResultSetMetaData[] metaData = paramBean.toResultSet().getMetaData();
            if (metaData != null) {
                String tmpValue = null;
                for (int i = 0; i < metaData.length; i++) {
                    String columnName = metaData[i].getName();
                    Object value = paramBean.get(columnName);
                    if (value != null) {
                        // Strings, numbers and booleans are sent as their text form. For example,
                        // Integer 42 becomes "42" and Boolean true becomes "true".
                        if (value instanceof String) {
                            tmpValue = value.toString();
                        } else if (value instanceof Integer) {
                            tmpValue = String.valueOf(value);
                        } else if (value instanceof Long) {
                            tmpValue = String.valueOf(value);
                        } else if (value instanceof Number) {
                            tmpValue = String.valueOf(value);
                        } else if (value instanceof Boolean) {
                            tmpValue = String.valueOf(value);
                        } else if (value instanceof java.math.BigDecimal) {
                            tmpValue = String.valueOf(value);
                        } else {
                            // Any other value type, such as a nested bean or a list, is sent as a
                            // JSON string produced by JSONSerializer.
                            tmpValue = JSONSerializer.getInstance().Serialize(value);
                        }
                    } else {
                        tmpValue = null;
                    }
                    // A null value still produces a field, sent with an empty value, so the server
                    // always receives every column name.
                    if (tmpValue == null) {
                        tmpValue = "";
                    }
                    if (method == 1 || method == 3) {
                        builder.add(columnName, tmpValue);
                    } else if (method == 2 || method == 4) {
                        builderUp.addFormDataPart(columnName, tmpValue);
                    }
                }
            }
        }
        // Only entries whose value is a String become headers, and null or non-String values are
        // skipped. Keys are cast to String, so headMap keys must be Strings.
        Headers.Builder headers = new Headers.Builder();
        if (headMap != null) {
            Set set = headMap.keySet();
            if (set != null) {
                Iterator iterator = set.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String next = (String) iterator.next();
                        Object o = headMap.get(next);
                        if (o != null) {
                            if (o instanceof String) {
                                headers.add(next, (String) o);
                            }
                        }
                    }
                }
            }
        }

        Request request = null;
        if (method == 1 || method == 3) {
            request = new Request.Builder().url(ip + "/" + serviceName + "/query").headers(headers.build()).post(builder.build()).build();
        } else if (method == 2 || method == 4) {
            // The file part is added only when the file is present on disk. Otherwise request
            // stays null and the Failure branch below handles it.
            if (file != null && file.exists()) {
                builderUp.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
                // Wraps the whole multipart body so that each write reports the bytes sent so far
                // and the total length to onuploadFileLishtener. The done flag is not forwarded.
                QuaradorRequestBody progressReq = new QuaradorRequestBody(builderUp.build()) {
                    @Override
                    public void loading(long byteWrite, long contentLength, boolean done) {
                        if (onuploadFileLishtener != null) {
                            onuploadFileLishtener.onUpload(byteWrite, contentLength);
                        }
                    }
                };
                request = new Request.Builder().url(ip + "/" + serviceName + "/query").headers(headers.build()).post(progressReq).build();
            }
        }
        // Reached when the method code is unknown or when an upload has no usable file.
        if (request == null) {
            if (null != onRequestCompleteListener) {
                onRequestCompleteListener.onError(key, serviceName, ResultType.Failure);
                onRequestCompleteListener.onFinished(key, serviceName);
            }
            return;
        }

        OkHttpClient okClient = null;
        // With a certificate asset name, the client trusts only the certificates loaded from that
        // asset through trustManagerForCertificates. It still applies the platform's default
        // hostname check.
        if (cerName != null && !cerName.isEmpty()) {
            OkHttpClient.Builder okHttpClientBuilder = null;
            try {
                InputStream is = context.getAssets().open(cerName);
                X509TrustManager manager = trustManagerForCertificates(is);
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, new TrustManager[]{manager}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslcontext.getSocketFactory(); //创建信任证书工厂
                okHttpClientBuilder = new OkHttpClient.Builder()
                        .sslSocketFactory(sslSocketFactory, manager)
                        .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .cookieJar(cookiesManager);
            } catch (Exception e) {
                // A missing asset or a TLS setup error is reported as NoNetWorks, not Failure, and
                // no request is sent.
                e.printStackTrace();
                if (null != onRequestCompleteListener) {
                    onRequestCompleteListener.onError(key, serviceName, ResultType.NoNetWorks);
                    onRequestCompleteListener.onFinished(key, serviceName);
                }
                return;
            }
            // Timeouts are 30 seconds for connect and write. Both client variants share
            // cookiesManager as the cookie jar, so session cookies persist across calls.
            okClient = okHttpClientBuilder.build();
        } else {
            // Plain client without a pinned certificate, using the same 30-second timeouts and the
            // same shared cookie jar.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).cookieJar(cookiesManager);
            okClient = okHttpClientBuilder.build();
        }
        // A fresh OkHttpClient is built for every call. enqueue runs the request on OkHttp's
        // dispatcher threads, so this method returns before any result arrives.
        Call call = okClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException pE) {
                // Listener callbacks are delivered only through handler. When handler is null, the
                // listener receives neither onError nor onFinished for this failure.
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != onRequestCompleteListener) {
                                // On this path onError gets a null key, while onFinished still
                                // receives key.
                                onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                onRequestCompleteListener.onFinished(key, serviceName);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and deserialized on the OkHttp thread. Only the resulting bean
                // crosses over to the handler's thread.
                String body = readBody(response);
                EntityBean resultBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(body, EntityBean.class);
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A body that does not deserialize into an EntityBean is reported as
                            // Failure.
                            if (resultBean == null) {
                                if (null != onRequestCompleteListener) {
                                    onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                    onRequestCompleteListener.onFinished(key, serviceName);
                                }
                            } else {
                                // The status code is read under restateKey. Its value decides
                                // between logout, relogin, success and failure. A missing or empty
                                // status counts as failure.
                                String restate = resultBean.getString(restateKey);
                                if (restate != null && !restate.isEmpty()) {
                                    // Logout codes are checked before session-timeout codes. A
                                    // status that appears in both arrays is therefore treated as a
                                    // logout.
                                    if (loginOutArray != null && loginOutArray.length > 0) {
                                        for (int i = 0; i < loginOutArray.length; i++) {
                                            if (restate.equals(loginOutArray[i])) {
                                                // Broadcasts the logout action with the app's
                                                // package name, then reports Failure. The broadcast
                                                // is sent only when context is set.
                                                Intent intent = new Intent("com.quarador.loginout");
                                                intent.putExtra("data", android.R.attr.data);
                                                if (context != null) {
                                                    intent.putExtra("packageName", context.getPackageName());
                                                    context.sendBroadcast(intent);
                                                }
                                                if (null != onRequestCompleteListener) {
                                                    onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                                }
                                                if (null != onRequestCompleteListener) {
                                                    onRequestCompleteListener.onFinished(key, serviceName);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    // A session-timeout code triggers a silent relogin followed by
                                    // a replay of this request, up to a limit.
                                    if (sessionTimeOutArray != null && sessionTimeOutArray.length > 0) {
                                        for (int i = 0; i < sessionTimeOutArray.length; i++) {
                                            if (restate.equals(sessionTimeOutArray[i])) {
                                                // session expired: log in again, but give up after repeated failures
                                                count++;
                                                // count is manager state shared by all requests.
                                                // Starting from 0, timeouts one to three (count 1, 2
                                                // and 3) each trigger a relogin. The fourth timeout
                                                // in a row (count 4) broadcasts the cookie-login
                                                // action, resets count to 0 and fails.
                                                if (count > 3) {
                                                    Intent intent = new Intent("com.quarador.loginForCookId");
                                                    intent.putExtra("data", "");
                                                    if (context != null) {
                                                        intent.putExtra("packageName", context.getPackageName());
                                                        context.sendBroadcast(intent);
                                                    }
                                                    count = 0;
                                                    if (null != onRequestCompleteListener) {
                                                        onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                                    }
                                                    if (null != onRequestCompleteListener) {
                                                        onRequestCompleteListener.onFinished(key, serviceName);
                                                    }
                                                    return;
                                                }
                                                // Hands every original argument to getCookIdService2
                                                // so the request can be replayed after login. The
                                                // listener is not called here, so that path must
                                                // finish it.
                                                getCookIdService2(method, key, ip, serviceName, paramBean, isOpenCache, fileKey, file, mediaType, headMap, onuploadFileLishtener, onRequestCompleteListener);
                                                return;
                                            }
                                        }
                                    }
                                    // Any other non-empty status counts as success and clears the
                                    // timeout streak in count.
                                    count = 0;
                                    if (null != onRequestCompleteListener) {
                                        onRequestCompleteListener.onSuccess(key, serviceName, resultBean);
                                        onRequestCompleteListener.onFinished(key, serviceName);
                                    }
                                } else {
                                    // An empty status also clears count before reporting Failure.
                                    count = 0;
                                    if (null != onRequestCompleteListener) {
                                        onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                    }
                                    if (null != onRequestCompleteListener) {
                                        onRequestCompleteListener.onFinished(key, serviceName);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Logs in again using the stored loginInfoBean, then passes the login reply and the original
     * request arguments to a LoadDataUtil named by loginAgainClassFullPath. That class decides
     * whether to replay the request. Every other outcome broadcasts the logout action and fails
     * the original listener.
     */
    private void getCookIdService2(final int method, final String key, final String ip, final String serviceName, final EntityBean paramBean, boolean isOpenCache, final String fileKey, final File file, final String mediaType, Map headMap, final OnuploadFileLishtener onuploadFileLishtener, final OnRequestCompleteListener onRequestCompleteListener) {
        // Without stored login info there is no way to log in again, so the original request fails
        // at once.
        if (null == loginInfoBean) {
            if (null != onRequestCompleteListener) {
                onRequestCompleteListener.onError(key, serviceName, ResultType.Failure);
                onRequestCompleteListener.onFinished(key, serviceName);
            }
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        // Login form fields come from the "paramBeanKeyName" sub-bean, flattened with the same
        // value-to-text rules as callServiceWithFile2. A missing sub-bean sends an empty form.
        EntityBean paramBeanKeyName = loginInfoBean.getBean("paramBeanKeyName");
        ResultSetMetaData[] metaData = null;
        if (paramBeanKeyName != null) {
            metaData = paramBeanKeyName.toResultSet().getMetaData();
        }
        if (metaData != null) {
            String tmpValue = null;
            for (int i = 0; i < metaData.length; i++) {
                String columnName = metaData[i].getName();
                Object value = paramBeanKeyName.get(columnName);
                if (value != null) {
                    if (value instanceof String) {
                        tmpValue = value.toString();
                    } else if (value instanceof Integer) {
                        tmpValue = String.valueOf(value);
                    } else if (value instanceof Long) {
                        tmpValue = String.valueOf(value);
                    } else if (value instanceof Number) {
                        tmpValue = String.valueOf(value);
                    } else if (value instanceof Boolean) {
                        tmpValue = String.valueOf(value);
                    } else if (value instanceof java.math.BigDecimal) {
                        tmpValue = String.valueOf(value);
                    } else {
                        tmpValue = JSONSerializer.getInstance().Serialize(value);
                    }
                } else {
                    tmpValue = null;
                }
                if (tmpValue == null) {
                    tmpValue = "";
                }
                builder.add(columnName, tmpValue);
            }
        }

        // The original request's String headers are also sent with the login request.
        Headers.Builder headers = new Headers.Builder();
        if (headMap != null) {
            Set set = headMap.keySet();
            if (set != null) {
                Iterator iterator = set.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String next = (String) iterator.next();
                        Object o = headMap.get(next);
                        if (o != null) {
                            if (o instanceof String) {
                                headers.add(next, (String) o);
                            }
                        }
                    }
                }
            }
        }

        // The login URL is built from loginInfoBean's "ipKeyName" and "serviceNameKeyName"
        // entries, in the same "<ip>/<service>/query" shape as normal calls.
        Request.Builder requestBuilder = new Request.Builder().url(loginInfoBean.getString("ipKeyName") + "/" + loginInfoBean.getString("serviceNameKeyName") + "/query");
        Request request = requestBuilder.headers(headers.build()).post(builder.build()).build();

        Call call = null;
        OkHttpClient okClient = null;
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Same certificate pinning as callServiceWithFile2, but with 60-second connect and write
        // timeouts.
        if (cerName != null && !cerName.isEmpty()) {
            try {
                InputStream is = context.getAssets().open(cerName);
                X509TrustManager manager = trustManagerForCertificates(is);
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, new TrustManager[]{manager}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslcontext.getSocketFactory(); //创建信任证书工厂
                okHttpClientBuilder = new OkHttpClient.Builder()
                        .sslSocketFactory(sslSocketFactory, manager)
                        .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .cookieJar(cookiesManager);
            } catch (Exception e) {
                // Certificate setup failure reports NoNetWorks to the original listener without
                // attempting to log in.
                e.printStackTrace();
                if (null != onRequestCompleteListener) {
                    onRequestCompleteListener.onError(key, serviceName, ResultType.NoNetWorks);
                    onRequestCompleteListener.onFinished(key, serviceName);
                }
                return;
            }
            // The plain client also shares cookiesManager, so cookies set by the login reply are
            // stored for the replayed request.
            okClient = okHttpClientBuilder.build();
        } else {
            okHttpClientBuilder = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).cookieJar(cookiesManager);
            okClient = okHttpClientBuilder.build();
        }
        call = okClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException pE) {
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent("com.quarador.loginout");
                            intent.putExtra("data", android.R.attr.data);
                            if (context != null) {
                                intent.putExtra("packageName", context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                            if (null != onRequestCompleteListener) {
                                onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                onRequestCompleteListener.onFinished(key, serviceName);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = readBody(response);
                // The login reply is not checked against restateKey here. Any bean that
                // deserializes is passed on to the LoadDataUtil.
                EntityBean entityBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(body, EntityBean.class);
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Replay is delegated only when the login reply parsed and a
                            // LoadDataUtil class name is configured. Otherwise control falls
                            // through to the logout broadcast below.
                            if (entityBean != null && loginAgainClassFullPath != null && !loginAgainClassFullPath.isEmpty()) {
                                Class clazz = null;
                                try {
                                    clazz = Class.forName(loginAgainClassFullPath);
                                    if (clazz != null) {
                                        // The named class must have a public no-argument
                                        // constructor and must be a LoadDataUtil. Otherwise the
                                        // exception is caught and the request ends as a logout
                                        // failure.
                                        LoadDataUtil loadDataUtil = (LoadDataUtil) clazz.getConstructor().newInstance();
                                        if (loadDataUtil != null) {
                                            // Once loginFinish is called, it is responsible for
                                            // the original listener's onError or onSuccess and
                                            // onFinished. The return skips the logout fallback.
                                            loadDataUtil.loginFinish(entityBean, method, key, ip, serviceName, paramBean, isOpenCache, fileKey, file, mediaType, headMap, onuploadFileLishtener, onRequestCompleteListener);
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The fallback runs when the login reply is null, when no class is
                            // configured, or when reflection fails.
                            Intent intent = new Intent("com.quarador.loginout");
                            intent.putExtra("data", android.R.attr.data);
                            if (context != null) {
                                intent.putExtra("packageName", context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                            if (null != onRequestCompleteListener) {
                                onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                onRequestCompleteListener.onFinished(key, serviceName);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Removes the runnable stored under key in httpRunnableHashMap from LoadDataThreadPool. It
     * stops after the first matching key. A null or empty key, or a key with no entry, does
     * nothing.
     */
    public void cancelRequest(String key) {
        if (key != null && !key.isEmpty() && httpRunnableHashMap != null) {
            Set<Map.Entry<String, HttpRunnableFather>> entrySet = httpRunnableHashMap.entrySet();
            for (Map.Entry<String, HttpRunnableFather> entry : entrySet) {
                String s = entry.getKey();
                if (key.equals(s)) {
                    HttpRunnableFather httpRunnableFather = httpRunnableHashMap.get(s);
                    LoadDataThreadPool.remove(httpRunnableFather);
                    return;
                }
            }
        }
    }

    /**
     * Version lookup that skips headers, cookies, certificate pinning and status checks. Any reply
     * that deserializes is passed to onSuccess. Listener callbacks always receive a null key.
     */
    public void getVersion(String ip, String serviceName, EntityBean paramBean, OnRequestCompleteListener onRequestCompleteListener) {
        if (context != null && IntenetUtil.getNetworkState(context) == IntenetUtil.NETWORN_NONE) {
            if (null != onRequestCompleteListener) {
                onRequestCompleteListener.onError(null, serviceName, ResultType.NoNetWorks);
                onRequestCompleteListener.onFinished(null, serviceName);
            }
            if (showNetNotice) {
                Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Flattens paramBean into form fields with the same value-to-text rules as
        // callServiceWithFile2. Null values become empty strings.
        FormBody.Builder builder = new FormBody.Builder();
        if (paramBean != null) {
            ResultSetMetaData[] metaData = paramBean.toResultSet().getMetaData();
            if (metaData != null) {
                String tmpValue = null;
                for (int i = 0; i < metaData.length; i++) {
                    String columnName = metaData[i].getName();
                    Object value = paramBean.get(columnName);
                    if (value != null) {
                        if (value instanceof String) {
                            tmpValue = value.toString();
                        } else if (value instanceof Integer) {
                            tmpValue = String.valueOf(value);
                        } else if (value instanceof Long) {
                            tmpValue = String.valueOf(value);
                        } else if (value instanceof Number) {
                            tmpValue = String.valueOf(value);
                        } else if (value instanceof Boolean) {
                            tmpValue = String.valueOf(value);
                        } else if (value instanceof java.math.BigDecimal) {
                            tmpValue = String.valueOf(value);
                        } else {
                            tmpValue = JSONSerializer.getInstance().Serialize(value);
                        }
                    } else {
                        tmpValue = null;
                    }
                    if (tmpValue == null) {
                        tmpValue = "";
                    }
                    builder.add(columnName, tmpValue);
                }
            }
        }
        // Builds the URL in the same "<ip>/<serviceName>/query" shape, with no headers attached.
        Request request = new Request.Builder().url(ip + "/" + serviceName + "/query").post(builder.build()).build();
        Call call = null;
        // newBuilder derives a client with 60-second connect and write timeouts. It has no cookie
        // jar, so session cookies are neither sent nor stored.
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        client = clientBuilder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException pE) {
                // As in the other calls, results reach the listener only when handler is set.
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != onRequestCompleteListener) {
                                onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                onRequestCompleteListener.onFinished(null, serviceName);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = readBody(response);
                EntityBean bean = (EntityBean) JSONSerializer.getInstance().DeSerialize(body, EntityBean.class);
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a body that fails to deserialize is treated as failure. A reply
                            // bean carrying an error status still reaches onSuccess.
                            if (bean == null) {
                                if (null != onRequestCompleteListener) {
                                    onRequestCompleteListener.onError(null, serviceName, ResultType.Failure);
                                    onRequestCompleteListener.onFinished(null, serviceName);
                                }
                            } else {
                                if (null != onRequestCompleteListener) {
                                    onRequestCompleteListener.onSuccess(null, serviceName, bean);
                                    onRequestCompleteListener.onFinished(null, serviceName);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns a new random UUID string on each call, suitable as a unique request key.
     */
    public String getKey() {
        return UUID.randomUUID().toString();
    }

    /**
     * Creates the cookie manager on demand, so cookies can be read even before any request has
     * run.
     */
    public String getCookieString() {
        if (cookiesManager == null) {
            cookiesManager = new CookiesManager(context);
        }
        return cookiesManager.getCookieString();
    }

    /**
     * Stores a cookie for url under key in the shared cookie manager, creating the manager first
     * if needed. Later requests send it through the cookie jar.
     */
    public void addCookie(HttpUrl url, Cookie cookie, String key) {
        if (cookiesManager == null) {
            cookiesManager = new CookiesManager(context);
        }
        cookiesManager.addCookie(url, cookie, key);
    }
}
