/*
 * Shows a web page in a WebView inside a pull-to-refresh layout, with a frame view that shows
 * loading and error states over it. WebView callbacks and the JavaScript bridge registered as "bb"
 * do not touch views directly: they post message codes to mHandler, which switches views on the
 * main thread. mLoadIsError is set by the title and error callbacks and read when the page reports
 * completion. mUrl records the last finished page for reloads and recreation. Text coming back
 * from AnswerActivity or the comment dialog is escaped and pushed into the page through
 * javascript: URLs.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.InitedWebView;
import com.quarador.android.ouc.modulebase.dialog.dialogcomment.ComDialog;
import com.quarador.android.ouc.modulebase.dialog.dialogcomment.CommentBuild;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.home.AnswerActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the frame view's reload listener and as the pull-to-refresh listener, so both gestures
 * route back into this activity.
 */
public class FollowingActivity extends BaseActivity implements
		BaseFrameView.ReloadListener, SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "FollowingActivity";
	/**
	 * Intent extra key under which the caller passes the first page URL.
	 */
	public static final String FIRST_URL = "address";
	/**
	 * Bundle key that keeps mUrl across activity recreation.
	 */
	private final String ON_PARAMS_URL = "ON_PARAMS_URL";
	/**
	 * Passed to startActivityForResult, and onActivityResult compares it against the result code.
	 */
	private final int REQUEST_CODE = 11;
	private BaseFrameView mBaseFrameView;
	private TextView mImageHD;
	public BbWebView mWebView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Toolbar mTitle;
	private WebSettings mWebSettings;
	/**
	 * Message codes for mHandler, and each has its own branch in handleMessage.
	 */
	private final int MSG_PAGE_START = 0;
	private final int MSG_PAGE_ERROR = 1;
	private final int MSG_PAGE_FINISH = 2;
	private final int MSG_SHOW_TOAST = 3;
	private final int MSG_SHOW_COMMENT = 4;
	private final int MSG_SHOWORHIDE_ANSWER = 5;
	private final int MSG_GET_TITLE = 6;
	private final int MSG_REFRESH_COMPLETE = 7;
	private final int MSG_SCROLL_ENABLE = 8;

	/**
	 * Set by an "error" page title or a main-frame load error, and cleared by onReload and
	 * MSG_PAGE_FINISH.
	 */
	private boolean mLoadIsError = false;
	/**
	 * Last URL reported by onPageFinished, or the restored value; it stays empty until then, so
	 * onReload falls back to mFirstUrl.
	 */
	private String mUrl = "";
	private String mFirstUrl;
	/**
	 * Set in onDestroy so messages still queued after teardown are dropped instead of touching
	 * released views.
	 */
	private boolean mDestory;
	
	/**
	 * Created during activity construction, so it runs on the main thread; bridge methods run on a
	 * WebView thread and funnel every view change through here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDestory) {
				return;
			}
			switch (msg.what) {
			// Swaps the page out for the loading frame while a load is in progress.
			case MSG_PAGE_START:
				setWebViewVisibility(false);
				setBaseFrameViewVisibility(true);
				setBaseFramViewViewStatus(BaseFrameView.LoadingStatus.LOADING);
				break;
			case MSG_PAGE_ERROR:
				setWebViewVisibility(false);
				setBaseFrameViewVisibility(true);
				setBaseFramViewViewStatus(BaseFrameView.LoadingStatus.ERROR);
				// Also stops a pull-to-refresh spinner, so a failed refresh does not spin forever.
				mSwipeRefreshLayout.setRefreshing(false);
				break;
			case MSG_PAGE_FINISH:
				try {
					// Success is only declared here, when the page itself calls loadFinish, not
					// when onPageFinished fires.
					mLoadIsError = false;
					setBaseFrameViewVisibility(false);
					setWebViewVisibility(true);
					setBaseFramViewViewStatus(BaseFrameView.LoadingStatus.SUCCESS);
					mSwipeRefreshLayout.setRefreshing(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_SHOW_TOAST:
				try {
					String content = (String) msg.obj;
					DZZWTools.showToast(FollowingActivity.this, content,
							Toast.LENGTH_SHORT);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_SHOW_COMMENT:
				showCommentDialog();
				break;
			case MSG_SHOWORHIDE_ANSWER:
				try {
					// msg.obj carries an autoboxed Boolean; a wrong type is caught and logged
					// rather than crashing.
					boolean isHD = (boolean) msg.obj;
					mImageHD.setVisibility(isHD ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_GET_TITLE:
				try {
					String title = (String) msg.obj;
					mTitle.setTitle(title);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_REFRESH_COMPLETE:
				mSwipeRefreshLayout.setRefreshing(false);
				break;
			case MSG_SCROLL_ENABLE:
				try {
					boolean scrollEnable = (boolean) msg.obj;
					mSwipeRefreshLayout.setEnabled(scrollEnable);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	};

	private void setWebViewVisibility(boolean isShow) {
		if (isShow) {
			mWebView.setVisibility(View.VISIBLE);
		} else {
			mWebView.setVisibility(View.GONE);
		}
	}

	private void setBaseFrameViewVisibility(boolean isShow) {
		if (isShow) {
			mBaseFrameView.setVisibility(View.VISIBLE);
		} else {
			mBaseFrameView.setVisibility(View.GONE);
		}
	}

	private void setBaseFramViewViewStatus(BaseFrameView.LoadingStatus loadingStatus) {
		mBaseFrameView.setLoadingStatus(loadingStatus);
	}

	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		// Both branches read the intent extras; a saved state additionally restores mUrl so
		// onReload returns to the last finished page rather than the first one.
		if (savedInstanceState != null) {
			mUrl = savedInstanceState.getString(ON_PARAMS_URL);
			getExtraData();
		} else {
			getExtraData();
		}
		return R.layout.activity_following;
	}

	@Override
	public void initView() {
		Tracker_Google.getInstance().addGoogleScreenName("mine-我的问答");
		mImageHD = (TextView) findViewById(R.id.followingactivity_hd);
		initWebView();
		initTitle();
		regEvent();
		// When offline, checkNetwork has already shown the error frame and a toast, and nothing
		// loads until the user triggers onReload.
		if (checkNetwork()) {
			mHandler.sendEmptyMessage(MSG_PAGE_START);
			load(mFirstUrl);
		}
	}

	private void getExtraData() {
		Intent mIntent = getIntent();
		mFirstUrl = mIntent.getStringExtra(FIRST_URL);
	}

	private void initTitle() {
		mTitle = findViewById(R.id.bb_toolbar);
		mTitle.setTitle(getString(R.string.wdwd));
		setSupportActionBar(mTitle);
		mTitle.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes a null event so onKeyDown finishes the activity when the web history is
				// empty, instead of handing a null event to the superclass.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
	}

	private void initWebView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.followingactivity_swiperefreshlayout);
		// Pull-to-refresh stays off until the page calls scrollChange(true).
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mBaseFrameView = (BaseFrameView) findViewById(R.id.followingactivity_baseframeview);
		mBaseFrameView.setOnReloadListener(this);
		mWebView = (BbWebView) findViewById(R.id.followingactivity_webview);
		setWebSetting();
	}

	private void regEvent() {
		if (mImageHD != null) {
			mImageHD.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Pressing shrinks the view to 80% around its centre over 200 ms, and
					// releasing grows it back; fillAfter keeps each end scale. Returning true
					// consumes the whole gesture so the later UP or CANCEL events arrive here.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_BUTTON_PRESS:
						ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f,
								1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation.setDuration(200);
						scaleAnimation.setFillAfter(true);
						mImageHD.startAnimation(scaleAnimation);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.8f,
								1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation2.setDuration(200);
						scaleAnimation2.setFillAfter(true);
						// Only a real release opens AnswerActivity, after the restore animation
						// ends; a cancel just restores the size.
						final boolean openOnEnd = event.getAction() == MotionEvent.ACTION_UP;
						mImageHD.startAnimation(scaleAnimation2);
						scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (openOnEnd) {
									openAnswerActivity();
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
						break;
					default:
						break;
					}
					return true;
				}
			});
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebSetting() {
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network and ignore cached copies.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setAppCacheMaxSize(8388608L);
		String appCacheDir = this.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		mWebSettings.setAppCachePath(appCacheDir);// 设置缓存路径
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);
		// The page reaches FollowingJSCallback's @JavascriptInterface methods through a global
		// object named "bb".
		mWebView.addJavascriptInterface(new FollowingJSCallback(), "bb");
	}

	private void load(String url) {
		mWebView.loadUrl(url);
	}

	private void openAnswerActivity() {
		Intent intent = new Intent(this, AnswerActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	// Escapes text for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-empty "result_extra_params" string is handed to the page's $_$.addAnswer; a
		// missing intent or an empty string is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == REQUEST_CODE) {
			if (data != null) {
				String result = data.getStringExtra("result_extra_params");
				if (!TextUtils.isEmpty(result)) {
					mWebView.loadUrl("javascript:$_$.addAnswer('" + escapeJs(result)
							+ "')");
				}
			}
		}
	}

	@Override
	public void onReload(View view) {
		// A failed network check leaves the error frame showing; otherwise it reloads the last
		// finished URL, or the first URL if no page has finished yet.
		if (checkNetwork()) {
			mLoadIsError = false;
			if (TextUtils.isEmpty(mUrl)) {
				load(mFirstUrl);
			} else {
				load(mUrl);
			}
		}
	}

	private boolean checkNetwork() {
		// Besides returning false, it switches to the error frame and shows a toast, so callers
		// only need to skip their load.
		if (!NetUtil.isNetWorkEnable(this)) {
			mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
			AlertUtil.showToast(AppUtil
					.getString(R.string.modulebase_string_network_error_text));
			return false;
		}
		return true;
	}

	@Override
	public void onRefresh() {
		// Does not reload the WebView; it asks the page to refetch via $_$.refreshData, and the
		// spinner is cleared by the resulting MSG_PAGE_FINISH or MSG_PAGE_ERROR.
		if (checkNetwork()) {
			mWebView.loadUrl("javascript:$_$.refreshData()");
		}
	}

	private void showCommentDialog() {
		new CommentBuild().makeListener(new ComDialog.MsgCallback() {

			@Override
			public void msg(String content) {
				// Empty dialog input is dropped; anything else is escaped and sent to the page's
				// $_$.commitAnswer.
				if (!TextUtils.isEmpty(content)) {
					mWebView.loadUrl("javascript:$_$.commitAnswer('" + escapeJs(content)
							+ "')");
				}
			}
		})
				.build(FollowingActivity.this).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history, so the activity only closes once the first page is
		// reached.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}
		// A null event only comes from the toolbar's navigation click.
		if (event == null){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title)) {
				// Case-insensitive: a title such as "404 Error" flags the load as failed.
				if (title.toLowerCase().contains("error")) {
					mLoadIsError = true;
				}
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);
		}

	};

	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Offline, checkNetwork shows the error frame instead of the loading state.
			if (checkNetwork()) {
				mHandler.sendEmptyMessage(MSG_PAGE_START);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only the error state is set here; the success state waits for the page's loadFinish
			// call.
			if (mLoadIsError) {
				mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
			}
			String title = view.getTitle();
			Message msg = new Message();
			msg.what = MSG_SHOWORHIDE_ANSWER;
			// The answer button shows only when the page title equals the R.string.hd text
			// exactly.
			if (!TextUtils.isEmpty(title)
					&& title.equals(getString(R.string.hd))) {
				msg.obj = true;
			} else {
				msg.obj = false;
			}
			mHandler.sendMessage(msg);
			mUrl = url;
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Failures of images, scripts and other subresources are ignored; only the main
			// document marks the page as failed.
			if (request.isForMainFrame()) {
				mLoadIsError = true;
			}
		}

	};

	private class FollowingJSCallback {
		public FollowingJSCallback() {
		}

		@JavascriptInterface
		public void pageBack(boolean flag) {

		}

		@JavascriptInterface
		public void loadFinish() {
			// Chooses error or success from mLoadIsError, which the WebView callbacks set before
			// the page reports it has finished.
			Message msg = mHandler.obtainMessage();
			if (mLoadIsError) {
				msg.what = MSG_PAGE_ERROR;
			} else {
				msg.what = MSG_PAGE_FINISH;
			}
			mHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void showHintMsg(String content) {
			if (!TextUtils.isEmpty(content)) {
				Message msg = new Message();
				msg.obj = content;
				msg.what = MSG_SHOW_TOAST;
				mHandler.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void setTitle(String title) {
			if (!TextUtils.isEmpty(title)) {
				Message msg = new Message();
				msg.what = MSG_GET_TITLE;
				msg.obj = title;
				mHandler.sendMessage(msg);
			}

		}

		@JavascriptInterface
		public void scrollChange(boolean scrollChange) {
			Message msg = new Message();
			msg.what = MSG_SCROLL_ENABLE;
			msg.obj = scrollChange;
			mHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void showCommentBox() {
			mHandler.sendEmptyMessage(MSG_SHOW_COMMENT);
		}

		@JavascriptInterface
		public void shareParams(String title, String content, String backUrl) {

		}
		
		@JavascriptInterface
		public void getDeviceInfor(){
			// loadUrl must run on the UI thread, so the call is posted; the page's
			// setDeviceInfoForGA receives the app version name.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mWebView.loadUrl("javascript:setDeviceInfoForGA('"+ApkUtil.getVersionName()+"')");
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the last finished URL so getContentViewId can restore it after recreation.
		outState.putString(ON_PARAMS_URL, mUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void release() {
		InitedWebView.release(mWebView);
		if (mWebSettings != null) {
			// Turns JavaScript off after the WebView has been released.
			mWebSettings.setJavaScriptEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
		// Set only after teardown, so any handler message still queued afterwards returns early.
		mDestory = true;
		// Tells EventBus subscribers of MineRefreshEvent, flagged with setCustomerModule(true),
		// that this screen has closed.
		MineRefreshEvent event = new MineRefreshEvent();
		event.setCustomerModule(true);
		EventBus.getDefault().post(event);
	}
}
