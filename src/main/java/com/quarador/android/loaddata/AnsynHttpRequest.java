package com.quarador.android.loaddata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 旧的异步请求：GET 或 POST {url}/{serviceName}/query，参数为 params，带 App-Version 头。
 * isMain 为 true 时在主线程回调。
 */
public class AnsynHttpRequest {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();

    public static void requestByGet(Context context, String appVersion, String url, String serviceName,
                                    Map<String, String> params, boolean isMain, ObserverCallBack callBack) {
        HttpUrl base = HttpUrl.parse(url + "/" + serviceName + "/query");
        if (base == null) {
            deliver(null, serviceName, isMain, callBack);
            return;
        }
        HttpUrl.Builder b = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(b.build()), appVersion, serviceName, isMain, callBack);
    }

    public static void requestByPost(Context context, String appVersion, String url, String serviceName,
                                     Map<String, String> params, boolean isMain, ObserverCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        HttpUrl target = HttpUrl.parse(url + "/" + serviceName + "/query");
        if (target == null) {
            deliver(null, serviceName, isMain, callBack);
            return;
        }
        send(new Request.Builder().url(target).post(form.build()), appVersion, serviceName, isMain, callBack);
    }

    private static void send(Request.Builder builder, String appVersion, final String serviceName,
                             final boolean isMain, final ObserverCallBack callBack) {
        if (appVersion != null) {
            builder.header("App-Version", appVersion);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, serviceName, isMain, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = LoadDataManagerFather.readBody(response);
                deliver(data, serviceName, isMain, callBack);
            }
        });
    }

    private static void deliver(final String data, final String serviceName, boolean isMain,
                                final ObserverCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (isMain) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.back(data, serviceName);
                }
            });
        } else {
            callBack.back(data, serviceName);
        }
    }
}
