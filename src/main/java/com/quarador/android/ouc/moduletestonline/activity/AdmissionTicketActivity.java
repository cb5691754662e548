/*
 * Shows an exam admission ticket built from a JSON string and an isOuc flag. These come from the
 * launching Intent or, after a recreation, from saved state, and are deserialized into an
 * EntityBean. initView reads mDataBean, so getContentViewId must load the data before initView
 * runs. Label/value rows are joined in one shared SpannableStringBuilder, with a color span over
 * either the label part or the whole text. A toolbar action asks for storage permission and then
 * saves a bitmap of the root ScrollView. onRequestPermissionsResult also saves when the first
 * result is granted.
 */
package com.quarador.android.ouc.moduletestonline.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.utils.ScreenShotUtil;

import java.util.Formatter;
import java.util.Locale;

/**
 * Description : 准考证界面
 */
public class AdmissionTicketActivity extends BaseActivity {

	public static final String TAG = "AdmissionTicketActivity";

	private StringBuilder mFormatBuilder = new StringBuilder();

	private Formatter mFormatter = new java.util.Formatter(mFormatBuilder, Locale.getDefault());

	/**
	 * Shared by every setColorText call. linkText clears its text and spans each time before
	 * rebuilding.
	 */
	private SpannableStringBuilder mColorBuilder; // 生成线字符串的Builder

	private EntityBean mDataBean; // 考试详情bean对象

	private ForegroundColorSpan mGrayColor; // 灰色文本颜色

	private ForegroundColorSpan mOrangeColor; // 橘黄色文本颜色

	/**
	 * Inserted between each label and its value in the colored rows.
	 */
	public static final String U = "　";

	private ScrollView mSv;  //根ScrollView

	/**
	 * The raw JSON is kept so it can be put into the saved state and deserialized again when the
	 * activity is recreated.
	 */
	private String mDataString; // 获取数据的字符串，用于横屏切换时保存数据

	private boolean mIsOuc; // 是否为网大的准考证

	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		// Saved state takes priority over the Intent, so a recreated activity uses the values it
		// stored.
		if (savedInstanceState != null) { // 横屏切换时，防止数据丢失
			onRestoreState(savedInstanceState);
		} else {
			getExtraData(); // 获取intent中数据
		}

		return R.layout.activity_admission_ticket;
	}

	@Override
	public void initView() {
		// The builder and both spans must exist before the first setColorText call below.
		mColorBuilder = new SpannableStringBuilder();
		buildTextColorGroy(); // 灰色颜色资源
		buildTextColorOrange();// 橙色颜色资源

		Toolbar toolbar = findViewById(R.id.bb_toolbar);
		toolbar.setTitle("准考证");
		mSv = findViewById(R.id.sv_root);

		/*
		  设置toolbar的右边保存功能
		 */
		RelativeLayout rightLayout = findViewById(R.id.bb_toolbar_right_rl_tv);
		rightLayout.setVisibility(View.VISIBLE);
		TextView tv = findViewById(R.id.iv_toolbar_right_tv);
		tv.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
		tv.setText("保存至手机");
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				screenshot(AdmissionTicketActivity.this);
			}
		});
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		TextView nameTextView = findViewById(R.id.tv_name_headview_paypact);
		TextView cardTypeTextView = findViewById(R.id.tv_cardtype_headview_paypact);
		TextView cardNoTextView = findViewById(R.id.tv_cardno_headview_paypact);
		TextView seatNoTextView = findViewById(R.id.tv_seatno); // 座位号
		TextView seatHintTextView = findViewById(R.id.tv_seat_hint);// 座位号hint

		UserInfor userInfor = UserInfor.getInstance();
		// With isAll false, only characters 0 to 5 are gray. For example, a four-character label
		// plus the one-character U separator gives exactly 5.
		setColorText(nameTextView, mGrayColor, false, mContext.getString(R.string.thhp_name),
				U, userInfor.getPersonname());
		setColorText(cardTypeTextView, mGrayColor, false, mContext.getString(R.string.thhp_cardtype),
				U, userInfor.getCardtypename());
		setColorText(cardNoTextView, mGrayColor, false, mContext.getString(R.string.thhp_cardno),
				U, userInfor.getUsersfzh());
		// Missing keys fall back to "无".
		seatNoTextView.setText(mDataBean.getString("seatno", "无"));
		seatHintTextView.setText("座位号");

		TextView examNameTextView = findViewById(R.id.tv_exam_name_phhpdetail);
		TextView examTypeTextView = findViewById(R.id.tv_exam_type_phhpdetail);
		TextView reportCenterTextView = findViewById(R.id.tv_report_center_phhpdetail);
		TextView examTimeTextView = findViewById(R.id.tv_exam_time_phhpdetail);
		TextView reportTimeTextView = findViewById(R.id.tv_report_time_phhpdetail);
		TextView examPriceTextView = findViewById(R.id.tv_exam_poxy_phhpdetail);

		examNameTextView.setText(mDataBean.getString("examtypename", "无"));
		examTypeTextView.setText(mDataBean.getString("examsubjectname", "无"));
		String roomName = mDataBean.getString("examroomname", "无"); // 报考中心
		reportCenterTextView.setText(roomName);

		// isAll true colors the whole joined text orange.
		setColorText(examTimeTextView, mOrangeColor, true, mContext.getString(R.string.thhp_exam_time),
				U, mDataBean.getString("showexamtime", "无"));
		setColorText(reportTimeTextView, mGrayColor, false, mContext.getString(R.string.thhp_report_time),
				U, mDataBean.getString("signuptime", "无"));
		// If the fee is null, linkText skips it, so only the label, the separator and "元" are
		// shown.
		setColorText(examPriceTextView, mGrayColor, false, mContext.getString(R.string.thhp_exam_pay),
				U, mDataBean.getString("fee"), "元");

		TextView examAddressTextView = findViewById(R.id.tv_exam_address_phhpdetail);
		examAddressTextView.setText(mDataBean.getString("examaddress", "无"));


		/*
		  网大的布局特殊处理
		 */
		if (mIsOuc) {
			((TextView) findViewById(R.id.tv_test_message_head)).setText("考试信息");
			((TextView) findViewById(R.id.tv_exam_name_phhpdetail_head)).setText("考试名称：");
			((TextView) findViewById(R.id.tv_exam_type_phhpdetail_head)).setText("考试科目：");
			((TextView) findViewById(R.id.tv_report_center_phhpdetail_head)).setText("考试中心：");
			((TextView) findViewById(R.id.tv_exam_address_phhpdetail_head)).setText("考试地点");
			((TextView) findViewById(R.id.tv_exam_notice)).setText("若考试为线下考点，请在考试前15分钟持本人身份证进入考场参加考试。");

			// These calls replace the two rows set above, using literal labels in place of the
			// string resources.
			setColorText(examTimeTextView, mOrangeColor, true, "考试时间：",
					U, mDataBean.getString("showexamtime", "无"));
			setColorText(examPriceTextView, mGrayColor, false, "考试费用：",
					U, mDataBean.getString("fee"), "元");
			ImageView headImageView = findViewById(R.id.iv_user_bg);
			headImageView.setImageResource(R.drawable.moduletestonline_list_bg_list_ouc_head);

			// Same view as mSv, so the saved screenshot includes this background.
			findViewById(R.id.sv_root).setBackgroundResource(R.drawable.modulebase_shape_thhplist_red);
		}
	}

	private void getExtraData() {
		Intent intent = getIntent();
		mDataString = intent.getStringExtra("dataString");
		mIsOuc = intent.getBooleanExtra("isOuc", false);
		mDataBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(mDataString, EntityBean.class);
	}

	private void onRestoreState(Bundle savedInstanceState) {
		mDataString = savedInstanceState.getString("dataString");
		mIsOuc = savedInstanceState.getBoolean("isOuc");
		mDataBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(mDataString, EntityBean.class);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys must match those read in onRestoreState.
		super.onSaveInstanceState(outState);
		outState.putString("dataString", mDataString);
		outState.putBoolean("isOuc", mIsOuc);
	}

	private void buildTextColorGroy() {
		mGrayColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.thhp_gray_textcolor));
	}

	private void buildTextColorOrange() {
		mOrangeColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.thhp_orange_textcolor));
	}

	/**
	 * start and end are offsets in the joined text. setSpan throws IndexOutOfBoundsException if
	 * end exceeds the joined length, so the joined text must be at least 5 characters long in the
	 * isAll-false case.
	 */
	private void setColorText(TextView textView, int start, int end, ForegroundColorSpan colorSpan, String... strings) {
		linkText(strings);
		mColorBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(mColorBuilder);
	}

	private void setColorText(TextView textView, ForegroundColorSpan colorSpan, boolean isAll, String... strings) {
		if (isAll) {
			// arrayLength skips nulls just as linkText does, so the span covers the whole joined
			// text. For example, "考试时间：", U and "10:00" give 5 + 1 + 5 = 11.
			setColorText(textView, 0, arrayLength(strings), colorSpan, strings);
		} else {
			setColorText(textView, 0, 5, colorSpan, strings);
		}
	}

	private int arrayLength(String... strings) {
		int length = 0;
		for (int i = 0; i < strings.length; i++) {
			if (strings[i] != null) {
				length += strings[i].length();
			}
		}
		return length;
	}

	private void linkText(String... strings) {
		// clear() empties the text and clearSpans() drops the span left by the previous row, so
		// colors do not carry over.
		mColorBuilder.clear();
		mColorBuilder.clearSpans();

		for (String string : strings) {
			if (string != null) {
				mColorBuilder.append(string);
			}
		}
	}

	public void screenshot(Activity context) {

		//获取存储权限后再进行截图
		PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.STORAGE, getString(R.string.location_permission), getString(R.string.location_permission_hint), new PermissionUtil.PermissionCallBack() {

			@Override
			public void onSuccess() {
				// Renders the full ScrollView content, not just the visible screen, to a bitmap
				// and saves it.
				ScreenShotUtil.savePic(ScreenShotUtil.getBitmapByView(mSv));// 截全屏
			}

			// A denial leaves the screen unchanged, and no picture is saved.
			@Override
			public void onDenied() {
			}
		});

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 授权成功则截屏
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			ScreenShotUtil.savePic(ScreenShotUtil.getBitmapByView(mSv));// 截全屏
		}else{
			PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
		}

	}
}
