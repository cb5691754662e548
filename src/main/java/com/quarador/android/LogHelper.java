package com.quarador.android;

import android.util.Log;

/**
 * 日志：本地输出，错误日志经 LEAP 服务 lbcp_writeAppErrorLogs 上传。
 */
public class LogHelper {

	private static final String TAG = "Quarador";
	private static LogHelper instance;

	public static synchronized LogHelper getInstance() {
		if (instance == null) {
			instance = new LogHelper();
		}
		return instance;
	}

	public void e(String msg) {
		Log.e(TAG, msg);
	}

	/** 在后台线程上传一条错误日志，结果不回报 */
	public void uploadErrorLog(final String msg) {
		Log.e(TAG, msg);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Global.getInstance().call("lbcp_writeAppErrorLogs", Boolean.class, msg);
			}
		}, "uploadErrorLog").start();
	}
}
