/*
 * Runs the change-password screen: the user types the old password, the new password twice and, if
 * no phone number is stored for the user, a phone number, then submits them to the remote service
 * method bbt_login_uChangePWDByVersion. initView binds the views and then calls initData and
 * initEvent, so both can rely on fields bound before them. Every edit in the four input boxes
 * comes back through afterTextChanged, which uses checkText to switch the submit button between
 * clickable and greyed out. toConfirm checks the input locally before sending it, and a result
 * state of 1 clears the session and sends the user back to LoginActivity2.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.common.CloseModeConstants;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.login2.LoginActivity2;
import com.quarador.android.ouc.utils.StringUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView;

/**
 * 修改密码界面
 */

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private static final String TAG = ChangePasswordActivity.class.getSimpleName();
	private Toolbar mToolbar;
	private TextView mTvyhzh;
	private TextView tv_phone;
	private ImputBoxView mInput_Pass;
	private ImputBoxView mInput_Pass_;
	private ImputBoxView mInput_phone;
	private Button mBtn_Update;
	private LinearLayout rl_text_phone;
	private String mComepage;
	private String usersfzh;

	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		return R.layout.lfview_updatepassword;
	}

	@Override
	public void initView() {
		mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
		mToolbar.setTitle("修改密码");
		setSupportActionBar(mToolbar);

		mTvyhzh = (TextView) findViewById(R.id.changePw_yhzh);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		mInput_Pass = (ImputBoxView) findViewById(R.id.edit_pass);
		mInput_Pass_ = (ImputBoxView) findViewById(R.id.imput_pass_);
		mInput_phone = (ImputBoxView) findViewById(R.id.edit_phone);
		rl_text_phone = (LinearLayout) findViewById(R.id.rl_text_phone);
		mInput_Pass_Agin = (ImputBoxView) findViewById(R.id.imput_pass_agin);
		mBtn_Update = (Button) findViewById(R.id.button_updatepass);
		mBtn_Update.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
		initData();
		initEvent();

	}
	private void initData() {
		// The COME_PAGE extra only picks which analytics screen name is recorded: "login" and
		// "login_else" each record one name, and any other value, or none, records nothing.
		mComepage = getIntent().getStringExtra(SafetyTipsActivity.COME_PAGE);
		if (!StringUtils.isEmpty(mComepage) && mComepage.equals("login")) {
			Tracker_Google.getInstance().addGoogleScreenName("6个8-修改密码");
		} else if(!StringUtils.isEmpty(mComepage) && mComepage.equals("login_else")){
			Tracker_Google.getInstance().addGoogleScreenName("设置-修改密码");
		}
		// Kept in a field because toConfirm later sends it as "username". The account label is
		// left as laid out when the name is null.
		usersfzh = UserInfor.getInstance().getUserName();
		if (usersfzh != null) {
			mTvyhzh.setText(usersfzh);
		}

	}

	private void initEvent() {
		mBtn_Update.setOnClickListener(this);
		// Comes after setOnClickListener because Android's setOnClickListener makes the view
		// clickable again. Reversing the order would leave the button active before any text is
		// typed.
		mBtn_Update.setClickable(false);
		mInput_Pass_.setRightClickMode(1);
		mInput_Pass_.setTextMode(1);

		mInput_Pass_Agin.setRightClickMode(1);
		mInput_Pass_Agin.setTextMode(1);

		mInput_Pass.setRightClickMode(1);
		mInput_Pass.setTextMode(1);

		mInput_Pass.getEditText().addTextChangedListener(this);
		mInput_Pass_.getEditText().addTextChangedListener(this);
		mInput_Pass_Agin.getEditText().addTextChangedListener(this);
		mInput_phone.getEditText().addTextChangedListener(this);
		mInput_phone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// Limits the phone box to 11 characters, and the input type brings up a numeric keyboard.
		mInput_phone.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		// With a stored phone number, it is shown as read-only text and the input box is hidden.
		// checkText only requires the phone box to be filled while it is visible.
		if (!StringUtils.isEmpty(UserInfor.getInstance().getUserphone())) {
			mInput_phone.setVisibility(View.GONE);
			rl_text_phone.setVisibility(View.VISIBLE);
			tv_phone.setText(UserInfor.getInstance().getUserphone());
		} else {
			mInput_phone.setVisibility(View.VISIBLE);
			rl_text_phone.setVisibility(View.GONE);
		}

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 提交修改密码
	 */
	private void toConfirm() {
		final String oldpassword = mInput_Pass.getText();
		final String realnewpsd = mInput_Pass_.getText();
		final String againnewpsd = mInput_Pass_Agin.getText();
		String userphone = "";
		// When the box is empty, which is always the case while it is hidden, the stored phone
		// number is used. Either value must still pass StringUtils.isPhone.
		if (TextUtils.isEmpty(mInput_phone.getText())) {
			userphone = UserInfor.getInstance().getUserphone();
		} else {
			userphone = mInput_phone.getText();
		}

		if(!StringUtils.isPhone(userphone)){
			showToast("手机号码格式错误");
			return;
		}
		// The old password is compared locally only when a stored request password exists. If that
		// value is empty, the typed old password is sent as is.
		if(!StringUtils.isEmpty(UserInfor.getInstance().getRequestpassword()) && !UserInfor.getInstance().getRequestpassword().equals(oldpassword)){
			showToast("原密码输入错误");
			return;
		}

		if(TextUtils.isEmpty(realnewpsd)){
			DZZWTools.showToast(this, "请输入新密码", 0);
			return;
		}
		if(TextUtils.isEmpty(againnewpsd)){
			DZZWTools.showToast(this, "请输入确认密码", 0);
			return;
		}
		if (!realnewpsd.equals(againnewpsd)) {
			DZZWTools.showToast(this, "两次输入密码不一致", 0);
			return;
		}
		// 8-18 位，由数字、字母、下划线组成，且不能全为同一类
		if (!realnewpsd.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$")) {
			DZZWTools.showToast(this, AppUtil.getString(R.string.changeps_tips), 0);
			return;
		}

		EntityBean bean = new EntityBean();
		bean.set("username", usersfzh);
		bean.set("oldpwd", oldpassword);
		bean.set("newpwd", realnewpsd);
		bean.set("confirmpwd", againnewpsd);
		bean.set("mobile", userphone);

		// The service expects the form fields nested under the key "bean" of an outer EntityBean.
		EntityBean localLoadBean = new EntityBean();
		localLoadBean.set("bean", bean);

		// The button stays disabled and the wait dialog stays up while the call is pending. Both
		// are undone in onFinished.
		mBtn_Update.setClickable(false);
		DZZWTools.showWaitDialog(this);
		String methodname = "bbt_login_uChangePWDByVersion";
		LoadDataManager.getInstance(this).callService("", UrlConstants.BaseUrl, methodname,
				localLoadBean, new LoadDataManager.OnRequestCallListener() {
					@Override
					public void onSuccess(String method, String key, Object value) {
						try {

							EntityBean eb = (EntityBean) value;
							final String resultdesc = (String) eb.get("resultdesc");
							// The casts throw if the response lacks these keys or holds other
							// types. The catch below swallows that, and then no toast is shown.
							int state = (int) eb.get("resultstate");
							if (state == 1) {
								// On success the stored cookie bean is cleared and the login flag
								// is set. This activity is removed from ActivityUtil's list before
								// the others are finished, then the login screen is started and
								// this one finishes itself.
								Control.setCookieBean(null);

								CloseModeConstants.setWillToLogin(true);
								ActivityUtil.removeActivity(ChangePasswordActivity.this);
								ActivityUtil.finishAllAcivity();
								Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity2.class);
								startActivity(intent);
								finish();
								Tracker_Google.getInstance().addEvent("App-登录-安全提示-修改密码", "click-确定", "修改成功");
							}else {
								Tracker_Google.getInstance().addEvent("App-登录-安全提示-修改密码", "click-确定", resultdesc);
							}
							// Shown for both outcomes, so the user sees the server's own
							// description.
							DZZWTools.showToast(ChangePasswordActivity.this, resultdesc, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String s, String s1, final Throwable throwable, boolean b) {
						// Only shows a generic network message. Re-enabling the button and closing
						// the dialog are left to onFinished.
						DZZWTools.showToast(ChangePasswordActivity.this, getResources().getString(R.string.modulestudy_string_networkerror_sleep), 0);
					}

					@Override
					public void onFinished(String method, String s1) {
						mBtn_Update.setClickable(true);
						DZZWTools.dismissDialog(null);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_updatepass:
				toConfirm();
				// Logged after toConfirm returns, so it is recorded even when local validation
				// stops the submit.
				Tracker_Google.getInstance().addEvent("App-登录-安全提示-修改密码", "click-确定", "提交修改");
				break;
			case R.id.vfcode_pic2:
				loadVfcode();
				break;
			default:
				break;
		}
	}

	/**
	 * The confirmation box for the new password, bound in initView and compared with mInput_Pass_
	 * in toConfirm.
	 */
	private ImputBoxView mInput_Pass_Agin;

	private void loadVfcode() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after a change in any of the four watched boxes. It keeps the button's clickable
		// state and its drawable in step.
		if (checkText()) {
			mBtn_Update.setClickable(true);
			mBtn_Update.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
		} else {
			mBtn_Update.setClickable(false);
			mBtn_Update.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
		}
	}

	/**
	 * Returns true only when every required box is non-empty. The format rules are checked later,
	 * in toConfirm.
	 */
	private boolean checkText() {
		if (TextUtils.isEmpty(mInput_phone.getText()) && mInput_phone.getVisibility() == View.VISIBLE) {
			return false;
		}
		if (TextUtils.isEmpty(mInput_Pass.getText())) {
			return false;
		}
		if (TextUtils.isEmpty(mInput_Pass_.getText())) {
			return false;
		}
		if (TextUtils.isEmpty(mInput_Pass_Agin.getText())) {
			return false;
		}
		return true;
	}
}
