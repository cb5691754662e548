/*
 * Runs the form for applying for a pre-job eligibility review. Identity fields are prefilled and
 * locked, the user picks a practice area and an education level from two option pickers, chooses
 * an organization in OrgInfoActivity, and adds portrait, emblem and education photos by camera or
 * gallery followed by a crop. The presenter fills the pickers through getAllArea and
 * getEducations, and getAllArea then asks it for any earlier application, which getEliInfo and
 * setEliInfo load into the form. setPhoto receives each crop code with a local path and stores a
 * path and a bitmap for that slot. showClickButton recomputes whether submit is allowed after
 * every change, and submitInfo passes all values, with images encoded as strings, to the
 * presenter, whose answer arrives in getSubmitResult.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.moduletestonline.utils.CameraUtils;
import com.quarador.android.ouc.moduletestonline.utils.ImageUtils;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.caculate.BitmapCaculate;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.presenter.EligibilityAssessmentPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view.IEligibilityAssessmentView;
import com.quarador.android.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请资格审核(资格审核填写)的activity
*/
public class EligibilityAssessmentActivity extends BaseActivity<EligibilityAssessmentPresenter> implements IEligibilityAssessmentView, View.OnClickListener{
	private static final String TAG = "EligibilityAssessmentActivity";

	private View mNoticeView;
	private Toolbar mToolbar;
	private EditText mEtPerson, mEtIdCard, mEtPhone;
	private TextView mTvArea, mTvEducation, mTvOrgData;
	private RelativeLayout mRlArea, mRlOrg, mRlEdu;
	private ImageView mIvPortrait, mIvGuoHui, mIvEdu;
	private ImageView mIvPortraitDel, mIvGuoHuiDel, mIvEduDel;
	private RelativeLayout mBtnSubmit, mRlBottom;
	/**
	 * Set only by getSubmitResult, after a failed submit while fewer than three retries have been
	 * used. The result dialog's confirm button reads it to decide whether to submit again, and a
	 * tap on the submit button clears it.
	 */
	private boolean isSubmitRepeat;
	/**记住职称编辑点击确认后重新提交的次数, 最多三次*/
	private static int sRepeatMaxTimes;
	/**
	 * Once isSubmitSuccess is true, every later noticeDialog is built without
	 * cancel-on-outside-touch, and its confirm button leaves for the status page.
	 */
	private boolean isSubmitSuccess, isNoNeedSync;//是否成功提交
	/**
	 * The codes come from the pickers, from OrgInfoActivity or from setEliInfo and go to the
	 * presenter unchanged in submitInfo; mOrgName is only displayed.
	 */
	private String mOrgName, mOrgNo, mSelectAreaCode, mSelectEduCode;
	private OptionsPickerView<String> mAreaPickerView;
	private OptionsPickerView<String> mEducationPickerView;
	/**
	 * One bitmap per photo slot. The portrait and emblem ones must be non-null for submit to be
	 * enabled; each is recycled and nulled when its slot is deleted, and recycled again in
	 * onDestroy.
	 */
	private Bitmap mPorBitmap, mGuoHuiBitmap, mEduBitmap;
	/**
	 * Local file paths of picked photos: null until a photo is set in this session and "" after
	 * deletion. submitInfo encodes from the path when it is non-empty and otherwise from the
	 * bitmap, which for a loaded application is the downloaded one.
	 */
	private String mPortraitIvPath, mGuoHuiIvPath, mEduIvPath;
	/**
	 * mCityList and mDistrictCodes are parallel nested lists indexed [province][city], so the same
	 * two picker indexes give both the display name and the area code.
	 */
	ArrayList<String> mProvinceBeanList = new ArrayList<>();
	ArrayList<List<String>> mCityList = new ArrayList<>();
	ArrayList<List<String>> mDistrictCodes = new ArrayList<>();
	/**
	 * Parallel lists: index i of mEducationList is the name shown in the picker, and index i of
	 * mEduCodeList is the code that gets submitted.
	 */
	ArrayList<String> mEducationList, mEduCodeList;
	/**
	 * Id of an earlier application found by getEliInfo, sent with each submission; it stays ""
	 * when none was loaded.
	 */
	private String mLastId = "";
	/**
	 * ELIASSREQUEST is the request code for OrgInfoActivity. ELIASSRESULT is the result code
	 * returned to the caller when leaving by the toolbar back button or after a successful submit.
	 */
	public static final int ELIASSREQUEST = 201;
	public static final int ELIASSRESULT = 11;

	/**
	 * Request codes 3 to 8 launch the camera or gallery for one photo slot. onActivityResult maps
	 * each to the matching crop code 9 to 14 below, and setPhoto switches on those crop codes.
	 */
	public static final int sCAMERAPORTRAIT = 3;
	public static final int sCAMERAGUOHUI = 4;
	public static final int sCAMERAEDU = 5;
	public static final int sGALLERYPORTRAIT = 6;
	public static final int sGALLERYGUOHUI = 7;
	public static final int sGALLERYEDU = 8;
	/**
	 * Slot codes of the last photo tap, kept so onRequestPermissionsResult can reopen the chooser
	 * for the same slot after the system permission prompt.
	 */
	private int mSelectCamera,mSelectGallery;
	private boolean isNeedPhotoNotice = true;//对最开始的相册/照相进行示例提醒，此字段确认只提示一次

	public static final int sCROPCAMERAPORTRAIT = 9;
	public static final int sCROPCAMERAGUOHUI = 10;
	public static final int sCROPCAMERAEDU = 11;
	public static final int sCROPGALLERYPORTRAIT = 12;
	public static final int sCROPGALLERYGUOHUI = 13;
	public static final int sCROPGALLERYEDU = 14;
	/**
	 * Size bounds passed to BitmapCaculate.decodeBitmapFromLocalPath for every stored bitmap and
	 * for gallery previews.
	 */
	private int mWidth = 320, mHeight = 480;

	@Override
	public void initView() {
		// Views are bound first because initListener, initUserInfo and showClickButton below all
		// dereference them. initPicker builds the pickers that getAllArea and getEducations later
		// fill.
		mToolbar = findViewById(R.id.bb_toolbar);
		mToolbar.setTitle("填写岗前资格审核信息");
		mEtPerson = findViewById(R.id.et_person);
		mEtIdCard = findViewById(R.id.et_id_card);
		mEtPhone = findViewById(R.id.et_phone);
		mIvPortrait = findViewById(R.id.iv_portrait_image);
		mIvGuoHui = findViewById(R.id.iv_guohui_image);
		mIvEdu = findViewById(R.id.iv_education_image);
		mIvPortraitDel = findViewById(R.id.iv_portrait_del);
		mIvGuoHuiDel = findViewById(R.id.iv_guohui_del);
		mIvEduDel = findViewById(R.id.iv_education_del);
		mTvArea = findViewById(R.id.tv_area_data);
		mTvEducation = findViewById(R.id.tv_education_data);
		mTvOrgData = findViewById(R.id.tv_organization_data);
		mRlBottom = findViewById(R.id.rl_bottom);
		mBtnSubmit = findViewById(R.id.btn_submit);
		mRlArea = findViewById(R.id.rl_area_pick);
		mRlOrg = findViewById(R.id.rl_organization_pick);
		mRlEdu = findViewById(R.id.rl_education_pick);
		// Inflated once and reused as the body of the photo sample dialog.
		mNoticeView = LayoutInflater.from(mContext).inflate(R.layout.view_identify_img_notice, null, false);
		mEducationList = new ArrayList<>();
		mEduCodeList = new ArrayList<>();
		initListener(true);
		initUserInfo();
		initPicker();
		// Runs after the identity fields are filled, so submit starts disabled until area,
		// education, organization and the two required photos are present.
		showClickButton();
	}

	@Override
	public int getContentViewId(Bundle savedInstanceState) {
		return R.layout.activity_eligibility_assessment;
	}

	private void initUserInfo(){
		// Prefills the identity fields from the logged-in user and locks them. setEliInfo may
		// later overwrite the text with the server's values, but the fields stay read-only.
		mEtPerson.setText(UserInfor.getInstance().getPersonname());
		mEtIdCard.setText(UserInfor.getInstance().getUsersfzh());
		mEtPhone.setText(UserInfor.getInstance().getUserphone());

		mEtPerson.setEnabled(false);
		mEtIdCard.setEnabled(false);
		mEtPhone.setEnabled(false);
	}

	private void initPicker() {
		//地区选择
		mAreaPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View view) {
				// A pick is ignored until the area lists have arrived; any pick still rechecks the
				// submit button below.
				if (mProvinceBeanList != null && mCityList != null && mProvinceBeanList.size() != 0 && mCityList.size() != 0) {
					// Example: for options1 = 2 and options2 = 1, the label is province 2's name
					// followed by city 1 of that province, and the code comes from the same cell
					// of mDistrictCodes.
					StringBuilder builder = new StringBuilder();
					String pro = mProvinceBeanList.get(options1) != null ? mProvinceBeanList.get(options1) : "";
					String city = mCityList.get(options1).get(options2) != null ? mCityList.get(options1).get(options2) : "";
					builder.append(pro).append(city);

					mSelectAreaCode = mDistrictCodes.get(options1).get(options2);//区也加了个地址
					mTvArea.setText(builder.toString());
				}

				showClickButton();
			}
		}).setSubmitText("确定")
				.setCancelText("取消")
				.setTitleText("选择执业地区")
				.setSubCalSize(16)
				.setTitleSize(16)
				.setTitleColor(AppUtil.getColor(R.color.modulebase_color_glay_33))
				.setSubmitColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600))
				.setCancelColor(AppUtil.getColor(R.color.modulebase_color_gray_99))
				.setTitleBgColor(-1)
				.setBgColor(AppUtil.getColor(R.color.modulebase_color_f2))
				.setTextColorCenter(AppUtil.getColor(R.color.modulebase_color_glay_33))
				.setTextColorOut(AppUtil.getColor(R.color.modulebase_color_gray_99))
				.setContentTextSize(16)
				.setCyclic(false, false, false)
				.setLineSpacingMultiplier(1.8f)
				.setTypeface(Typeface.DEFAULT)
				.setOutSideCancelable(true)//点击外部dismiss
				.isRestoreItem(true)
				.build();



		//学历选择
		mEducationPickerView = new OptionsPickerBuilder(this,new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View view) {
				// The code is read from the same index of mEduCodeList, so both lists must stay
				// the same length.
				if (mEducationList != null && mEducationList.size() != 0) {
					String education = mEducationList.get(options1);
					if (education != null) {
						mTvEducation.setText(education);
						mSelectEduCode = mEduCodeList.get(options1);
					}
				}

				showClickButton();
			}
		})
				.setSubmitText("确定")
				.setCancelText("取消")
				.setTitleText("选择学历信息")
				.setSubCalSize(16)
				.setTitleSize(16)
				.setTitleColor(AppUtil.getColor(R.color.modulebase_color_glay_33))
				.setSubmitColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600))
				.setCancelColor(AppUtil.getColor(R.color.modulebase_color_gray_99))
				.setTitleBgColor(-1)
				.setBgColor(AppUtil.getColor(R.color.modulebase_color_f2))
				.setTextColorCenter(AppUtil.getColor(R.color.modulebase_color_glay_33))
				.setTextColorOut(AppUtil.getColor(R.color.modulebase_color_gray_99))
				.setContentTextSize(16)
				.setCyclic(false, false, false)
				.setLineSpacingMultiplier(1.8f)
				.setTypeface(Typeface.DEFAULT)
				.setOutSideCancelable(true)//点击外部dismiss
				.isRestoreItem(true)
				.build();

	}

	private void initListener(boolean open) {
		// open is true from initView and false from onDestroy, which drops every listener. The
		// toolbar back button returns ELIASSRESULT before finishing.
		mToolbar.setNavigationOnClickListener(open?new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(ELIASSRESULT);
				finish();
			}
		}:null);
		mIvPortrait.setOnClickListener(open?this:null);
		mIvGuoHui.setOnClickListener(open?this:null);
		mIvEdu.setOnClickListener(open?this:null);
		mIvPortraitDel.setOnClickListener(open?this:null);
		mIvGuoHuiDel.setOnClickListener(open?this:null);
		mIvEduDel.setOnClickListener(open?this:null);
		mBtnSubmit.setOnClickListener(open?this:null);
		mRlArea.setOnClickListener(open?this:null);
		mRlOrg.setOnClickListener(open?this:null);
		mRlEdu.setOnClickListener(open?this:null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_submit: {
				// Starts a fresh submit cycle by clearing the retry flag and count, then only asks
				// for confirmation. The real submission happens in noticeDialog's confirm when
				// isLeftShow is true.
				isSubmitRepeat = false;
				sRepeatMaxTimes = 0;
				noticeDialog("提示", "请确认信息填写是否正确\n提交成功后，不能修改", "确认提交", true, "检查一下", Gravity.CENTER);
				break;
			}
			//头像
			case R.id.iv_portrait_image:{
				// The sample dialog appears before the first portrait or emblem photo. Its confirm
				// clears isNeedPhotoNotice and continues to the same permission check, so it shows
				// at most once per activity instance.
				if (isNeedPhotoNotice) {
					noticePhotoDialog(sCAMERAPORTRAIT, sGALLERYPORTRAIT);
				} else {
					mSelectCamera = sCAMERAPORTRAIT;
					mSelectGallery = sGALLERYPORTRAIT;
					checkPermission(sCAMERAPORTRAIT, sGALLERYPORTRAIT);
				}
				break;
			}
			//国徽
			case R.id.iv_guohui_image:{
				if (isNeedPhotoNotice) {
					noticePhotoDialog(sCAMERAGUOHUI, sGALLERYGUOHUI);
				} else {
					mSelectCamera = sCAMERAGUOHUI;
					mSelectGallery = sGALLERYGUOHUI;
					checkPermission(sCAMERAGUOHUI, sGALLERYGUOHUI);
				}
				break;
			}
			//学历
			case R.id.iv_education_image:{
				// The education photo skips the sample dialog and goes straight to the permission
				// check.
				mSelectCamera = sCAMERAEDU;
				mSelectGallery = sGALLERYEDU;
				checkPermission(sCAMERAEDU, sGALLERYEDU);
				break;
			}
			//头像删除
			case R.id.iv_portrait_del:{
				// Deleting resets the slot: the placeholder image returns, the path becomes "" so
				// submitInfo falls back to the bitmap, and the bitmap is recycled and nulled,
				// which disables submit.
				mIvPortraitDel.setVisibility(View.GONE);
				mIvPortrait.setImageResource(R.drawable.bg_audit_portrait);
				mPortraitIvPath = "";
				//回收内存
				if (mPorBitmap != null && !mPorBitmap.isRecycled()) {
					mPorBitmap.recycle();
					mPorBitmap = null;
				}
				//调出按钮是否可点击逻辑
				showClickButton();
				break;
			}
			//国徽删除
			case R.id.iv_guohui_del:{
				mIvGuoHuiDel.setVisibility(View.GONE);
				mIvGuoHui.setImageResource(R.drawable.bg_audit_guohui);
				mGuoHuiIvPath = "";
				//回收内存
				if (mGuoHuiBitmap != null && !mGuoHuiBitmap.isRecycled()) {
					mGuoHuiBitmap.recycle();
					mGuoHuiBitmap = null;
				}
				//调出按钮是否可点击逻辑
				showClickButton();
				break;
			}
			//学历删除
			case R.id.iv_education_del:{
				// There is no showClickButton call here because the education photo is not one of
				// the submit requirements.
				mIvEduDel.setVisibility(View.GONE);
				mIvEdu.setImageResource(R.drawable.bg_audit_xueli);
				mEduIvPath = "";
				//回收内存
				if (mEduBitmap != null && !mEduBitmap.isRecycled()) {
					mEduBitmap.recycle();
					mEduBitmap = null;
				}
				break;
			}
			case R.id.rl_area_pick:{
				mAreaPickerView.show();
				//关闭软键盘
				Util.hideSoftInput(mContext);
				break;
			}
			case R.id.rl_organization_pick:{
				// The organization list depends on the area, so it opens only once an area label
				// exists; both the area code and its label are passed along.
				if (!TextUtils.isEmpty(mTvArea.getText().toString())) {
					Intent intent = new Intent(mContext, OrgInfoActivity.class);
					intent.putExtra("areacode", mSelectAreaCode);
					intent.putExtra("area", mTvArea.getText().toString());
					startActivityForResult(intent, ELIASSREQUEST);
				} else {
					AlertUtil.showToast("请先选择执业地区");
				}
				break;
			}
			case R.id.rl_education_pick:{
				mEducationPickerView.show();
				//关闭软键盘
				Util.hideSoftInput(mContext);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Enables submit only when the three identity fields, education, area and organization all
	 * have text and both the portrait and emblem bitmaps exist; the education photo is optional.
	 * It runs after every picker choice, photo change, download and submit result.
	 */
	private void showClickButton() {
		//输入框输入完毕才可全部提交
		if (!TextUtils.isEmpty(mEtPerson.getText().toString())
				&& !TextUtils.isEmpty(mEtIdCard.getText().toString())
				&& !TextUtils.isEmpty(mEtPhone.getText().toString())
				&& !TextUtils.isEmpty(mTvEducation.getText().toString())
				&& !TextUtils.isEmpty(mTvArea.getText().toString())
				&& !TextUtils.isEmpty(mTvOrgData.getText().toString())
				&& mPorBitmap != null && mGuoHuiBitmap != null) {
			mBtnSubmit.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
			mBtnSubmit.setEnabled(true);
		} else {
			mBtnSubmit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
			mBtnSubmit.setEnabled(false);
		}
	}

	/**
	 * Builds one dialog for both the pre-submit check and the result messages. With isLeftShow
	 * true it is the confirmation with a second button, and confirm disables submit and calls
	 * submitInfo. Otherwise confirm leaves for the status page after a success, or resubmits and
	 * counts one retry when a retry is pending, or else does nothing further.
	 */
	private void noticeDialog(String title, String notice, String rightButton, boolean isLeftShow, String leftButton, int gravity) {
		new BbBuild()
				.makeClickListener(new Callback.BbDialogClickListener() {
					@Override
					public void confrim() {
						if (isLeftShow) {
							mBtnSubmit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
							mBtnSubmit.setEnabled(false);
							submitInfo();
						} else {
							// Read when the button is tapped. getSubmitResult sets it before
							// building the success dialog, so a touch outside does not close it.
							if (isSubmitSuccess) {
								setResult(ELIASSRESULT);
								//跳转到审核受理状态
								startActivity(EligibilityStatusActivity.class);
								finish();
							} else if (isSubmitRepeat) {
								mBtnSubmit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
								mBtnSubmit.setEnabled(false);
								submitInfo();
								sRepeatMaxTimes++;
							}
						}
					}

					@Override
					public void cancle() {
					}
				})
				.makeTitle(title)
				.makeContent(notice)
				.makeVisibleLeftBtn(isLeftShow)
				.makeLeftBtnText(leftButton)
				.makeRightBtnText(rightButton)
				.makeCanceledOnTouchOutside(isSubmitSuccess ? false : true)
				.makeContentGravity(gravity)
				.build(mContext)
				.show();
	}

	/**
	 * Shows the upload sample view. On confirm it records the slot codes and goes to the
	 * permission check, just as a later direct tap would.
	 */
	private void noticePhotoDialog(final int camera, final int gallery) {
		new BbBuild()
				.makeClickListener(new Callback.BbDialogClickListener() {
					@Override
					public void confrim() {
						isNeedPhotoNotice = false;
						mSelectCamera = camera;
						mSelectGallery = gallery;
						checkPermission(camera, gallery);
					}

					@Override
					public void cancle() {
					}
				})
				.makeTitle("证件张上传示例")
				.makeContentView(mNoticeView)
				.makeRightBtnText("我知道了")
				.makeVisibleLeftBtn(false)
				.makeContentGravity(Gravity.CENTER)
				.makeCanceledOnTouchOutside(false)
				.build(mContext)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results go to the presenter with the crop request code for the same
		// slot, so a crop launched with those codes returns to the shared case below.
		switch (requestCode) {
			//响应机构选择页面
			case ELIASSREQUEST: {
				// OrgInfoActivity reports a choice with sOrgInfoActivityResultCode and the extras
				// orgname and orgno. Any other result leaves the current organization unchanged.
				if (resultCode == OrgInfoActivity.sOrgInfoActivityResultCode && data != null) {
					mOrgName = data.getStringExtra("orgname");
					mOrgNo = data.getStringExtra("orgno");
					mTvOrgData.setText(mOrgName);
					showClickButton();
				}
				break;
			}
			case sCAMERAPORTRAIT: {
				mPresenter.cameraCrop(data, sCROPCAMERAPORTRAIT);
				break;
			}
			case sCAMERAGUOHUI: {
				mPresenter.cameraCrop(data, sCROPCAMERAGUOHUI);
				break;
			}
			case sCAMERAEDU: {
				mPresenter.cameraCrop(data, sCROPCAMERAEDU);
				break;
			}
			case sGALLERYPORTRAIT: {
				mPresenter.galleryCrop(data, sCROPGALLERYPORTRAIT);
				break;
			}
			case sGALLERYGUOHUI: {
				mPresenter.galleryCrop(data, sCROPGALLERYGUOHUI);
				break;
			}
			case sGALLERYEDU: {
				mPresenter.galleryCrop(data, sCROPGALLERYEDU);
				break;
			}
			// All six crop codes share one handler; the presenter receives the code, so it can
			// tell the slot and the source apart.
			case sCROPCAMERAPORTRAIT:
			case sCROPCAMERAGUOHUI:
			case sCROPCAMERAEDU:
			case sCROPGALLERYPORTRAIT:
			case sCROPGALLERYGUOHUI:
			case sCROPGALLERYEDU:{
				mPresenter.handleCrop(requestCode, resultCode, data);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void setPhoto(int flag, String iv_url) {
		// flag is one of the crop codes, and the camera and gallery cases differ only in how
		// cropAction builds the preview. Each case stores the path and a bitmap decoded within
		// 320x480, used both for submitting and for the submit check.
		switch (flag) {
			case sCROPCAMERAPORTRAIT: {//头像 拍照--在线拍照
				mPortraitIvPath = iv_url;
				mPorBitmap = BitmapCaculate.decodeBitmapFromLocalPath(iv_url, mWidth, mHeight);
				cropAction(mIvPortraitDel, mIvPortrait, iv_url, true);
				break;
			}
			case sCROPCAMERAGUOHUI: {//国徽 拍照--在线拍照
				mGuoHuiIvPath = iv_url;
				mGuoHuiBitmap = BitmapCaculate.decodeBitmapFromLocalPath(iv_url, mWidth, mHeight);
				cropAction(mIvGuoHuiDel, mIvGuoHui, iv_url, true);
				break;
			}
			case sCROPCAMERAEDU: {//学历 拍照--在线拍照
				mEduIvPath = iv_url;
				mEduBitmap = BitmapCaculate.decodeBitmapFromLocalPath(iv_url, mWidth, mHeight);
				cropAction(mIvEduDel, mIvEdu, iv_url, true);
				break;
			}
			case sCROPGALLERYPORTRAIT: {//头像 选择图片--裁剪回调
				mPortraitIvPath = iv_url;
				mPorBitmap = BitmapCaculate.decodeBitmapFromLocalPath(iv_url, mWidth, mHeight);
				cropAction(mIvPortraitDel, mIvPortrait, iv_url, false);
				break;
			}
			case sCROPGALLERYGUOHUI: {//国徽 选择图片--裁剪回调
				mGuoHuiIvPath = iv_url;
				mGuoHuiBitmap = BitmapCaculate.decodeBitmapFromLocalPath(iv_url, mWidth, mHeight);
				cropAction(mIvGuoHuiDel, mIvGuoHui, iv_url, false);
				break;
			}
			case sCROPGALLERYEDU: {//学历 选择图片--裁剪回调
				mEduIvPath = iv_url;
				mEduBitmap = BitmapCaculate.decodeBitmapFromLocalPath(iv_url, mWidth, mHeight);
				cropAction(mIvEduDel, mIvEdu, iv_url, false);
				break;
			}
			default:
				break;
		}

	}

	//裁剪头像后的状态
	private void cropAction(ImageView delete, ImageView imageView, String localPath, boolean cropType) {
		// Shows the delete icon and a preview. Camera crops use ImageUtils.getSmallBitmap, while
		// gallery crops get a fresh 320x480-bounded decode that is separate from the stored
		// bitmap. A null preview leaves the old image in place, although setPhoto has already
		// replaced the slot's stored bitmap.
		delete.setVisibility(View.VISIBLE);
		Bitmap smallBitmap;
		if (cropType) {
			smallBitmap = ImageUtils.getSmallBitmap(localPath);
		} else {
			smallBitmap = BitmapCaculate.decodeBitmapFromLocalPath(localPath, mWidth, mHeight);
		}
		if (smallBitmap != null) {
			imageView.setImageBitmap(smallBitmap);
		}
		showClickButton();
	}

	private void submitInfo() {
		// The photo strings go in the order emblem, portrait, education. Each comes from the local
		// file when a path is set and otherwise from the stored bitmap; the education photo
		// becomes "" when it has neither.
		mPresenter.checkUserInfo(mEtIdCard.getText().toString(), mEtPerson.getText().toString(), mEtPhone.getText().toString(), mSelectAreaCode, mOrgNo, mSelectEduCode,
				!TextUtils.isEmpty(mGuoHuiIvPath) ? ImageUtils.bitmapToString(mGuoHuiIvPath) : BitmapCaculate.bitmapToBase64(mGuoHuiBitmap),
				!TextUtils.isEmpty(mPortraitIvPath) ? ImageUtils.bitmapToString(mPortraitIvPath) : BitmapCaculate.bitmapToBase64(mPorBitmap),
				!TextUtils.isEmpty(mEduIvPath) ? ImageUtils.bitmapToString(mEduIvPath) : (mEduBitmap != null ? BitmapCaculate.bitmapToBase64(mEduBitmap) : ""),
				mLastId);
	}

	//获得地址信息后初始化选择器
	@Override
	public void getAllArea(ArrayList<String> prov, ArrayList<List<String>> city, ArrayList<List<String>> county) {
		// Copies into the existing lists instead of replacing them, because the picker listener
		// reads these same fields.
		if (mProvinceBeanList != null) {
			mProvinceBeanList.clear();
			mProvinceBeanList.addAll(prov);
		}
		if (mCityList != null) {
			mCityList.clear();
			mCityList.addAll(city);
		}
		if (mDistrictCodes != null) {
			mDistrictCodes.clear();
			mDistrictCodes.addAll(county);
		}
		// Only two columns go to the picker; the third list serves for codes only.
		mAreaPickerView.setPicker(mProvinceBeanList, mCityList);
		//设置默认选中的项目,省份默认河南
		mAreaPickerView.setSelectOptions(mProvinceBeanList.indexOf("河南省"), 0);

		//获取资格信息
		mPresenter.searchEliInfo(UserInfor.getInstance().getUsersfzh());
	}

	@Override
	public void getEducations(ArrayList<String> edus, ArrayList<String> eduscodes) {
		// Both lists are replaced together so their indexes stay aligned with the picker.
		mEducationList.clear();
		mEducationList.addAll(edus);
		mEduCodeList.clear();
		mEduCodeList.addAll(eduscodes);
		mEducationPickerView.setPicker(mEducationList);
		//设置默认选中学历
		mEducationPickerView.setSelectOptions(mEducationList.indexOf("高中及同等学历"));
	}

	@Override
	public void getSubmitResult(int resultCode) {
		// Codes other than 1 and 2 show no dialog. Every path ends in showClickButton, which
		// re-enables submit if the form is still complete after noticeDialog disabled it.
		switch (resultCode) {
			case 1: {//已提交
				// Set before the dialog is built, so a touch outside can't close the success dialog.
				isSubmitSuccess = true;
				noticeDialog("提示", "您的审核资料已提交成功", "我知道了", false, "", Gravity.CENTER);
				Event.getDefault().preformEvent(new Wpnr("IdentityInfoActivity", "eligibility_status", true));//刷新资格审核状态
				break;
			}
			case 2: {//提交失败 重新提交
				// The limit is checked against the shared static count, which each resubmit raises
				// by one.
				if (sRepeatMaxTimes < 3) {
					isSubmitRepeat = true;
					noticeDialog("提示", "您的审核资料提交失败\n请重新提交", "重新提交", false, "", Gravity.CENTER);
				} else {
					isSubmitRepeat = false;
					noticeDialog("提示", "您的审核资料提交失败", "我知道了", false, "", Gravity.CENTER);
				}
				break;
			}
			default:
				break;
		}
		showClickButton();
	}

	@Override
	public void getEliInfo(EntityBean bean) {
		if (bean != null) {
			mLastId = bean.getString("id", "");
			String certstate = bean.getString("certstate");
			String orgstate = bean.getString("orgauditstate");
			// orgauditstate maps to an internal status: "1"→0, "2"→1, "3"→2, "5"→3, "4"→4,
			// anything else -1. Statuses 0, 1 and -1 leave the page as a blank form.
			int status = -1;
			switch (orgstate) {
				case "1": {
					status = 0;
					break;
				}
				case "2": {
					status = 1;
					break;
				}
				case "3": {
					status = 2;
					break;
				}
				case "4": {
					status = 4;
					break;
				}
				case "5": {
					status = 3;
					break;
				}
				default:
					break;
			}
			//初步筛选 资格编辑的权限
			if (status != 0 && status != 1) {
				// Statuses 2 and 3 load the application in editable form. Status 4 loads it
				// read-only when certstate is "1" and otherwise only shows the notice dialog.
				if (status == 2 || status == 3) {//可编辑
					setEliInfo(bean, true);
					switchPageStatus(true);
				} else {
					if (status == 4) {
						if ("1".equals(certstate)) {//只展示, 不可编辑
							setEliInfo(bean, false);
							switchPageStatus(false);
						} else {
							noticeDialog(AppUtil.getString(R.string.error_notice), AppUtil.getString(R.string.string_eli_info_edit_notice), AppUtil.getString(R.string.dialog_notice_confrim), false, "", Gravity.CENTER);
						}
					}
				}
			}
		} else {
			// A null bean shows the same notice as status 4 without certstate "1", and the form
			// stays empty and editable.
			noticeDialog(AppUtil.getString(R.string.error_notice), AppUtil.getString(R.string.string_eli_info_edit_notice), AppUtil.getString(R.string.dialog_notice_confrim), false, "", Gravity.CENTER);
		}
	}

	@Override
	public void startActivityForR(int requestCode, Intent intent) {
		// Lets the presenter start activities with this activity's request codes, so their results
		// arrive in onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	//详细资格信息的设置
	private void setEliInfo(EntityBean bean, boolean canDel) {
		// Fills every field from the application and starts background downloads of the three
		// photos. canDel false hides the delete icons for a read-only view.
		mEtPerson.setText(bean.getString("personname"));
		mEtIdCard.setText(bean.getString("cardno"));
		mEtPhone.setText(bean.getString("mobile"));

		mTvOrgData.setText(bean.getString("orgname"));
		// Codes are set directly, so a later submit resends them even if the pickers are never
		// opened.
		mOrgNo = (bean.getString("orgno"));

		mTvArea.setText(bean.getString("areaname"));
		mSelectAreaCode = (bean.getString("areaid"));

		mTvEducation.setText(bean.getString("edulevelname"));
		mSelectEduCode = (bean.getString("edulevel"));

		//头像
		String portrait = bean.getString("piccarddownfile");
		if (!TextUtils.isEmpty(portrait)) {
			// Glide only displays the photo. The separate download supplies the bitmap that
			// showClickButton and submitInfo need, and hands it back on the UI thread.
			Glide.with(mContext).load(portrait).placeholder(R.drawable.bg_audit_portrait).error(R.drawable.bg_audit_portrait).into(mIvPortrait);
			mIvPortraitDel.setVisibility(View.VISIBLE);
			// mPorBitmap stays null until this download finishes and is set on the main thread.
			// A showClickButton call made before then disables submit.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = ImageUtils.returnBitMap(portrait);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Kept only while no photo has been picked or deleted in this slot.
							if (mPortraitIvPath == null) {
								mPorBitmap = bitmap;
								showClickButton();
							}
						}
					});
				}
			}).start();
		}

		//国徽
		String guohui = bean.getString("piccardupfile");
		if (!TextUtils.isEmpty(guohui)) {
			Glide.with(mContext).load(guohui).placeholder(R.drawable.bg_audit_guohui).error(R.drawable.bg_audit_guohui).into(mIvGuoHui);
			mIvGuoHuiDel.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = ImageUtils.returnBitMap(guohui);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Kept only while no photo has been picked or deleted in this slot.
							if (mGuoHuiIvPath == null) {
								mGuoHuiBitmap = bitmap;
								showClickButton();
							}
						}
					});
				}
			}).start();
		}

		//学历
		String edu = bean.getString("picedufile");
		if (!TextUtils.isEmpty(edu)) {
			// The education download follows the same pattern but does not affect whether submit
			// is enabled.
			Glide.with(mContext).load(edu).placeholder(R.drawable.bg_audit_xueli).error(R.drawable.bg_audit_xueli).into(mIvEdu);
			mIvEduDel.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = ImageUtils.returnBitMap(edu);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Kept only while no photo has been picked or deleted in this slot.
							if (mEduIvPath == null) {
								mEduBitmap = bitmap;
								showClickButton();
							}
						}
					});
				}
			}).start();
		}

		// Runs after the loads above and overrides the VISIBLE state set for each photo that is
		// present.
		if (!canDel) {
			mIvPortraitDel.setVisibility(View.GONE);
			mIvGuoHuiDel.setVisibility(View.GONE);
			mIvEduDel.setVisibility(View.GONE);
		}
		// The bitmaps are still being fetched in the background at this point, so submit stays
		// disabled until each download calls showClickButton again.
		showClickButton();
	}

	private void switchPageStatus(boolean canSubmit) {
		// Toggles whether the pickers and photo areas respond to taps and hides the bottom submit
		// bar in read-only mode; setEliInfo handles the delete icons.
		mRlArea.setClickable(canSubmit);
		mRlOrg.setClickable(canSubmit);
		mRlEdu.setClickable(canSubmit);
		mIvPortrait.setClickable(canSubmit);
		mIvGuoHui.setClickable(canSubmit);
		mIvEdu.setClickable(canSubmit);
		mRlBottom.setVisibility(canSubmit ? View.VISIBLE : View.GONE);
	}

	/**
	 * 照相/相册 前验证权限
	 */
	public void checkPermission(final int fromCamera, final int fromGallery) {
		// Once the camera permission is granted and the camera is usable, opens the camera/gallery
		// chooser for the given slot; onDenied does nothing here.
		PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.CAMERA, AppUtil.getString(R.string.web_camera_open), AppUtil.getString(R.string.web_camera_permission), new PermissionUtil.PermissionCallBack() {
			@Override
			public void onSuccess() {
				if (CameraUtils.cameraIsCanUse()) {
					showSelectDialog(fromCamera, fromGallery);
				} else {
					AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
				}
			}

			@Override
			public void onDenied() {

			}
		});
	}

	/**
	 * 显示照相/相册的dialog
	 */
	private void showSelectDialog(final int fromCamera, final int fromGallery) {
		// The sheet can't be dismissed with back or an outside touch, so the user must pick camera
		// or gallery, and the presenter gets that slot's matching request code.
		new ActionSheetDialog(mContext)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(AppUtil.getString(R.string.web_camera_open), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//相机设置
						mPresenter.toCamera(fromCamera);
					}
				})
				.addSheetItem(AppUtil.getString(R.string.web_gallery_open), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//相册设置
						mPresenter.toGallery(fromGallery);
					}
				})
				.setOnCancelListener(new ActionSheetDialog.OncancelListener() {
					@Override
					public void onCancel() {

					}
				})
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked; on a grant the chooser opens for the slot saved
		// in mSelectCamera and mSelectGallery.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			showSelectDialog(mSelectCamera, mSelectGallery);
		} else {
			AlertUtil.showToast(AppUtil.getString(R.string.web_camera_permission_notice));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are cleared and the presenter told to finish before the three bitmaps are
		// recycled; the bitmap fields are not nulled here.
		initListener(false);
		if (null != mPresenter) {
			mPresenter.setFinished();
		}
		if (mPorBitmap != null && !mPorBitmap.isRecycled()) {
			mPorBitmap.recycle();
		}
		if (mGuoHuiBitmap != null && !mGuoHuiBitmap.isRecycled()) {
			mGuoHuiBitmap.recycle();
		}
		if (mEduBitmap != null && !mEduBitmap.isRecycled()) {
			mEduBitmap.recycle();
		}
	}
}
