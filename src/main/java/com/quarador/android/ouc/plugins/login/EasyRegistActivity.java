/*
 * Runs sign-up by phone number with an SMS code. The user requests a code for the number they
 * typed, which starts a 60-second countdown on the get-code label, then submits number and code to
 * UserController.mobileRegist. The register button is enabled only while both boxes are non-empty
 * and the agreement checkbox is ticked. Both the text watchers and the checkbox listener re-check
 * this. A result state of 2 finishes every tracked activity and opens MainActivity.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebJumpUtil;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView;

/**
 * 手机号注册界面
 */

public class EasyRegistActivity extends BaseActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
	private Toolbar mToolbar;
	private TextView mTvtitle;
	private TextView mTvprotocol;
	private TextView mTvgetVf;
	private CheckBox mCheckBox;
	private Button mBtregist;
	private EditText mEtphn;
	private ImputBoxView mIbvVfcode;

	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		return R.layout.activity_easyregist;
	}

	@Override
	public void initView() {
		mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		mTvtitle = (TextView) findViewById(R.id.bb_toolbar_middle_title);
		mTvtitle.setText(AppUtil.getString(R.string.easyregist_title));
		mTvtitle.setVisibility(View.VISIBLE);
		mCheckBox = (CheckBox) findViewById(R.id.easyregist_checkbox);
		// The agreement box starts ticked, so at first only the two text boxes decide whether the
		// button is enabled.
		mCheckBox.setChecked(true);
		mTvgetVf = (TextView) findViewById(R.id.forgetpasword_pic2);
		mEtphn = (EditText) findViewById(R.id.forgetpasword_text);
		mEtphn.setHint(AppUtil.getString(R.string.phone_num_hint));
		mIbvVfcode = (ImputBoxView) findViewById(R.id.easyregist_vfcode);
		mTvgetVf.setClickable(true);
		mTvprotocol = (TextView) findViewById(R.id.easyregist_protocol_tv);
		mBtregist = (Button) findViewById(R.id.easyregist_confirm);
		mBtregist.setBackgroundResource(R.color.modulebase_color_yellow_unclickable);
		initEvent();
		// Set after initEvent because setOnClickListener makes the button clickable again.
		mBtregist.setClickable(false);
	}

	/**
	 * Lasts 60000 ms and ticks every 1000 ms. The label shows the remaining time using integer
	 * division, so 45800 ms left reads "45s". When the countdown ends, getVftoNorm restores the
	 * label.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long l) {
			mTvgetVf.setText("重新获取(" + l / 1000 + "s)");
		}

		@Override
		public void onFinish() {
			getVftoNorm();
		}
	};

	private void initEvent() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EasyRegistActivity.this.close();
			}
		});
		mTvgetVf.setOnClickListener(this);
		mBtregist.setOnClickListener(this);
		mEtphn.addTextChangedListener(this);
		mIbvVfcode.getEditText().addTextChangedListener(this);
		mTvprotocol.setOnClickListener(this);
		mCheckBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Makes the get-code label clickable again with its normal text and colour. It is called when
	 * the countdown ends, when the code request gets a non-"1" code, and when the request fails.
	 */
	private void getVftoNorm() {
		mTvgetVf.setClickable(true);
		mTvgetVf.setText("获取验证码");
		mTvgetVf.setTextColor(Color.parseColor("#FF9900"));
	}

	private void close() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that onTick and onFinish do not touch views after the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forgetpasword_pic2:
				toGetVfCode();
				break;
			case R.id.easyregist_confirm:
				toRegist();
				break;
			case R.id.easyregist_protocol_tv:
				PublicWebJumpUtil.jumpToPubWeb(EasyRegistActivity.this, "zcxy");
				break;
			default:
				break;
		}
	}

	private void toGetVfCode() {
		String mobile = mEtphn.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showToast(AppUtil.getString(R.string.phonenum_isnull));
			return;
		} else if (!PhoneUtils.isPhoneNumber(mobile)) {
			showToast(AppUtil.getString(R.string.txsjh));
			return;
		}
		// The label is disabled and greyed before the request. If the request succeeds, the label
		// stays disabled until the countdown finishes.
		mTvgetVf.setClickable(false);
		mTvgetVf.setTextColor(Color.parseColor("#666666"));
		showLoadingDialog();
		// The third argument "1" is passed to GetMobileVfhelper together with the number and the
		// callback.
		GetMobileVfhelper.getInstance().getMobileVfCode(mContext, mobile, "1", new GetMobileVfhelper.MobileVfCodeCallback() {
			@Override
			public void onSuccess(String code, String codedesc) {
				// Only code "1" starts the countdown. Any other code lets the user request again
				// right away.
				if ("1".equals(code)) {
					timer.start();
				} else {
					getVftoNorm();
				}
			}

			@Override
			public void onError(String errortype, String message, Throwable throwable, boolean isLogicError) {
				getVftoNorm();
			}

			@Override
			public void onFinished(String method, String endtype) {
				dismissLoadingDialog();
			}
		});
	}

	private void toRegist() {
		String mobile = mEtphn.getText().toString().trim();
		String vfcode = mIbvVfcode.getText();
		showLoadingDialog();
		UserController.getInstance().mobileRegist(mContext, mobile, vfcode, new UserCallback() {
			@Override
			public void onSuccess(int state, String desc) {
				// The cached "username" is cleared on every success callback, whatever the state.
				CacheUtils.setString("username", "");
				showToast(desc);
				// Only state 2 leaves this screen. With any other state, the user only sees the
				// description in the toast.
				if (state == 2) {
					ActivityUtil.removeActivity(EasyRegistActivity.this);
					ActivityUtil.finishAllAcivity();
					startActivity(new Intent(mContext, MainActivity.class));
					finish();
				}
			}

			@Override
			public void onFail(String desc) {
				showToast(desc);
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		setConfrimBtStatus();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		setConfrimBtStatus();
	}

	private boolean checkText() {
		// The number is trimmed, so a box holding only spaces counts as empty.
		if (TextUtils.isEmpty(mEtphn.getText().toString().trim())) {
			return false;
		}
		if (TextUtils.isEmpty(mIbvVfcode.getText())) {
			return false;
		}
		return true;
	}

	private void setConfrimBtStatus() {
		boolean checkText = checkText();
		boolean checked = mCheckBox.isChecked();
		// Both conditions are required. Unticking the agreement disables the button even when both
		// boxes are filled.
		if (checkText && checked) {
			mBtregist.setClickable(true);
			mBtregist.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
		} else {
			mBtregist.setClickable(false);
			mBtregist.setBackgroundResource(R.color.modulebase_color_yellow_unclickable);
		}
	}
}
