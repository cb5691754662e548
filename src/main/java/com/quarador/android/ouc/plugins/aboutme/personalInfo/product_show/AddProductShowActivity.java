/*
 * Screen for adding or editing a product's name and description. The product id and the
 * integral-origin flag come from intent extras on first launch, or from saved state after
 * recreation; the two text fields are always prefilled from the intent. Saving checks the network
 * and that both fields are non-empty, then sends an insert when there is no id and an update
 * otherwise. AddProductResult handles the reply. After a good save it sets mIsCurrent and hides
 * the save button, and every close path posts a refresh event carrying mIsCurrent before
 * finishing.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.product_show;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.request.BaseRequestResult;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.request.PersionRequest;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralDialogUtil;

public class AddProductShowActivity extends BaseActivity implements View.OnClickListener {

	public static final String	TAG						= "AddProductShowActivity";
	private EditText			mEditDesc;
	private EditText			mEditName;
	private Toolbar				mTitle;
	private RelativeLayout		mRight;
	private View				mLoading;
	/**
	 * True once a save has succeeded. It is kept across recreation, hides the save button in
	 * initTitle and goes out with the close event.
	 */
	private boolean				mIsCurrent;
	private final String		SAVEINSANCE_IS_CURRENT	= "SAVE_IS_CURRENT";
	private final String		SAVEINSTANCE_PRODUCT_ID	= "SAVE_PRODUCT_ID";
	private String				mID						= "";
	private final String		SAVEINSTANCE_IS_INTEGRAL		= "SAVEINSTANCE_IS_INTEGRAL";
	/**
	 * True only when the FROM_PAGE extra equals BBWebHelper.PAGE_NAME; it is passed on to the
	 * integral dialog.
	 */
	private boolean				mIntegralFrom;

	@Override
	public int getContentViewId(Bundle savedInstanceState) {

		// Saved state wins over intent extras. On first launch mIsCurrent stays false, so the save
		// button starts visible.
		if (savedInstanceState != null) {
			onRestoreState(savedInstanceState);
		} else {
			getExtraData();
		}
		return R.layout.activity_addproductshow;
	}

	@Override
	public void initView() {
		mEditDesc = (EditText) findViewById(R.id.addproductshow_character);
		mEditName = (EditText) findViewById(R.id.addproductshow_phonenum);
		mLoading = findViewById(R.id.bb_loading_view);
		showLoading(false);
		initData();
		initTitle();
	}

	/**
	 * 初始化Toolbar
	 */
	private void initTitle() {
		mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
		mTitle.setTitle(getString(R.string.cpzs));
		setSupportActionBar(mTitle);
		mTitle.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
		/////////右边保存按钮初始化////////
		mRight = (RelativeLayout) mTitle.findViewById(R.id.bb_toolbar_right_rl_tv);
		updateSaveBtnState(!mIsCurrent);
		mRight.setOnClickListener(this);
		TextView saveTitle = (TextView) mTitle.findViewById(R.id.iv_toolbar_right_tv);
		saveTitle.setText(getString(R.string.modulestudy_string_save));
	}

	private void initData() {
		Intent getData = getIntent();
		mEditName.setText(getData.getStringExtra("productname"));
		mEditName.requestFocus();
		mEditDesc.setText(getData.getStringExtra("productdesc"));
		String phoneState = mEditName.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneState)) {
			// Puts the caret after any prefilled name so typing continues at the end.
			mEditName.setSelection(phoneState.length());
		}
	}

	private void getExtraData() {
		Intent getData = getIntent();
		mID = getData.getStringExtra("productid");
		String from = getData.getStringExtra(BBWebHelper.FROM_PAGE);
		if (from != null && from.equals(BBWebHelper.PAGE_NAME)) {
			mIntegralFrom = true;
		} else {
			mIntegralFrom = false;
		}
	}

	private void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mID = savedInstanceState.getString(SAVEINSTANCE_PRODUCT_ID);
			mIsCurrent = savedInstanceState.getBoolean(SAVEINSANCE_IS_CURRENT);
			mIntegralFrom = savedInstanceState.getBoolean(SAVEINSTANCE_IS_INTEGRAL);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tracker_Google.getInstance().addGoogleScreenName("insurance-scheme");
	}

	private void commitRequest(EntityBean params, String method) {
		// The save button is disabled while a request is in flight; AddProductResult.onFinish
		// enables it again and hides the loading view.
		mRight.setClickable(false);
		showLoading(true);
		PersionRequest request = new PersionRequest(new AddProductResult());
		request.request(this, method, params);
	}

	private class AddProductResult extends BaseRequestResult {
		@Override
		public void onSuccess(EntityBean result) {
			//成功
			if (result == null) {
				return;
			}
			try {
				int resultcode = result.getInt("resultstate");
				// Code 1 shows a success toast, stores "showname" in UserInfor, handles integral
				// data and hides the save button. Code 2 does the same but shows resultdesc and
				// leaves UserInfor alone. Any other code only shows resultdesc, and the button
				// stays visible.
				if (resultcode == 1) {
					showToast(getString(R.string.save_produect_success));
					mIsCurrent = true;
					EntityBean data = result.getBean("result");
					UserInfor.getInstance().setUserCPZS(data.getString("showname"));
					parseIntegral(data);
					updateSaveBtnState(false);
				} else if (resultcode == 2) {
					showToast(result.getString("resultdesc"));
					mIsCurrent = true;
					EntityBean data = result.getBean("result");
					parseIntegral(data);
					updateSaveBtnState(false);
				} else {
					showToast(result.getString("resultdesc"));
				}

			} catch (Exception e) {
				// Catches failures such as a missing "result" bean; onFinish still restores the
				// button and loading view.
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(String errStr) {
			showToast(getString(R.string.modulebase_string_network_error_text));
		}

		@Override
		public void onFinish() {
			mRight.setClickable(true);
			showLoading(false);
		}
	}

	/**
	 * 返回积分情况
	 */
	private void parseIntegral(EntityBean data) {
		String state = data.getString("infostate");
		String getIntegral = data.getString("acquiredscore");
		String intergalMoney = data.getString("remindwords");
		// "1" shows the integral dialog with acquiredscore and remindwords, and "0" shows
		// remindwords as a toast. Any other value, null included, closes the screen at once.
		if (state != null && state.equals("1")) {
			MyIntegralDialogUtil.showIntegralDailog(AddProductShowActivity.this, getIntegral, intergalMoney,
					mIntegralFrom);
		} else if (state != null && state.equals("0")) {
			showToast(intergalMoney);
		} else {
			close();
			return;
		}
	}

	private void updateSaveBtnState(boolean isVisible) {
		int visible = isVisible ? View.VISIBLE : View.GONE;
		mRight.setVisibility(visible);
	}

	private boolean checkNetwork() {
		if (!NetUtil.isNetWorkEnable(this)) {
			DZZWTools.showToast(this, getString(R.string.modulebase_string_network_error_text), Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	/**
	 * 校验信息是否为空
	 */
	private void save() {
		String desc = mEditDesc.getText().toString().trim();
		String state = mEditName.getText().toString().trim();
		if (TextUtils.isEmpty(state)) {
			DZZWTools.showToast(this, getString(R.string.productname_isnull), Toast.LENGTH_SHORT);
			return;
		}

		if (TextUtils.isEmpty(desc)) {
			DZZWTools.showToast(this, getString(R.string.productdesc_isnull), Toast.LENGTH_SHORT);
			return;
		}

		EntityBean param = new EntityBean();
		param.set("userid", UserInfor.getInstance().getUserid());
		param.set("cardno", UserInfor.getInstance().getUsersfzh());
		param.set("productid", mID);
		param.set("productname", state);
		param.set("productdesc", desc);
		// The server call takes the fields nested under a "bean" key.
		EntityBean contentBean = new EntityBean();
		contentBean.set("bean", param);
		// A null or empty id means a new product, so the insert method is used; otherwise the
		// existing product is updated.
		if (TextUtils.isEmpty(mID)) {
			commitRequest(contentBean, "bbt_user_iInsuranceProduct");
		} else {
			commitRequest(contentBean, "bbt_user_uInsuranceProduct");
		}
	}

	private void close() {
		// Tells the listener registered as "ProductShowActivity" to refresh, passing whether a
		// save succeeded here.
		Event.getDefault().preformEvent(
				new Wpnr("ProductShowActivity", "refrush_data", mIsCurrent));

		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bb_toolbar_right_rl_tv:
				if (checkNetwork()) {
					save();
				}
				break;
		}
	}

	private void showLoading(boolean falg) {
		int status = falg ? View.VISIBLE : View.GONE;
		mLoading.setVisibility(status);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(SAVEINSTANCE_PRODUCT_ID, mID);
		outState.putBoolean(SAVEINSANCE_IS_CURRENT, mIsCurrent);
		outState.putBoolean(SAVEINSTANCE_IS_INTEGRAL, mIntegralFrom);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key is consumed and goes through close, so the refresh event is posted just
			// as with the toolbar's back arrow.
			case KeyEvent.KEYCODE_BACK: {
				close();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
