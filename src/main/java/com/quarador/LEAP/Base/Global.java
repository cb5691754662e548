package com.quarador.LEAP.Base;

import android.util.Log;

import com.quarador.LEAP.Base.DAL.DataSource;
import com.quarador.LEAP.Base.IO.JSONSerializer;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * LEAP 服务端的全局服务：数据源（按名称）、序列化、加密、日志、配置、时间和 UUID。
 * 数据源和配置由服务端部署提供；应用中没有，取到的数据源为 null、配置项为 null。
 */
public class Global {

	private static final String TAG = "LEAP";
	private static Global instance;

	private final Map<String, DataSource> dataSources = new HashMap<String, DataSource>();
	private final Properties config = new Properties();
	private final EncryptService encryptService = new EncryptService();
	private final LogService logService = new LogService();

	public static synchronized Global getInstance() {
		if (instance == null) {
			instance = new Global();
		}
		return instance;
	}

	/** 默认数据源 */
	public DataSource getDataSource() {
		return getDataSource("default");
	}

	public DataSource getDataSource(String name) {
		return dataSources.get(name);
	}

	public JSONSerializer getSerializService() {
		return JSONSerializer.getInstance();
	}

	public EncryptService getEncryptService() {
		return encryptService;
	}

	public LogService getLogService() {
		return logService;
	}

	public Global getLeapConfig() {
		return this;
	}

	/** 配置项 section.name 的值 */
	public String ReadAttribute(String section, String name) {
		return config.getProperty(section + "." + name);
	}

	/** 应用根目录（以分隔符结尾） */
	public String getRootPath() {
		return System.getProperty("user.dir") + File.separator;
	}

	public Date Now() {
		return new Date();
	}

	public String NowString() {
		return FormatDate(Now(), "yyyy-MM-dd HH:mm:ss");
	}

	public String FormatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** 32 位无连字符的 UUID */
	public String UUID() {
		return java.util.UUID.randomUUID().toString().replace("-", "");
	}

	public void LogInfo(String msg) {
		Log.i(TAG, msg);
	}

	public void LogApp(Exception e) {
		Log.e(TAG, "app", e);
	}

	public void LogError(Exception e) {
		Log.e(TAG, "error", e);
	}

	public void LogError(Object source, Exception e) {
		Log.e(TAG, String.valueOf(source == null ? null : source.getClass().getName()), e);
	}

	/** 加密服务 */
	public static class EncryptService {
		/** 32 位小写十六进制 MD5 */
		public String MD5Encrypt(String text) {
			try {
				byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
				StringBuilder sb = new StringBuilder();
				for (byte b : d) {
					sb.append(String.format(Locale.US, "%02x", b & 0xff));
				}
				return sb.toString();
			} catch (Exception e) {
				return null;
			}
		}
	}

	/** 日志服务 */
	public static class LogService {
		public void error(Exception e) {
			Log.e(TAG, "error", e);
		}
	}
}
