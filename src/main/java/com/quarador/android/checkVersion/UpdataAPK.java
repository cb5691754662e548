/*
 * Checks a server for a newer app version and, if one exists, offers to download the APK and then
 * launches its installation. checkVersion first asks baseListener for storage write permission,
 * then startCheckVersion queries the server through LoadDataManager4. Every outcome becomes a
 * message code sent to a Handler bound to this object, and handleMessage turns it into UI: 100
 * shows the update dialog, 101 reports failure, 102 toasts up-to-date, 103 installs and 104
 * rechecks. Confirming the dialog opens a progress dialog and starts _doDownLoadApk on a new
 * thread, which streams the file to external storage through the inner DownLoadManager. The fields
 * _apkurl, _apkfile, bar and _downloadDialog are shared between the UI thread and that download
 * thread, and the back key stops the download.
 */
package com.quarador.android.checkVersion;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.IBaseListener;
import com.quarador.android.R;
import com.quarador.android.loaddata.CacheUtils;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.OnRequestPremessionResultListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataAPK implements Handler.Callback, DialogInterface.OnKeyListener {
	private Context context = null;
	private Handler handler = null;
	private String appName = null;
	private String baseurl = null;
	/**
	 * Remote method and parameter key sent by startCheckVersion; the request carries one entry
	 * mapping parameterName to appName.
	 */
	private String methodName = "lbcp_getAppVersion";
	private String parameterName = "appname";
	/**
	 * Only the value 0 makes a non-newer server answer show the up-to-date toast in
	 * startCheckVersion; any other value stays silent.
	 */
	private int mark = -1;
	/**
	 * Download address chosen by either check path and read later by the download thread.
	 */
	private String _apkurl = null;
	private Dialog _downloadDialog;
	private Dialog processDialog;
	private File _apkfile = null;    //本地存放下载安装包的目录
	private DownLoadManager _dm = null;    //下载管理器
	private DownloadDialog bar;        //进度条；
	private String providerAuthority = null;    //7.0版本的安装问题中的authorities
    private String downLoadBaseUrl;
    private int currentVersion;//当前版本号
    private CheckVersionListener checkVersionListener;
    private IBaseListener baseListener;
    
    /**
     * 构造函数
     * @param context
     * @param appName 应用名
     * @param baseurl 基准网址
     * @param downLoadBaseUrl 下载地址基准网址
     * @param currentVersion 当前版本号
     * @param baseListener 考虑动态权限
     */
	public UpdataAPK(Context context, String appName, String baseurl,  String downLoadBaseUrl, int currentVersion, IBaseListener baseListener) {
		this.context = context;
		this.appName = appName;
		this.baseurl = baseurl;
		this.downLoadBaseUrl = downLoadBaseUrl;
		this.currentVersion = currentVersion;
		this.baseListener = baseListener;
		// Handler(Callback) binds to the Looper of the constructing thread, so this object must be
		// built on a thread that has one, normally the UI thread; all UI work below relies on
		// that.
		handler = new Handler(this);
	}
	
	public void setProviderAuthority(String providerAuthority) {
		this.providerAuthority = providerAuthority;
	}

    public void setMark(int mark){
        this.mark = mark;
    }

    public void setMethodName(String methodName){
        this.methodName = methodName;
    }

    public void setParameterName(String parameterName){
        this.parameterName = parameterName;
    }

    public void setCheckVersionListener(CheckVersionListener checkVersionListener) {
        this.checkVersionListener = checkVersionListener;
    }

    /**
     * Returns false for every handled code, so the Handler's own handleMessage also runs after
     * this callback.
     */
    @Override
	public boolean handleMessage(Message msg){
		if(msg == null) {
			return false;
		}
		Bundle b = null;
		switch(msg.what){
			// The bundle keys "upgrade", "apkurl" and "remarks" are the ones both checkVersion
			// paths put in the message.
			case 100://显示是否更新的提示
                b = msg.getData();
                if(b == null) { return false; }
                showDialog(b.getString("upgrade"), b.getString("apkurl"), b.getString("remarks"));
                break;
			case 101://检查失败;
			    // Code 101 covers every failure path as well as the cancel button and a failed
			    // download, so the listener hears onNoNewVersion in all of those cases.
			    if(checkVersionListener != null) {
			        checkVersionListener.onNoNewVersion();
                }
                break;
			case 102://当前已是最新版本
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				break;
			case 103://安装APK
                installApk();
                break;
			case 104://检查版本
                checkVersion();
                break;
		}
		return false;
	}
	
	/**
	 * Builds the update prompt in code and returns without showing anything if the upgrade flag or
	 * the download URL is null or empty. An upgrade flag of "1" means forced: no cancel button is
	 * added, and confirming leaves this dialog open. startCheckVersion always sends "1";
	 * checkVersion(EntityBean) passes the server's value, which defaults to "0".
	 */
	private void showDialog(final String forceUpgrade, final String downurl, String remarks) {
		    if(context == null || forceUpgrade == null || "".equals(forceUpgrade) || downurl == null || "".equals(downurl)) { return; }
			final Dialog exitDialog = new Dialog(context, R.style.dialog_style);
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.setCancelable(false);
			LLinearLayoutView linear = new LLinearLayoutView(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			int radiusTop = Util.dip2px(context, 10);
			linear.setBackgroundColor(
					Color.parseColor("#287AC4"),
					Color.parseColor("#287AC4"),
					Color.parseColor("#287AC4"),
					Color.parseColor("#287AC4"), 
					Color.parseColor("#287AC4"),
			radiusTop, 0, Color.parseColor("#287AC4"));
			//填说AlertDialog的top部分
			int top = Util.dip2px(context, 10);
			TextView txtTop = new TextView(context);
			txtTop.setGravity(Gravity.CENTER);
			txtTop.setText("版本更新");
			txtTop.setTextSize(17);
			txtTop.setTextColor(Color.WHITE);
			txtTop.setPadding(0, top, 0, top);
			linear.addView(txtTop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//填说AlertDialog的内容部分
			LLinearLayoutView linearMain = new LLinearLayoutView(context);
			linearMain.setGravity(Gravity.CENTER_HORIZONTAL);
			linearMain.setOrientation(LinearLayout.VERTICAL);
			linearMain.setBackgroundColor2(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
					new float[]{
							0, 0, 0, 0, 
							radiusTop, radiusTop, radiusTop, radiusTop}, 
					0, Color.parseColor("#55E0E0E0"));
			linear.addView(linearMain, (int)(Util.getScreenWidth(context) * 0.7), -2);
			int w = Util.dip2px(context, 20);
			TextView messageTxt = new TextView(context);
			messageTxt.setPadding(0, w, 0, w);
			messageTxt.setBackgroundColor(Color.WHITE);
			messageTxt.setGravity(Gravity.CENTER);
			messageTxt.setText("有新版本，请及时更新。");
			messageTxt.setTextSize(17);
			messageTxt.setTextColor(Color.parseColor("#AA000000"));
			LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsMain.weight = 1;
			linearMain.addView(messageTxt, paramsMain);
			View v1 = new View(context);
			v1.setBackgroundColor(Color.parseColor("#E0E0E0"));
			linearMain.addView(v1, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			//填充按钮
			LinearLayout linearButton = new LinearLayout(context);
			linearMain.addView(linearButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			float[] button2;
			// In forced mode the confirm button takes all four rounded entries of the radius
			// array. Otherwise it keeps two of them, and the cancel button's array carries the
			// other two.
			if("1".equals(forceUpgrade)){
				button2 = new float[]{0, 0, 0, 0, radiusTop, radiusTop, radiusTop, radiusTop};
			}else{
				button2 = new float[]{0, 0, 0, 0, radiusTop, radiusTop, 0, 0};
				//取消按钮
				LButtonBg cancelButton = new LButtonBg(context);
				cancelButton.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), -10, Color.parseColor("#E0E0E0"), new float[]{0, 0, 0, 0, 0, 0, radiusTop, radiusTop}, 0, Color.parseColor("#E0E0E0"));
				cancelButton.setText("取消");
				cancelButton.setTextColor(Color.parseColor("#AA000000"));
				cancelButton.setTextSize(15);
				LinearLayout.LayoutParams layoutParamsDialogButton1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
				linearButton.addView(cancelButton, layoutParamsDialogButton1);
				// The weight is set after addView, but the view holds this same LayoutParams
				// object, so the weight still applies at layout.
				layoutParamsDialogButton1.weight = 1;
				
				View button_v1 = new View(context);
				button_v1.setBackgroundColor(Color.parseColor("#E0E0E0"));
				// A 1-pixel-wide, full-height divider between the cancel and confirm buttons.
				linearButton.addView(button_v1, 1, ViewGroup.LayoutParams.MATCH_PARENT);
			// Cancelling sends 101, so declining an optional update reaches the listener exactly
			// like a failed check.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitDialog.cancel();

					if(handler != null)
					handler.sendEmptyMessage(101);
				}
			});}
			//确定按钮
			LButtonBg sureButton = new LButtonBg(context);
			sureButton.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), -10, Color.parseColor("#E0E0E0"), button2, 0, Color.parseColor("#E0E0E0"));
			sureButton.setText("确定");
			sureButton.setTextColor(Color.parseColor("#AA000000"));
			sureButton.setTextSize(15);
			LinearLayout.LayoutParams layoutParamsDialogButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
			layoutParamsDialogButton.weight = 1;
			linearButton.addView(sureButton, layoutParamsDialogButton);
			sureButton.setTag(null);
			sureButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//异步下载
				    if(!"1".equals(forceUpgrade)) {
                        // A forced update keeps the prompt on screen behind the progress dialog.
                        // An optional one closes it first.
                        exitDialog.cancel();
                    }

				    showdownloadDialog();
					// The download runs off the UI thread because the network read blocks; its
					// results return through handler.
					new Thread(null, _doDownLoadApk, "downloadapkBackground").start();
				}
			});
			exitDialog.setContentView(linear);
			exitDialog.show();
	}
	
	/**
	 * The inflated layout must hold a DownloadDialog under R.id.download_dialog, otherwise the
	 * cast fails. bar is then passed to the download as its progress view.
	 */
	private void showdownloadDialog(){
        if(context == null) { return; }
    		//提示下载
    	View v = View.inflate(context, R.layout.checkversion_download_dialog_layout, null);
    	bar = (DownloadDialog)v.findViewById(R.id.download_dialog);
    	_downloadDialog = new Dialog(context, R.style.dialog_style);
    	_downloadDialog.setCancelable(false);
    	_downloadDialog.setCanceledOnTouchOutside(false);
    	// Routes key presses to onKey, which is the only way the back key can stop the download,
    	// because the dialog is not cancelable.
    	_downloadDialog.setOnKeyListener(this);
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	_downloadDialog.setContentView(v, params);
    	_downloadDialog.show();
	}
	
	private Runnable _doDownLoadApk = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Cleared first so that a failed run cannot leave an earlier file for installApk
				// to pick up.
				_apkfile = null;
				if(_apkurl == null || "".equals(_apkurl)) { return; }
				if(_dm == null){
					_dm = new UpdataAPK.DownLoadManager();
				}
				// A null result means any failure: no URL reached the manager, storage was
				// unmounted, the HTTP status was not 200, an exception was swallowed, or the user
				// stopped the download.
				_apkfile = _dm.getFileFromServer(_apkurl, bar);
				if(handler != null && _apkfile != null) {
					handler.sendEmptyMessage(103);
				}else{
					if(handler != null) {
						// The dismiss and toast are posted because this code runs on the download
						// thread and views may only be touched on the handler's thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if(_downloadDialog != null && _downloadDialog.isShowing()) {
									_downloadDialog.dismiss();
								}
								Toast.makeText(context, "下载失败，请重新启动应用并保证网络通畅", Toast.LENGTH_SHORT).show();
							}
						});
						handler.sendEmptyMessage(101);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				//如果出现异常；将失败信息返回；
				if(handler != null)
				handler.sendEmptyMessage(101);
			}
		}
	};
	
	/**
	 * Failure is reported as 101 when no baseListener exists. Otherwise the check starts only
	 * after storage write permission is granted, and a refusal just shows the listener's
	 * no-permission dialog with -1.
	 */
	public void checkVersion(){
		if(baseListener == null) {
			if (handler != null) {
				handler.sendEmptyMessage(101);
			}
			return;
		}
		if(baseListener instanceof IBaseListener){
			IBaseListener iBaseListener = baseListener;
			iBaseListener.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new OnRequestPremessionResultListener() {
				@Override
				public void onAllowPremession() {
					startCheckVersion();
				}
				@Override
				public void onDissAllowPremession() {
					baseListener.showNOPresessionDialog(-1);
				}
			});
		}

	}
	
	/**
	 * Validates context, appName and baseurl, then sends the version request. The success callback
	 * decides between message 100, 101 or 102, and any exception while setting up the request is
	 * reported as 101.
	 */
	private void startCheckVersion() {
		//access to the baseUrl let's judging the version
		try{
			if(context == null || appName == null || appName.isEmpty() || baseurl == null || baseurl.isEmpty()) {
				if (handler != null) {
					handler.sendEmptyMessage(101);
				}
				return;
			}
			EntityBean parameters = new EntityBean();
			parameters.set(parameterName, appName);
			LoadDataManager4.getInstance(context).getVersion(baseurl, methodName, parameters, new LoadDataManagerFather.OnRequestCompleteListener(){
				@Override
				public void onError(String methodName, String requestXML, LoadDataManagerFather.ResultType resultType) {
					if(handler != null) {
						handler.sendEmptyMessage(101);
					}
				}
				@Override
				public void onFinished(String methodName, String requestId) {}
				@Override
				public void onSuccess(String methodName, String requestXML, Object result) {
					//对返回的EntityBean进行判断，找到安装包路径
					EntityBean receiveObject = (EntityBean) result;
					// A null result is treated as a failed check rather than as no update.
					if(receiveObject == null) {
						if (handler != null) {
							handler.sendEmptyMessage(101);
						}
						return;
					}
					String version = receiveObject.getString("appversion");
					if (version != null && !"".equals(version)) {
						// The version must parse as a decimal integer. For example, "12" against
						// currentVersion 11 counts as newer, while "11" does not.
						if(Integer.parseInt(version) > currentVersion){
							String remarks = receiveObject.getString("remarks", "");
							// The "cdnpath" value takes priority. Without it, the first entry of
							// the "apk" string array is appended to downLoadBaseUrl, so a base B
							// and entry p give the URL B followed by p.
							_apkurl = receiveObject.getString("cdnpath");
							if(_apkurl == null || "".equals(_apkurl)){
								String[] downloadPath = (String[])receiveObject.get("apk", null);
								if(downloadPath == null || downloadPath.length == 0) {
									if(handler != null)
										handler.sendEmptyMessage(101);
									return;
								}
								String filePath = downloadPath[0];
								// If that first entry is null or empty, _apkurl stays empty and
								// the resulting message 100 ends at showDialog's early return.
								if(filePath != null && !"".equals(filePath)){
									_apkurl = downLoadBaseUrl + filePath;
								}
							}
							if(handler != null) {
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("remarks", remarks);
								data.putString("upgrade", "1");
								data.putString("apkurl", _apkurl);
								msg.setData(data);
								msg.what = 100;
								handler.sendMessage(msg);
							}
						}else {
							// Here a non-newer version only produces a toast when mark is 0; an
							// automatic check ends silently.
							if(mark == 0){//手动检查版本信息
								if (handler != null) {
									handler.sendEmptyMessage(102);
								}
							}
						}
					}else{
						if(handler != null)
							handler.sendEmptyMessage(101);
						return;
					}
				}
			});
		}catch(Exception e){
			if(handler != null)
				handler.sendEmptyMessage(101);
		}
	}
	
	/**
	 * Makes the same decision from a version record the caller already holds. This path takes the
	 * upgrade flag from the record, reads "apk" as a plain string that is used as-is without
	 * downLoadBaseUrl, and sends 102 for a non-newer version regardless of mark.
	 */
	public void checkVersion(EntityBean receiveObject) {
		if(context == null || appName == null || "".equals(appName)){
			if(handler != null)
				handler.sendEmptyMessage(101);//检查失败;
			return;
		}
		String version = receiveObject.getString("appversion");
		if (version == null || "".equals(version)) {
			if(handler != null)
				handler.sendEmptyMessage(101);
			return;
		}
		if(Integer.parseInt(version) > currentVersion){
			String remarks = receiveObject.getString("remarks", "");
			String description = receiveObject.getString("description", "");
			// A missing flag becomes "0", which showDialog treats as an optional update with a
			// cancel button.
			String upgrade = receiveObject.getString("upgrade", "0");
			_apkurl = receiveObject.getString("cdnpath", "");
			if(_apkurl == null || "".equals(_apkurl)){
				_apkurl = receiveObject.getString("apk", null);
				if(_apkurl == null || "".equals(_apkurl)){
					if(handler != null)
						handler.sendEmptyMessage(101);//检查失败
					return;
				}
			}
			if(handler != null) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("remarks", remarks);
				data.putString("description", description);
				data.putString("upgrade", upgrade);
				data.putString("apkurl", _apkurl);
				msg.setData(data);
				msg.what = 100;
				handler.sendMessage(msg);
			}
		}else {
			if (handler != null)
				handler.sendEmptyMessage(102);//当前已是最新版本
		}
	}

	/**
	 * The back key on the progress dialog sets the manager's stop flag and closes the dialog. The
	 * download thread then sees a null file and reports failure. Returning false lets default
	 * handling continue, which closes nothing here because the dialog is not cancelable.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(_downloadDialog != null && _downloadDialog.isShowing()) {
				if(_dm != null) {
					_dm.stop();
				}
				_downloadDialog.dismiss();
			}
		}
		return false;
	}

	/**
	 * Runs on the handler's thread after message 103, once _apkfile holds the finished download.
	 */
	private void installApk(){
			// Writes false under the "isFirst" key through CacheUtils before handing the APK to
			// the installer.
			CacheUtils.setBoolean(context, "isFirst", false);
			if (Build.VERSION.SDK_INT >= 24) {
				// The authority must match a FileProvider declared in the manifest. It falls back
				// to the fixed string unless setProviderAuthority was called.
				Uri apkUri = FileProvider.getUriForFile(context, providerAuthority != null ? providerAuthority : "com.quarador.android.ouc.FileProvider", _apkfile);//包名.fileprovider
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				install.setDataAndType(apkUri, "application/vnd.android.package-archive");
				context.startActivity(install);
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(_apkfile), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			
			// Dismiss failures are only printed, so the installer intent has already been sent
			// whatever happens here.
			if(_downloadDialog != null && _downloadDialog.isShowing()) {
				try{
					_downloadDialog.dismiss();
				}catch(Exception e){e.printStackTrace();}
			}
	}

	/**
	 * Performs one HTTP download into external storage. A single instance is reused across
	 * downloads and can be stopped from another thread.
	 */
	class DownLoadManager {

		/**
		 * Volatile because stop() runs on the UI thread while the read loop runs on the download
		 * thread and must see the change.
		 */
		private volatile boolean isbreak = false;
		
		public DownLoadManager() { }

		/**
		 * Returns the written file, or null when the path is null, storage is not mounted, the
		 * status is not 200, the download is stopped, or any exception occurs inside the try.
		 */
		public File getFileFromServer(String path, ProgressBar pd) throws Exception {
			if (path == null) { return null; }
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) { return null; }
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				if (conn == null) { return null; }
				// Only the connect phase is bounded here, at 5000 ms.
				conn.setConnectTimeout(5000);
				if (200 == conn.getResponseCode()) {// 表示请求成功
					isbreak = false;
					if(pd != null){
						// The bar's maximum is the byte count from Content-Length, which
						// getContentLength reports as -1 when the server sends none. Progress
						// below is counted in the same bytes.
						pd.setMax(conn.getContentLength());
					}

					InputStream is = conn.getInputStream();
					// The folder falls back to "BAOA" when appName is null. The file sits at
					// external storage, then the folder, then appName plus ".apk".
					String folderName = appName;
					if(folderName == null) { folderName = "BAOA"; }
					String fileName = appName + ".apk";
					File fileDir = new File(Environment.getExternalStorageDirectory(), folderName);
					if (!fileDir.exists()) {
						fileDir.mkdir();
					}
					File file = new File(Environment.getExternalStorageDirectory(), folderName + "/" + fileName);
					// Any earlier download at that path is deleted so the new bytes are not mixed
					// with old ones.
					if (file.exists()) {
						file.delete();
					}
					BufferedInputStream bis = new BufferedInputStream(is);//读
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);
						// Reads in 1024-byte chunks, and after each write the bar shows the
						// running total. For example, three full chunks put the progress at 3072.
						byte[] buffer = new byte[1024];
						int len;
						int total = 0;
						while ((len = bis.read(buffer)) != -1) {
							// Setting file to null makes a stopped download return null, so the
							// partial file on disk is never installed.
							if(isbreak){
								file = null;
								break;
							}
							fos.write(buffer, 0, len);
							total = total + len;
							if(pd != null){
								pd.setProgress(total);
							}
						}
					} finally {
						// Runs on success, stop or error, so the streams and the connection are
						// released in every case.
						if(fos != null) { fos.close(); }
						bis.close();
						is.close();
						conn.disconnect();
					}
					return file;
				}
			} catch (Exception e) {}
			// Reached for non-200 responses and swallowed exceptions, so those failures surface to
			// the caller only as null.
			return null;
		}
		
		/**
		 * Only sets the flag. The loop notices it before writing its next chunk, so at most one
		 * more read completes.
		 */
		public void stop(){
			isbreak = true;
		}
	}
    /**
     * onNoNewVersion is called on every message 101, meaning failed checks, a cancelled prompt and
     * failed downloads, and not only when no update exists.
     */
    public interface CheckVersionListener {
        void onNoNewVersion();
    }
}
