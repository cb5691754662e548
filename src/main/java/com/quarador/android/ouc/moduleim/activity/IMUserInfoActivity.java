/*
 * Shows the profile of a private-chat contact and lets the viewer open a conversation with them.
 * initView first reads the intent extras (message type info, user info and the isSysUser flag),
 * then binds the views, shows the portrait that was passed in, and asks the presenter for the full
 * profile and for the user's system-manager status. The presenter answers through showData, which
 * fills the fields and masks the ID card and phone unless isSysUser is set, and through showSys,
 * which decides whether the start-chat button is shown. Tapping that button forwards the same
 * message type info to ConversationActivity2.
 */
package com.quarador.android.ouc.moduleim.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CheckIdCardUtils;
import com.quarador.android.ouc.modulebase.widget.view.RoundImageView2;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.model.UserInfoEx;
import com.quarador.android.ouc.moduleim.presenter.IMUserInfoPresenter;
import com.quarador.android.ouc.moduleim.view.IIMUserInfoView;

/**
 * 私聊用户信息
 */

public class IMUserInfoActivity extends BaseActivity<IMUserInfoPresenter> implements IIMUserInfoView, View.OnClickListener
{
    private Toolbar mToolbar;
    private UserInfoEx mUserinfo;
    private RoundImageView2 mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvNickName;
    private TextView mTvTrueName;
    private TextView mTvIdCard;
    private TextView mTvPhone;
    private LinearLayout mLlPractice;
    private TextView mTvPracticeArea;
    private TextView mTvPracticeTime;
    private TextView mTvPracticeCompany;
    private TextView mTvPracticeRange;
    private RelativeLayout mRlStartChat;
    private MessageTypeInfo mMessageTypeInfo;
    private TextView mTvPracticeCard;
    private TextView mTvPracticeCardNumber;
    /**
     * Read from the intent extra "isSysUser"; when true, showData prints the ID card and phone in
     * full, and showChat makes the start-chat button visible.
     */
    private boolean isSysUser;
    private TextView mTvPracticeNull;

    @Override
    public int getContentViewId(Bundle savedInstanceState)
    {
        return R.layout.activity_imuser_info;
    }

    @Override
    public void initView()
    {
        mToolbar = (Toolbar) findViewById(R.id.im_userinfo_bb_toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Must run before the null check below, because mUserinfo only comes from the intent; if
        // it runs later, no portrait is shown and no presenter request is made.
        getExtra();
        mIvUserIcon = findViewById(R.id.iv_user_icon);
        mTvNickName = findViewById(R.id.tv_user_nickname);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvTrueName = findViewById(R.id.tv_true_name);
        mTvIdCard = findViewById(R.id.tv_id_card);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvPracticeCard = findViewById(R.id.tv_practice_card);
        mTvPracticeCardNumber = findViewById(R.id.tv_practice_card_number);
        mTvPracticeArea = findViewById(R.id.tv_practice_area);
        mTvPracticeTime = findViewById(R.id.tv_practice_time);
        mTvPracticeCompany = findViewById(R.id.tv_practice_company);
        mTvPracticeRange = findViewById(R.id.tv_practice_range);
        mTvPracticeNull = findViewById(R.id.tv_practice_null);
        mRlStartChat = findViewById(R.id.btn_start_chat);
        mLlPractice = findViewById(R.id.ll_practice);
        if (mUserinfo != null)
        {
            // Shows the portrait from the passed user info at once; showData later loads the
            // server's "portraituri" into the same view.
            Glide.with(mContext).load(mUserinfo.getPortraitUri()).into(mIvUserIcon);
            mPresenter.getIMUserInfo(mUserinfo.getUserId());
            mPresenter.requestUserIsSysManager(mUserinfo.getUserId());
            mTvNickName.setText(mUserinfo.getName());
        }
        initListener();
    }

    private void showChat()
    {
        // The button is shown if either the intent flag or the server's answer marks a system
        // user; showSys stores that answer as the string "true" or "false", and calling equals on
        // the literal keeps a null value from matching.
        if (isSysUser || ("true").equals(mUserinfo.getIsSys()))
        {
            mRlStartChat.setVisibility(View.VISIBLE);
        }
        // Checked after the visibility test, so on the viewer's own profile the button ends up
        // hidden even when the user is a system user.
        if (UserInfor.getInstance().getUserid().equals(mUserinfo.getUserId()))
        {
            mRlStartChat.setVisibility(View.GONE);
        }
    }

    private void getExtra()
    {
        if (getIntent() != null)
        {
            mMessageTypeInfo = getIntent().getExtras().getParcelable("msgtypeinfo");
            mUserinfo = getIntent().getExtras().getParcelable("userinfo");
            isSysUser = getIntent().getExtras().getBoolean("isSysUser");
        }
    }

    private void initListener()
    {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mRlStartChat.setOnClickListener(this);
    }

    @Override
    public void resetStatusBarColor()
    {
        setStatusBarClor(Color.BLACK);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_start_chat)
        {
            // Only the message type info this screen received is passed on, so the conversation
            // opens on the same channel that led here.
            Bundle bundle = CachePools.getBundle();
            bundle.putParcelable("msgtypeinfo", mMessageTypeInfo);
            JumpRouter2.jump(mContext, ConversationActivity2.class, bundle);
        }
    }

    @Override
    public void showData(EntityBean entityBean)
    {
        if (entityBean != null)
        {
            Glide.with(mContext).load(entityBean.getString("portraituri")).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(mIvUserIcon);
            mTvNickName.setText(entityBean.getString("nickname"));
            // "personname" is read with 无 as the default, so a missing name shows that text
            // instead of an empty field.
            mTvTrueName.setText(entityBean.getString("personname", "无"));
            if (!isSysUser)
            {
                StringBuilder stringBuilder = new StringBuilder();
                if ("无".equals(entityBean.getString("cardno", "无")))
                {
                    mTvIdCard.setText("无");
                }
                else
                {
                    // The number, with upper-case X turned into x, is compared with what
                    // CheckIdCardUtils.validate_effective returns for the same input; it is only
                    // shown, masked, when the two strings are equal, and otherwise 无 is shown.
                    if (((entityBean.getString("cardno", "无")).replace("X", "x").equals(CheckIdCardUtils.validate_effective((entityBean.getString("cardno", "无")).replace("X", "x")))))
                    {
                        // Keeps the first three characters and replaces each remaining one with an
                        // asterisk; an 18-character number becomes its first 3 characters followed
                        // by 15 asterisks.
                        if (entityBean.getString("cardno").length() >= 3)
                        {
                            stringBuilder.append(entityBean.getString("cardno").substring(0, 3));
                            for (int j = 0; j < entityBean.getString("cardno").length() - 3; j++)
                            {
                                stringBuilder.append("*");
                            }
                            mTvIdCard.setText(stringBuilder.toString());
                        }
                        else
                        {
                            // A number shorter than three characters has nothing to mask and is
                            // shown as it is.
                            mTvIdCard.setText(stringBuilder.append(entityBean.getString("cardno")));
                        }
                    }
                    else
                    {
                        mTvIdCard.setText("无");
                    }
                }

                StringBuilder stringBuilder1 = new StringBuilder();
                if ("无".equals(entityBean.getString("phone", "无")))
                {
                    mTvPhone.setText("无");
                }
                else
                {
                    // Phone numbers are masked the same way; an 11-digit number becomes its first
                    // 3 digits followed by 8 asterisks.
                    if (entityBean.getString("phone").length() >= 3)
                    {
                        stringBuilder1.append(entityBean.getString("phone").substring(0, 3));
                        for (int j = 0; j < entityBean.getString("phone").length() - 3; j++)
                        {
                            stringBuilder1.append("*");
                        }
                        mTvPhone.setText(stringBuilder1.toString());
                    }
                    else
                    {
                        mTvPhone.setText(stringBuilder1.append(entityBean.getString("phone")));
                    }
                }
            }
            else
            {
                // For system users the ID card is shown unmasked, but it must still pass the same
                // validator comparison; the phone is shown without any check.
                if ((entityBean.getString("cardno", "无")).replace("X", "x").equals(CheckIdCardUtils.validate_effective((entityBean.getString("cardno", "无")).replace("X", "x"))))
                {
                    mTvIdCard.setText(entityBean.getString("cardno", "无"));
                }
                else
                {
                    mTvIdCard.setText("无");
                }
                mTvPhone.setText(entityBean.getString("phone", "无"));
            }

            // The practice section is filled only when "iscert" is "1"; for any other value the
            // section and the empty-state text keep the visibility set by the layout.
            if ("1".equals(entityBean.getString("iscert")))
            {
                mTvPracticeNull.setVisibility(View.GONE);
                mLlPractice.setVisibility(View.VISIBLE);
                mTvPracticeCard.setText(entityBean.getString("certtype"));
                mTvPracticeCardNumber.setText(entityBean.getString("certno"));
                mTvPracticeArea.setText(entityBean.getString("scopeareaname"));
                mTvPracticeTime.setText(entityBean.getString("workyear"));
                mTvPracticeCompany.setText(entityBean.getString("companyname"));
                mTvPracticeRange.setText(entityBean.getString("scopecodename"));
            }
        }
    }

    @Override
    public void showSys(boolean isSys)
    {
        // Stores the result as "true" or "false" so that showChat can compare strings. showChat
        // runs here because the button depends on this asynchronous answer.
        mUserinfo.setIsSys(String.valueOf(isSys));
        showChat();
    }
}
