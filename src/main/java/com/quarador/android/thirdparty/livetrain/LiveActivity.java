/*
 * Hosts a web guide page for two companion apps and either hands off to the app or downloads and
 * installs its apk. The mBy flag, read from the COME_FROM extra, chooses between the health-app
 * flow and the live-training flow in each branch. The page's bridge calls dispatchMessage with a
 * download URL. If the app is installed it is launched through ExtraConts; otherwise the user
 * confirms, LoadPlugin fetches the apk, and Loadlistener installs it. After a confirmed download,
 * onResume relaunches the app, and finish posts study-pass events when updateCoursePraxis set the
 * flag.
 */
package com.quarador.android.thirdparty.livetrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppInstalledUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.thirdparty.livetrain.assist.AssistOptions;
import com.quarador.android.thirdparty.livetrain.params.byparams.ByParams;
import com.quarador.android.thirdparty.livetrain.plugin.FileInfor;
import com.quarador.android.thirdparty.livetrain.plugin.LoadPlugin;
import com.solmera.app.module.UtilModule;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * Description: 培训跳转直播
 */

public final class LiveActivity extends ThirdWebActivity implements Callback.BbDialogClickListener {

	/**
	 * Bundle and intent key for the flag that selects the health-app flow; it is stored in mBy.
	 */
	public static final String COME_FROM = "come_from";

	private static final String PLUGIN_APK_NAME = "live.apk";
	private static final String TAG = "LiveActivity";
	/**
	 * Action that AcceptReciver listens for. BB_ACTION is the action of the reply broadcast.
	 */
	private static String BY_ACTION = "com.quarador.android.byjk";
	private static String BB_ACTION = "com.quarador.android.ouc";

	private View mLlState;
	private TextView mTvState;
	private ProgressBar mProgress;
	/**
	 * Becomes true after the first onResume, so the relaunch check there runs only on later
	 * resumes.
	 */
	private boolean mResume;
	/**
	 * Set when the user confirms the download dialog. It enables the relaunch in onResume and the
	 * exit confirmation in webViewGoBack.
	 */
	private boolean mClickLive;
	/**
	 * True while the download hint dialog is showing; dispatchMessage ignores calls while it is
	 * set.
	 */
	private boolean mHintShow;
	/**
	 * Set once Loadlistener reports a finished download. A later dispatchMessage then installs the
	 * stored file instead of downloading again.
	 */
	private boolean mLoadFinish;
	private boolean mBy;
	/**
	 * Set through updateCoursePraxis. When true, the live-training handoff keeps this page open
	 * and finish announces the pass.
	 */
	private boolean mIsCwStudyPass;

	//插件的下载路径
	private FileInfor mFileInfor;

	private AcceptReciver mReceiver;
	private boolean isRegist;

	private BbWebView mWebView;

	/**
	 * If the matching companion app is installed it is launched directly. Otherwise this page
	 * opens with LiveBridge on the given URL.
	 */
	public static void enter(Context context, String url, boolean isBy) {
		if (beforeEnter(context, isBy)){
			return;
		}

		WebParams webParams = CachePools.getParcelable(WebParams.class);
		webParams.mWebUrl = url;
		// The bridge is stored as a class and created by reflection in getWebBridge.
		webParams.mBridge = LiveBridge.class;

		Bundle bundle = CachePools.getBundle();
		bundle.putParcelable("to_extra_params", webParams);
		bundle.putBoolean(COME_FROM, isBy);
		JumpRouter2.jump(context, LiveActivity.class, bundle);
	}

	public static void enterSplat(Context context, String url, boolean isBy) {
		WebParams webParams = CachePools.getParcelable(WebParams.class);
		webParams.mWebUrl = url;
		webParams.mBridge = LiveStudyBridge.class;

		Bundle bundle = CachePools.getBundle();
		bundle.putParcelable("to_extra_params", webParams);
		bundle.putBoolean(COME_FROM, isBy);
		JumpRouter2.jump(context, LiveActivity.class, bundle);
	}

	@Override
	protected int getLayoutResourceId(Bundle bundle) {
		super.getLayoutResourceId(bundle);

		// A non-null bundle is read first; otherwise the flag comes from the launching intent's
		// extras.
		if (null != bundle) {
			mBy = bundle.getBoolean(COME_FROM, false);

		} else {
			Intent intent = getIntent();
			mBy = intent.getBooleanExtra(COME_FROM, false);
		}

		return R.layout.activity_live;
	}

	/**
	 * Registered in initView and unregistered in onDestroy, only while isRegist is set.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BY_ACTION);
		mReceiver = new AcceptReciver();
		registerReceiver(mReceiver, filter);
		isRegist = true;
	}

	@Override
	public BbWebView getWebView() {
		return mWebView;
	}

	@Override
	protected void initView() {
		mWebView = findViewById(R.id.wv_live_activity);
		mLlState = findViewById(R.id.rl_live_activity);
		mTvState = findViewById(R.id.tv_text_live_activity);
		mProgress = findViewById(R.id.pb_live_activity);

		if (mBy){
			Tracker_Google.getInstance().addGoogleScreenName("homepage-保易健康引导页");
		}else {
			Tracker_Google.getInstance().addGoogleScreenName("homepage-培训直播引导页");
		}

		initReceiver();
	}

	@Override
	protected BaseBridge getWebBridge() {
		try {
			// The bridge class needs a public constructor that takes a LiveActivity, as LiveBridge
			// has. On any failure the stack trace is printed and null is returned.
			Class<?> cls = Class.forName(mWebParams.getBridge()); // 反射加载
			Constructor<?> constructor = cls.getConstructor(LiveActivity.class);
			Object object = constructor.newInstance(this);
			return (BaseBridge) object;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The app is launched only on a resume after the first and only after a confirmed
		// download. For example, the user returns from the installer and the package is now
		// present.
		if (mResume && mClickLive) {
			//直接跳转第三方app
			if (mBy) {
				//保易健康
				boolean installedApp = AppInstalledUtil.isInstalledApp(ExtraConts.BYJK_APP_PACKAGE_NAME);
				if (installedApp) {
					ExtraConts.toEntryByjkPluginApk2(AppContext.get());
					finish();
				}

			} else {
				// 培训直播
				if (AppInstalledUtil.isInstalledApp(ExtraConts.LIVE_APP_PACKAGE_NAME)) {
					ExtraConts.toEntryLivePluginApk2(AppContext.get());
					// When the courseware study has passed, this page stays open after the
					// handoff.
					if (!mIsCwStudyPass){
						finish();
					}
				}
			}
		}

		mResume = true;
	}

	/**
	 * Called by the bridge with the apk URL. The checks run in this order: skip while the hint
	 * dialog shows, hand off to an installed app, install a finished download, and otherwise start
	 * the download flow.
	 */
	public void dispatchMessage(String url) {
		if (mHintShow){
			return;
		}

		//判断是否直接跳转第三方app
		if (mBy) {
			//保易健康
			boolean installedApp = AppInstalledUtil.isInstalledApp(ExtraConts.BYJK_APP_PACKAGE_NAME);
			if (installedApp) {
				ExtraConts.toEntryByjkPluginApk2(AppContext.get());
				finish();
				return;
			}
		} else {
			// 培训直播
			if (AppInstalledUtil.isInstalledApp(ExtraConts.LIVE_APP_PACKAGE_NAME)) {
				ExtraConts.toEntryLivePluginApk2(AppContext.get());
				if (!mIsCwStudyPass){
					finish();
				}
				return;
			}
		}
		if (mLoadFinish){
			installApk(mFileInfor);
			mHintShow = false;
		} else {
			beforeToLoad(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 clears the hint flag and logs the result. No other request code is
		// handled here.
		if (requestCode == 100) {
			mHintShow = false;
			PrintLog.e(TAG, "resultCode: " + resultCode);
		}
	}

	private void beforeToLoad(final String url) {

		// If LoadPlugin already reports this URL, only a loading toast is shown and no new
		// download starts.
		if (LoadPlugin.build().isExist(url)) {
			AlertUtil.showToast(getString(R.string.string_loading));
			return;
		}

		if (mBy){
			Tracker_Google.getInstance().addEvent("保易健康引导页", "click-立即体验", "");
		}else {
			Tracker_Google.getInstance().addEvent("培训直播引导页", "click-立即体验", "");
		}

		// With no network this returns before the dialog, and mHintShow stays false so a later tap
		// can try again.
		if (!checkNetWorkEnable()) return;

		// Set before the dialog shows so repeated bridge calls are ignored until confirm or cancel
		// clears it.
		mHintShow = true;

		AssistOptions.beforeHintDialog(this, mBy ? "为了保证流畅的体验，保险学院邀请您先加载安装" : "为了保证流畅的直播体验，保险学院邀请您先加载安装", new Callback.BbDialogClickListener() {
			@Override
			public void confrim() {
				mClickLive = true;

				// In the health-app flow no download starts; only a toast is shown.
				if (mBy) {
					AlertUtil.showToast("保易健康下载途径已失效");
				} else {
					toLoadLivePluginApk(url);
				}
				mHintShow = false;

				if (mBy){
					Tracker_Google.getInstance().addEvent("保易健康下载弹窗", "click-立即下载", "");
				}else {
					Tracker_Google.getInstance().addEvent("培训直播下载弹窗", "click-立即下载", "");
				}
			}

			@Override
			public void cancle() {
				mHintShow = false;

				if (mBy){
					Tracker_Google.getInstance().addEvent("保易健康下载弹窗", "click-取消", "");
				}else {
					Tracker_Google.getInstance().addEvent("培训直播下载弹窗", "click-取消", "");
				}
			}
		});
	}

	/**
	 * Resets mLoadFinish and replaces mFileInfor, so a later install uses the new file. The file
	 * is saved in CACHE_DIR under the live apk name string.
	 */
	private void toLoadLivePluginApk(String url) {
		mLoadFinish = false;
		mFileInfor = new FileInfor();
		mFileInfor.setLoadPath(url);
		mFileInfor.setCachePath(FolderConstants.CACHE_DIR);
		mFileInfor.setFileName(getString(R.string.string_train_live_apk));
		mFileInfor.setCallback(new Loadlistener());

		LoadPlugin.build().start(mFileInfor);
		mLlState.setVisibility(View.VISIBLE);
		mTvState.setText(getString(R.string.string_loading));
	}

	private void toLoadByjkPluginApk(String url) {
		mLoadFinish = false;
		mFileInfor = new FileInfor();
		mFileInfor.setLoadPath(url);
		mFileInfor.setCachePath(FolderConstants.CACHE_DIR);
		mFileInfor.setFileName(getString(R.string.string_byjk_apk));
		mFileInfor.setCallback(new Loadlistener());

		LoadPlugin.build().start(mFileInfor);
		mLlState.setVisibility(View.VISIBLE);
		mTvState.setText(getString(R.string.string_loading));
	}

	/**
	 * Receives LoadPlugin events for the current FileInfor. onDestroy detaches it from mFileInfor.
	 */
	private final class Loadlistener implements LoadPlugin.LoadListener {

		@Override
		public void onLoadProgress(int progress, int max) {
			if (null != mProgress) {
				mProgress.setMax(max);
				mProgress.setProgress(progress);
				// Secondary progress is drawn 20% ahead of the real progress. For example,
				// progress 50 of 100 shows a buffer of (int)(50 * 1.2) = 60.
				mProgress.setSecondaryProgress((int) (progress * 1.2));// 设置缓冲的进度
			}
		}

		@Override
		public void onLoadFinish(FileInfor fileInfo) {
			if (null != mTvState) {
				mTvState.setText(getString(R.string.string_load_finish));
			}

			// Installation starts as soon as the file is done. mLoadFinish lets a later
			// dispatchMessage install it again without downloading.
			installApk(fileInfo);
			mLoadFinish = true;
		}

		@Override
		public void onLoadCancle(FileInfor fileInfo, String cancleMsg) {
			if (null != mTvState) {
				mTvState.setText("已取消");
			}
			PrintLog.e(TAG, "onLoadCancle: " + cancleMsg);
		}

		@Override
		public void onLoadException(FileInfor fileInfo, String message) {
			if (null != mTvState) {
				StringBuilder builder = new StringBuilder(AppUtil.getString(R.string.string_load_exception)).append(message);
				mTvState.setText(builder.toString());
			}
			PrintLog.e(TAG, "onLoadException: " + message);
		}
	}

	private void setProgress(int total, int progress) {
		if (null != mProgress) {
			mProgress.setMax(total);
			mProgress.setProgress(progress);
		}
	}

	@Override
	public void cancle() {

	}

	/**
	 * Confirming the exit dialog opened from webViewGoBack cancels every LoadPlugin task before
	 * the page closes.
	 */
	@Override
	public void confrim() {
		LoadPlugin.build().cancleAll();
		finish();
	}

	public void updateCoursePraxis(boolean cwStudyPass) {
		mIsCwStudyPass = cwStudyPass;
	}

	private void installApk(FileInfor fileInfo) {
		if (null == fileInfo) return;
		// The apk path is rebuilt from the cache path and file name set when the download started.
		File apk = new File(fileInfo.getCachePath(), fileInfo.getFileName());
		ApkUtil.installApk(this, apk);
	}

	@Override
	protected boolean webViewGoBack() {
		//退出确认
		if (mClickLive) {
			AssistOptions.performExit(this, this);
			return true;

		} else {
			return false;
		}
	}

	@Override
	public void finish() {
		if (mBy) {
			Tracker_Google.getInstance().addEvent("保易健康引导页", "click-返回", "");
		} else {
			// A passed courseware study is sent as the global message cwidStudyPass with data
			// true, and a refresh event goes to CatalogDetailActivity before the page closes.
			if (mIsCwStudyPass) {
				ArrayMap<String, Object> map = new ArrayMap<>();
				map.put("data", true);
				UtilModule.static_sendGlobalMessage("cwidStudyPass", map);
				Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
			}

			Tracker_Google.getInstance().addEvent("培训直播引导页", "click-返回", "");
		}
		super.finish();
	}

	/**
	 * Returns true when the matching companion app is installed and has been launched, so the
	 * caller does not open this page.
	 */
	private static boolean beforeEnter(Context context, boolean isBy){
		if (isBy) {
			//优先判断是否安装了保易健康
			boolean installedApp = AppInstalledUtil.isInstalledApp(ExtraConts.BYJK_APP_PACKAGE_NAME);
			if (installedApp) {
				ExtraConts.toEntryByjkPluginApk2(context);
				return true;
			}
		} else {
			// 培训直播
			if (AppInstalledUtil.isInstalledApp(ExtraConts.LIVE_APP_PACKAGE_NAME)) {
				ExtraConts.toEntryLivePluginApk2(context);
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All LoadPlugin tasks are cancelled and the callback is detached from the file info
		// before the reference is dropped.
		LoadPlugin.build().cancleAll();
		if (null != mFileInfor) {
			mFileInfor.setCallback(null);
			mFileInfor = null;
		}

		if (isRegist && null != mReceiver) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
			isRegist = false;
		}
	}

	/**
	 * Static, so it holds no reference to the activity. It answers the health app's broadcast with
	 * the user id, login name and request password in a ByParams extra.
	 */
	static class AcceptReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BY_ACTION)) {
				// The reply is sent only if the health app shares this app's signing certificates.
				// setPackage limits delivery to that package.
				if (context.getPackageManager().checkSignatures(context.getPackageName(),
						ExtraConts.BYJK_APP_PACKAGE_NAME) != PackageManager.SIGNATURE_MATCH) {
					return;
				}
				Intent sendIntent = new Intent();
				sendIntent.setAction(BB_ACTION);
				sendIntent.setPackage(ExtraConts.BYJK_APP_PACKAGE_NAME);
				ByParams byParams = new ByParams();
				byParams.mUserId = UserInfor.getInstance().getUserid();
				byParams.mLoginName = UserInfor.getInstance().getUserName();
				byParams.mPwd = UserInfor.getInstance().getRequestpassword();
				sendIntent.putExtra("by_extra_params", byParams);
				context.sendBroadcast(sendIntent);
			}
		}
	}
}
