/*
 * Settings screen that turns each row of the layout into a destination and shares its less direct
 * work with a SettingPresenter, which calls back through the SettingView methods below (version
 * text, toolbar title, close, launching for a result). initView finds the views, shows the stored
 * person name, wires the click listeners, logs a screen name and only then creates the presenter.
 * onClick routes by view id: most rows start an activity and log a tracker event; update check,
 * help center and exit go to the presenter; the agreement and privacy rows build a web URL into a
 * WebParams and open it through JumpRouter2. Activity results, and the fact that the screen is
 * finishing, are forwarded to the presenter.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalInfoActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalInfoContract;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.SettingPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.IdentityInfoActivity;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements PersonalInfoContract.SettingView, View.OnClickListener {
    private static final String TAG = "SettingActivity";
    private RelativeLayout mPerson;
    private RelativeLayout mRlUserInfo;
    private RelativeLayout mZHAQ,mCache;
    private RelativeLayout mShare;
    private RelativeLayout mCheck;
    private RelativeLayout mSuggest;
    private RelativeLayout mAbout;
    private RelativeLayout mExit;
    private TextView mVersionCode;

    private Toolbar mToolbar;
    private TextView mTvPersonName;
    private RelativeLayout mProtocol,mPrivacy,mPrivacyDetail,mHelpCenter;

    /**
     * Shared builder for the web URLs in onClick; each use clears it with setLength(0) first, so
     * text from an earlier click never ends up in front of the new URL.
     */
    final StringBuilder sbClick = new StringBuilder();
    private PersonalInfoContract.SettingPresenters mSetPresenter;
    /**
     * 实例化presenter
     */
    public void initPresenter() {
        // The activity is passed twice, once in its role as the view contract and once as the
        // other constructor argument; init runs at the end of initView, so callbacks such as
        // setVersionCode already find their views assigned.
        mSetPresenter = new SettingPresenter(this,this);
        mSetPresenter.init();
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        // Blanks the toolbar title before it becomes the action bar; the presenter can later fill
        // it through setTitle.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mPerson = (RelativeLayout) findViewById(R.id.grzl_settingact);
        mRlUserInfo = (RelativeLayout) findViewById(R.id.sfxx_settingact);
        mZHAQ = (RelativeLayout) findViewById(R.id.zhaq_settingact);
        mCache = (RelativeLayout) findViewById(R.id.cache_settingact);
        mShare = (RelativeLayout) findViewById(R.id.sharebb_settingact);
        mCheck = (RelativeLayout) findViewById(R.id.checkupdate_settingact);
        mVersionCode = (TextView) findViewById(R.id.tv_version);
        mTvPersonName = (TextView) findViewById(R.id.tv_person_name);
        mSuggest = (RelativeLayout) findViewById(R.id.suggest_settingact);
        mAbout = (RelativeLayout) findViewById(R.id.aboutbb_settingact);
        mProtocol = (RelativeLayout) findViewById(R.id.protocol_settingact);
        mPrivacy = (RelativeLayout) findViewById(R.id.privacy_settingact);
        mPrivacyDetail = (RelativeLayout) findViewById(R.id.privacy_detail_settingact);
        mHelpCenter = (RelativeLayout) findViewById(R.id.rl_help_center_setting_activity);
        mExit = (RelativeLayout) findViewById(R.id.exitbb_settingact);
        // The name is written only when non-empty; otherwise the text from the layout stays.
        if (!TextUtils.isEmpty(UserInfor.getInstance().getPersonname())) {
            mTvPersonName.setText(UserInfor.getInstance().getPersonname());
        }
        // The toolbar listener set here reads mSetPresenter only when clicked, by which time
        // initPresenter, run just after, has assigned it.
        onEvent();
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置");
        initPresenter();
    }

    private void onEvent() {
        // Each row gets a listener only if the layout has it, so a missing row is skipped instead
        // of throwing; the toolbar below is not checked because initView has already used it.
        if (mPerson != null) {
            mPerson.setOnClickListener(this);
        }
        if (mRlUserInfo != null) {
            mRlUserInfo.setOnClickListener(this);
        }
        if (mZHAQ != null) {
            mZHAQ.setOnClickListener(this);
        }
        if (mCache != null) {
            mCache.setOnClickListener(this);
        }
        if (mShare != null) {
            mShare.setOnClickListener(this);
        }
        if (mCheck != null) {
            mCheck.setOnClickListener(this);
        }
        if (mSuggest != null) {
            mSuggest.setOnClickListener(this);
        }
        if (mHelpCenter != null) {
            mHelpCenter.setOnClickListener(this);
        }
        if (mAbout != null) {
            mAbout.setOnClickListener(this);
        }
        if (mProtocol != null) {
            mProtocol.setOnClickListener(this);
        }
        if (mPrivacy != null) {
            mPrivacy.setOnClickListener(this);
        }
        if (mPrivacyDetail != null) {
            mPrivacyDetail.setOnClickListener(this);
        }
        if (mExit != null) {
            mExit.setOnClickListener(this);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does not finish the activity itself; the presenter decides, and
                // close() is what calls finish().
                mSetPresenter.colse();
            }
        });
    }



    @Override
    public void setVersionCode(String undateVersionCode) {
        if (mVersionCode != null) {
            mVersionCode.setText(undateVersionCode);
        }
    }

    @Override
    public void setTitle(String title) {
        if(mToolbar!=null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void removeFromActivityUtils() {
        ActivityUtil.removeActivity(SettingActivity.this);
    }

    @Override
    public void startActivityForR(Intent intent, int requestCode) {
        // Both startActivityForR forms exist for the presenter; results come back through
        // onActivityResult, which hands them to the presenter.
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void startActivityForR(int requestCode,Class<?> cls) {
        startActivityForResult(new Intent(this,cls),requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass runs first, then the presenter sees every result, whatever the request
        // code.
        mSetPresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //个人资料
            case R.id.grzl_settingact:
                Intent intent = new Intent(this, PersonalInfoActivity.class);
                // Marks the caller with page_from = "sz" for PersonalInfoActivity to read.
                intent.putExtra("page_from", "sz");
                startActivity(intent);
                addGoogleEvent("mine-设置", "click-个人资料", "");
                break;
            // 实名信息提交
            case R.id.sfxx_settingact:
                // Unlike the other rows, the identity row logs no tracker event.
                startActivity(new Intent(this,IdentityInfoActivity.class));
                break;
            // 账号与安全
            case R.id.zhaq_settingact:
                // Uses the class-taking startActivity overload, which the framework Activity does
                // not declare, so it comes from BaseActivity.
                startActivity(SecurityActivity.class);
                addGoogleEvent("mine-设置", "click-账号与安全", "");
                break;
            //缓存设置
            case R.id.cache_settingact:
                startActivity(CacheSettingLFView.class);
                addGoogleEvent("mine-设置", "click-缓存设置", "");
                break;
            //邀请好友
            case R.id.sharebb_settingact:
                startActivity(ShareAPPActivity.class);
                addGoogleEvent("mine-设置", "click-邀请好友", "");
                break;
            //检查更新
            case R.id.checkupdate_settingact:
                mSetPresenter.jumpCheckUpdate();
                addGoogleEvent("mine-设置", "click-检查更新", "");
                break;
            //咨询建议
            case R.id.suggest_settingact:
                startActivity(SuggestionLFView.class);
                addGoogleEvent("mine-设置", "click-咨询建议", "");
                break;
            //帮助中心
            case R.id.rl_help_center_setting_activity:
               // The help center request is made only when checkNetWorkEnable reports a
               // connection; nothing is logged either way.
               if (checkNetWorkEnable()) {
                    mSetPresenter.requestHelperCenter();
                }
                break;
            //关于保险学院
            case R.id.aboutbb_settingact:
                startActivity(AboutBBTActivity.class);
                addGoogleEvent("mine-设置", "click-关于保险学院", "");
                break;
            //保险学院用户协议
            case R.id.protocol_settingact:
                // The WebParams comes from CachePools instead of a constructor; only mWebUrl is
                // set before the jump.
                WebParams wp = CachePools.getParcelable(WebParams.class);
                sbClick.setLength(0);
                wp.mWebUrl = sbClick.append(UrlConstants.BB_BASE).append("/LEAP/H5/html/userRegAgreement.html").toString();
                JumpRouter2.jumpBbWeb(mContext, wp);
                addGoogleEvent("mine-设置", "click-保险学院用户协议", "");
                break;
            //隐私政策
            case R.id.privacy_settingact:
                WebParams wp2 = CachePools.getParcelable(WebParams.class);
                sbClick.setLength(0);
                wp2.mWebUrl = sbClick.append(UrlConstants.BB_BASE).append("/LEAP/H5/html/userPrivacyPolicy.html").toString();
                JumpRouter2.jumpBbWeb(mContext, wp2);
                addGoogleEvent("mine-设置", "click-隐私政策", "");
                break;
            //隐私设置
            case R.id.privacy_detail_settingact:
                startActivity(PermissionSettingActivity.class);
                addGoogleEvent("mine-设置", "click-隐私设置", "");
                break;
            //退出当前账号
            case R.id.exitbb_settingact:
                // Account exit is wholly up to the presenter; the event is logged right after the
                // call returns.
                mSetPresenter.exit();
                addGoogleEvent("mine-设置", "click-退出账号", "");
                break;
            default:
                break;
        }
    }

    /**
     * Every event from this screen uses the settings category and an empty label; only the action
     * differs.
     */
    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when the screen is merely hidden; isFinishing limits the presenter
        // notice to the case where the activity is really going away.
        if(isFinishing()){
            mSetPresenter.setFinished();
        }
    }
}
