package com.quarador.fileuploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quarador.android.loaddata.newloaddata.QuaradorRequestBody;
import com.quarador.fileuploader.response.IResponseHandler;
import com.quarador.fileuploader.response.RawResponseHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：multipart POST，表单字段加文件（字段名为 map 的键），报告进度，结果在主线程回调。
 */
public class BBOkHttp {

    private static BBOkHttp instance;

    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BBOkHttp() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized BBOkHttp getInstance(Context context) {
        if (instance == null) {
            instance = new BBOkHttp();
        }
        return instance;
    }

    /** 只上传文件 */
    public void upload(Context context, String url, Map<String, File> files, IResponseHandler handler) {
        upload(url, null, files, handler);
    }

    /** 上传表单字段和文件 */
    public void upload(String url, Map<String, String> params, Map<String, File> files,
                       final IResponseHandler responseHandler) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                builder.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
        }
        RequestBody body = new QuaradorRequestBody(builder.build()) {
            @Override
            public void loading(final long bytesWritten, final long contentLength, boolean done) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseHandler != null) {
                            responseHandler.onProgress(bytesWritten, contentLength);
                        }
                    }
                });
            }
        };
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            fail(responseHandler, 0, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(responseHandler, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text;
                try {
                    text = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    fail(responseHandler, code, e.getMessage());
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(responseHandler, code, text);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseHandler instanceof RawResponseHandler) {
                            ((RawResponseHandler) responseHandler).onSuccess(code, text);
                        }
                    }
                });
            }
        });
    }

    private void fail(final IResponseHandler responseHandler, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (responseHandler != null) {
                    responseHandler.onFailure(code, msg);
                }
            }
        });
    }
}
