/*
 * Shows one exercises web page in a BbWebView, with its URL and title taken from the launching
 * intent or restored from saved state. Page script talks back through the presenter, registered as
 * the JavaScript object "bb". The WebViewClient turns load start, failure and finish into handler
 * messages that switch the BaseFrameView overlay between loading, error and hidden. Back presses
 * and the toolbar arrow go to the page's own checkBack script; the force-close icon or the page's
 * finishWindow call ends the screen. On destroy, a completed exercise fires an event so the
 * exercises list can refresh its count.
 */
package com.quarador.android.tab.exercises.exercise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.InitedWebView;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralDialogUtil;

public class ExercisesTabActivity extends BaseActivity<EActPresenter> implements EAView,
		View.OnClickListener, BaseFrameView.ReloadListener {
	public static final String TAG = "ExercisesTabActivity";
	
	/**
	 * Messages for ExercisesHandler: show the loading overlay, show the error overlay, or hide the
	 * overlay.
	 */
	private static final int MSG_PAGE_START				= 0x00;
	private static final int MSG_PAGE_ERROR				= 0x01;
	private static final int MSG_PAGE_FINISH			= 0x02;
	/**
	 * 页面url
	 */
	public static final String EXTRA_PARAMS_URL = "extra_params_url";
	
	/**
	 * 页面标题
	 */
	public static final String EXTRA_PARAMS_NAME = "extra_params_name";
	
	private BbWebView mWebView;
	private WebSettings mWebSettings;
	private BaseFrameView mLoadView;
	private ImageView mIvForceClose;
	private ExercisesHandler mHandler;
	private View mRightView;
	
	private String mUrl;
	private String mName;
	
	/**
	 * Set by a main-frame error and read when the page finishes; only onReload clears it, so it
	 * holds across later navigations.
	 */
	private boolean mLoadIsError;
	
	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		// Runs before the layout is set up, so mUrl and mName are ready when initView builds the
		// title and loads the page.
		if (savedInstanceState == null) {
			getExtraData();
		} else {
			onRestateState(savedInstanceState);
		}
		return R.layout.activity_exercises_tab;
	}

	@Override
	public void initView() {
		initTitle();
		mWebView = (BbWebView) findViewById(R.id.wv_exercises_act_tab);
		mLoadView = (BaseFrameView) findViewById(R.id.bf_exercises_tab);
		setWebSetting();
		regEvent(true);
		// Must exist before loadUrl, because onPageStarted sends messages to it; it binds to the
		// looper of the thread running initView.
		mHandler = new ExercisesHandler();
		loadUrl();
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void setWebSetting() {
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE loads each resource from the network; the app cache below is capped at
        // 8*1024*1024 = 8,388,608 bytes.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheMaxSize(8*1024*1024);
        String cacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(cacheDir);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);//开启HTML5应用缓存
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        //设置js接口
        mWebView.addJavascriptInterface(mPresenter, "bb");
	}
	
	private void initTitle() {
		Toolbar toolbar = (Toolbar) findViewById(com.briremex.R.id.bb_toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		TextView middleTitle = (TextView) findViewById(com.briremex.R.id.bb_toolbar_middle_title);
		middleTitle.setText(mName);
		middleTitle.setVisibility(View.VISIBLE);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the arrow through the same back handling as the hardware key; the null
				// event is never read on that path.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
		mRightView = findViewById(com.briremex.R.id.bb_toolbar_right_rl);
		ImageView ivDate = (ImageView) findViewById(com.briremex.R.id.iv_toolbar_share);
		ivDate.setImageResource(R.drawable.ic_date);
		mRightView.setOnClickListener(this);
		mRightView.setVisibility(View.VISIBLE);
		
		mIvForceClose = (ImageView) findViewById(R.id.iv_force_close);
	}
	
	private void regEvent(boolean regist) {
		if (mIvForceClose != null) {
			mIvForceClose.setOnClickListener(regist ? this : null);
		}
		if (mLoadView != null) {
			mLoadView.setOnReloadListener(regist ? this : null);
		}
	}
	
	private void getExtraData() {
		Intent intent = getIntent();
		mUrl = intent.getStringExtra(EXTRA_PARAMS_URL);
		mName = intent.getStringExtra(EXTRA_PARAMS_NAME);
	}
	
	private void loadUrl() {
		if (TextUtils.isEmpty(mUrl)) {
			PrintLog.e(TAG, "mUrl == null");
			return;
		}
		PrintLog.e(TAG, "url: " + mUrl);
		if (mWebView != null) {
			mWebView.loadUrl(mUrl);
		}
	}

	private void onRestateState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mUrl = savedInstanceState.getString(EXTRA_PARAMS_URL);
			mName = savedInstanceState.getString(EXTRA_PARAMS_NAME);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_PARAMS_URL, mUrl);
		outState.putString(EXTRA_PARAMS_NAME, mName);
	}
	
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
	};
	
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded in this same WebView, and returning true stops any other
			// handling of the URL.
			view.loadUrl(url);
			PrintLog.e(TAG, "url: " + url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The loading overlay is shown only when the network check passes.
			if (checkNetWorkEnable()) {
				mHandler.sendEmptyMessage(MSG_PAGE_START);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// An error recorded during this load shows the error overlay at once; otherwise the
			// overlay is hidden after 500 ms.
			if (mLoadIsError) {
				mHandler.sendEmptyMessage(MSG_PAGE_ERROR);
				return;
			}
			mHandler.sendEmptyMessageDelayed(MSG_PAGE_FINISH, 500);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Failures of images, scripts and other subresources are ignored; only the page itself
			// marks the load as failed.
			if (request.isForMainFrame()) {
				mLoadIsError = true;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_force_close) {
			finish();
		} else if (id == com.briremex.R.id.bb_toolbar_right_rl) {
			performDate();
		}
	}
	
	@Override
	public void onReload(View v) {
		// Cleared before reloading so the next onPageFinished can report success.
		mLoadIsError = false;
		loadUrl();
	}
		
	//私有-----------------------------------------------------------------------------------------------
	/**
	 * 执行JS--点击返回
	 */
	private void performWebBack() {
		if (mWebView != null) {
			mWebView.loadUrl("javascript:$_$.checkBack()");
		}
	}
	
	/**
	 * 执行JS--日期
	 */
	private void performDate() {
		if (mWebView != null) {
			mWebView.loadUrl("javascript:$_$.showDateBox()");
		}
	}
	
	//EAView implement-----------------------------------------------------------------------------------
	@Override
	public void closeWindow() {
		finish();
	}
	
	@Override
	public void showAboutIntegral(final String acquiredscore, final String remindwords) {
		// Posted to the handler because bridge methods are called on a WebView background thread,
		// not the UI thread.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				MyIntegralDialogUtil.showIntegralDailog((Activity) mContext, acquiredscore, remindwords);
			}
		});
	}
	
	@Override
	public void visiableDateBox(final boolean visiable) {
		// Posted for the same reason as the dialog; GONE also removes the button's space from the
		// toolbar.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mRightView != null) {
					mRightView.setVisibility(visiable ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
		
	//KeyEvent implement---------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK :
				// Every back press is consumed and passed to the page, which decides whether to
				// step back or call finishWindow.
				performWebBack();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//生命周期--------------------------------------------------------------------------------------------
	/**
	 * 清除资源
	 */
	private void release() {
		if (mHandler != null) {
			// Drops pending messages, including a finish message still within its 500 ms delay, so
			// none run after destroy.
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mWebView != null) {
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		InitedWebView.release(mWebView);
		release();
		super.onDestroy();
		// Set by the page through updateCoursePraxis; the event is sent only when an exercise was
		// marked finished.
		if (mPresenter.mFinishedExercises) {
			Event.getDefault().preformEvent(new Npnr("ExercisesFragment", "updata_exercises_num"));
		}
	}
	
	private class ExercisesHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PAGE_START :
					if (mLoadView != null) {
						mLoadView.setVisibility(View.VISIBLE);
						mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
					}
					break;
				case MSG_PAGE_ERROR :
					if (mLoadView != null) {
						mLoadView.setVisibility(View.VISIBLE);
						mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
					}
					break;
				case MSG_PAGE_FINISH :
					if (mLoadView != null) {
						mLoadView.setVisibility(View.GONE);
						mLoadView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
					}
					break;
			}
		}
	}
}
