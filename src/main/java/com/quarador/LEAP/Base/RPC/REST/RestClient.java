package com.quarador.LEAP.Base.RPC.REST;

import com.quarador.LEAP.Base.IO.JSONSerializer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * REST 方式调用 LEAP 服务：POST {url}/{path}/{method}，请求体为参数的 JSON，回复按 type 反序列化。
 */
public class RestClient {
	private final String url;
	private final String path;

	public RestClient(String url, String path) {
		this.url = url;
		this.path = path;
	}

	/** 调用失败或 type 为 void 时返回 null */
	public Object call(String method, Class<?> type, Object... params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "/" + path + "/" + method).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(JSONSerializer.getInstance().Serialize(params).getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			if (type == void.class || type == Void.class) {
				return null;
			}
			return JSONSerializer.getInstance().DeSerialize(buf.toString("UTF-8"), type);
		} finally {
			conn.disconnect();
		}
	}
}
