/*
 * Shows an identity-profile screen whose rows cover personal info, ID card, electronic photo,
 * practice info, qualification and organization, each with a status label. Results arrive through
 * the IIdentityInfoView callbacks, which fill the labels and set flags (mIsPersonInfoFinished,
 * mIsNeedUploadIdCard, mIsSearchFinish, mHasCert, isSubmitEli). onClick reads those flags to
 * decide whether a tapped row opens a sub-screen or only shows a toast. Event-bus subscriptions
 * made in initView also update the labels and are removed in onDestroy. The organization choice
 * comes back through onActivityResult.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.RoundImageView2;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.InputPersonActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.electronicphoto.ElectronicPhotoActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilityAssessmentActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilityStatusActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.orginfo.OrgInfoActivity2;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.uploadidcard.UploadIdCardActivity;

@Route(path = "/app/IdentityInfoActivity")
public class IdentityInfoActivity extends BaseActivity<IdentityInfoPresenter> implements IIdentityInfoView, View.OnClickListener {
    /**
     * Used as the subscriber tag for every WPNR registered here and for unRegister, so all four
     * subscriptions are removed together.
     */
    public static final String TAG = "IdentityInfoActivity";
    private Toolbar mToolbar;
    private TextView mTvPersonInfoStatus;
    private TextView mTvIdCardStatus;
    private TextView mTvPhotoStatus;
    private TextView mTvPracticeStatus;
    private TextView mTvQuelificationStatus;
    private TextView mTvOrgStatus;
    private RelativeLayout mRlPersonInfo;
    private RelativeLayout mRlIdCard;
    private RelativeLayout mRlPhoto;
    private RelativeLayout mRlPracticeInfo;
    private RelativeLayout mRlQuelification;
    private RelativeLayout mRlOrg;
    private ImageView mIvPracticeArrow;
    /**
     * Set by setStatus or the PERSON_STATUS event; the ID-card and qualification rows refuse to
     * open while it is false.
     */
    private boolean mIsPersonInfoFinished;
    /**
     * Set to true only by searchZyxxFinished and never reset; until then the practice and
     * organization rows only show a toast.
     */
    private boolean mIsSearchFinish;
    /**
     * Set only when setZYXX receives 1; while true it blocks opening the organization editor.
     */
    private boolean mHasCert;

    /**
     * True only after getExamInfo receives a non-null record; the ID-card row needs it before
     * opening the upload screen.
     */
    private boolean mIsNeedUploadIdCard;
    private String mExamId;
    /**
     * Last ocrresult read in getIdCardInfo, which is 0 when the record lacks that key.
     */
    private Integer mOcrResult;

    /**
     * Decides whether the qualification row opens the status screen or the assessment form; set by
     * getEliInfo or the ELI_STATUS event.
     */
    private boolean isSubmitEli;
    /**
     * Passed to ElectronicPhotoActivity; stays null until setImg gets a non-empty URL or the
     * PIC_STATUS event fires.
     */
    private String mImgUrl;
    private String mOrgName;
    private String mOrgNo;
    /**
     * onActivityResult reads organization data only when this request code and OrgInfoActivity2's
     * result code both match.
     */
    public static final int IDENTITY_REQUEST = 201;
    public static final String ORG_STATUS = "org_status";
    /**
     * These four event names are paired with TAG in setStatusEvent; a Boolean posted under one of
     * them updates the matching row.
     */
    public static final String ID_CARD_STATUS = "id_card_status";
    public static final String ELI_STATUS = "eligibility_status";
    public static final String PIC_STATUS = "picture_status";
    public static final String PERSON_STATUS = "person_status";


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_identity_info;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.identity_userinfo_bb_toolbar);

        // Avatar and name views are local, so they are filled once here and not updated
        // afterwards.
        RoundImageView2 iv_user_icon = findViewById(R.id.iv_user_icon);
        TextView tvUserName = findViewById(R.id.tv_user_name);
        mTvPersonInfoStatus = findViewById(R.id.tv_person_info_status);
        mTvIdCardStatus = findViewById(R.id.tv_id_card_status);
        mTvPhotoStatus = findViewById(R.id.tv_photo_status);
        mTvPracticeStatus = findViewById(R.id.tv_practice_status);
        mTvQuelificationStatus = findViewById(R.id.tv_quelification_status);
        mTvOrgStatus = findViewById(R.id.tv_org_status);
        mIvPracticeArrow = findViewById(R.id.iv_practice_right_arrow);
        mRlPersonInfo = findViewById(R.id.rl_person_info);
        mRlIdCard = findViewById(R.id.rl_id_card);
        mRlPhoto = findViewById(R.id.rl_photo);
        mRlPracticeInfo = findViewById(R.id.rl_practice_info);
        mRlQuelification = findViewById(R.id.rl_quelification);
        mRlOrg = findViewById(R.id.rl_org);


        //初始化头像
        if (!TextUtils.isEmpty(UserInfor.getInstance().getUserHeadIcon())) {
            // Loaded only when a head-icon URL is set; otherwise the layout's own image stays.
            Glide.with(mContext)
                    .load(UserInfor.getInstance().getUserHeadIcon())
                    .into(iv_user_icon);
        }

        // Prefers getPersonname and falls back to getUserName when that is empty.
        String userName = "";
        if (!TextUtils.isEmpty(UserInfor.getInstance().getPersonname())) {
            userName = UserInfor.getInstance().getPersonname();
            tvUserName.setText(userName);
        } else {
            userName = UserInfor.getInstance().getUserName();
            tvUserName.setText(userName);
        }

        initListener();
        // true registers the four subscriptions; they are removed again in onDestroy.
        setStatusEvent(true);
    }

    /**
     * Starts the screen with no extras; the context should be an Activity, since no
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void enter(Context context){
        Intent intent = new Intent(context,IdentityInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void resetStatusBarColor() {
        setStatusBarClor(Color.parseColor("#262529"));
    }

    /**
     * Back arrow closes the screen; all six rows share onClick below.
     */
    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRlPersonInfo.setOnClickListener(this);
        mRlIdCard.setOnClickListener(this);
        mRlPhoto.setOnClickListener(this);
        mRlPracticeInfo.setOnClickListener(this);
        mRlQuelification.setOnClickListener(this);
        mRlOrg.setOnClickListener(this);
    }

    /**
     * Each row checks flags filled by the view callbacks, so a tap made before the related data
     * has arrived only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_person_info:
                startActivity(InputPersonActivity.class);
                break;

            // Personal info is checked before the exam record, so when both are missing the toast
            // asks for personal info first.
            case R.id.rl_id_card:
                if (!mIsPersonInfoFinished) {
                    AlertUtil.showToast("请先完善个人信息");
                    return;
                }

                if(!mIsNeedUploadIdCard){
                    AlertUtil.showToast("无此业务需求，无须上传");
                    return;
                }

                // examId is the id read from the exam record in getExamInfo.
                Intent i1 = new Intent(this, UploadIdCardActivity.class);
                i1.putExtra("examId", mExamId);
                startActivity(i1);
                break;

            // No precondition here; mImgUrl may still be null and is sent as-is.
            case R.id.rl_photo:
                Intent i2 = new Intent(this, ElectronicPhotoActivity.class);
                i2.putExtra("imgurl", mImgUrl);
                startActivity(i2);
                break;

            // The row takes clicks only after setZYXX made it clickable with status 1; the flag
            // also blocks taps before the search ends, and the action itself is left to the
            // presenter's changeZYXX.
            case R.id.rl_practice_info:
                if (!mIsSearchFinish) {
                    AlertUtil.showToast("执业信息查询中");
                    return;
                }

                Tracker_Google.getInstance().addEvent("mine-设置-个人资料","click-执业信息","");
                mPresenter.changeZYXX();
                break;

            // Both targets require completed personal info; a submitted assessment opens its
            // status, otherwise the form.
            case R.id.rl_quelification:
                if (mIsPersonInfoFinished) {
                    if (isSubmitEli) {
                        startActivity(EligibilityStatusActivity.class);
                    } else {
                        startActivity(EligibilityAssessmentActivity.class);
                    }
                } else {
                    AlertUtil.showToast("请先完善个人信息");
                }
                break;

            // Waits for the practice search to finish before checking mHasCert, and a valid
            // certificate locks organization editing.
            case R.id.rl_org:
                if(!mIsSearchFinish){
                    AlertUtil.showToast("执业信息查询中");
                    return;
                }

                //有执业证不给修改
                if(mHasCert){
                    AlertUtil.showToast("当前存在有效执业证信息，机构信息无法修改");
                    return;
                }

                // Current org values are passed along; the choice returns in onActivityResult
                // under IDENTITY_REQUEST.
                Intent i3 = new Intent(this,OrgInfoActivity2.class);
                i3.putExtra("orgNo",mOrgNo);
                i3.putExtra("orgName",mOrgName);
                startActivityForResult(i3,IDENTITY_REQUEST);
                break;

        }
    }

    /**
     * Stores the flag used by onClick; only the completed label gets the gray color.
     */
    @Override
    public void setStatus(boolean status) {
        mIsPersonInfoFinished = status;
        if (status) {
            mTvPersonInfoStatus.setText("已完善");
            mTvPersonInfoStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
        } else {
            mTvPersonInfoStatus.setText("去完善");
        }
    }

    /**
     * Only a non-empty URL replaces mImgUrl; empty or null shows the upload prompt and keeps any
     * earlier URL.
     */
    @Override
    public void setImg(String imgurl) {
        if (!TextUtils.isEmpty(imgurl)) {
            mImgUrl = imgurl;
            mTvPhotoStatus.setText("已上传");
            mTvPhotoStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
        } else {
            mTvPhotoStatus.setText("去上传");
        }
    }

    /**
     * true registers the subscriptions, false removes all of them by TAG.
     */
    private void setStatusEvent(boolean isReplace) {
        if (isReplace) {
            setStatusEvent();
        } else {
            unRegEvent();
        }
    }

    /**
     * The PERSON_STATUS handler acts on both values; the other three act only on true and ignore
     * false.
     */
    private void setStatusEvent() {
        Event.getDefault().register(new WPNR<Boolean>(TAG, PERSON_STATUS) {
            @Override
            public void function(Boolean status) {
                if (status) {
                    mIsPersonInfoFinished = true;
                    mTvPersonInfoStatus.setText("已完善");
                    mTvPersonInfoStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
                } else {
                    mTvPersonInfoStatus.setText("去完善");
                }
            }
        });

        Event.getDefault().register(new WPNR<Boolean>(TAG, ELI_STATUS) {
            @Override
            public void function(Boolean b) {
                if (b) {
                    isSubmitEli = true;
                    mTvQuelificationStatus.setText("待审核");
                }
            }
        });

        Event.getDefault().register(new WPNR<Boolean>(TAG, PIC_STATUS) {
            @Override
            public void function(Boolean b) {
                if (b) {
                    // The event carries only a Boolean, so the new photo URL is reread from
                    // UserInfor.
                    mImgUrl = UserInfor.getInstance().getUserExamPic();
                    mTvPhotoStatus.setText("已上传");
                    mTvPhotoStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
                }
            }
        });

        Event.getDefault().register(new WPNR<Boolean>(TAG, ID_CARD_STATUS) {
            @Override
            public void function(Boolean b) {
                if (b) {
                    mTvIdCardStatus.setText("待审核");
                }
            }
        });
    }

    private void unRegEvent() {
        Event.getDefault().unRegister(TAG);
    }

    /**
     * A null record leaves isSubmitEli as it was and prompts to fill in. Any record sets
     * isSubmitEli true; it is cleared only for orgauditstate "4" with certstate other than "1",
     * e.g. "4" with certstate "0" shows the fill-in label and the row opens the form again. Other
     * state values leave the label unchanged but still count as submitted.
     */
    @Override
    public void getEliInfo(EntityBean bean) {
        if (bean != null) {
            String certState = bean.getString("certstate");
            isSubmitEli = true;
            switch (bean.getString("orgauditstate")) {
                case "1":
                    mTvQuelificationStatus.setText("待审核");
                    break;
                case "2":
                    mTvQuelificationStatus.setText("待审核");
                    break;
                case "3":
                    mTvQuelificationStatus.setText("未通过");
                    break;
                case "4":
                    if ("1".equals(certState)) {
                        mTvQuelificationStatus.setText("已通过");
                        mTvQuelificationStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
                    } else {
                        isSubmitEli = false;
                        mTvQuelificationStatus.setText("去填写");
                    }
                    break;

                case "5":
                    mTvQuelificationStatus.setText("未通过");
                    break;

            }
        } else {
            mTvQuelificationStatus.setText("去填写");
        }
    }

    /**
     * A non-null record enables upload, keeps its id and asks the presenter to look up the ID-card
     * picture by UserInfor's getUsersfzh value. A null record disables upload, adds one to the
     * presenter's mRequestTimes and shows the upload prompt.
     */
    @Override
    public void getExamInfo(EntityBean bean) {
        if(bean!=null){
            mIsNeedUploadIdCard = true;
            mExamId = bean.getString("id");
            mPresenter.searchIdCardPic(UserInfor.getInstance().getUsersfzh());
        }else{
            mPresenter.mRequestTimes+=1;
            mIsNeedUploadIdCard = false;
            mTvIdCardStatus.setText("去上传");
        }
    }

    /**
     * ocrresult 1 or 8 shows uploaded in gray, 6 shows pending review, and any other value,
     * including the 0 used when the key is absent, shows the failed label; a null record shows the
     * upload prompt.
     */
    @Override
    public void getIdCardInfo(EntityBean bean) {
        if (bean != null) {
            mOcrResult = bean.getInt("ocrresult", 0);

            if (mOcrResult == 1 || mOcrResult == 8) {
                mTvIdCardStatus.setText("已上传");
                mTvIdCardStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
            } else if (mOcrResult == 6) {
                mTvIdCardStatus.setText("待审核");
            } else {
                mTvIdCardStatus.setText("不合格");
            }
        } else {
            mTvIdCardStatus.setText("去上传");
        }
    }

    /**
     * Only 1 means a certificate exists: the row becomes clickable with its arrow shown. Any other
     * value disables clicks and hides the arrow with INVISIBLE, which keeps its space in the
     * layout.
     */
    @Override
    public void setZYXX(int status) {
        switch (status) {
            case 1:
                mHasCert = true;
                mTvPracticeStatus.setText("查看");
                mRlPracticeInfo.setClickable(true);
                mIvPracticeArrow.setVisibility(View.VISIBLE);
                break;

            default:
                mTvPracticeStatus.setText("无");
                mRlPracticeInfo.setClickable(false);
                mIvPracticeArrow.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Marks the search done whatever the argument is; the flag gates the practice and organization
     * rows.
     */
    @Override
    public void searchZyxxFinished(boolean status) {
        mIsSearchFinish = true;
    }

    /**
     * An empty name shows the select prompt and leaves mOrgName and mOrgNo as they were, so
     * OrgInfoActivity2 gets the previous values or null.
     */
    @Override
    public void setOrg(String orgName, String orgNo) {
        if (!TextUtils.isEmpty(orgName)) {
            mOrgName = orgName;
            mOrgNo = orgNo;
            mTvOrgStatus.setText(orgName);
            mTvOrgStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
        } else {
            mTvOrgStatus.setText("去选择");
        }
    }

    /**
     * The request code is also sent as the "type" extra; onActivityResult here handles only
     * IDENTITY_REQUEST, so results for other codes are not read.
     */
    @Override
    public void startActivityForR(int request, Class<?> cls) {
        Intent i = new Intent(this, cls);
        i.putExtra("type", request);
        i.putExtra("from", "personalinfo");
        startActivityForResult(i, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a back press or any other result leaves the organization row
        // unchanged; a null Intent is ignored.
        if (requestCode == IDENTITY_REQUEST && resultCode == OrgInfoActivity2.ORG_INFO_ACTIVITY_RESULT_CODE) {
            if(data==null) return;
            String orgname = data.getStringExtra("orgname");
            String orgNo = data.getStringExtra("orgno");
            mTvOrgStatus.setText(orgname);
            mTvOrgStatus.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
            mOrgName = orgname;
            mOrgNo = orgNo;
        }
    }

    /**
     * Tells the presenter the view is finished and removes the subscriptions, whose handlers write
     * to this activity's views; the null check covers a presenter that was never created.
     */
    @Override
    protected void onDestroy() {
        if(mPresenter!=null){
            mPresenter.setFinished();
        }
        unRegEvent();
        super.onDestroy();
    }
}
