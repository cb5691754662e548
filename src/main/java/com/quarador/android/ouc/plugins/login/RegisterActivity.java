/*
 * Registration screen that collects an ID number, a password typed twice, a name and a phone
 * number, and submits them through UserController.regist. Text watchers on the fields and the
 * agreement checkbox call setConfrimBtStatus, which makes the confirm button clickable only when
 * all five fields hold text and the box is checked. toRegist then validates the values in a fixed
 * order and stops at the first failure with a toast. Leaving the ID field runs toCheckCard, a
 * separate server lookup on the typed number. After a successful registration, a newer server app
 * version sends control through checkUpdate before the main screen opens.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.Global;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.UpdataAPK;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebJumpUtil;
import com.quarador.android.ouc.utils.CheckCard;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.regex.Pattern;

/**
 * <pre>
 *     Description:
 *         注册界面
 * </pre>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener{

	private Toolbar mToolbar;
	/** 确定 */
	private Button mBt;

	/** 证件类型 */
	private ImputBoxView mBv_zjlx;
	/** 证件号码 */
	private ImputBoxView mBv_zjhm;
	/** 登录密码 */
	private ImputBoxView mBv_dlmm;
	/** 确认密码 */
	private ImputBoxView mBv_qrmm;
	/** 姓名 */
	private ImputBoxView mBv_name;
	/** 电话 */
	private ImputBoxView mBv_phoneNumber;

	/**
	 * Must be checked before setConfrimBtStatus makes the confirm button clickable.
	 */
	private CheckBox mCheckBox;
	private TextView mTvprotocol;

	/**
	 * These three are rewritten by checkText on every edit and read again by toRegist; mUsersfzh
	 * is also what the success callback caches under "username".
	 */
	private String mUsersfzh;
	private String username;
	private String signpwd_qr;

	private UpdataAPK mUpdataAPK;

	/**
	 * Reused builder for the privacy-policy URL; clickPrivacy resets its length to 0 first so text
	 * from an earlier click never carries over.
	 */
	final StringBuilder sbClick = new StringBuilder();

	protected static final String TAG = "RegisterActivity";

	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		return R.layout.activity_register;
	}

	/**
	 * Views are looked up first because initPrivacy, initNameEt, initData and regEvent all
	 * dereference these fields; the button starts with the disabled background to match the
	 * setClickable(false) done in regEvent.
	 */
	@Override
	public void initView() {
		mToolbar = findViewById(R.id.bb_toolbar);
		mToolbar.setTitle(AppUtil.getString(R.string.yhzc));
		setSupportActionBar(mToolbar);

		mBt = (Button) findViewById(R.id.register_bt);
		mBv_zjlx = (ImputBoxView) findViewById(R.id.register_zjlx);
		mBv_zjhm = (ImputBoxView) findViewById(R.id.register_zjhm);
		mBv_dlmm = (ImputBoxView) findViewById(R.id.register_dlmm);
		mBv_qrmm = (ImputBoxView) findViewById(R.id.register_qrmm);
		mBv_name = (ImputBoxView) findViewById(R.id.register_name);
		mBv_phoneNumber = (ImputBoxView) findViewById(R.id.register_phoneNumber);
		mCheckBox = (CheckBox) findViewById(R.id.register_checkbox);
		mTvprotocol = (TextView) findViewById(R.id.register_protocol_tv);
		initPrivacy();
		//init "确定" button status
		mBt.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);

		initNameEt(mBv_name.getEditText());
		Tracker_Google.getInstance().addGoogleScreenName("App-用户注册");
		initData();
		regEvent(true);
	}

	private void initPrivacy() {
		// Turns the agreement text into two clickable spans: the first opens the public web page
		// keyed "zcxy", the second builds the policy URL from UrlConstants.BB_BASE and opens it in
		// the in-app web view with a pooled WebParams.
		PrivacyHelper.getInstance().setPrivacy(AppUtil.getString(R.string.easyregist_wyyd),
				mTvprotocol, 6, 17, 18, 24, Color.parseColor("#8a000000"), new PrivacyHelper.PrivacyCallback() {
					@Override
					public void clickAgreement() {
						PublicWebJumpUtil.jumpToPubWeb(RegisterActivity.this, "zcxy");
					}

					@Override
					public void clickPrivacy() {
						WebParams webParams = CachePools.getParcelable(WebParams.class);
						sbClick.setLength(0);
						webParams.mWebUrl = sbClick.append(UrlConstants.BB_BASE)
								.append("/LEAP/H5/html/userPrivacyPolicy.html").toString();
						JumpRouter2.jumpBbWeb(mContext, webParams);
					}
				});
	}

	private void initNameEt(EditText editText){
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		// Each edit is checked against what stays in the field (dest) outside the range being
		// replaced. Nothing more is accepted once that holds 15 characters. A Chinese-only
		// insertion that fits is accepted whole. Any non-Chinese insertion is rejected.
		editText.setFilters(new InputFilter[] { new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start,
									   int end, Spanned dest, int dstart, int dend) {
				int dindex = 0;
				int length = 15;
				String master = "";

				if (!TextUtils.isEmpty(dest.toString())) {
					master = dest.toString();
					// dindex counts the characters that survive the edit, e.g. a 15-character name
					// with 2 selected characters being replaced gives 15 - 2 = 13.
					dindex += master.length() - (dend - dstart);
				}
				// The text the field would hold if the insertion were accepted whole, used for the
				// 15-character length test.
				String result = master.substring(0, dstart) + source + master.substring(dend);
				if (dindex >= length) {
					return "";
				}else if(result.length() <= length && source.toString().matches("[\u4E00-\u9FA5]+")){
					return source;
				}else{
					if (!TextUtils.isEmpty(source) && source.toString().matches("[\u4E00-\u9FA5]+")) {//如果是中文名的话，按字符截取
						// A Chinese insertion that would overflow is cut to the room left, e.g. 13
						// kept characters and a 4-character paste keep only the first 2.
						return source.toString().substring(0, length - dindex);
					} else {
						return "";
					}
				}
			}

		} });
	}

	private void initData() {
		String str = "证件类型 : 身份证";
		EditText etZjlx = mBv_zjlx.getEditText();
		etZjlx.setText(str);
		// A null key listener leaves the ID type text shown but not editable.
		etZjlx.setKeyListener(null);//设置证件类型不能编辑

		mBv_zjhm.getEditText();

		mBv_dlmm.setRightClickMode(1);
		mBv_dlmm.setTextMode(1);

		mBv_qrmm.setRightClickMode(1);
		mBv_qrmm.setTextMode(1);
	}

	/**
	 * Only the button's click listener depends on status; the watchers, filters and focus listener
	 * are attached on every call, and the button always starts unclickable until
	 * setConfrimBtStatus enables it.
	 */
	private void regEvent(boolean status) {
		if (mBt != null) {
			mBt.setOnClickListener(status ? this : null);
			mBt.setClickable(false);//不能点击，是否能点击由代码控制
		}
		if (mBv_zjhm != null) {
			mBv_zjhm.setRightClickMode(4);
		}
		// ID numbers are capped at 18 characters.
		mBv_zjhm.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		mBv_zjhm.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		mBv_zjhm.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String s = mBv_zjhm.getEditText().getText().toString();
				// Removes everything except digits and x/X, e.g. "1101a5x" becomes "11015x";
				// setText fires this watcher again, but the cleaned text then equals itself, so
				// the rewrite stops after one pass and the cursor is put back at the end.
				String s2 = Pattern.compile("[^xX0-9]").matcher(s).replaceAll("").trim();
				if (!s.equals(s2)) {
					mBv_zjhm.getEditText().setText(s2);
					mBv_zjhm.getEditText().setSelection(s2.length());
				}
				setConfrimBtStatus();
			}
		});

		mBv_dlmm.getEditText().addTextChangedListener(this);
		mBv_qrmm.getEditText().addTextChangedListener(this);
		mBv_name.getEditText().addTextChangedListener(this);
		mBv_phoneNumber.getEditText().addTextChangedListener(this);

		// Digits only, at most 11; the format itself is checked later by PhoneUtils.isPhoneNumber.
		mBv_phoneNumber.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		mBv_phoneNumber.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		mCheckBox.setOnCheckedChangeListener(this);

		// Only the ID field reports focus changes, which drives the lookup in toCheckCard.
		this.mBv_zjhm.getEditText().setOnFocusChangeListener(this);
		this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.register_bt:
				Tracker_Google.getInstance().addEvent("App-用户注册","click-确定","点击注册");
				toRegist();
				break;

			case R.id.register_protocol_tv:
				PublicWebJumpUtil.jumpToPubWeb(RegisterActivity.this, "zcxy");
				break;
		}
	}

	/**
	 * Checks run in order: ID present, ID valid, password present, password rule, confirmation
	 * present, passwords equal, name present, phone present, phone format; the first failure shows
	 * a toast and nothing is sent. A ParseException from IDCardValidate is treated like an invalid
	 * number.
	 */
	public void toRegist() {
		this.mUsersfzh = this.mBv_zjhm.getText();
		if (this.mUsersfzh != null && !this.mUsersfzh.equals("")) {
			try {
				if (!CheckCard.IDCardValidate(this.mUsersfzh)) {
					DZZWTools.showToast(this, "证件号码格式错误", 0);
					return;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
				DZZWTools.showToast(this, "证件号码格式错误", 0);
				return;
			}

			String signpwd = this.mBv_dlmm.getText();
			if (signpwd == null || signpwd.equals("")) {
				DZZWTools.showToast(this, "密码不能为空", 0);
			} else if (!signpwd.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$")) {
				DZZWTools.showToast(this, AppUtil.getString(R.string.changeps_tips), 0);
			}else {
				this.signpwd_qr = this.mBv_qrmm.getText();
				if (TextUtils.isEmpty(this.signpwd_qr)) {
					DZZWTools.showToast(this, "请输入确认密码", 0);
				} else {
					if(signpwd.equals(this.signpwd_qr)){
						this.username = this.mBv_name.getText();
						if (this.username != null && !this.username.equals("")) {
							String phonenumber = this.mBv_phoneNumber.getText();
							if (phonenumber != null && !phonenumber.equals("")) {
								if(PhoneUtils.isPhoneNumber(phonenumber)){
									EntityBean pl = new EntityBean();
									pl.set("usersfzh", this.mUsersfzh);
									// The password is URL-encoded before it goes into the request
									// bean; the other values are sent as typed.
									pl.set("signpwd",URLEncoder.encode(signpwd));
									pl.set("username", this.username);
									pl.set("userphone", phonenumber);
									pl.set("appname", "bb_android");
									EntityBean ent = new EntityBean();
									ent.set("bean", pl);

									DZZWTools.showWaitDialog(this);
									// Kept unclickable while the request is pending so a second
									// tap cannot send a duplicate; onFinish turns it back on.
									this.mBt.setClickable(false);
									UserController.getInstance().regist(this, ent,new UserCallback(){
										public void onSuccess(final int result, final String value) {
											Tracker_Google.getInstance().addEvent("App-用户注册","click-确定","注册成功");
											CacheUtils.setString("username", mUsersfzh);
											DZZWTools.showToast(RegisterActivity.this, value, 2000);
											// Server version and local version code are compared
											// as integers, e.g. "12" against 11 sends control
											// through checkUpdate, which then decides whether to
											// open the main screen.
											int aversoin = Integer.parseInt(UserInfor.getInstance().getAppversion());
											int local = Global.getInstance().getVersionCode();
											if (aversoin > local) {
												checkUpdate(result);
											} else {
												// Only result 2 leaves this screen: MainActivity
												// starts and every activity tracked by ActivityUtil
												// is finished; any other result keeps the user here
												// after the toast.
												if (result == 2) {
													Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
													startActivity(intent);
													ActivityUtil.finishAllAcivity();
												}
											}
										}
										@Override
										public void onFail(String message) {
											Tracker_Google.getInstance().addEvent("App-用户注册","click-确定","注册失败");
											DZZWTools.showToast(RegisterActivity.this, message, 2000);
										}
										public void onFinish() {
											DZZWTools.dismissDialog(null);
											if (RegisterActivity.this.mBt != null) {
												RegisterActivity.this.mBt.setClickable(true);
											}
										}
									});
								}else{
									DZZWTools.showToast(this, "手机号码格式错误", 0);
								}
							} else {
								DZZWTools.showToast(this, "手机号码不能为空", 0);
							}
						} else {
							DZZWTools.showToast(this, "姓名不能为空", 0);
						}
					}else{
						DZZWTools.showToast(this, "两次输入密码不一致", 0);
					}
				}
			}
		} else {
			DZZWTools.showToast(this, "证件号码不能为空", 0);
		}
	}



	/**
	 * Runs the app-version check; the main screen opens only when the check reports 0 or -2 and
	 * the registration result passed in was 2, otherwise nothing further happens here.
	 */
	private void checkUpdate(final int status) {
		mUpdataAPK = new UpdataAPK(mContext, AppUtil.getString(R.string.leapAppName), true);
		mUpdataAPK.setCheckVersionListener(new UpdataAPK.CheckVersionListener() {
			@Override
			public void onCheckVersion(int value) {
				if (value == 0 || value == -2) {
					if (status == 2) {
						Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
						startActivity(intent);
						ActivityUtil.finishAllAcivity();
					}
				}
			}
		});
		mUpdataAPK.checkVersion();
	}
	/**
	 * 添加证件号码校验接口
	 */
	private void toCheckCard(final String CardId) {

		if (TextUtils.isEmpty(CardId)) {
			AlertUtil.showToast("证件号码不能为空");
			return;
		}
		try {
			if (!CheckCard.IDCardValidate(CardId)) {
				AlertUtil.showToast("证件号码格式错误");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		EntityBean entityBean = new EntityBean();
		entityBean.set("usersfzh", CardId);

		EntityBean ent = new EntityBean();

		ent.set("bean", entityBean);

		// Sends the number as usersfzh to bbt_login_isUserCardExit; any resultstate other than 1
		// shows the server's resultdesc, and a reply that fails to cast is ignored.
		LoadDataManager.getInstance(this).callService("", UrlConstants.BaseUrl, "bbt_login_isUserCardExit", ent, new LoadDataManager.OnRequestCallListener() {
			@Override
			public void onSuccess(String s, String s1, Object o) {

				try {
					EntityBean entityBean = (EntityBean) o;
					String resultdesc = (String) entityBean.get("resultdesc");
					int resultstate = (int) entityBean.get("resultstate");
					if (resultstate != 1) {
						showToast(resultdesc);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onError(String s, String s1, Throwable throwable, boolean b) {

			}

			@Override
			public void onFinished(String s, String s1) {

			}
		});
	}

	/**
	 * regEvent(false) runs before the fields are nulled because it dereferences mBt, mBv_zjhm and
	 * the other input boxes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		regEvent(false);

		mBt = null;
		mBv_zjlx = null;
		mBv_zjhm = null;
		mBv_dlmm = null;
		mBv_qrmm = null;
		mBv_name = null;
		mBv_phoneNumber = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Shared by the password, confirmation, name and phone fields; the ID field has its own
	 * watcher that also ends in setConfrimBtStatus.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		setConfrimBtStatus();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		setConfrimBtStatus();
	}

	/**
	 * Recomputed on every edit and checkbox change, so the button state always reflects the
	 * current field contents.
	 */
	private void setConfrimBtStatus(){
		boolean isAllEditContain = checkText();
		boolean checked = mCheckBox.isChecked();
		if (isAllEditContain && checked) {
			mBt.setClickable(true);
			mBt.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
		}else{
			mBt.setClickable(false);
			mBt.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
		}
	}

	/**
	 * Tests presence only, field by field, returning false at the first empty one; formats are
	 * left to toRegist.
	 */
	private boolean checkText(){
		mUsersfzh = this.mBv_zjhm.getText();
		if (TextUtils.isEmpty(mUsersfzh)){
			return false;
		}
		String signpwd = this.mBv_dlmm.getText();
		if (TextUtils.isEmpty(signpwd)) {
			return false;
		}

		signpwd_qr = this.mBv_qrmm.getText();
		if (TextUtils.isEmpty(signpwd_qr)) {
			return false;
		}

		username = this.mBv_name.getText();
		if (TextUtils.isEmpty(username)) {
			return false;
		}

		String phoneNumber = this.mBv_phoneNumber.getText();
		if (TextUtils.isEmpty(phoneNumber)) {
			return false;
		}
		return true;
	}

	/* 失去焦点 */
	@Override
	public void onFocusChange(View view, boolean b) {
		// b is false when focus leaves the ID field.
		if (!b && mBv_zjhm != null) {
			String txt = mBv_zjhm.getText();
			toCheckCard(txt);
		}
	}



}
