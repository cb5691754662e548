/*
 * Uploads stored error-log files one at a time through a bound service. A message on the handler
 * reads the file at fileIndex into content, then starts a worker thread that sends it via the
 * remote call lbcp_writeAppErrorLogs. A true reply deletes that file and either posts the next
 * message or, after the last file, stops the service. A false reply or any error stops it.
 */
package com.quarador.android.errorlog;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quarador.android.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * 上传程序错误信息
 */
public class UploadExceptionService extends Service implements Handler.Callback {

	private static final int ACTION_START_UPLOAD = 0x100;
	private String appRootDir;
	private Handler handler;
	/**
	 * Index into files of the log being uploaded; the handler thread reads it while the worker
	 * thread advances it, so it is volatile.
	 */
	private volatile int fileIndex = 0;
	private String res;
	private String path;
	private File[] files;

	private String content;

	private MyBinder myBinder = new MyBinder();

	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	public void setAppRootDir(String rootPath) {
		this.appRootDir = rootPath;
	}

	public class MyBinder extends Binder {

		public UploadExceptionService getService() {
			return UploadExceptionService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so handleMessage and each file read run on the service's main
		// thread.
		handler = new Handler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads the whole file at this.path joined with the given name as UTF-8, so handleMessage must
	 * set path to the file's parent directory first.
	 */
	private String readSDFile(String path) throws IOException {
		File f = new File(path);
		// 获取输入流
		FileInputStream inputStream = new FileInputStream(this.path + f);
		// 新建一个缓存数组。
		byte[] buffer = new byte[inputStream.available()];
		// 将输入流写入到缓存中。
		inputStream.read(buffer);
		res = EncodingUtils.getString(buffer, "UTF-8");
		inputStream.close();
		return res;
	}

	/**
	 * 上传数据到服务器
	 */
	@SuppressWarnings("unused")
	private void uploadError() {
		try {
			Object obj = Global.getInstance().call(
					"lbcp_writeAppErrorLogs", Boolean.class, content);
			boolean b = false;
			if (obj != null)
				b = (Boolean) obj;
			if (b) {
				// The message posted here makes the handler read the next file, so files upload
				// strictly in sequence and each is deleted only after a true reply.
				if (fileIndex == files.length - 1) {
					files[fileIndex].delete();
					stopSelf();
				} else {
					files[fileIndex].delete();
					fileIndex++;
					handler.sendEmptyMessage(ACTION_START_UPLOAD);
				}
			} else {
				stopSelf();
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ACTION_START_UPLOAD:
			String errFileName = files[fileIndex].getName();
			path = files[fileIndex].getParent() + File.separator;
			try {
				content = readSDFile(errFileName);
				Thread uploadThread = new Thread(null, uploadTask, "upload");
				uploadThread.start();
			} catch (IOException e) {
				e.printStackTrace();
				stopSelf();
			}
			break;
		}
		// Returning false tells the Handler this callback did not fully handle the message, so it
		// also runs its own handleMessage.
		return false;
	}

	private Runnable uploadTask = new Runnable() {

		@Override
		public void run() {
			uploadError();
		}
	};
}
