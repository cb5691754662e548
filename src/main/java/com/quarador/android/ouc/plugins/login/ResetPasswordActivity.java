/*
 * Reset-password screen for the account returned by UserInfor.getWjmmzh, which is shown read-only
 * at the top. Back and confirm clicks both go to onClick. toResetPassword checks the new password,
 * its format rule and the confirmation in turn, then sends username and newpwd to the
 * bbt_login_uChangePWD service. The reply's resultstate is mapped to a toast; on 1 the stored
 * cookie bean is cleared, the account name is cached and the screen closes.
 */
package com.quarador.android.ouc.plugins.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.widget.view.ImputBoxView;

public class ResetPasswordActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout mRlback;
	private TextView mTvTitle;
	private TextView mTvyhzh;
	private ImputBoxView mBvpassword;
	private ImputBoxView mBvpassword_cf;
	private Button mBt;

	/**
	 * Set once in initData; sent as username and cached under "username" after a successful reset.
	 */
	private String mUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		initView();
		initData();
		regEvent(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Tracker_Google.getInstance().addGoogleScreenName("reset-password");
	}

	private void initView() {
		mBt = (Button) this.findViewById(R.id.resetpassword_bt);
		mRlback = (RelativeLayout) this.findViewById(R.id.relapp_back);
		mTvTitle = (TextView) findViewById(R.id.app_title);
		mTvyhzh = (TextView) findViewById(R.id.resetpassword_tv_yhzh);
		mBvpassword = (ImputBoxView) findViewById(R.id.resetpassword_newpw);
		mBvpassword_cf = (ImputBoxView) findViewById(R.id.resetpassword_cfpw);
	}

	private void initData() {
		mTvTitle.setText("重置密码");
		String sName = UserInfor.getInstance().getWjmmzh();
		mUsername = sName;
		mTvyhzh.setText(sName);

		mBvpassword.setRightClickMode(1);
		mBvpassword.setTextMode(1);
		mBvpassword_cf.setRightClickMode(1);
		mBvpassword_cf.setTextMode(1);
	}

	/**
	 * Only the back and confirm click listeners depend on isBind.
	 */
	private void regEvent(boolean isBind) {
		if (mBt != null) {
			mBt.setOnClickListener(isBind ? this : null);
		}
		if (mRlback != null) {
			mRlback.setOnClickListener(isBind ? this : null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relapp_back:
				this.finish();
				break;

			case R.id.resetpassword_bt:
				toResetPassword();
				break;
		}
	}

	private void toResetPassword() {
		String newpwd = this.mBvpassword.getText();
		if (TextUtils.isEmpty(newpwd)) {
			DZZWTools.showToast(this, "请输入新密码", 0);
		} else if (!newpwd.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$")) {
			DZZWTools.showToast(this, AppUtil.getString(R.string.changeps_tips), 0);
		}else {

			String cfpwd = this.mBvpassword_cf.getText();
			if (TextUtils.isEmpty(cfpwd)) {
				DZZWTools.showToast(this, "请输入确认密码", 0);
			} else if(!newpwd.equals(cfpwd)){
				DZZWTools.showToast(this, "两次输入密码不一致", 0);
			}else{
				EntityBean pl = new EntityBean();
				pl.set("username",this.mUsername);
				pl.set("newpwd",newpwd);
				EntityBean ent = new EntityBean();
				ent.set("bean", pl);

				DZZWTools.showWaitDialog(this);
				// Blocked while the request is pending so it cannot be sent twice; onFinished
				// turns it back on.
				mBt.setClickable(false);
				LoadDataManager.getInstance(this).callService("", UrlConstants.BaseUrl, "bbt_login_uChangePWD", ent,
						new LoadDataManager.OnRequestCallListener() {
							@Override
							public void onSuccess(String s, String s1, Object o) {
								try {
									// The wait dialog is dismissed here as well as in onFinished,
									// so it is gone before any toast from this branch shows.
									DZZWTools.dismissDialog(null);
									EntityBean ent = (EntityBean) o;
									String message = (String) ent.get("resultdesc");
									int resultstate = (int) ent.get("resultstate");
									// 1 success, 4 new password equals the old one, 0 operation
									// failed, 2 account missing; other codes show no toast.
									if (resultstate == 1) {
										Control.setCookieBean(null);
										DZZWTools.showToast(ResetPasswordActivity.this, "重置密码成功,请重新登录", 0);
										CacheUtils.setString("username",mUsername);
										Tracker_Google.getInstance().addEvent("Reset-password", "Success-resetpw", "重置密码成功");
										finish();
									} else if (resultstate == 4) {
										DZZWTools.showToast(ResetPasswordActivity.this, "新密码与原密码相同", 0);
									} else if (resultstate == 0) {
										DZZWTools.showToast(ResetPasswordActivity.this, "操作失败", 0);
									} else if (resultstate == 2) {
										DZZWTools.showToast(ResetPasswordActivity.this, "账户不存在", 0);
									}
									// Every code other than 1, including those without a toast,
									// logs a failure event.
									if (resultstate != 1) {
										Tracker_Google.getInstance().addEvent("Reset-password", "Failed-resetpw", "重置密码失败");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(String s, String s1, Throwable throwable, boolean b) {
								// Request errors get the same "操作失败" toast as resultstate 0.
								DZZWTools.showToast(ResetPasswordActivity.this, "操作失败", 0);
							}

							@Override
							public void onFinished(String s, String s1) {
								DZZWTools.dismissDialog(null);
								if (mBt != null) {
									mBt.setClickable(true);
								}
							}
						});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are detached before the fields are nulled, since regEvent reads mBt and
		// mRlback.
		regEvent(false);
		mBt = null;
		mRlback = null;
		mTvTitle = null;
		mTvyhzh = null;
		mBvpassword = null;
		mBvpassword_cf = null;
	}
}
