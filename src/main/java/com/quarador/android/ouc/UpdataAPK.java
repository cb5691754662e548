/*
 * Checks the server for a newer build of the app, asks the user whether to update, downloads the
 * APK on a background thread and hands it to the system installer. checkVersion, or checkVersion
 * with a caller-supplied bean, turns the version data into message 100, 101 or 102 on a Handler
 * whose callback is this object. handleMessage reports the outcome to the listener and, for 100,
 * builds the prompt. Confirming the prompt shows a progress dialog and starts _doDownLoadApk,
 * which posts 103 so installApk runs on the handler's thread. The fields _apkurl, bar and _apkfile
 * carry data between those steps, and context is set to null once the progress dialog is
 * dismissed.
 */
package com.quarador.android.ouc;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.checkVersion.DownloadDialog;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduleim.utils.RongSpCache;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LLinearLayoutView;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Handler callback, so results produced on the network callback and on the download
 * thread are processed on the thread that built the handler. onKey can stop a running download
 * when this object is registered as a dialog key listener.
 */
public class UpdataAPK implements Handler.Callback, DialogInterface.OnKeyListener
{
	protected static final String TAG = "UpdataAPK";
	
	/**
	 * Set to null when the progress dialog is dismissed; after that, checkVersion reports 101 and
	 * showDialog returns early.
	 */
	private Context context = null;
	/**
	 * Stays null when the constructor rejects its arguments. Most senders check for null before
	 * posting.
	 */
	private Handler handler = null;

	private String appName = null;
	/**
	 * Written by the checkVersion methods and read by _doDownLoadApk. The download uses this
	 * field, not the URL carried in the message bundle.
	 */
	private String _apkurl = null;
	/**
	 * Cleared at the start of each download, set to the downloaded file, and read by installApk
	 * when message 103 arrives.
	 */
	private File _apkfile = null;
	/**
	 * Created lazily by the download runnable and reused for later downloads; onKey calls stop on
	 * it.
	 */
	private DownLoadManager _dm = null;
	/**
	 * Progress view from the download dialog layout. showdownloadDialog assigns it, and the
	 * download thread sets its max and progress.
	 */
	private DownloadDialog bar;
	private Dialog _downloadDialog;
	/**
	 * Receives -1 when a newer version is found, 0 when none is found, and -2 on failure or when
	 * the user cancels the prompt.
	 */
	private CheckVersionListener checkVersionListener;

	/**
	 * Runs on the thread named downloadapkBackground. On success it posts 103 so installation
	 * happens on the handler's thread. A null file, a missing handler or any exception closes the
	 * progress dialog instead.
	 */
	private Runnable _doDownLoadApk = new Runnable() {

		public void run() {
			try {
				// Reset first so that the non-null check below reflects this attempt only and
				// never a file from an earlier download.
				_apkfile = null;
				if (_apkurl == null || "".equals(_apkurl))
					return;
				if (_dm == null)
					_dm = new DownLoadManager();
				// Returns null when storage is not mounted, the response is not 200, the download
				// is stopped or any error occurs.
				_apkfile = _dm.getFileFromServer(_apkurl, bar);
				if (handler != null && _apkfile != null)
					handler.sendEmptyMessage(103); // 安装apk
				else
					dismissDownloadDialog();
			} catch (Exception e) {
				dismissDownloadDialog();
			}
		}

	};

	/**
	 * Called from the download thread, so the dismiss is posted to the handler and runs on the
	 * handler's thread, not on the worker.
	 */
	private void dismissDownloadDialog() {
		if (handler == null)
			return;
		handler.post(new Runnable() {
			public void run() {
				if (_downloadDialog != null && _downloadDialog.isShowing()) {
					try {
						_downloadDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


	/**
	 * 是否显示提示框 可控制
	 *
	 */
	private boolean FLAG_CAN_SHOW_DIALOG = false;

	/**
	 * If context is null or appName is empty, the method returns at once, leaving context, appName
	 * and handler null.
	 */
	public UpdataAPK(Context context, String appName, boolean canShowDialog) {
		if (context == null || appName == null || "".equals(appName))
			return;
		this.context = context;
		this.appName = appName;
		// new Handler(this) attaches to the calling thread's Looper, so the constructor must run
		// on a thread that has one, normally the main thread.
		handler = new Handler(this);
		this.FLAG_CAN_SHOW_DIALOG = canShowDialog;
	}

	public void setCheckVersionListener(CheckVersionListener l) {
		this.checkVersionListener = l;
	}

	/**
	 * Maps message codes to actions: 100 reports -1 and shows the prompt, 101 reports -2, 102
	 * reports 0, 103 installs and 104 reruns checkVersion. It returns false in every case.
	 */
	public boolean handleMessage(Message msg) {
		if (msg == null)
			return false;
		switch (msg.what) {
		case 100: // 检测发现新版本
			//通知监听器
			if (checkVersionListener != null) {
				// The listener gets -1 before the bundle is checked, so it is reported even when
				// the prompt is never shown.
				checkVersionListener.onCheckVersion(-1);
			}
			// The bundle keys match those written by both checkVersion methods.
			Bundle data = msg.getData();
			if (data == null)
				return false;
			String upgrade = data.getString("upgrade");
			String apkurl2 = data.getString("apkurl");
			String remarks = data.getString("remarks");
			String description = data.getString("description");
			PrintLog.d(TAG, "apkurl2:" + apkurl2);
			showDialog(upgrade, apkurl2, remarks, description);
			break;
		case 101:
			//通知监听器
			if (checkVersionListener != null) {
				checkVersionListener.onCheckVersion(-2);
			}
			break;
		case 102: //检测未发现新版本
			//通知监听器
			if (checkVersionListener != null) {
				checkVersionListener.onCheckVersion(0);
			}
			break;
		case 103:
			installApk();
			break;
		case 104:
			checkVersion();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * @return {@link #context} 为activity且已被结束（或已销毁）时返回true，否则返回false
	 **/
	private boolean contextIsFinish() {
		// Contexts that are not an Activity are never treated as finished.
		boolean finished = false;
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
			// check isFinishing alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				finished = activity.isFinishing() || activity.isDestroyed();
			} else {
				finished = activity.isFinishing();
			}
		}
		return finished;
	}

	/**
	 * Shows nothing when the activity is finishing or when upgrade, apkurl2 or description is
	 * empty. apkurl2 is only checked here; the download reads _apkurl.
	 */
	private void showDialog(String upgrade, String apkurl2, String remarks, String description)
	{

		if (contextIsFinish()) {
			return;
		}

		if (context == null)
			return;
		if (TextUtils.isEmpty(upgrade)) {
			return;
		}
		if (TextUtils.isEmpty(apkurl2)) {
			return;
		}
		if (TextUtils.isEmpty(description)) {
			return;
		}
		PrintLog.d(TAG, "APKURL::"+_apkurl);

		View view = View.inflate(context,R.layout.dialog_update_tips,null);

		TextView dialog_update_tv_title = (TextView) view.findViewById(R.id.dialog_update_tv_title);
		LinearLayout dialog_update_ll = (LinearLayout) view.findViewById(R.id.dialog_update_ll);
		TextView dialog_update_tv_cancel = (TextView) view.findViewById(R.id.dialog_update_tv_cancel);
		TextView dialog_update_tv_confirm = (TextView) view.findViewById(R.id.dialog_update_tv_confirm);
		TextView dialog_update_tv_confirm_only = (TextView) view.findViewById(R.id.dialog_update_tv_confirm_only);
		LinearLayout dialog_update_rl = (LinearLayout) view.findViewById(R.id.dialog_update_rl);

		// Title is the newversion string followed directly by description.
		dialog_update_tv_title.setText(context.getString(R.string.newversion)+description);
		List<String> list = new ArrayList<>();
		if(remarks!=null){
			// Remarks are split on the full-width semicolon "；". For example, "a；b" yields two
			// grey 14sp rows, "a" and "b", appended to dialog_update_rl.
			String[] split = remarks.split("；");
			PrintLog.d(TAG, "split:"+split.length);
			for(String s : split){
				String trim = s.trim();
				list.add(trim);
				TextView item_update_text_view = new TextView(context);
				item_update_text_view.setText(trim);
				item_update_text_view.setTextColor(Color.parseColor("#999999"));
				item_update_text_view.setTextSize(14);
				dialog_update_rl.addView(item_update_text_view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		// Cancel reports -2, the same code used for a failed check.
		dialog_update_tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtil.getInstance().dismiss();
				if (checkVersionListener != null) {
					checkVersionListener.onCheckVersion(-2);
				}
			}
		});
		// showdownloadDialog runs before the thread starts because it assigns bar, which the
		// download thread reads for progress.
		dialog_update_tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtil.getInstance().dismiss();
                showdownloadDialog();
                new Thread(null, _doDownLoadApk, "downloadapkBackground").start();
			}
		});
		// The single confirm button used for upgrade "1" starts the same download as the
		// two-button confirm.
		dialog_update_tv_confirm_only.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtil.getInstance().dismiss();
				showdownloadDialog();
				new Thread(null, _doDownLoadApk, "downloadapkBackground").start();
			}
		});

		//只有FLAG_CAN_SHOW_DIALOG=true时，才弹出对话框
		if (FLAG_CAN_SHOW_DIALOG) {
			// upgrade "1" hides the cancel/confirm row and shows only the single confirm button;
			// any other value shows both. In both cases the dialog cannot be cancelled. When
			// FLAG_CAN_SHOW_DIALOG is false the views are built but no dialog is created.
			if ("1".equals(upgrade)) {
				dialog_update_ll.setVisibility(View.GONE);
				dialog_update_tv_confirm_only.setVisibility(View.VISIBLE);
				Dialog dialog = DialogUtil.getInstance().creatAlertDialog(context, view,266,200);
				if (dialog != null) {
					dialog.setCancelable(false);
				}
			}
			else {
				dialog_update_ll.setVisibility(View.VISIBLE);
				dialog_update_tv_confirm_only.setVisibility(View.GONE);
				Dialog dialog = DialogUtil.getInstance().creatAlertDialog(context, view,266,200);
				if (dialog != null) {
					dialog.setCancelable(false);
				}
			}
		}
	}


	/**
	 * Affects only later showDialog calls.
	 */
	public void setCanShowDialog(boolean canShowDialog) {
		this.FLAG_CAN_SHOW_DIALOG = canShowDialog;
	}

	/**
	 * Builds a simpler prompt in code instead of from a layout. It returns without showing
	 * anything when upgrade or apkurl2 is empty.
	 */
	private void showDialog(String upgrade, String apkurl2, String remarks){

		if (context == null || upgrade == null || "".equals(upgrade)
				|| apkurl2 == null || "".equals(apkurl2))
			return;
		final Dialog exitDialog = new Dialog(context, R.style.dialog_style);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);
		// px is reassigned as the dialog is built: 10dp for the title padding, 20dp for the
		// message padding and 10dp for the button arrays.
		int px = Util.dip2px(context, 10);
		LLinearLayoutView ll = new LLinearLayoutView(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		int strokeColor = Color.parseColor("#287AC4");
		ll.setBackgroundColor(strokeColor, Color.parseColor("#287AC4"), Color.parseColor("#287AC4"), Color.parseColor("#287AC4"), Color.parseColor("#287AC4"), px, 0, Color.parseColor("#287AC4"));
		{
			px = Util.dip2px(context, 10);
			TextView tv_title = new TextView(context);
			tv_title.setGravity(Gravity.CENTER);
			tv_title.setText("版本更新");
			tv_title.setTextSize(17f);
			tv_title.setTextColor(Color.WHITE);
			tv_title.setPadding(0, px, 0, px);
			ll.addView(tv_title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		LLinearLayoutView ll_3 = new LLinearLayoutView(context);
		ll_3.setGravity(Gravity.CENTER_HORIZONTAL);
		ll_3.setOrientation(LinearLayout.VERTICAL);
		ll_3.setBackgroundColor2(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
				new float[]{0, 0, 0, 0, px, px, px, px}, 0, Color.parseColor("#55E0E0E0"));
		// Content width is 70% of the screen width; for example, a 1080px screen gives 756px.
		ll.addView(ll_3, (int) (Util.getScreenWidth(context) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
		{
			px = Util.dip2px(context, 20);
			TextView tv_msg = new TextView(context);
			tv_msg.setPadding(0, px, 0, px);
			tv_msg.setBackgroundColor(Color.WHITE);
			tv_msg.setGravity(Gravity.CENTER);
			tv_msg.setText("有新版本，请及时更新。");
			tv_msg.setTextSize(17f);
			tv_msg.setTextColor(Color.parseColor("#AA000000"));
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.weight = 1;
			ll_3.addView(tv_msg, p);

		}
		{
			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#E0E0E0"));
			ll_3.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		}
		LinearLayout ll_4 = new LinearLayout(context);
		ll_3.addView(ll_4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		{
			px = Util.dip2px(context, 10);
			float[] green = null;
			// With upgrade "1", no cancel button or divider is added, so OK fills the row and all
			// four of its last array values are px. Otherwise the last two values are 0 and cancel
			// sits to the left of OK.
			if ("1".equals(upgrade))
				green = new float[]{0, 0, 0, 0, px, px, px, px};
			else {
				green = new float[]{0, 0, 0, 0, px, px, 0, 0};
				LButtonBg btn_cancel = new LButtonBg(context);
				btn_cancel.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), -10, Color.parseColor("#E0E0E0"), new float[]{0, 0, 0, 0, 0, 0, px, px}, 0, Color.parseColor("#E0E0E0"));
				btn_cancel.setText("取消");
				btn_cancel.setTextColor(Color.parseColor("#AA000000"));
				btn_cancel.setTextSize(15);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
				ll_4.addView(btn_cancel, p);
				p.weight = 1;
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.cancel();
						Tracker_Google.getInstance().addEvent("Version-update", "Update-no", "取消更新");
					}
				});
				View view = new View(context);
				view.setBackgroundColor(Color.parseColor("#E0E0E0"));
				ll_4.addView(view, 1, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			LButtonBg btn_ok = new LButtonBg(context);
			btn_ok.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), -10, Color.parseColor("#E0E0E0"), green, 0, Color.parseColor("#E0E0E0"));
			btn_ok.setText("确定");
			btn_ok.setTextColor(Color.parseColor("#AA000000"));
			btn_ok.setTextSize(15);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
			p.weight = 1;
			ll_4.addView(btn_ok, p);
			btn_ok.setTag(null);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same order as the layout-based prompt: close the prompt, show progress
					// (which assigns bar), start the download, then log the event.
					exitDialog.cancel();
					showdownloadDialog();
					new Thread(null, _doDownLoadApk, "downloadapkBackground").start();
					Tracker_Google.getInstance().addEvent("Version-update", "Update-yes", "确认更新");
				}
			});
		}
		exitDialog.setContentView(ll);
		exitDialog.show();
	}
	/**
	 * Creates the non-cancellable progress dialog and sets bar to its DownloadDialog view for the
	 * download thread to update.
	 */
	private void showdownloadDialog()
	{
		if(context==null)
			return;
		View view_download = View.inflate(context, R.layout.download_dialog_layout,null);
		bar = (DownloadDialog)view_download.findViewById(R.id.download_dialog);
		_downloadDialog = new Dialog(context, R.style.dialog_style);
		_downloadDialog.setCancelable(false);
		_downloadDialog.setCanceledOnTouchOutside(false);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		_downloadDialog.setContentView(view_download,params);
		try
		{
			// A failure to show is only printed; the caller still starts the download.
			_downloadDialog.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		_downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				// Nulling context ends this instance's use. Later checkVersion calls report 101
				// and showDialog returns early.
				context=null;
			}
			
		});
	}

	/**
	 * 检查程序版本
	 */
	public void checkVersion() {
		// Requests bbt_getAppVersion with {"bean": {"appname": appName}}. The callback needs
		// resultstate 1 and a non-empty appversion. A number greater than the installed version
		// code posts 100, any other number posts 102, and every failure posts 101.
		try {
			if (context == null || appName == null || "".equals(appName)) {
				if (handler != null)
					handler.sendEmptyMessage(101);
				return;
			}
			EntityBean bean = new EntityBean();
			bean.set("appname", appName);
			PrintLog.d(TAG, "appName:" + appName);
			EntityBean bean2 = new EntityBean();
			bean2.set("bean", bean);
			LoadDataManager.getInstance(context).callService(null,
					UrlConstants.BaseUrl, "bbt_getAppVersion", bean2,
					new LoadDataManager.OnRequestCallListener() {

						@Override
						public void onSuccess(String serviceurl, String method,
								Object result) {
							EntityBean appver = (EntityBean) result;
							if (appver == null) {
								if (handler != null)
									handler.sendEmptyMessage(101);
								return;
							}
							Integer resultstate = appver
									.getInt("resultstate");
							EntityBean resultBean = appver.getBean("result");
							// Only resultstate 1 counts as success; any other value posts 101.
							if (resultstate != 1) {
								if (handler != null)
									handler.sendEmptyMessage(101);
								return;
							}
							String appversion = resultBean
									.getString("appversion");
							if (appversion == null || "".equals(appversion)) {
								if (handler != null)
									handler.sendEmptyMessage(101);
								return;
							}
							int iappv = Integer.parseInt(appversion);
							// Stored whether or not the server version is newer.
							Control.setLatestVersion(iappv);
							PrintLog.d(TAG, "iappv:"+iappv);
							PrintLog.d(TAG, "VersionCode:"+ApkUtil.getVersionCode());
							// Strictly greater: server 25 against installed 24 posts 100, while 24
							// against 24 posts 102.
							if (iappv > ApkUtil.getVersionCode()) {
								String remarks = resultBean.getString(
										"remarks", "");
								String description = resultBean.getString(
										"description","");
								Control.setLatestVersionName(description);
								String upgrade = resultBean.getString(
										"upgrade", "0");
								// 获取apk下载地址
								String apkurl = resultBean
										.getString("cdnpath","");
								_apkurl = apkurl;
								PrintLog.d(TAG, "_apkurl:" + _apkurl);
								if (apkurl == null || "".equals(apkurl)) {
									apkurl = resultBean.getString("apk", null);
									_apkurl = apkurl;
									if (apkurl == null || "".equals(apkurl)) {
										if (handler != null)
											handler.sendEmptyMessage(101);
										return;
									}
								}
								if (handler != null) {
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("remarks", remarks);
									bundle.putString("description", description);
									bundle.putString("upgrade", upgrade);
									bundle.putString("apkurl", apkurl);
									msg.setData(bundle);
									msg.what = 100;
									handler.sendMessage(msg);
								}
							} else {
								if (handler != null)
									handler.sendEmptyMessage(102);
							}
						}

						@Override
						public void onFinished(String serviceurl, String method) {
						}

						// Network errors report -2 through message 101.
						@Override
						public void onError(String serviceurl, String method,
								Throwable ex, boolean isOnCallback) {
							handler.sendEmptyMessage(101);
						}
					});
		} catch (Exception e) {
			// Catches only exceptions thrown while building or sending the request, not those
			// raised later inside the callbacks.
			if (handler != null)
				handler.sendEmptyMessage(101);
		}
	}

	/**
	 * 检查程序版本
	 */
	public void checkVersion(EntityBean appVerBean) {
		// Applies the same rules as the network path to a bean the caller already holds, with no
		// resultstate check. The method runs synchronously, but results still reach the listener
		// and prompt through the handler.
		if (context == null || appName == null || "".equals(appName)) {
			if (handler != null)
				handler.sendEmptyMessage(101);
			return;
		}

		String appversion = appVerBean
				.getString("appversion");
		if (appversion == null || "".equals(appversion)) {
			if (handler != null)
				handler.sendEmptyMessage(101);
			return;
		}
		int iappv = Integer.parseInt(appversion);
		Control.setLatestVersion(iappv);
		PrintLog.d(TAG, "iappv:"+iappv);
		PrintLog.d(TAG, "VersionCode:"+ApkUtil.getVersionCode());
		if (iappv > ApkUtil.getVersionCode()) {
			String remarks = appVerBean.getString(
					"remarks", "");
			String description = appVerBean.getString(
					"description","");
			Control.setLatestVersionName(description);
			String upgrade = appVerBean.getString(
					"upgrade", "0");
			// 获取apk下载地址
			String apkurl = appVerBean
					.getString("cdnpath","");
			_apkurl = apkurl;
			PrintLog.d(TAG, "_apkurl:" + _apkurl);
			if (apkurl == null || "".equals(apkurl)) {
				apkurl = appVerBean.getString("apk", null);
				_apkurl = apkurl;
				if (apkurl == null || "".equals(apkurl)) {
					if (handler != null)
						handler.sendEmptyMessage(101);
					return;
				}
			}
			if (handler != null) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("remarks", remarks);
				bundle.putString("description", description);
				bundle.putString("upgrade", upgrade);
				bundle.putString("apkurl", apkurl);
				msg.setData(bundle);
				msg.what = 100;
				handler.sendMessage(msg);
			}
		} else {
			if (handler != null)
				handler.sendEmptyMessage(102);
		}
	}

	/**
	 * When the back key is pressed while the progress dialog is showing, the download is stopped
	 * and the dialog closed. Returning false leaves the key event unconsumed.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 监听返回键
		{
			if (_downloadDialog != null && _downloadDialog.isShowing()) {
				_dm.stop();
				_downloadDialog.dismiss();
			}
		}
		return false;
	}
	
	/**
	 * Sets isFirst to false and the IM login count to -1 before launching the installer.
	 * startActivity runs before the dismiss whose listener nulls context.
	 */
	private void installApk()
	{
		CacheUtils.setBoolean("isFirst",false);
		/**
		 * 安装apk之前清除之前的标记
		 * 清除的是 标记IM已登录次数的永久化存储
		 */
		RongSpCache.setIMLoginTimes(-1);
		//兼容7.0
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(context, "com.quarador.android.ouc.FileProvider", _apkfile);
			Intent install = new Intent(Intent. ACTION_VIEW);
			install.setFlags(Intent. FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(apkUri, "application/vnd.android.package-archive");
			context.startActivity(install);
		} else {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(_apkfile),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		if (_downloadDialog != null && _downloadDialog.isShowing()) {
			try {
				_downloadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Streams one file at a time. stop sets isbreak, which the read loop checks before writing
	 * each chunk.
	 */
	class DownLoadManager {
		private boolean isbreak = false;

		public DownLoadManager() {

		}

		/**
		 * Saves to FolderConstants.APK_DIR under the updateAppFlieName string, replacing any
		 * existing file. The progress max is the reported content length and the progress is the
		 * bytes written so far; for example, three full 1024-byte reads give 3072.
		 */
		public File getFileFromServer(String path, ProgressBar pd)
				throws Exception {
			if (path == null)
				return null;

			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				return null;
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				if (conn != null) {
					conn.setConnectTimeout(5 * 1000);
					// getResponseCode sends the request. Any status other than 200 falls through
					// to return null.
					if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
						// Cleared here so that an earlier stop does not abort this download.
						this.isbreak = false;
						InputStream is = null;
						File file = null;
						FileOutputStream fos = null;
						BufferedInputStream bis = null;
						// 获取到文件的大小
						if (pd != null) {
							pd.setMax(conn.getContentLength());
						}
						try {
						is = conn.getInputStream();
						String apkPath = FolderConstants.APK_DIR;
						String downloadFile = context
								.getString(R.string.updateAppFlieName);
						if (downloadFile == null)
							downloadFile = "baobao.apk";

						file = new File(apkPath);
						// Creates APK_DIR and any missing parents on first use.
						if (!file.exists()) {
							file.mkdirs();
						}
						file = new File(apkPath + "/" + downloadFile);
						// The old file is deleted first, and the delete result is logged.
						if (file.exists())
							PrintLog.d(TAG, "DELETE:" + file.delete());
						fos = new FileOutputStream(file);
						bis = new BufferedInputStream(is);
						byte[] buffer = new byte[1024];
						int len;
						int total = 0;
						while ((len = bis.read(buffer)) != -1) {
							// On stop the loop exits and null is returned; bytes already written
							// stay on disk.
							if (this.isbreak) {
								file = null;
								break;
							}
							fos.write(buffer, 0, len);
							total += len;
							// 获取当前下载量
							if (pd != null) {
								pd.setProgress(total);
							}
						}
						// The explicit closes run before returning the file. The finally block
						// closes again quietly and disconnects after every 200 response, including
						// early exits by exception.
						fos.close();
						bis.close();
						is.close();
						return file;
						} finally {
							closeQuietly(fos);
							closeQuietly(bis);
							closeQuietly(is);
							conn.disconnect();
						}
					}
				}
			} catch (Exception e) {

			}
			return null;
		}

		public void stop() {
			this.isbreak = true;
		}

		/**
		 * Errors from close are ignored so that one failing stream does not stop the others from
		 * closing.
		 */
		private void closeQuietly(Closeable c) {
			if (c == null)
				return;
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 检测版本状态监听接口
	 */
	public interface CheckVersionListener {
		/**
		 * 版本检测状态
		 * -2检测错误，未启动检测
		 * -1检测到新版本未更新
		 * 0不需要更新
		 *
		 * @param checkVersionFlag 版本检测状态
		 */
		public void onCheckVersion(int checkVersionFlag);
	}

	/**
	 * Row holder cached in convertView's tag so recycled rows skip findViewById.
	 */
	class Holder{
		TextView tv;
	}

	/**
	 * Adapter showing one text row per string in mList. getCount returns 0 when no list is set.
	 * getItem always returns null and getItemId always returns 0.
	 */
	private class UpdateAdapter extends BaseAdapter {
			private List<String> mList;

			public void setData(List<String> arrayList) {
				mList = arrayList;
			}
			public int getCount() {
				if(mList!=null){
					return mList.size();
				}else{
					return 0;
				}
			}
			public Object getItem(int position) {
				return null;
			}
			public long getItemId(int position) {
				return 0;
			}
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder holder ;
				if(convertView==null){
					// Inflated without a parent, so the root view's layout params are not applied
					// from the list.
					convertView = View.inflate(context,R.layout.item_update_tips,null);
					holder = new Holder();
					holder.tv = (TextView) convertView.findViewById(R.id.item_update_text_view);
					convertView.setTag(holder);
				}else{
					holder = (Holder) convertView.getTag();
				}
				holder.tv.setText(mList.get(position));
				return convertView;
		}
	}

}
