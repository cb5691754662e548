/*
 * Builds the header of a profile screen: it inflates a fixed layout, fills the avatar and nickname
 * from the UserInfor singleton, and shows figures passed in as EntityBean objects. The constructor
 * runs initView, which looks up the child views, registers this view as their click listener,
 * loads the user data and pushes the user-info block below the status bar. Callers then supply
 * figures through setData and setInComeData, and call reloadHeadInfor to refresh the avatar and
 * name. Both setData and setInComeData write the same reward text, so whichever runs last decides
 * what it shows. Taps on the entries start activities from the constructor's Context, and some
 * also report events to Tracker_Google.
 */
package com.quarador.android.tab.mine.moduleview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.educontinuing.studyrecord.StudyRecordActivity;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;
import com.quarador.android.ouc.plugins.aboutme.SettingActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalInfoActivity;
import com.quarador.android.ouc.plugins.home.HomeViewJumpHelper;
import com.briremex.R;

import java.util.Locale;

public class Mine2HeadView extends LinearLayout implements View.OnClickListener
{

    private static final String TAG = "Mine2HeadView";
    /**
     * Shared scratch buffer for display text; each use clears it with setLength(0) first, so text
     * from an earlier call never leaks into a later one.
     */
    private final StringBuilder mStrBuilder = new StringBuilder();

    private ImageView mIvHeadView;
    private ImageView mIvSetting;//设置按钮
    private TextView mTvName;//用户名
    private TextView mTvStudyTime;//学时信息
    private TextView mTvConsumeRecord;//消费記錄
    private View mStudyRecord;
    private View mConsumeRecord;
    private View mRewardView;

    private TextView mTvReward;//獎答金
    private final Context mCxt;
    //user information layout
    private RelativeLayout mUserInfor;

    public Mine2HeadView(Context context)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        mCxt = context;
        initView();
    }

    /**
     * Missing keys fall back to 0 minutes and "0" strings, so a partial bean still fills all three
     * texts.
     */
    public void setData(final EntityBean bean)
    {

        if (bean == null) return;

        double time = bean.getDouble("overtime", 0d);
        String xs = bean.getString("qddays", "0");
        String djQuz = bean.getString("certnum", "0");

        if (mTvStudyTime != null)
        {
            mStrBuilder.setLength(0);
            //分钟换算为小时，保留两位小数
            mTvStudyTime.setText(mStrBuilder.append(String.format(Locale.CHINA, "%.2f", (int) time / 60.0F)).toString());
        }

        if (mTvConsumeRecord != null)
        {
            mStrBuilder.setLength(0);
            mTvConsumeRecord.setText(xs);
        }

        if (mTvReward != null)
        {
            // This is the same view that setInComeData writes, so the later of the two calls wins.
            mTvReward.setText(djQuz);
        }

    }

    /***
     * 设置收益
     */
    public void setInComeData(EntityBean bean)
    {
        if (bean == null)
        {
            return;
        }

        double money = bean.getDouble("totalfinishcount");

        if (mTvReward != null)
        {
            // The value is narrowed to float and then formatted to two decimals, so 3.5 is shown
            // as "¥3.50".
            mTvReward.setText("¥" + String.format(Locale.CHINA, "%.2f", (float) money));
        }


    }

    /**
     * Re-reads the avatar and nickname from UserInfor; initView runs the same code once at
     * construction.
     */
    public void reloadHeadInfor()
    {
        intUserData();
    }

    private void intUserData()
    {
        if (mIvHeadView != null)
        {
            final String url = UserInfor.getInstance().getUserHeadIcon();
            // An empty URL skips Glide and sets the default picture directly. A non-empty one
            // shows that same picture while loading and on failure, so the avatar is never left
            // blank.
            if (!TextUtils.isEmpty(url))
            {
                Glide.with(getContext()).load(url)
                        .asBitmap()
                        .placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic)
                        .into(mIvHeadView);
            } else
            {
                mIvHeadView.setImageResource(R.drawable.default_pic);
            }
        }

        if (mTvName != null)
        {
            mTvName.setText(UserInfor.getInstance().getUserNickName());
        }

    }

    /**
     * Each view is null-checked because findViewById returns null when the inflated layout has no
     * child with that id. A view left unregistered never reaches onClick.
     */
    private void regEvent()
    {
        if (mStudyRecord != null)
        {
            mStudyRecord.setOnClickListener(this);
        }

        if (mConsumeRecord != null)
        {
            mConsumeRecord.setOnClickListener(this);
        }

        if (mIvHeadView != null)
        {
            mIvHeadView.setOnClickListener(this);
        }

        if (mRewardView != null)
        {
            mRewardView.setOnClickListener(this);
        }

        if (mIvSetting != null)
        {
            mIvSetting.setOnClickListener(this);
        }

    }

    /***
     * 头部各入口被点击
     */

    @Override
    public void onClick(View v)
    {
        // These ids come from com.quarador.android.ouc.R, the same ones initView looks up. A view
        // only reaches this switch if regEvent found and registered it.
        switch (v.getId())
        {
            case com.quarador.android.ouc.R.id.ll_study_record_mine_fragment2:
                // The study-record entry sends mType 1, and the reward entry below opens the same
                // activity with mType 0. The two intents differ only in this value.
                VideoParams params = new VideoParams();
                params.mType = 1;
                Intent in0 = new Intent(mCxt, StudyRecordActivity.class);
                in0.putExtra("video_params_parcelable", params);
                mCxt.startActivity(in0);
                break;
            case com.quarador.android.ouc.R.id.ll_reward_mine_fragment2:
                VideoParams params1 = new VideoParams();
                params1.mType = 0;
                Intent in1 = new Intent(mCxt, StudyRecordActivity.class);
                in1.putExtra("video_params_parcelable", params1);
                mCxt.startActivity(in1);
                Tracker_Google.getInstance().addEvent("mine", "click-培训证书", "");
                break;
            case com.quarador.android.ouc.R.id.riv_mine2_fragment:
                toPersionInfor();
                Tracker_Google.getInstance().addEvent("mine", "click-头像", "");
                break;
            case com.quarador.android.ouc.R.id.ll_consume_record_mine_fragment2:
                HomeViewJumpHelper.signJump(mCxt);
                break;
            case com.quarador.android.ouc.R.id.iv_setting:
                toSetting();
                break;
            default:
                break;
        }

    }

    /**
     * The attach and detach overrides only call through and log; they keep no state.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        PrintLog.e(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        PrintLog.e(TAG, "onDetachedFromWindow");
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

    }

    /**
     * Tags the intent with page_from = "mine"; no other extras are sent.
     */
    private void toPersionInfor()
    {
        Intent in = new Intent(mCxt, PersonalInfoActivity.class);
        in.putExtra("page_from", "mine");
        mCxt.startActivity(in);
    }

    private void toSetting()
    {
        Intent in = new Intent(mCxt, SettingActivity.class);
        mCxt.startActivity(in);
        Tracker_Google.getInstance().addEvent("mine", "设置", "");
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which lets
     * the findViewById calls below find them. setStatusMargin runs last and uses mUserInfor
     * without a null check, so the layout must contain rl_user_infor_mine2_fragment.
     */
    private void initView()
    {
        LayoutInflater.from(mCxt).inflate(com.quarador.android.ouc.R.layout.headview_mine2_fragment, this, true);
        mUserInfor = findViewById(com.quarador.android.ouc.R.id.rl_user_infor_mine2_fragment);
        mIvHeadView = findViewById(com.quarador.android.ouc.R.id.riv_mine2_fragment);
        mIvSetting = findViewById(com.quarador.android.ouc.R.id.iv_setting);
        mTvName = findViewById(com.quarador.android.ouc.R.id.tv_user_name_mine2_fragment);
        mTvStudyTime = findViewById(com.quarador.android.ouc.R.id.tv_study_time_mine2_fragment);
        mTvConsumeRecord = findViewById(com.quarador.android.ouc.R.id.tv_consume_record_mine2_fragment);
        mTvReward = findViewById(com.quarador.android.ouc.R.id.tv_reward_mine2_fragment);
        mStudyRecord = findViewById(com.quarador.android.ouc.R.id.ll_study_record_mine_fragment2);
        mConsumeRecord = findViewById(com.quarador.android.ouc.R.id.ll_consume_record_mine_fragment2);
        mRewardView = findViewById(com.quarador.android.ouc.R.id.ll_reward_mine_fragment2);
        regEvent();
        intUserData();
        setStatusMargin();
    }

    /**
     * 设置状态栏，margin的高度值
     */
    private void setStatusMargin()
    {
        // From KITKAT on, mUserInfor's layout params are replaced outright with full width,
        // wrap-content height and a top margin equal to the status bar height, so any margins set
        // in the layout XML are lost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, ScreenUnit.getStatusBarHeight(mCxt), 0, 0);
            mUserInfor.setLayoutParams(linearParams);
        }
    }

}
