/*
 * Lets a signed-in user replace the phone number on their account. initView wires the views, shows
 * the current account and phone, restores any countdown still running and fetches an image captcha
 * on a background thread. getConfirmCode asks the server to send an SMS code to the new number and
 * starts a resend countdown, whose start time and length are saved in VerifyCodeTimeSpCache so a
 * reopened screen resumes it. request submits the number, SMS code and captcha. On success it
 * updates UserInfor and closes with a result flag. The confirm button becomes clickable only once
 * all three fields hold text.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.change;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.utils.VerifyCodeTimeSpCache;
import com.quarador.android.ouc.widget.view.ImputBoxView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePhoneActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private TextView mTvHint;
	private TextView mTvBotHint;
	private EditText mEtPhone;
	private EditText mEtConfirmCode;
	private Button mBtnConfrim;
	private TextView mTvGetCode;
	private Toolbar mTitle;
	private ImageView mIvVfcode;
	private EditText mEtvfcode;
	/**
	 * Set to true only after the server confirms the change; close() returns it to the caller.
	 */
	private boolean mIsChange;

	private View mLoading;
	/**
	 * Non-null once a countdown has started; onEvent reads this to decide whether the get-code
	 * view starts out clickable.
	 */
	private CountDownTimer timer;
	/**
	 * True when the user's mobile-login flag is "1"; it selects which hint texts setData shows.
	 */
	private boolean mIsRunLogin;
	/**
	 * Created with the activity on the main thread, so loadVfcode's worker thread can post UI
	 * updates through it.
	 */
	private Handler mHandler = new Handler();

	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		return R.layout.activity_changephone;
	}

	@Override
	public void initView() {
		mTvHint = (TextView) findViewById(R.id.tv_cp_phone);
		mTvBotHint = (TextView) findViewById(R.id.tv_bottom_hint);
		mEtPhone = (EditText) findViewById(R.id.forgetpasword_text);
		mEtPhone.setHint(getString(R.string.personal_phone_no));
		mTvGetCode = (TextView) findViewById(R.id.forgetpasword_pic2);
		mEtConfirmCode = ((ImputBoxView) findViewById(R.id.iv_cp_confrimcode))
				.getEditText();
		mBtnConfrim = (Button) findViewById(R.id.btn_cp_confrim);
		mBtnConfrim
				.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);

		mLoading = findViewById(R.id.bb_loading_view);
		mLoading.setVisibility(View.GONE);

		mIvVfcode = (ImageView) findViewById(R.id.vfcode_pic2);
		mIvVfcode.setScaleType(ImageView.ScaleType.FIT_XY);
		mEtvfcode = (EditText) findViewById(R.id.vfcode_text);
		// setData must run before onEvent: setData may start a restored countdown, and onEvent
		// then leaves the get-code view unclickable while timer is non-null.
		setData();
		onEvent();
		initTitle();
		loadVfcode();
		Tracker_Google
				.getInstance()
				.addGoogleScreenName(
						"mine-设置-账号与安全-绑定手机号-修改手机号");
	}

	private void setData() {
		String isopenmobilelogin = UserInfor.getInstance()
				.getIsopenmobilelogin();
		// Comparing against a null check first means a missing flag counts as not enabled.
		mIsRunLogin = isopenmobilelogin != null
				&& isopenmobilelogin.equals("1");
		String userphone = UserInfor.getInstance().getUserphone();
		String usersfzh = UserInfor.getInstance().getUsersfzh();
		String userName = UserInfor.getInstance().getUserName();

		String cardno = "";
		// With no identity number stored, the account line falls back to the user name.
		if (TextUtils.isEmpty(usersfzh)) {
			cardno = "当前账号：" + userName;
		} else {
			cardno = "当前账号：" + usersfzh;
		}
		String phone = "手机号：" + userphone;
		// With mobile login on, both lines are rendered as orange HTML text. Otherwise a plain
		// hint shows only the phone.
		if (mIsRunLogin) {
			mTvHint.setText(Html.fromHtml("<font color='#ff9900'>" + cardno
					+ "</font><br><font color='#ff9900'>" + phone + "</font>"));
			mTvBotHint.setText(getString(R.string.mobile_is_getpw_login));
		} else {
			mTvHint.setText(getString(R.string.cp_phone) + userphone);
			mTvBotHint.setText(getString(R.string.mobile_is_getpw));
		}
		initVerifyTime();
	}

	private void initTitle() {
		mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
		mTitle.setTitle(getString(R.string.xgphone));
		setSupportActionBar(mTitle);
		mTitle.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/**
	 * Resumes a resend countdown left from an earlier visit. Example: the code was requested 20000
	 * ms ago with a 60000 ms total, so millis is 20000, the check passes, and a 40000 ms timer
	 * starts with the view disabled.
	 */
	private void initVerifyTime() {
		long changePhoneTime = VerifyCodeTimeSpCache.getChangePhoneTime();
		long changePhoneTotalTime = VerifyCodeTimeSpCache
				.getChangePhoneTotalTime();
		// A stored total of 0 is treated as the default 60-second window.
		if (changePhoneTotalTime == 0)
			changePhoneTotalTime = 60 * 1000;

		long millis = System.currentTimeMillis() - changePhoneTime;
		if (millis <= changePhoneTotalTime) {
			setWeightStatus(false, getString(R.string.getmoblieconfrimcode),
					"#666666");
			int i = (int) (changePhoneTotalTime - millis);
			startTimerCount(i);
		} else
			VerifyCodeTimeSpCache.clearChangePhone();
	}

	private void onEvent() {
		if (mTvGetCode != null) {
			mTvGetCode.setOnClickListener(this);
			mTvGetCode.setClickable(timer == null);
		}
		if (mBtnConfrim != null) {
			mBtnConfrim.setOnClickListener(this);
			// The confirm button starts unclickable. afterTextChanged turns it on once every field
			// has text.
			mBtnConfrim.setClickable(false);
		}
		if (mIvVfcode != null)
			mIvVfcode.setOnClickListener(this);

		// The same watcher is on all three fields, so editing any of them rechecks the confirm
		// button.
		mEtvfcode.addTextChangedListener(this);
		mEtPhone.addTextChangedListener(this);
		mEtConfirmCode.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpasword_pic2:
			getConfirmCode();
			break;
		case R.id.btn_cp_confrim:
			request();
			break;
		case R.id.vfcode_pic2:
			loadVfcode();
			break;
		}
	}

	/**
	 * Downloads the captcha image off the main thread. The Set-Cookie header from that response is
	 * handed to LoadDataManager along with the image, on the main thread. A non-200 reply or an
	 * exception leaves the old image in place.
	 */
	private void loadVfcode() {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(UrlConstants.VFCODE_URL);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.connect();
					if (200 == conn.getResponseCode()) {
						final String cookie = conn.getHeaderField("Set-Cookie");
						final InputStream is = conn.getInputStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								LoadDataManager.getInstance(ChangePhoneActivity.this).setCookie(cookie);
								mIvVfcode.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		}.start();
	}

	/**
	 * Checks run in order: phone present, phone format, SMS code present, captcha present. The
	 * first failure shows a toast and stops. The account fields go into a bean nested under the
	 * "bean" key.
	 */
	private void request() {
		String phone = mEtPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast(getString(R.string.phonenum_isnull));
			return;
		}
		if (!PhoneUtils.isPhoneNumber(phone)) {
			showToast(getString(R.string.phone_type_error));
			return;
		}
		String confirmCode = mEtConfirmCode.getText().toString().trim();
		if (TextUtils.isEmpty(confirmCode)) {
			showToast(getString(R.string.singlecode_isnull));
			return;
		}
		String vfCode = mEtvfcode.getText().toString().trim();
		if (TextUtils.isEmpty(vfCode)) {
			showToast("图片验证码不能为空");
			return;
		}
		EntityBean entityBean = new EntityBean();
		entityBean.set("userid", UserInfor.getInstance().getUserid());
		entityBean.set("cardno", UserInfor.getInstance().getUsersfzh());
		entityBean.set("mobile", phone);
		entityBean.set("mobilecode", confirmCode);
		entityBean.set("imgcode", vfCode);
		EntityBean body = new EntityBean();
		body.set("bean", entityBean);
		showLoading(true);
		// Loading stays shown and the button stays disabled until onFinished restores both, which
		// stops duplicate submissions while the call is in flight.
		setBtnStatus(false);
		LoadDataManager.getInstance(this).callService("",
				UrlConstants.BaseUrl, "bbt_user_uPersonMobile", body,
				new LoadDataManager.OnRequestCallListener() {
					@Override
					public void onSuccess(String request, String module,
							Object arg2) {
						try {
							EntityBean bodyResult = (EntityBean) arg2;
							// A missing resultstate makes the comparison below throw a
							// NullPointerException when unboxed, and the catch swallows it, so
							// nothing happens apart from onFinished.
							Integer state = bodyResult.getInt("resultstate");
							if (state == 1) {
								EntityBean result = bodyResult.getBean("result");
								String mobile = result.getString("mobile");
								UserInfor.getInstance().setUserphone(mobile);

								mIsChange = true;
								ChangePhoneActivity.this.close();
								Tracker_Google
										.getInstance()
										.addEvent(
												"Phone-binding",
												"Modify-success-phone",
												"更换成功");
							} else {
								// On any failure state a new captcha image is fetched before the
								// server's message is shown.
								loadVfcode();
								String resultdesc = bodyResult.getString("resultdesc");
								showToast(resultdesc);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinished(String request, String module) {
						showLoading(false);
						setBtnStatus(true);
					}

					@Override
					public void onError(String request, String module,
							Throwable thr, boolean arg3) {
						showToast(getString(R.string.modulebase_string_network_error_text));
					}
				});
	}

	/**
	 * Sending is refused for an empty or malformed number, or for one equal to the phone already
	 * on file. Each case shows its own toast.
	 */
	private void getConfirmCode() {
		String phone = mEtPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast(getString(R.string.phonenum_isnull));
			return;
		}
		if (!PhoneUtils.isPhoneNumber(phone)) {
			showToast(getString(R.string.txsjh));
			return;
		} else if (phone.equals(UserInfor.getInstance().getUserphone())) {
			showToast(getString(R.string.phone_bundle_xt));
			return;
		}
		EntityBean entityBean = new EntityBean();
		entityBean.set("usersfzh", UserInfor.getInstance().getUsersfzh());
		entityBean.set("bindphone", phone);
		EntityBean body = new EntityBean();
		body.set("bean", entityBean);
		// The button is disabled before the call. It comes back through the countdown's onFinish,
		// the no-digits branch, an unreadable reply or onError.
		setWeightStatus(false, getString(R.string.getmoblieconfrimcode),
				"#666666");
		showLoading(true);
		LoadDataManager.getInstance(this).callService("",
				UrlConstants.BaseUrl, "bbt_login_getBindPhoneCode", body,
				new LoadDataManager.OnRequestCallListener() {
					@Override
					public void onSuccess(String request, String module,
							Object arg2) {
						try {
							EntityBean bodyResult = (EntityBean) arg2;
							int state = (Integer) bodyResult.get("resultstate");
							String resultdesc = (String) bodyResult.get("resultdesc");
							if (state == 1) {
								// The start time and a 60000 ms total are stored here, matching
								// the timer started on the next line.
								VerifyCodeTimeSpCache
										.setChangePhoneTime(System
												.currentTimeMillis());
								VerifyCodeTimeSpCache
										.setChangePhoneTotalTime(60000);
								startTimerCount(60000);
							} else {
								// the description carries the remaining wait in seconds
								Matcher matcher = Pattern.compile("[0-9]+").matcher(resultdesc);
								String number = matcher.find() ? matcher.group() : "";
								// The first number in the text is read as seconds. For
								// example, a description containing 45 gives 45 × 1000 = 45000 ms.
								// With no digits there is no wait, so the stored time is cleared
								// and the button is enabled again.
								if (StringUtils.isEmpty(number)){
									VerifyCodeTimeSpCache.clearChangePhone();
									getVftoNorm();
								}else {
									int miao = Integer.parseInt(number) * 1000;
									startTimerCount(miao);
									VerifyCodeTimeSpCache
											.setChangePhoneTime(System
													.currentTimeMillis());
									VerifyCodeTimeSpCache
											.setChangePhoneTotalTime(miao);
								}
							}
							// The server's description is shown on both success and failure.
							showToast(resultdesc);
						} catch (Exception e) {
							e.printStackTrace();
							// An unreadable reply, such as a missing state, re-enables the button
							// but leaves any stored countdown time in the cache.
							getVftoNorm();
						}
					}

					@Override
					public void onFinished(String request, String module) {
						// Only the loading view is reset here, because the get-code view's state
						// is decided by the branches above.
						showLoading(false);
					}

					@Override
					public void onError(String request, String module,
							Throwable thr, boolean arg3) {
						// A network failure clears the stored window, so a reopened screen will
						// not resume a countdown for a code that was never sent.
						VerifyCodeTimeSpCache.clearChangePhone();
						getVftoNorm();
						showToast(getString(R.string.modulebase_string_network_error_text));
					}
				});
	}

	/**
	 * Counts down i milliseconds in one-second steps, showing the whole seconds left. For example,
	 * 60000 first shows about 59 or 60 seconds. When it finishes, the view is re-enabled through
	 * getVftoNorm.
	 */
	private void startTimerCount(int i) {
		timer = new CountDownTimer(i, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mTvGetCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
			}

			@Override
			public void onFinish() {
				getVftoNorm();
			}
		}.start();
	}

	/**
	 * Restores the get-code view to clickable with its normal text and orange color.
	 */
	private void getVftoNorm() {
		setWeightStatus(true, getString(R.string.getmoblieconfrimcode),
				"#FF9900");
	}

	/**
	 * isAll sets clickability. The color must be a string that Color.parseColor accepts, such as
	 * "#666666", or it throws.
	 */
	private void setWeightStatus(boolean isAll, String content, String color) {
		mTvGetCode.setClickable(isAll);
		mTvGetCode.setText(content);
		mTvGetCode.setTextColor(Color.parseColor(color));
	}

	private void setBtnStatus(boolean isAll) {
		mBtnConfrim.setClickable(isAll);
	}

	/**
	 * The back key and the toolbar arrow both come through here, so the caller always gets result
	 * code 100 with "key" set to whether the phone was changed.
	 */
	private void close() {
		setResult(100, new Intent().putExtra("key", mIsChange));
		finish();
	}

	private void showLoading(boolean isShow) {
		mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			// Returning true consumes the back key so the default finish does not run without the
			// result being set.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Returns true only when the phone, SMS code and captcha fields are all non-empty after
	 * trimming.
	 */
	private boolean checkText(){
		if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())){
			return false;
		}
		if (TextUtils.isEmpty(mEtConfirmCode.getText().toString().trim())){
			return false;
		}
		if (TextUtils.isEmpty(mEtvfcode.getText().toString().trim())){
			return false;
		}

		return true;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// 输入完整时确认按钮才可点击
		if (checkText()) {
			mBtnConfrim.setClickable(true);
			mBtnConfrim.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
		} else {
			mBtnConfrim.setClickable(false);
			mBtnConfrim.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops tick callbacks from touching views after destruction. The cached start
		// time stays, so the next visit resumes the remaining wait.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
