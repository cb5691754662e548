package com.quarador.LEAP.Base.Service;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Net.Escape;
import com.quarador.LEAP.Base.RPC.JSONRPCResult;
import com.quarador.LEAP.Base.Util.GzipCompressingEntity;
import com.quarador.LEAP.Base.Util.HttpUtils;
import com.quarador.LEAP.Base.Util.ProcessHandler;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.LEAP.Base.Util.UploadBitmapEntity;
import com.quarador.LEAP.Base.Util.UploadFileEntity;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LDownloadFileProgressHandler;
import com.quarador.android.LNetHelper;
import com.quarador.android.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * leap服务调用客户端
 */
public class LEAPServiceClient {
    /**
     * Shared by all requests of this client. The timeouts, task lists and session latches below
     * are per instance.
     */
    private final String charsetName = "UTF-8";// 字符编码
    private String cookie = null;// 会话标识cookie
    private boolean keepCookie = true;// 是否保持cookie

    private String url = null;// leap服务地址
    private boolean useGzip = true;// 使用gizp对报文压缩
    private boolean compressData = true;// 传输的数据压缩

    private boolean returnJSONObject = true;// 接口数据返回方式，json对象
    private HashMap<String, String> headers = null;// 请求头字典集合
    private String sessionId = null;// 会话ID
    private String serverUrl = null;// 服务根地址

    private String serviceName = "leap";// 服务名

    /**
     * 创建服务客户端
     *
     * @param url       leap服务接收地址
     * @param keepCooki 是否需要在通信期间保持cookie信息
     */
    public LEAPServiceClient(String url, boolean keepCooki) {
        this.keepCookie = keepCooki;
        this.url = url;

        this.headers = new HashMap<String, String>();
    }

    /**
     * 请求超时时间
     */
    private int poolTimeout = 10000;// 10s
    private int connectTimeout = 20000;// 20s 数据连接时间
    private int socketTimeout = 20000;// 20s 数据响应时间

    /**
     * 获取当前会话Id获取的重试次数
     */
    private int sidRetryCount = 2;

    /**
     * 任务回调事件
     */
    private List<Runnable> updateTasks = new ArrayList<Runnable>();// 服务端返回599时执行的任务
    private List<Runnable> sessionTasks = new ArrayList<Runnable>();// 会话信息异常需要重新获取
    private List<Runnable> netTasks = new ArrayList<Runnable>();// 网络异常时执行的任务
    private boolean errorNotified = false;// 是否已经发出会话异常通知

    private boolean reloginPending = false;

    /**
     * 执行提交请求
     */
    public String post(String url) {
        return executePost(connectTimeout, socketTimeout, url, null);
    }

    /**
     * 执行更新任务回调事件
     */
    private void runUpdateTasks() {
        // Tasks run in order on the thread that made the request. An exception in one is swallowed
        // and skips the rest of that round.
        try {
            if (updateTasks != null) {
                Iterator<Runnable> temp_list = updateTasks.iterator();
                Runnable temp_runnable = null;
                while (temp_list.hasNext()) {
                    temp_runnable = temp_list.next();
                    temp_runnable.run();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 执行网络异常事件
     */
    private void runNetTasks() {
        // Same rules as the update tasks: run in order on the calling thread, and the first
        // exception ends the round.
        try {
            if (netTasks != null) {
                Iterator<Runnable> temp_list = netTasks.iterator();
                Runnable temp_runnable = null;
                while (temp_list.hasNext()) {
                    temp_runnable = temp_list.next();
                    temp_runnable.run();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 执行会话异常事件
     */
    private void runSessionTasks() {
        // Same rules as the update tasks: run in order on the calling thread, and the first
        // exception ends the round.
        try {
            if (sessionTasks != null) {
                Iterator<Runnable> temp_list = sessionTasks.iterator();
                Runnable temp_runnable = null;
                while (temp_list.hasNext()) {
                    temp_runnable = temp_list.next();
                    temp_runnable.run();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 读取响应内容为字符串
     */
    private String readEntityToString(HttpEntity entity, Charset defaultCharset) {
        String content = null;

        if (entity != null) {
            InputStream instream = null;
            try {
                // Content longer than Integer.MAX_VALUE cannot be sized with an int buffer, so it
                // is rejected with null.
                if (entity.getContentLength() > Integer.MAX_VALUE) {
                    LogHelper.getInstance().e("Request toString error: ContentLength greater than Integer.MAX_VALUE");
                    return null;
                }

                int capacity = (int) entity.getContentLength();
                // A negative length means the length is unknown. 4096 is only the starting buffer
                // capacity, and the buffer grows as needed.
                if (capacity < 0) {
                    capacity = 4096;
                }
                instream = entity.getContent();
                if (instream != null) {
                    final Reader reader = new InputStreamReader(instream, defaultCharset);
                    final CharArrayBuffer buffer = new CharArrayBuffer(capacity);
                    final char[] tmp = new char[1024];
                    int l;
                    while ((l = reader.read(tmp)) != -1) {
                        buffer.append(tmp, 0, l);
                    }
                    content = buffer.toString();
                }
            } catch (Exception e) {
                LogHelper.getInstance().e("Request toString error: " + e.getMessage());
            } finally {
                try {
                    if (instream != null)
                        instream.close();
                } catch (IOException ignore) {
                }
            }
        }

        return content;
    }

    /**
     * Builds a log string from only the service, method and requestData pairs; other pairs are
     * skipped. Returns null for a null list or on error.
     */
    private String describeParams(List<NameValuePair> params) {
        try {
            if (params != null) {
                StringBuilder sb = new StringBuilder();
                for (int n = 0; n < params.size(); n++) {
                    NameValuePair nameValuePair = params.get(n);
                    if (nameValuePair != null) {
                        if (nameValuePair.getName() != null) {
                            if ("service".equals(nameValuePair.getName())) {
                                sb.append("service:");
                                sb.append(nameValuePair.getValue());
                                sb.append(" ");
                            } else if ("method".equals(nameValuePair.getName())) {
                                sb.append("method:");
                                sb.append(nameValuePair.getValue());
                                sb.append(" ");
                            } else if ("requestData".equals(nameValuePair.getName())) {
                                sb.append("requestData:");
                                sb.append(nameValuePair.getValue());
                                sb.append(" ");
                            }
                        }
                    }
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 执行提交
     */
    private String executePost(int connectTimeout, int socketTimeout, String url, List<NameValuePair> params) {
        HttpPost httpPost = null;
        HttpEntity en = null;
        String response = null;
        try {
            if (TextUtils.isEmpty(url))
                return response;
            // 无可用网络
            if (LNetHelper.getInstance().getNetState() == 0)
                return response;
            HttpClient client = this.getHttpClient();
            if (null == client) {
                return response;
            }

            httpPost = new HttpPost(url);
            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), connectTimeout);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), socketTimeout);
            if (headers != null) {
                for (String name : headers.keySet()) {
                    httpPost.addHeader(name, headers.get(name));
                }
            }
            if (params != null) {
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                for (int i = 0; i < params.size(); i++) {
                    list.add(params.get(i));
                }
                // The form body is encoded as UTF-8. The pairs are copied into a new list before
                // the entity is built.
                httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            }
            long lastTime = System.currentTimeMillis();
            HttpResponse resp = client.execute(httpPost);
            if (resp != null) {
                // The session cookie the server sets is kept for keepAlive and close.
                Header setCookie = resp.getFirstHeader("Set-Cookie");
                if (keepCookie && setCookie != null) {
                    cookie = setCookie.getValue().split(";")[0];
                }
                // The "error" header is checked before the status code, so a -1 there ends the
                // call as a session failure whatever the status.
                Header errorCode = resp.getFirstHeader("error");// 返回-1表示会话异常
                if (errorCode != null && !TextUtils.isEmpty(errorCode.getValue())) {
                    if ("-1".equals(errorCode.getValue())) {
                        // Session tasks run once per failure streak. errorNotified is cleared only
                        // by a later 200 response, so repeated failures do not notify again.
                        if (!errorNotified) {
                            errorNotified = true;
                            runSessionTasks();
                        }

                        return null;
                    }
                }

                long curTime = System.currentTimeMillis();
                StatusLine status = resp.getStatusLine();
                if (status != null) {
                    if (200 == status.getStatusCode()) {
                        // A 200 clears both latches before its headers are examined. A 200 that
                        // still carries a session error code below therefore notifies again.
                        reloginPending = false;
                        errorNotified = false;
                        // 根据服务器时间计算时间差
                        errorCode = resp.getFirstHeader("ServerTime997");
                        if (errorCode != null && !TextUtils.isEmpty(errorCode.getValue())) {
                            long serverTime = 0;
                            try {
                                serverTime = Long.valueOf(errorCode.getValue());
                            } catch (Exception e) {
                            }

                            if (0 < serverTime) {
                                // Clock offset is local time minus the server time shifted by half
                                // the round trip, which assumes the server stamped its time midway
                                // through the exchange. Example: sent at 1000, answered at 1200,
                                // server stamp 1050 gives 1200 − (1050 + 100) = 50 ms, meaning the
                                // device is 50 ms ahead.
                                long offset = curTime - (serverTime + (curTime - lastTime) / 2);
                                FrameworkManager.getInstance().setServerTimeInterval(offset);
                            }
                        }
                        // 检查leap错误代码
                        errorCode = resp.getFirstHeader("lrs-lasterrorcode");
                        if (errorCode != null && !TextUtils.isEmpty(errorCode.getValue())) {
                            // Either spelling of the header is accepted. 88888 and -1 both count
                            // as a lost session, and the body is discarded.
                            if ("88888".equals(errorCode.getValue()) || "-1".equals(errorCode.getValue())) {
                                if (!errorNotified) {
                                    errorNotified = true;
                                    runSessionTasks();
                                }

                                return null;
                            }
                        }
                        errorCode = resp.getFirstHeader("lrslasterrorcode");
                        if (errorCode != null && !TextUtils.isEmpty(errorCode.getValue())) {
                            if ("88888".equals(errorCode.getValue()) || "-1".equals(errorCode.getValue())) {
                                if (!errorNotified) {
                                    errorNotified = true;
                                    runSessionTasks();
                                }

                                return null;
                            }
                        }

                        en = resp.getEntity();
                        if (en != null) {
                            response = readEntityToString(en, Charset.forName(charsetName));
                        }
                    } else if (404 == status.getStatusCode()) {
                        Header lr_msg_code = resp.getFirstHeader("lr_msg_code");
                        // Code 599 on a 404 runs the update tasks once. reloginPending blocks
                        // repeats until a 200 arrives. Any other 404 is only logged.
                        if (lr_msg_code != null && lr_msg_code.getValue() != null && "599".equals(lr_msg_code.getValue())
                                && !reloginPending) {
                            reloginPending = true;
                            runUpdateTasks();
                        } else {
                            LogHelper.getInstance().e("leap call error: response status:" + status.getStatusCode()
                                    + "; parameter:" + describeParams(params));
                        }
                    } else {
                        LogHelper.getInstance().e("leap call error: response status:" + status.getStatusCode()
                                + "; parameter:" + describeParams(params));
                    }
                }
            }
        } catch (UnknownHostException ue) {
            // Any failure while sending or reading, timeouts included, runs the network tasks.
            // Only the general case is also logged.
            runNetTasks();
        } catch (ConnectionPoolTimeoutException cpe) {
            runNetTasks();
        } catch (Exception ce) {
            runNetTasks();
            // 不记录链接中的会话参数
            LogHelper.getInstance().e(
                    "leap call error: "
                            + (!TextUtils.isEmpty(url)
                            ? ((url.indexOf('?') > -1 ? url.substring(0, url.indexOf('?')) : url) + " ") : "")
                            + describeParams(params) + "  "
                            + Log.getStackTraceString(ce));
        } finally {
            try {
                // The entity stream is closed and the request aborted on every path, so the
                // connection goes back to the pool manager. With a 10 s pool timeout, connections
                // that are never released would make later calls wait.
                if (en != null) {
                    if (en.getContent() != null)
                        en.getContent().close();
                }
            } catch (Exception e) {

            }

            if (httpPost != null)
                httpPost.abort();
        }

        return response;
    }

    /**
     * 清除更新任务事件
     */
    public void cleanUpdateTask() {
        try {
            if (updateTasks != null)
                updateTasks.clear();
        } catch (Exception e) {
        }
    }

    /**
     * 移除更新任务
     */
    public void removeUpdateTask(Runnable update) {
        try {
            if (updateTasks != null) {
                if (update == null)
                    return;
                if (updateTasks.contains(update)) {
                    updateTasks.remove(update);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 添加更新任务事件
     */
    public void addUpdateTask(Runnable update) {
        try {
            if (updateTasks != null) {
                if (update == null)
                    return;
                // Null and already registered tasks are ignored, so each Runnable runs at most
                // once per event.
                if (!updateTasks.contains(update))
                    updateTasks.add(update);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除会话异常事件
     */
    public void cleanSessionTask() {
        try {
            if (sessionTasks != null)
                sessionTasks.clear();
        } catch (Exception e) {
        }
    }

    /**
     * 添加会话异常事件
     */
    public void addSessionTask(Runnable update) {
        try {
            if (sessionTasks != null) {
                if (update == null)
                    return;
                // Null and already registered tasks are ignored.
                if (!sessionTasks.contains(update)) {
                    sessionTasks.add(update);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除网络异常事件
     */
    public void cleanNetTask() {
        try {
            if (netTasks != null)
                netTasks.clear();
        } catch (Exception e) {
        }
    }

    /**
     * 添加网络异常事件
     */
    public void addNetTask(Runnable update) {
        try {
            if (netTasks != null) {
                if (update == null)
                    return;
                // Null and already registered tasks are ignored.
                if (!netTasks.contains(update))
                    netTasks.add(update);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获得一个新的客户端访问对象
     */
    public DefaultHttpClient getNewHttpClient() {
        try {
            BasicHttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, true);

            HttpProtocolParams.setUserAgent(params, "Mozilla/5.0" + " (LEAP" + "; Android "
                    + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + "; "
                    + Build.BRAND + " " + Build.MODEL + "; " + Build.DISPLAY
                    + ") LEAP/6.0");

            // These are the client's defaults, read only when it is built; each post sets its
            // own connect and socket timeouts on the request.
            ConnManagerParams.setTimeout(params, poolTimeout);
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);

            HttpConnectionParams.setSoTimeout(params, socketTimeout);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

            DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

            httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(final HttpRequest request, final HttpContext context) throws HttpException,
                        IOException {
                    // gzip is requested only when the request does not already carry its own
                    // Accept-Encoding.
                    if (!request.containsHeader("Accept-Encoding")) {
                        request.addHeader("Accept-Encoding", "gzip");
                    }
                }
            });
            httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
                @Override
                public void process(final HttpResponse response, final HttpContext context) throws HttpException,
                        IOException {
                    Header header = response.getEntity() == null ? null : response.getEntity().getContentEncoding();
                    if (header != null) {
                        HeaderElement[] codecs = header.getElements();
                        for (int i = 0; i < codecs.length; i++) {
                            // The first gzip coding found wraps the entity once. Other encodings
                            // pass through unchanged.
                            if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                response.setEntity(new GzipCompressingEntity(response.getEntity()));
                                return;
                            }
                        }
                    }
                }
            });

            return httpClient;
        } catch (Exception ce) {
            // Any setup error gives null, which callers treat as "no client".
            return null;
        }
    }

    /**
     * 设置HttpClient
     */
    public void setHttpClient(DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    private DefaultHttpClient httpClient = null;

    /**
     * 获取Http客户端请求对象
     */
    public synchronized HttpClient getHttpClient() {
        // The client is created lazily under the instance lock, so concurrent first calls share
        // one client. setHttpClient replaces it without taking that lock.
        if (null == httpClient) {
            httpClient = getNewHttpClient();
        }

        return httpClient;
    }

    /**
     * 获取当前cookie中包含的会话信息
     */
    public List<Cookie> getCookies() {
        try {
            // Null until a client has been created or set.
            if (null != httpClient) {
                CookieStore cookieStore = httpClient.getCookieStore();
                if (null != cookieStore) {
                    return cookieStore.getCookies();
                }
            }
        } catch (Exception ce) {
        }

        return null;
    }

    /**
     * 设置服务器基地址
     */
    public void setServerUrl(String serverAddr) {
        this.serverUrl = serverAddr;
    }

    /**
     * 获取服务器基地址
     */
    public String getServerUrl() {
        return this.serverUrl;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void addHeader(String name, String value) {
        if (null != headers) {
            headers.put(name, value);
        }
    }

    public void removeHeader(String name) {
        if (null != headers) {
            headers.remove(name);
        }
    }

    public void clearHeaders() {
        if (null != headers) {
            headers.clear();
        }
    }

    /**
     * 构造请求参数
     */
    private List<NameValuePair> buildRequestParams(String serviceName, String method, Object... Params) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("service", serviceName));
            // The service name is sent under both "service" and "callService".
            params.add(new BasicNameValuePair("callService", serviceName));

            if (returnJSONObject) {
                params.add(new BasicNameValuePair("returnJSON", "true"));
            } else {
                params.add(new BasicNameValuePair("returnJSON", "false"));
            }
            params.add(new BasicNameValuePair("method", method));

            if (Params != null && Params.length > 0) {
                // Null arguments stay null entries in the array. Strings, numbers and booleans are
                // sent as their text, and anything else as nested JSON text.
                String sparam[] = new String[Params.length];
                for (int i = 0; i < Params.length; i++) {
                    Object param = Params[i];
                    if (null != param) {
                        if (param instanceof String) {
                            sparam[i] = param.toString();
                        } else if (param instanceof Integer) {
                            sparam[i] = String.valueOf(param);
                        } else if (param instanceof Long) {
                            sparam[i] = String.valueOf(param);
                        } else if (param instanceof Number) {
                            sparam[i] = String.valueOf(param);
                        } else if (param instanceof Boolean) {
                            sparam[i] = String.valueOf(param);
                        } else if (param instanceof BigDecimal) {
                            sparam[i] = String.valueOf(param);
                        } else {
                            sparam[i] = JSONSerializer.getInstance().Serialize(param);
                        }
                    }
                }
                String requestData = JSONSerializer.getInstance().Serialize(sparam);
                // The JSON is escaped and URL-encoded here, and UrlEncodedFormEntity encodes the
                // value once more when the body is built.
                requestData = URLEncoder.encode(Escape.escape(requestData), charsetName);

                params.add(new BasicNameValuePair("requestData", requestData));
            }

            // The list always holds at least four pairs at this point, so null comes only from an
            // exception. "requestData" is left out when there are no arguments.
            return (params.size() > 0) ? params : null;
        } catch (Exception e) {
        }

        return null;
    }

    private String sid_str = null;

    /**
     * 获取当前服务连接的会话id，获取失败时重试
     */
    public String getsid() {
        try {
            // A non-empty cached sid is reused. A failed fetch leaves it empty, so the next call
            // fetches again.
            if (!TextUtils.isEmpty(sid_str)) {
                return sid_str;
            }
            long startTime = System.currentTimeMillis();
            // _z adds 4 random hex characters so that each sid request URL is distinct.
            String sid_rul = this.url + "?type=997&_z=" + UUID.randomUUID().toString().replaceAll("-", "").substring(0, 4);
            sid_str = post(sid_rul);
            if (TextUtils.isEmpty(sid_str)) {
                if ((System.currentTimeMillis() - startTime) >= socketTimeout)
                    return null;

                // At most 1 + sidRetryCount = 3 posts, 50 ms apart. The loop gives up once
                // socketTimeout (20 s) has passed since the first attempt.
                for (int i = 0; i < sidRetryCount; i++) {
                    Thread.sleep(50);
                    sid_rul = this.url + "?type=997&_z=" + UUID.randomUUID().toString().replaceAll("-", "").substring(0, 4);
                    sid_str = post(sid_rul);
                    if (!TextUtils.isEmpty(sid_str)) {
                        break;
                    }

                    if ((System.currentTimeMillis() - startTime) >= socketTimeout)
                        return null;
                }
            }
        } catch (Exception e) {
            Log.e("LEAPServiceClient", "getSid error: " + Log.getStackTraceString(e));
        }

        return sid_str;
    }

    public void setsid(String sidstr) {
        this.sid_str = sidstr;
    }

    /**
     * 获取服务器端当前时间
     */
    public Date getServiceTime() {
        try {
            // type=998 answers with epoch milliseconds as text. A non-numeric answer gives null.
            String str = post(this.url + "?type=998");
            if (null != str) {
                Date date = new Date();
                date.setTime(Long.parseLong(str));

                return date;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 通过Http Get 方式获取返回对象
     *
     * @param url 访问的http链接
     */
    public byte[] download(String url) {
        byte[] result = null;
        InputStream ins = null;

        ByteArrayOutputStream bos = null;

        try {
            if (null != url) {
                // Only a 200 yields bytes. A 200 without an entity yields an empty array, and any
                // other status or error yields null.
                if ("".equals(url))
                    return null;

                HttpClient httpClient = this.getHttpClient();
                if (null != httpClient) {
                    HttpGet httpGet = new HttpGet(URI.create(url));
                    httpGet.addHeader("Connection", "close");

                    HttpResponse response = httpClient.execute(httpGet);
                    if (null != response) {
                        StatusLine status = response.getStatusLine();
                        if (null != status) {
                            if (200 == status.getStatusCode()) {
                                bos = new ByteArrayOutputStream();

                                HttpEntity entity = response.getEntity();
                                if (null != entity) {
                                    ins = entity.getContent();
                                    if (null != ins) {
                                        int byteread = 0;

                                        byte[] buffer = new byte[10240];
                                        while ((byteread = ins.read(buffer)) != -1) {
                                            bos.write(buffer, 0, byteread);
                                        }
                                    }
                                }
                                result = bos.toByteArray();
                            } else {
                                httpGet.abort();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            try {
                if (null != ins) {
                    ins.close();
                }
            } catch (Exception ioe) {
            }
            try {
                if (null != bos) {
                    bos.close();
                }
            } catch (Exception ioe) {
            }
        }

        return result;
    }

    /**
     * 流下载 需要在线程中启用，下载文件时使用
     *
     * @param url              下载文件请求路径
     * @param file             下载保存的文件
     * @param fileProcess      下载过程通知
     * @param downloadFileSDEP 自解密接口，此接口在下载文件过程中对当前下载的加密内容块进行解密
     * @param out              文件写入流，为空时写入file
     */
    public boolean download(String url, File file, ProcessHandler fileProcess,
                            LDownloadFileProgressHandler downloadFileSDEP, OutputStream out) {
        HttpClient httpClient = null;
        InputStream ins = null;

        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (null == file) {
                return false;
            }

            String fileName = file.getName();

            httpClient = this.getHttpClient();
            if (null == httpClient) {
                return false;
            }

            // 加入断点续传
            HttpGet httpGet = new HttpGet(URI.create(url));

            long from = 0;
            if (1024 < file.length()) {
                // Resuming asks again for the last 1024 bytes already on disk instead of starting
                // right after them. Example: a 5000-byte partial file asks for "bytes=3976-".
                // Files of 1024 bytes or less always restart from 0.
                from = file.length() - 1024;
            }

            httpGet.addHeader("RANGE", "bytes=" + from + "-");
            httpGet.addHeader("Connection", "close");

            HttpResponse response = httpClient.execute(httpGet);
            if (null == response) {
                return false;
            }

            // The request may have been aborted from another thread while execute was running;
            // that case is reported as a cancel.
            if (httpGet.isAborted()) {
                if (null != fileProcess) {
                    fileProcess.onError("下载已取消", null);
                }

                return false;
            }

            int rspCode = response.getStatusLine().getStatusCode();
            if (rspCode != 200 && rspCode != 206) {
                httpGet.abort();
                if (null != fileProcess) {
                    fileProcess.onError("请求失败", null);
                }

                return false;
            }

            long total = 0;// 资源大小
            if (rspCode == 200) {
                // A 200 means the server ignored the Range header and is sending the whole
                // resource, so writing starts at offset 0.
                from = 0;
            } else {
                Header header = response.getFirstHeader("Content-Range");
                if (null != header && StringUtils.isNotEmpty(header.getValue())) {
                    String contentRange = header.getValue();
                    // Drops the leading "bytes " (6 characters) of the Content-Range value.
                    // Example: "bytes 3976-9999/10000" gives start 3976 and total 10000. Without a
                    // "/total" part, total stays 0 and is taken from the entity length below.
                    contentRange = contentRange.substring(6);
                    if (-1 < contentRange.indexOf("-")) {
                        String[] val = contentRange.split("-");
                        Long start = null;
                        if (null != val) {
                            if (0 < val.length) {
                                start = Long.parseLong(val[0]);
                            }

                            if (1 < val.length && 1 <= val[1].indexOf('/')) {
                                total = Long.parseLong(val[1].split("/")[1]);
                            }
                        }
                        // from follows the start the server actually granted, which may differ
                        // from the one requested.
                        from = start;
                    } else {
                        from = Long.parseLong(contentRange);
                    }
                }
            }

            HttpEntity entity = response.getEntity();
            if (null != entity) {
                if (0 >= total) {
                    total = entity.getContentLength();
                }

                // Without a positive size, progress cannot be computed, so the download is treated
                // as failed.
                if (0 >= total) { // 资源大小
                    httpGet.abort();
                    if (null != fileProcess) {
                        fileProcess.onError("下载失败", null);
                    }

                    return false;
                }

                // 下载总字节
                if (null != fileProcess) {
                    fileProcess.onStart(total);
                }

                long process = 0;
                if (null == out) {
                    final RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    if (0 < from) {
                        // Truncating and then seeking makes the granted range overwrite the
                        // re-requested tail rather than being appended after it. Example: a
                        // 5000-byte file becomes 3976 bytes long before the first write.
                        raf.setLength(from);
                        raf.seek(from);
                    }

                    // Closing this stream also closes the RandomAccessFile, so the single close in
                    // finally releases both.
                    out = new FileOutputStream(raf.getFD()) {
                        @Override
                        public void close() throws IOException {
                            super.close();
                            raf.close();
                        }
                    };
                }

                if (null != out) {
                    ins = entity.getContent();
                    if (null != ins) {
                        int bytesRead = 0;
                        byte[] buffer = new byte[10240];
                        while ((bytesRead = ins.read(buffer)) != -1) {// 缓冲到缓存器
                            // Cancellation is checked after each read and before the write, so the
                            // chunk read when cancel is seen is never written.
                            if (null != fileProcess && fileProcess.getCancle()) {
                                fileProcess.onError("用户取消下载", null);
                                httpGet.abort();// 停止Http服务 下载内容
                                return false;
                            }
                            if (null != downloadFileSDEP) {
                                // The preprocessor may return a different array. Only its first
                                // bytesRead bytes are written, so it must keep the processed bytes
                                // at the start and return an array at least that long.
                                buffer = downloadFileSDEP.preprocess(buffer, bytesRead, fileName);
                            }

                            out.write(buffer, 0, bytesRead);// 输出到文件流中

                            process += bytesRead;
                            if (0 < bytesRead && null != fileProcess) {
                                // 写入过程处理
                                long current = process + from;
                                // Progress is the absolute position in the file over total, as a
                                // percent. Example: total 10000 with 2500 bytes in place reports
                                // 25.
                                fileProcess.onProcess((long) (current / (total / 100.0F)), current);
                            }
                        }

                        if (httpGet.isAborted()) {// 下载已经取消
                            if (null != fileProcess) {
                                fileProcess.onError("下载已取消", null);
                            }

                            return false;
                        }

                        // A stream that ends early without an exception still counts as a failure.
                        // The partial file is left on disk for a later resume.
                        if ((process + from) < total) {// 下载不完整
                            if (null != fileProcess) {
                                fileProcess.onError("下载已取消", null);
                            }

                            return false;
                        }

                        if (null != fileProcess) {
                            // 写入完成
                            fileProcess.onComplete();
                        }

                        return true;
                    }
                }
            }
        } catch (Exception ce) {
            if (null != fileProcess) {
                fileProcess.onError("错误", ce);
            }
        } finally {
            try {
                if (null != ins) {
                    ins.close();
                    ins = null;
                }
            } catch (Exception ioe) {
            }

            try {
                // out is always closed here, including a stream the caller passed in.
                if (null != out) {
                    out.close();
                    out = null;
                }
            } catch (Exception ioe) {
            }
        }

        return false;
    }

    /**
     * 调用leap 服务方法
     *
     * @param serviceName 接口名称
     * @param method      要调用的方法
     * @param Params      参数列表
     */
    public String callService(int connectTimeout, int socketTimeout, String serviceName, String method, Object... Params) {
        // Each call fetches the sid, or reuses the cached one, before posting. The sid travels in
        // the query string.
        String callurl = this.url + "?sid=" + getsid();

        return executePost(connectTimeout, socketTimeout, callurl, buildRequestParams(serviceName, method, Params));
    }

    /**
     * 同步调用leap服务方法
     *
     * @param method 要调用的方法
     * @param Params 参数列表
     * @return 调用结果
     */
    public Object call(String method, Class<?> type, Object... Params) {
        // In offline login no request is made and null is returned.
        if (FrameworkManager.getInstance().isOfflineLogin())
            return null;

        return callServiceWithJSONResult(connectTimeout, socketTimeout, serviceName, method, type, Params);
    }

    /**
     * 同步调用leap服务方法
     *
     * @param method 要调用的方法
     * @param Params 参数列表
     * @return 调用结果
     */
    public Object call(int timeOut, int socketTimeout, String method, Class<?> type, Object... Params) {
        // In offline login no request is made and null is returned.
        if (FrameworkManager.getInstance().isOfflineLogin())
            return null;

        return callServiceWithJSONResult(timeOut, socketTimeout, this.serviceName, method, type, Params);
    }

    /**
     * 同步调用leap服务方法
     *
     * @param interfaceId 接口id
     * @param method      要调用的方法
     * @param Params      参数列表
     * @return 调用结果
     */
    public Object call(String interfaceId, String method, Class<?> type, Object... Params) {
        // In offline login no request is made and null is returned.
        if (FrameworkManager.getInstance().isOfflineLogin())
            return null;

        return callServiceWithJSONResult(connectTimeout, socketTimeout, interfaceId, method, type, Params);
    }

    /**
     * 同步调用leap服务方法
     *
     * @param interfaceId 接口id
     * @param method      要调用的方法
     * @param Params      参数列表
     * @return 调用结果
     */
    public Object call(int timeOut, int socketTimeout, String interfaceId, String method, Class<?> type, Object... Params) {
        // In offline login no request is made and null is returned.
        if (FrameworkManager.getInstance().isOfflineLogin())
            return null;

        return callServiceWithJSONResult(timeOut, socketTimeout, interfaceId, method, type, Params);
    }

    /**
     * 同步调用leap服务方法，并反序列化返回结果
     *
     * @param serviceName 接口名称
     * @param method      要调用的方法
     * @param Params      参数列表
     * @return 调用结果
     */
    private Object callAndDeserialize(int csony, int socketTimeout, String serviceName, String method, Object... Params) {
        try {
            String str = callService(csony, socketTimeout, serviceName, method, Params);
            if (null != str) {
                // Any exception in the call or in deserializing is swallowed and gives null.
                return JSONSerializer.getInstance().DeSerialize(str);
            }
        } catch (Exception ce) {
        }

        return null;
    }

    /**
     * 同步调用leap服务方法
     *
     * @param interfaceId 接口id
     * @param method      要调用的方法
     * @param type        指定数据类型
     * @param Params      参数列表
     * @return 调用结果
     */
    public Object callServiceWithJSONResult(int timeOut, int socketTimeout, String interfaceId, String method, Class<?> type,
                                            Object... Params) {
        try {
            // Both interfaceId and method must be non-empty. Otherwise null is returned without a
            // request.
            if (!(null == interfaceId || "".equals(interfaceId) || (null == method || "".equals(method)))) {
                Object obj = callAndDeserialize(timeOut, socketTimeout, interfaceId, method, Params);
                // Only a JSONRPCResult is unpacked. Any other deserialized object gives null.
                if (null != obj && obj instanceof JSONRPCResult) {
                    JSONRPCResult rpcresult = (JSONRPCResult) obj;
                    if (null != rpcresult) {
                        String ResultStr = rpcresult.getResult();
                        // An empty result is null whatever the declared type.
                        if ((null == ResultStr || "".equals(ResultStr)))
                            return null;

                        // dataType holds a java.sql.Types code that selects how the result text is
                        // converted. A parse failure reaches the catch and gives null.
                        if (rpcresult.getDataType().intValue() == Types.VARCHAR) {
                            return ResultStr;
                        } else if (rpcresult.getDataType().intValue() == Types.INTEGER) {
                            return Integer.parseInt(ResultStr);
                        } else if (rpcresult.getDataType().intValue() == Types.BOOLEAN) {
                            // "true" in any letter case gives true. Anything else goes through
                            // Boolean.parseBoolean.
                            if (ResultStr.toLowerCase(Locale.getDefault()).equals("true")) {
                                return true;
                            } else
                                return Boolean.parseBoolean(ResultStr);
                        } else if (rpcresult.getDataType().intValue() == Types.FLOAT) {
                            return Float.valueOf(ResultStr);
                        } else if (rpcresult.getDataType().intValue() == Types.DECIMAL) {
                            return new BigDecimal(ResultStr);
                        } else if (rpcresult.getDataType().intValue() == Types.BIGINT) {
                            return Long.parseLong(ResultStr);
                        } else if (type != null) {
                            return JSONSerializer.getInstance().DeSerialize(ResultStr, type);
                        }

                        return JSONSerializer.getInstance().DeSerialize(ResultStr);
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 上传图片，并获取相对web路径
     *
     * @param url       上传地址
     * @param bitmap    图片对象
     * @param fileName  图片名称
     * @param uploadsep 上传过程回调
     * @return 文件相对路径
     */
    private String postBitmap(String url, Bitmap bitmap, String fileName, Bitmap.CompressFormat format, int quality,
                              ProcessHandler uploadsep) {
        try {
            if (!(null == url || "".equals(url) || null == bitmap)) {
                HttpClient client = this.getHttpClient();
                if (null != client) {
                    HttpPost httppost = new HttpPost(url);

                    UploadBitmapEntity entity = new UploadBitmapEntity(bitmap, format, quality, httppost, fileName,
                            uploadsep);
                    httppost.setEntity(entity);

                    HttpResponse httpresponse = client.execute(httppost);
                    if (null != httpresponse) {
                        StatusLine status = httpresponse.getStatusLine();
                        if (null != status) {
                            if (200 != status.getStatusCode()) {
                                httppost.abort();
                            }
                            if (200 == status.getStatusCode()) {
                                HttpEntity resentity = httpresponse.getEntity();
                                if (null != resentity) {
                                    // Returns the body of a 200 response as UTF-8 text. Other
                                    // statuses and errors give null.
                                    return EntityUtils.toString(resentity, "UTF-8");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ce) {
        }

        return null;
    }

    /**
     * 上传文件，并获取相对web路径
     *
     * @param url       上传地址
     * @param file      文件对象
     * @param uploadsep 上传过程回调
     * @return 文件相对路径
     */
    private String postFile(String url, File file, ProcessHandler uploadsep) {
        try {
            if (!(null == url || "".equals(url) || null == file)) {
                HttpClient client = this.getHttpClient();
                if (null != client) {
                    HttpPost httppost = new HttpPost(url);

                    UploadFileEntity entity = new UploadFileEntity(file, httppost, uploadsep);
                    httppost.setEntity(entity);

                    HttpResponse httpresponse = client.execute(httppost);
                    if (null != httpresponse) {
                        StatusLine status = httpresponse.getStatusLine();
                        if (null != status) {
                            if (200 != status.getStatusCode()) {
                                httppost.abort();
                            }
                            if (200 == status.getStatusCode()) {
                                HttpEntity resentity = httpresponse.getEntity();
                                if (null != resentity) {
                                    // Returns the body of a 200 response as UTF-8 text. Other
                                    // statuses and errors give null.
                                    return EntityUtils.toString(resentity, "UTF-8");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ce) {
        }

        return null;
    }

    /**
     * 上传文件
     *
     * @param outerURL  上传地址
     * @param file      文件对象
     * @param uploadsep 上传过程回调
     */
    public String uploadFileByOverWrite(String outerURL, File file, ProcessHandler uploadsep) {
        return postFile(outerURL, file, uploadsep);
    }

    /**
     * 上传文件
     *
     * @param outerURL 上传地址
     * @param file     文件对象
     */
    public String uploadFileByOverWrite(String outerURL, File file) {
        return postFile(outerURL, file, null);
    }

    /**
     * 上传图片
     *
     * @return 文件相对路径
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, String fileRelativePath, boolean isOverWrite,
                               ProcessHandler uploadsep) {
        // Defaults: a null format and quality 9 are handed to UploadBitmapEntity.
        return uploadBitmap(bitmap, fileName, null, 9,
                fileRelativePath, isOverWrite, uploadsep);
    }

    /**
     * 上传图片
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, int quality, String fileRelativePath, boolean isOverWrite,
                               ProcessHandler uploadsep) {
        return uploadBitmap(bitmap, fileName, null, quality, fileRelativePath, isOverWrite, uploadsep);
    }

    /**
     * 上传图片
     *
     * @return 返回文件存放相对路径
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format, String fileRelativePath) {
        return uploadBitmap(bitmap, fileName, format, 9, fileRelativePath, false, null);
    }

    /**
     * 上传图片
     *
     * @return 返回文件存放相对路径
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format, int quality, String fileRelativePath) {
        return uploadBitmap(bitmap, fileName, format, quality, fileRelativePath, false, null);
    }

    /**
     * 上传图片
     *
     * @return 返回文件存放相对路径
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format, String fileRelativePath, boolean isnow) {
        return uploadBitmap(bitmap, fileName, format, 9, fileRelativePath, isnow, null);
    }

    /**
     * 上传图片
     *
     * @return 返回文件存放相对路径
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, String fileRelativePath) {
        return uploadBitmap(bitmap, fileName, null, 9, fileRelativePath, false, null);
    }

    /**
     * 上传图片
     *
     * @return 返回文件存放相对路径
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, String fileRelativePath, boolean isnow) {
        return uploadBitmap(bitmap, fileName, null, 9, fileRelativePath, isnow, null);
    }

    /**
     * 上传图片
     *
     * @return 返回文件存放相对路径
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, int quality, String fileRelativePath, boolean isnow) {
        return uploadBitmap(bitmap, fileName, null, quality, fileRelativePath, isnow, null);
    }

    /**
     * 上传图片
     *
     * @param bitmap    图片对象
     * @param uploadsep 进度处理
     * @return 返回文件存放相对路径
     */
    public String uploadBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format, int quality, String fileRelativePath,
                               boolean isOverWrite, ProcessHandler uploadsep) {
        try {
            String upurl = this.url + "?type=3";
            if (!(null == fileRelativePath || "".equals(fileRelativePath))) {
                // fileRelativePath is appended as-is after '&', so it must already be in query
                // form.
                upurl += "&" + fileRelativePath;
            }

            return postBitmap(upurl, bitmap, fileName, format, quality, uploadsep);
        } catch (Exception ce) {
        }

        return null;
    }

    /**
     * 上传文件
     *
     * @param file      文件对象
     * @param uploadsep 进度处理
     * @return 返回文件存放相对路径
     */
    public String uploadFile(File file, String fileRelativePath, boolean isOverWrite, ProcessHandler uploadsep) {
        try {
            String upurl = this.url + "?type=3";

            if (!(null == fileRelativePath || "".equals(fileRelativePath))) {
                // fileRelativePath is appended as-is after '&', so it must already be in query
                // form.
                upurl += "&" + fileRelativePath;
            }

            return postFile(upurl, file, uploadsep);
        } catch (Exception ce) {
        }

        return null;
    }

    /**
     * 上传文件
     *
     * @param file 文件对象
     * @return 返回文件存放相对路径
     */
    public String uploadFile(File file, String fileRelativePath, boolean isOverWrite) {
        try {
            String upurl = this.url + "?type=3";
            if (!(null == fileRelativePath || "".equals(fileRelativePath))) {
                upurl += "&" + fileRelativePath;
            }

            return postFile(upurl, file, null);
        } catch (Exception ce) {
        }

        return null;
    }

    /**
     * 获取是否保持cookie
     */
    public boolean isKeepCookie() {
        return keepCookie;
    }

    /**
     * 设置是否保持cookie
     */
    public void setKeepCookie(boolean keepCookie) {
        this.keepCookie = keepCookie;
    }

    /**
     * 获取http链接
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置http链接
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 是否开启gipz压缩<br>
     * 针对http保留的底层数据压缩标志
     */
    public boolean isUseGzip() {
        return useGzip;
    }

    /**
     * 设置是否开启gipz压缩<br>
     * 针对http保留的底层数据压缩标志
     */
    public void setUseGzip(boolean useGzip) {
        this.useGzip = useGzip;
    }

    /**
     * 是否已json格式返回数据
     */
    public boolean isReturnJSONObject() {
        return returnJSONObject;
    }

    /**
     * 设置是否已json格式返回数据
     */
    public void setReturnJSONObject(boolean returnJSONObject) {
        this.returnJSONObject = returnJSONObject;
    }

    /**
     * 获取是否启用数据压缩
     */
    public boolean isCompressData() {
        return compressData;
    }

    /**
     * 设置是否启用数据压缩
     */
    public void setCompressData(boolean compressData) {
        this.compressData = compressData;
    }

    /**
     * 保持服务连接激活
     */
    public void keepAlive() {
        // The keep-alive request (type 997) is sent only when keepCookie is set and a cookie
        // string is held.
        if (this.keepCookie && this.cookie != null) {
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("Cookie", cookie);
            HttpUtils.post3(this.url + "?type=997", header);
        }
    }

    /**
     * 销毁当前会话
     */
    public void close() {
        // The session end request (type 999) is sent under the same condition as keepAlive.
        if (this.keepCookie && this.cookie != null) {
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("Cookie", cookie);
            HttpUtils.post3(this.url + "?type=999", header);
        }
    }

}
