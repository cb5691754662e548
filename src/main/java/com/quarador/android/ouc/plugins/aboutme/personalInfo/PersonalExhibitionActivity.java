/*
 * Shows the user's card page in a WebView, in a preview mode or a regular mode chosen from the
 * "from" extra. Setup finds the views, configures the WebView and, when the network is up, asks a
 * service for the page address. parse() then either builds the final address at once or first
 * fetches cardNum with a second request, and getUrl() appends the query and loads it. WebView
 * callbacks, the JavaScript bridge and network callbacks all report through mHandler, which
 * switches between the loading mask, the error mask and the page, and ignores messages once
 * mDestory is set. Dialing, texting, sharing and editing are started by the page through the
 * bridge registered as "bb".
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.dialog.ShareDialog;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.LoadDataManager.OnRequestCallListener;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.event.PersonalExchibitionEvent;
import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil.Permission;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil.PermissionCallBack;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView.LoadingStatus;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView.ReloadListener;
import com.quarador.android.ouc.plugins.request.AppBaseResult;
import com.quarador.android.ouc.plugins.request.ChangeInforRequest;
import com.quarador.android.ouc.plugins.request.RequestThread;
import com.quarador.android.ouc.plugins.vip.VipCenterActivity;
import com.quarador.android.ouc.plugins.vip.VipManager;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralExchange2Activity;
import com.quarador.android.ouc.plugins.vip.integralexchange.ShareGetIntegralHelper;
import com.quarador.android.ouc.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：名片展示（名片预览 / 我的名片）
 * 
 */

public class PersonalExhibitionActivity extends BaseActivity implements
		OnClickListener, ReloadListener {
	/** 调式标签 **/
	public static final String TAG = "PersonalExhibitionActivity";
	/** 展业秀URL **/
	private String mUrl;
	/** 展业秀页面所在主机 **/
	private String mPageHost;
	/** WebView **/
	private WebView mWebView;
	/**
	 * Settings object of mWebView, filled in once by setWebSetting().
	 */
	private WebSettings mWebSettings;
	/** 返回按钮 **/
	private RelativeLayout mRealBack;
	/** 标题 **/
	private TextView app_title;
	/** 遮罩 **/
	private BaseFrameView mBaseFrameView;
	/**
	 * 该Activity的onDestory()是否已经执行，如果已经执行，
	 * 那么Handler中的后续处理将不再进行
	 **/
	private boolean mDestory;
	/** 页面加载是否出错 **/
	private boolean mLoadIsError;
	/** 页面来源 **/
	private String pageFrom;

	/**
	 * Bundle key under which onSaveInstanceState() stores mIntegralFrom and
	 * onRestoreInstanceState() reads it back.
	 */
	private final String SAVEINSTANCE_IS_INTEGRA = "SAVEINSTANCE_IS_INTEGRA";
	//是不是从积分页面进入
	private boolean mIntegralFrom;
	/**
	 * Value returned by bbt_common_desData in preview mode; getUrl() sends it as cardno instead of
	 * the user's own getUsersfzh() value.
	 */
	private String cardNum;

	private final int EXCHANGE_WEB_FACE = 100;// 兑换展示
	/**
	 * Request codes 101 to 103 are passed to startActivityForResult() and told apart in
	 * onActivityResult() to decide whether to reload.
	 */
	private final int STARTACT_EDIT_REQUEST = 101;// 启动编辑名片
	private final int STARTACT_XZ_REQUEST = 102;// 个人形象请求码
	private final int STARTACT_BG_REQUEST = 103;// 背景请求码
	/**
	 * Values 0 to 5 are the what codes mHandler switches on; 0 to 2 move between mask and page, 3
	 * to 5 carry a phone number or ShareParams in msg.obj.
	 */
	private final int MSG_PAGE_START = 0;// 网页开始加载
	private final int MSG_PAGE_ERROR = 1;// 网页加载出错
	private final int MSG_PAGE_FINISH = 2;// 网页加载完成
	private final int MSG_CALL_OPTION = 3;// 拨打号码
	private final int MSG_SEND_HANDLER = 4;// 发送短信
	private final int MSG_SHARE_OPTION = 5;// 分享

	/**
	 * These only pick the permission and intent action in getPermission(); they never reach
	 * mHandler as message codes.
	 */
	private final int PLATFROM_SEND = 6;// 发送短信
	private final int PLATFROM_CALL = 7;// 拨打号码

	private boolean isStatus = false;

	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		return R.layout.activity_personalexhibition;
	}

	/**
	 * Builds the screen and starts the first load, then registers with EventBus so changeSkin()
	 * receives events; onDestroy() unregisters.
	 */
	@Override
	public void initView() {
		init();
		EventBus.getDefault().register(this);
	}

	/**
	 * Order matters: views must be found before regEvent() and setWebSetting() use them, and
	 * getExtraData() must set pageFrom before request() reads it to pick the service path. With no
	 * network, checkNetwork() has already shown the error mask, so nothing is requested until the
	 * user reloads.
	 */
	private void init() {
		mRealBack = (RelativeLayout) findViewById(R.id.back_zy);
		app_title = (TextView) findViewById(R.id.app_title);
		mBaseFrameView = (BaseFrameView) findViewById(R.id.personalexbittion_bv);
		mWebView = (WebView) findViewById(R.id.personalexbittion_webview);
		regEvent();
		setWebSetting();
		// 获取Intent携带过来的数据
		getExtraData();
		isStatus = true;
		if (checkNetwork()) {
			mHandler.sendEmptyMessage(MSG_PAGE_START);
			request();
		}
	}

	/**
	 * 功能: 获取界面跳转携带过来的数据
	 */
	private void getExtraData() {
		// 获取Intent
		Intent intent = getIntent();
		// 获取来源页面
		pageFrom = intent.getStringExtra("from");
		// Preview mode is chosen only when the extra equals "personalinfo"; a missing extra gives
		// the regular title, and request(), parse() and getUrl() repeat the same test.
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("personalinfo")) {
			app_title.setText("名片预览");
		} else {
			app_title.setText("我的名片");
		}
		if (intent != null) {
			// mIntegralFrom changes only when the extra is present; otherwise it keeps its current
			// value.
			if (intent.hasExtra(BBWebHelper.FROM_PAGE)) {
				String fromPage = intent.getStringExtra(BBWebHelper.FROM_PAGE);
				if (fromPage != null && fromPage.equals(BBWebHelper.PAGE_NAME)) {
					mIntegralFrom = true;
				} else {
					mIntegralFrom = false;
				}
			}
		}
	}

	/**
	 * 功能: 为WebView设置各种参数
	 */
	private void setWebSetting() {
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setJavaScriptEnabled(true);
		// With no-cache loading each reload fetches the page again, so changes made in the edit or
		// exchange screens show up when onActivityResult() reloads mUrl.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setDomStorageEnabled(true);
		// Application cache is limited to 8 MB (1024 * 1024 * 8 bytes) and kept in the app's cache
		// directory.
		mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		mWebSettings.setAppCachePath(appCachePath);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setRenderPriority(RenderPriority.HIGH);
		// The clients and the "bb" interface are in place before any loadUrl(), which only happens
		// later from getUrl(), a reload or a result.
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);
		// Page scripts reach PersonalJSCallback as window.bb; its methods run on the WebView's
		// bridge thread, not the main thread.
		mWebView.addJavascriptInterface(new PersonalJSCallback(), "bb");
	}

	@Override
	public void onReload(View v) {
		// With no address yet, the reload starts over from request(). Otherwise it loads mUrl
		// as is.
		if (checkNetwork()) {
			if (TextUtils.isEmpty(mUrl)) {
				mHandler.sendEmptyMessage(MSG_PAGE_START);
				request();
			} else {
				load(mUrl);
			}
		}
	}

	/**
	 * 功能：申请权限
	 */
	private void getPermission(final String phone, final int platFrom) {
		// platFrom picks both the permission and, on success, the action: PLATFROM_CALL opens the
		// dialer with a tel: address, PLATFROM_SEND opens messaging with smsto:. A denial does
		// nothing.
		Permission permission = null;
		String permissionName = null;
		String tips = null;
		if (platFrom == PLATFROM_CALL) {
			permission = Permission.PHONE;
			permissionName = getString(R.string.call_permission);
			tips = getString(R.string.call_permission_hint);
		} else if (platFrom == PLATFROM_SEND) {
			permission = Permission.SMS;
			permissionName = getString(R.string.send_permission);
			tips = getString(R.string.send_permission_hint);
		}

		PermissionUtil.getInstance().requestPermission(this, permission,
				permissionName, tips, new PermissionCallBack() {
					@Override
					public void onSuccess() {
						if (platFrom == PLATFROM_CALL) {
							openActivity(Intent.ACTION_DIAL, phone);
						} else if (platFrom == PLATFROM_SEND) {
							openActivity(Intent.ACTION_SENDTO, phone);
						}
					}

					@Override
					public void onDenied() {

					}
				});
	}

	/**
	 * 功能：弹出VIP提示框
	 */
	public static void showDialog(final Context context, final int from) {
		// Static, so any context can show it: confirm opens VipCenterActivity with from as the
		// "mode" extra, cancel does nothing, and either button then dismisses the dialog through
		// DialogUtil's shared instance.
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialogview_vip, null, false);
		TextView textcancle_vip = (TextView) dialogView
				.findViewById(R.id.textcancle_vip);
		TextView textconfirm_vip = (TextView) dialogView
				.findViewById(R.id.textconfirm_vip);

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.textcancle_vip:
					break;

				case R.id.textconfirm_vip:
					Intent intent = new Intent(context, VipCenterActivity.class);
					intent.putExtra("mode", from);
					context.startActivity(intent);
					break;
				}

				DialogUtil.getInstance().dismiss();
			}
		};

		textcancle_vip.setOnClickListener(listener);
		textconfirm_vip.setOnClickListener(listener);

		DialogUtil.getInstance().creatAlertDialog(context, dialogView, 266, 159);
	}

	/**
	 * Runs on the main thread for each PersonalExchibitionEvent; only the GHPF category acts,
	 * reloading mUrl when set and otherwise starting over with request(). The screen name is
	 * tracked even when there is no network.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeSkin(PersonalExchibitionEvent event) {
		switch (event.getCategory()) {
		case GHPF:// 皮肤更换
			if (checkNetwork()) {
				if (!StringUtils.isEmpty(mUrl)) {
					mWebView.loadUrl(mUrl);
				} else {
					request();
				}
			}
			Tracker_Google.getInstance().addGoogleScreenName(
					"展业秀更换背景");
			break;

		default:
			break;
		}
	}

	/**
	 * 功能： 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes are not checked, only request codes. Each reload below reuses mUrl, the
		// last finished page, or starts over with request() when mUrl is empty.
		super.onActivityResult(requestCode, resultCode, data);
		// The background request reloads only when Control.getXZStatus() is set, and that status
		// is cleared before the network check.
		if (requestCode == STARTACT_BG_REQUEST && Control.getXZStatus()) {// 如果是背景的请求码
			Control.removeXZStatus();
			if (checkNetwork()) {
				if (!StringUtils.isEmpty(mUrl)) {
					mWebView.loadUrl(mUrl);
				} else {
					request();
				}
			}
		} else if (requestCode == STARTACT_XZ_REQUEST) {
			// The image request checks the network first and clears the status only when it goes
			// on to reload.
			if (checkNetwork()) {
				if (Control.getXZStatus()) {
					Control.removeXZStatus();
					if (!StringUtils.isEmpty(mUrl)) {
						mWebView.loadUrl(mUrl);
					} else {
						request();
					}
				}
			}
		} else if (requestCode == STARTACT_EDIT_REQUEST) {
			// Returning from the edit screen always reloads when online, with no status check.
			if (checkNetwork()) {
				if (!StringUtils.isEmpty(mUrl)) {
					mWebView.loadUrl(mUrl);
				} else {
					request();
				}
			}
		}
	}

	/**
	 * 功能：设置后退按钮显隐
	 * 
	 * @param visible
	 */
	private void backStatus(boolean visible) {
		// GONE rather than INVISIBLE, so the title bar closes the space of the back button.
		mRealBack.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 功能：获取一个Message
	 * 
	 * @param action
	 * @return
	 */
	private Message getMessage(int action, Object object) {
		// Builds a new Message each time; a null object leaves obj unset, and the bridge passes
		// the phone string here.
		Message message = new Message();
		message.what = action;
		if (object != null) {
			message.obj = object;
		}
		return message;
	}

	/**
	 * 功能：网络请求
	 */
	private void request() {
		// Preview mode asks bbt_getAppEntryPath through LoadDataManager with devicetype and
		// urltype inside a bean wrapped under "bean"; the other mode sends the same API name
		// through ChangeInforRequest and RequestThread, answered by PersonalResult1. Both paths
		// reach parse() only on resultstate 1.
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("personalinfo")) {
			EntityBean bean = new EntityBean();
			bean.set("devicetype", "android");
			bean.set("urltype", "grfx");

			EntityBean header = new EntityBean();
			header.set("bean", bean);

			LoadDataManager.getInstance(mContext).callService(null,
					UrlConstants.BaseUrl, "bbt_getAppEntryPath", header,
					new OnRequestCallListener() {

						@Override
						public void onSuccess(String function, String webServiceFunction, Object object) {
							EntityBean entityBean;
							try {
								entityBean = (EntityBean) object;
								String msg = entityBean.getString("resultdesc");
								// A missing or non-Integer resultstate throws here. The catch
								// below then shows the error screen.
								int result = (Integer) entityBean
										.get("resultstate");
								// Only resultstate 1 counts as success; any other value shows
								// resultdesc as a toast and the error mask.
								if (result == 1) {// 请求成功
									EntityBean resultBean = entityBean
											.getBean("result");
									parse(resultBean);
								} else {
									showToast(msg);
									mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
							}
						}

						@Override
						public void onFinished(String function,
								String webServiceFunction) {

						}

						@Override
						public void onError(String function,
								String webServiceFunction, Throwable throwable,
								boolean isOnCallback) {
							// A call failure shows the error mask; a reload then starts over with
							// request() as long as mUrl is still empty.
							mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
						}
					});

		} else {
			ChangeInforRequest changeInforRequest = new ChangeInforRequest(
					new PersonalResult1());
			changeInforRequest
					.setApi("bbt_getAppEntryPath");
			RequestThread requestThread = new RequestThread(
					changeInforRequest);
			requestThread.request(this, -10, null);
		}
	}

	/**
	 * Answers the regular-mode request: a null body, a failure or a resultstate other than 1 all
	 * show the error mask, with no toast; success hands the result bean to parse().
	 */
	private class PersonalResult1 implements AppBaseResult {

		@Override
		public void onFailed(String message) {
			mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onSuccess(Object object) {
			EntityBean entityBean = (EntityBean) object;
			if (entityBean == null) {
				mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
				return;
			}
			int resultState = entityBean.getInt("resultstate");
			if (resultState == 1) {// 请求成功
				EntityBean resultBean = entityBean.getBean("result");
				parse(resultBean);
			} else {
				mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
			}
		}
	}

	/**
	 * 功能：解析数据
	 * 
	 * @param entityBean
	 */
	private void parse(EntityBean entityBean) {
		// The address key differs by mode: personalpage_share for preview, personalpage otherwise.
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("personalinfo")) {
			mUrl = entityBean.getString("personalpage_share");
			// In preview mode the page loads only after a second request returns cardNum. If that
			// request fails, the error screen is shown and a reload starts over.
			getCardNumUrl();
		} else {
			// The regular path builds and loads the address at once, with the user's own
			// getUsersfzh() value as cardno.
			mUrl = entityBean.getString("personalpage");
			getUrl();
		}

	}

	/**
	 * Sends the user's getUsersfzh() value to bbt_common_desData and, on resultstate 1, stores the
	 * returned string in cardNum before getUrl() uses it. Every failure clears mUrl, so onReload()
	 * goes back to request() instead of loading the base address without its query.
	 */
	private void getCardNumUrl(){
		EntityBean bean = new EntityBean();
		bean.set("data", UserInfor.getInstance().getUsersfzh());
		EntityBean header = new EntityBean();
		header.set("bean", bean);
		LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
				"bbt_common_desData",
				header, new OnRequestCallListener() {

					@Override
					public void onSuccess(String webServiceName, String serviceTag, Object object) {
						EntityBean entityBean;
						try {
							entityBean = (EntityBean) object;
							String msg = entityBean.getString("resultdesc");
							int result = (Integer) entityBean
									.get("resultstate");
							if (result == 1) {// 请求成功
								cardNum = entityBean
										.getString("result");
								getUrl();
							} else {
								showToast(msg);
								mUrl = null;
								mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mUrl = null;
							mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
						}
					}

					@Override
					public void onFinished(String function,
											String webServiceFunction) {

					}

					@Override
					public void onError(String function, String webServiceFunction, Throwable throwable,
										 boolean isOnCallback) {
						mUrl = null;
						mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
					}
				});
	}

	/**
	 * 功能：加载用的URL
	 */
	private String getUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(mUrl).append("?cardno=");
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("personalinfo")){
			builder.append(cardNum);
		}else {
			builder.append(UserInfor.getInstance().getUsersfzh());
		}

		builder.append("&");
		builder.append("userid=").append(UserInfor.getInstance().getUserid())
				.append("&");
		// If measuring the screen throws, screenwidth stays 0 and is still sent.
		int screenwidth = 0;
		try {
			screenwidth = ScreenUnit.px2dip(this,
					ScreenUnit.getWidth(PersonalExhibitionActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.append("screenwidth=").append(screenwidth);
		mUrl = builder.toString();
		// mPageHost is what isPageUrl() compares link hosts against; it is set only here, so
		// before the first address is built every link is handed to another app.
		mPageHost = Uri.parse(mUrl).getHost();
		PrintLog.e("url", "url = " + mUrl);
		load(mUrl);
		return mUrl;
	}

	/**
	 * 功能：加载URL
	 * 
	 * @param url
	 */
	private void load(String url) {
		mWebView.loadUrl(url);
	}

	/**
	 * 功能：检查网络
	 */
	private boolean checkNetwork() {
		// Besides returning false it already shows the error mask and a toast, so callers just
		// skip their request.
		if (!NetUtil.isNetWorkEnable(this)) {
			mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
			String errMsg = getString(R.string.modulebase_string_network_error_text);
			DZZWTools.showToast(this, errMsg, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * 功能：用应用去打开一些其他的action
	 * 
	 * @param action
	 */
	private void openActivity(String action, String phone) {
		// An empty number does nothing; any action other than ACTION_DIAL gets an smsto: address.
		if (!TextUtils.isEmpty(phone)) {
			Uri uri = null;
			if (action.equals(Intent.ACTION_DIAL)) {// 拨打电话
				uri = Uri.parse("tel:" + phone);
			} else {// 发送短信
				uri = Uri.parse("smsto:" + phone);
			}
			Intent intent = new Intent(action, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * 功能：注册各种事件
	 */
	private void regEvent() {
		mRealBack.setOnClickListener(this);
		mBaseFrameView.setOnReloadListener(this);
	}

	/**
	 * Created on the main thread, so every message and posted Runnable runs there; this is how
	 * WebView callbacks, bridge calls and network callbacks reach the views. Once mDestory is set,
	 * messages sent by late network callbacks return here without touching any view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDestory) {// 已经被销毁了
				return;
			}
			int what = msg.what;
			switch (what) {
			case MSG_PAGE_START:// 进度动画
				mWebView.setVisibility(View.GONE);
				mBaseFrameView.setVisibility(View.VISIBLE);
				mBaseFrameView.setLoadingStatus(LoadingStatus.LOADING);
				break;

			case MSG_PAGE_ERROR:// 错误界面
				mWebView.setVisibility(View.GONE);
				mBaseFrameView.setVisibility(View.VISIBLE);
				mBaseFrameView.setLoadingStatus(LoadingStatus.ERROR);
				break;

			case MSG_PAGE_FINISH:// 加载完成，错误界面关闭以及遮罩层关闭掉
				// Clearing the flag lets the next load start without a stale error; only
				// onReceivedTitle() and onReceivedError() set it again.
				mLoadIsError = false;
				mBaseFrameView.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				mBaseFrameView.setLoadingStatus(LoadingStatus.SUCCESS);
				break;

			case MSG_CALL_OPTION:// 打电话
				String phone = (String) msg.obj;
				getPermission(phone, PLATFROM_CALL);
				break;

			case MSG_SEND_HANDLER:// 发送短信
				String phoneMsg = (String) msg.obj;
				getPermission(phoneMsg, PLATFROM_SEND);
				break;

			// Any exception while opening the share panel, such as a null field in ShareParams, is
			// caught and logged so the message loop keeps running.
			case MSG_SHARE_OPTION:// 分享
				try {
					ShareParams shareParams = (ShareParams) msg.obj;
					showShare(shareParams.mTitle, shareParams.mContent,
							shareParams.mUrl, shareParams.mHeadUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Marks the load as failed when the lower-cased page title contains "error", so a title like
	 * "404 Error" counts; onPageFinished() and loadFinish() read mLoadIsError afterwards.
	 */
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title)) {
				title = title.toLowerCase();
				if (title.contains("error")) {
					mLoadIsError = true;// 页面加载失败
				}
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

		}
	};
	private WebViewClient mWebViewClient = new WebViewClient() {

		// Links with an http or https scheme and a host equal to mPageHost stay in the WebView;
		// anything else, such as tel: or another host, goes out as a browsable ACTION_VIEW, and a
		// missing handler is only logged. Returning true means the WebView never follows a link by
		// itself.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			if (isPageUrl(uri)) {
				view.loadUrl(url);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		private boolean isPageUrl(Uri uri) {
			String scheme = uri.getScheme();
			if (scheme == null || !("http".equalsIgnoreCase(scheme)
					|| "https".equalsIgnoreCase(scheme))) {
				return false;
			}
			return mPageHost != null && mPageHost.equalsIgnoreCase(uri.getHost());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Keeping the finished url in mUrl makes later reloads show the page the user
			// navigated to, not the first built address.
			mUrl = url;
			if (mLoadIsError) {
				mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
			} else {
				mHandler.sendEmptyMessage(MSG_PAGE_FINISH);
			}
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Only main-frame failures count; a failing image or script inside the page leaves the
			// flag alone.
			if (request.isForMainFrame()) {
				mLoadIsError = true;// 页面加载失败
			}
		}
	};

	/** 分享回调：分享成功后显示积分 */
	private ShareDialog.ShareCallback mCallback = new ShareDialog.ShareCallback() {
		@Override
		public void shareSuccess() {
			ShareGetIntegralHelper.toShowIntegral(PersonalExhibitionActivity.this, "share");
		}

		@Override
		public void shareFailed() {

		}
	};

	/**
	 * js回调
	 * 
	 */
	private class PersonalJSCallback {

		/**
		 * Methods that touch views or start screens post to mHandler instead of acting on the
		 * bridge thread.
		 */
		@JavascriptInterface
		public void getTitle(String title) {

		}

		/**
		 * 功能：告诉App是否支持后退
		 * 
		 * @param back
		 */
		@JavascriptInterface
		public void pageBack(boolean back) {

		}

		/**
		 * 功能：通知App显示和隐藏
		 * 
		 * @param show
		 */
		@JavascriptInterface
		public void menuBarStatus(final boolean show) {
			// Posted so that the visibility change happens on the main thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					backStatus(show);
				}
			});
		}

		/**
		 * 功能：告诉App显示评论框
		 */
		@JavascriptInterface
		public void showCommentBox() {

		}

		/**
		 * 功能：通知App通知用户
		 * 
		 * @param msg
		 */
		@JavascriptInterface
		public void showHintMsg(String msg) {

		}

		/**
		 * 功能：告诉App滚动是否到头或尾
		 * 
		 * @param scrollTop
		 */
		@JavascriptInterface
		public void scrollChange(boolean scrollTop) {

		}

		/**
		 * 功能：网页通知加载完成
		 * 
		 */
		@JavascriptInterface
		public void loadFinish() {
			// Uses the same flag as onPageFinished(), so a page calling loadFinish() gets the same
			// mask choice; both signals may arrive for one load.
			Message message = mHandler.obtainMessage();
			if (mLoadIsError) {// 加载错误
				message.what = MSG_PAGE_ERROR;
			} else {// 加载完成
				message.what = MSG_PAGE_FINISH;
			}
			mHandler.sendMessage(message);
		}

		/**
		 * 功能：js交互，传递手机号给app
		 * 
		 * @param phone
		 */
		@JavascriptInterface
		public void call(String phone) {
			// Empty numbers are dropped here; otherwise the number rides in msg.obj to
			// MSG_CALL_OPTION, which asks for the phone permission before dialing.
			if (!TextUtils.isEmpty(phone)) {
				mHandler.sendMessage(getMessage(MSG_CALL_OPTION, phone));
			}
		}

		/**
		 * 功能：js交互，传递手机号给app
		 * 
		 * @param msg
		 */
		@JavascriptInterface
		public void sendMsg(String msg) {
			if (!TextUtils.isEmpty(msg)) {
				mHandler.sendMessage(getMessage(MSG_SEND_HANDLER, msg));
			}
		}

		/**
		 * 功能：js交互，传递分享信息
		 * 
		 * @param mContent
		 */
		@JavascriptInterface
		public void share(String mUrl, String mTitle, String mContent,
				String headUrl) {
			// URL, title and content must be non-empty. A headUrl not starting with "http" is
			// treated as a path and prefixed with UrlConstants.BB_DOMAIN, so "/img/a.png" becomes
			// BB_DOMAIN + "/img/a.png".
			if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mTitle)
					&& !TextUtils.isEmpty(mContent)) {
				final ShareParams shareParams = new ShareParams();
				shareParams.mUrl = mUrl;
				shareParams.mTitle = mTitle;
				shareParams.mContent = mContent;
				if (!headUrl.startsWith("http"))
					shareParams.mHeadUrl = UrlConstants.BB_DOMAIN + headUrl;
				else
					shareParams.mHeadUrl = headUrl;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// A finishing screen gets no dialog. A viptype of 0 triggers
						// VipManager.checkVip first, and the type is read again from UserInfor in
						// its success callback before deciding.
						if (!isFinishing()) {
							int viptype = UserInfor.getInstance().getViptype();

							if (viptype == 0) {// 先检查会员类型
								VipManager
										.checkVip(
												mContext,
												new VipManager.CheckResultListener() {
													@Override
													public void onSuccess() {
														int viptype = UserInfor
																.getInstance()
																.getViptype();
														getVipInfo(viptype,
																shareParams);
													}
												});
							} else {
								getVipInfo(viptype, shareParams);
							}
						}
					}
				});
			}
		}

		/**
		 * 功能：根据会员类型弹出分享框或VIP提示框
		 * 
		 * @param viptype
		 * @param shareParams
		 */
		private void getVipInfo(int viptype, ShareParams shareParams) {
			// Type 1 shows the VIP dialog with mode 4; type 3 opens ShareDialog with the page's
			// parameters and mCallback, which shows points after a successful share; any other
			// type does nothing.
			switch (viptype) {
			case 1:
				showDialog(mContext, 4);
				break;

			case 3:
				ShareDialog shareDialog = new ShareDialog(
						PersonalExhibitionActivity.this);
				shareDialog.setShareParame(shareParams);
				shareDialog.setCallback(mCallback);
				shareDialog.setShareFrom("PersonalExhibitionActivity");
				shareDialog.show();
				break;
			}
		}

		@JavascriptInterface
		public void shareParams(String mUrl, String mTitle, String mContent) {

		}

		/**
		 * 功能：跳转到APP的名片编辑界面
		 */
		@JavascriptInterface
		public void editData() {
			// Started for a result so onActivityResult() reloads the card when the edit screen
			// closes.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(PersonalExhibitionActivity.this,
							PersonalInfoActivity.class);
					intent.putExtra("page_from", "zyx");
					startActivityForResult(intent, STARTACT_EDIT_REQUEST);
				}
			});
		}

		/**
		 * 功能：跳转到积分兑换商品
		 * 
		 * @param type
		 *            (1 背景图 2 形象)
		 */
		@JavascriptInterface
		public void changeFace(final String type) {
			if (TextUtils.isEmpty(type)) {
				return;
			}
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Type "1" uses STARTACT_BG_REQUEST; any other non-empty value adds
					// page_from_flag 2 and uses STARTACT_XZ_REQUEST, which decides the branch
					// taken in onActivityResult().
					if (type.equals("1")) {// 页面跳转
						Intent intent = new Intent(PersonalExhibitionActivity.this,
								IntegralExchange2Activity.class);
						intent.putExtra("from_page", 1);
						startActivityForResult(intent, STARTACT_BG_REQUEST);
					} else {
						Intent intent = new Intent(PersonalExhibitionActivity.this,
								IntegralExchange2Activity.class);
						intent.putExtra("from_page", 1);
						intent.putExtra("page_from_flag", 2);
						startActivityForResult(intent, STARTACT_XZ_REQUEST);
					}
				}
			});
		}

		/**
		 * 功能：把当前版本名传给网页
		 */
		@JavascriptInterface
		public void getDeviceInfor() {
			// The reply is a javascript: call of setDeviceInfoForGA with the version name in
			// single quotes; it is posted because loadUrl() must run on the main thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:setDeviceInfoForGA('"
							+ ApkUtil.getVersionName() + "')");
				}
			});
		}
	}

	/**
	 * 功能：保存状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only mUrl and mIntegralFrom are saved here.
		outState.putString("personalurl", mUrl);
		outState.putBoolean(SAVEINSTANCE_IS_INTEGRA, mIntegralFrom);
	}

	/**
	 * 功能：恢复
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onStart() and only when saved state exists, putting back the
		// values stored by onSaveInstanceState().
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			mUrl = savedInstanceState.getString("personalurl");
			mIntegralFrom = savedInstanceState
					.getBoolean(SAVEINSTANCE_IS_INTEGRA);
		}
	}

	/**
	 * 功能：点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_zy:
			finish();
			break;
		}
	}

	/**
	 * 功能：释放资源
	 */
	private void release() {
		// Clears the WebView first and then drops every pending message and Runnable, so none of
		// them runs against the destroyed view.
		releaseWebResource();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 功能：移除WebView
	 */
	private void releaseWebResource() {
		if (mWebView != null) {
			// The WebView is detached from its parent and stopped, with JavaScript turned off and
			// history cleared, before destroy().
			ViewParent viewParent = mWebView.getParent();
			if (viewParent != null) {
				ViewGroup parent = (ViewGroup) viewParent;
				parent.removeView(mWebView);
			}
			mWebView.stopLoading();
			mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.clearHistory();
			mWebView.clearView();
			mWebView.removeAllViews();
			mWebView.destroy();
		}

	}

	private void showShare(String title, String content, final String url,
			String headUrl) throws Exception {
		// Builds a OnekeyShare panel with SSO turned off; the same url serves as title link, share
		// link and site address, and headUrl becomes the image. Exceptions pass up to the
		// MSG_SHARE_OPTION handler.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(title);
		oks.setTitleUrl(url);// 点击后跳转的URL
		// The text is cut to 50 characters before "&amp;" is replaced. A 60-character text keeps
		// its first 50, and an entity cut at the boundary stays partial.
		if (content.length() > 50) {
			oks.setText(content.substring(0, 50).replace("&amp;", "&"));
		} else {
			oks.setText(content.replace("&amp;", "&"));
		}
		// 设置图片
		oks.setImageUrl(headUrl);
		// 设置链接
		oks.setUrl(url);
		// 设置网站地址
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(PersonalExhibitionActivity.this);
	}

	@Override
	protected void onDestroy() {
		// release() empties the handler queue before mDestory is set, and later messages are
		// dropped by the mDestory check. Unregistering from EventBus stops changeSkin() from
		// reaching the destroyed WebView.
		release();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mDestory = true;
	}

	/**
	 * 功能：请求权限回调
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding lets PermissionUtil finish the request started in getPermission() and call
		// its PermissionCallBack.
		PermissionUtil.getInstance().onRequestPermissionsResult(this,
				requestCode, permissions, grantResults, null);
	}

}
