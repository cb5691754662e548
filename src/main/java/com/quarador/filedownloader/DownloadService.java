/*
 * Android Service that owns a static DownloadManager shared across the process. setUserid must run
 * before the service is created or started, or onCreate and onStartCommand build no manager. A
 * call with a different user makes the next onStartCommand destroy the old manager and build a new
 * one. The binder returns that same manager and creates one only when none exists.
 */
package com.quarador.filedownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

public class DownloadService extends Service {
	private static final String TAG = "DownloadService";
	private DownloadBind mBind = new DownloadBind();
	private static boolean isCanGetManage;
	private static DownloadManager mDownloadManager;
	private static String mUserid;
	private static boolean isChangeManager;// 切换用户时值为true，并且重新获取downLoadManger

	/**
	 * Example: user a then user b sets isChangeManager, while a then a does not. Either way
	 * isCanGetManage becomes true.
	 */
	public static void setUserid(String userid) {
		if (TextUtils.isEmpty(mUserid)) {
			mUserid = userid;
		} else if (!TextUtils.equals(mUserid, userid)) {
			isChangeManager = true;
		}
		mUserid = userid;
		isCanGetManage = true;
	}

	public static DownloadManager getDownloadManager() {
		return mDownloadManager;
	}

	/**
	 * 暂停下载任务,并摧毁DownloadManger
	 */
	public static void destroyDownloadTask(){
		DownloadManager downloadManager=DownloadService.getDownloadManager();
		if(downloadManager!=null){
			downloadManager.onDestory();
			mDownloadManager = null;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (isCanGetManage) {
			mDownloadManager = new DownloadManager(this, mUserid);
			isChangeManager = false;
			isCanGetManage = false;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PrintLog.e(TAG, "onStartCommand");

		if (isCanGetManage) {
			if (mDownloadManager == null || isChangeManager) {
				if (mDownloadManager != null) {
					mDownloadManager.onDestory();
				}
				mDownloadManager = new DownloadManager(DownloadService.this, mUserid);
				isChangeManager = false;
				isCanGetManage = false;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBind;
	}

	public class DownloadBind extends Binder implements IdownloadService {
		@Override
		public DownloadManager getDownloadManager(Context context, String userId) {
			if (mDownloadManager == null) {
				synchronized (DownloadService.class) {//双重判断
					if (mDownloadManager == null) {
						mDownloadManager = new DownloadManager(context, userId);
					}
				}

			}
			return mDownloadManager;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PrintLog.e(TAG, "onDestroy");
	}

}
